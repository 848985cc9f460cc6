/*
 * A chat page that lists user and AI messages in a RecyclerView, sends them through AiApiService
 * and enforces a message quota kept in SettingsStore. Construction and each activeBusiness call
 * reload the stored count, resetting it once more than a day has passed since the last reset. They
 * also fetch AiTalkConfig, whose non-empty key and nonzero limits replace the local ones. A send
 * adds the user message and a loading placeholder, and the reply or error then fills that
 * placeholder on the UI thread; only successful replies use quota. With no quota left, Send opens
 * an unlock dialog that leads to UserSpaceActivity.
 */
package com.talsarex.features.aitalk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assist.ActionUtils;
import app.dialog3.DialogUtils;
import app.pageview.PageView;
import app.prefs2.SettingsStore;
import app.prefs2.SharpFuncs;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.activity.UserSpaceActivity;
import com.talsarex.network.VersionManager;
import com.talsarex.network.config.AiTalkConfig;
import com.talsarex.network.request.RequestDataHelper;

import java.util.List;
import java.util.function.Supplier;

public class AiTalkLayout extends PageView {
	private final String TAG = "AiTalkLayout";
	private RecyclerView recyclerView;
	private EditText inputEdit;
	private TextView sendButton;
	private ChatAdapter adapter;
	private AiApiService apiService;
	/**
	 * Replaced, and pushed into apiService, whenever a fetched AiTalkConfig has a non-empty key.
	 */
	private String apiKey = "YOUR_API_KEY";
	/**
	 * Never replaced in this class, unlike apiKey.
	 */
	private String apiSecret = "your_api_secret_here"; // 替换为你的 API Secret
	private String model = "glm-4-flash"; // 替换为你想要使用的模型
	private Context mContext;
	private TextView chatNotifyTxt;
	/**
	 * Messages used in the current window, mirrored in the "ai_chat_num" setting.
	 */
	private int mChatNum = 0;
	/**
	 * Defaults used until a fetched config supplies a nonzero value; getChatMaxNum never lets the
	 * effective limit go below 20.
	 */
	private int mConfigChatMaxNum = 20;
	private int mConfigVipChatMaxNum = 50;

	public AiTalkLayout(Context context, Supplier<Boolean> supplier) {
		super(context, supplier);
		LayoutInflater.from(context).inflate(R.layout.layout_ai_talk, this);
		mContext = context;
		init();
	}

	/**
	 * Reloads first so that an elapsed-day reset applies before counting; at the limit nothing
	 * changes. With a limit of 20 and 19 stored, the count becomes 20 and the text shows 0
	 * remaining.
	 */
	private void addChatNum() {
		updateChatNum();
		if (mChatNum < getChatMaxNum()) {
			mChatNum++;
			SettingsStore.getInstance(mContext).put(mChatNum, "ai_chat_num");
			updateChatNotifyTxt();
		}
	}

	/**
	 * VIP users get the larger of the two limits. With config 10 and VIP 30, normal users get
	 * max(10, 20) = 20 and VIP users get max(30, 20) = 30.
	 */
	private int getChatMaxNum() {
		if (VersionManager.getInstance().canUserVersionFunc()) {
			return Math.max(Math.max(mConfigChatMaxNum,mConfigVipChatMaxNum),20);
		} else {
			return Math.max(mConfigChatMaxNum,20);
		}
	}

	private void init() {
		recyclerView = findViewById(R.id.recyclerView);
		inputEdit = findViewById(R.id.inputEdit);
		sendButton = findViewById(R.id.sendButton);
		chatNotifyTxt = findViewById(R.id.chatNotifyTxt);
		chatNotifyTxt.setOnClickListener(view -> handleNotifyClick(view));
		updateChatNum();
		// The config fetch starts before apiService exists, so its callback checks for null. The
		// new key is still stored in apiKey, which the service constructor below reads.
		updateAppKeyToSp();
		// 初始化 RecyclerView
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new ChatAdapter();
		recyclerView.setAdapter(adapter);

		String welcomeTxt = mContext.getResources().getString(R.string.ai_welcome_txt);
		// 1 marks AI-side items and 0 the user's; the last argument is the loading flag that
		// replies later clear.
		ChatMessage welcomeMessage = new ChatMessage(1, welcomeTxt, false);
		adapter.addMessage(welcomeMessage);
		// 初始化 API 服务
		apiService = new AiApiService(apiKey, apiSecret);

		// 设置发送按钮点击事件
		sendButton.setOnClickListener(view -> handleSendClick(view));

	}

	private void sendMessage(String content) {
		// 添加用户消息
		ChatMessage userMessage = new ChatMessage(0, content, false);
		adapter.addMessage(userMessage);

		// 添加AI消息占位
		ChatMessage aiMessage = new ChatMessage(1, "", true);
		// The reply fills this captured object rather than the last row, so it lands in the right
		// bubble even if other rows were added meanwhile.
		adapter.addMessage(aiMessage);

		// 调用API
		apiService.chat(model, content, new AiApiService.ChatCallback() {
			@Override
			public void onSuccess(String response) {
				// The callback runs on an OkHttp thread, and post moves the update onto this
				// view's UI thread.
				post(() -> {
					aiMessage.setLoading(false);
					aiMessage.setContent(response);
					adapter.notifyDataSetChanged();
					recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
					// Quota is charged only here, on a successful reply; failures cost nothing.
					addChatNum();
				});
			}

			@Override
			public void onFailure(String error) {
				post(() -> {
					aiMessage.setLoading(false);
					aiMessage.setContent(mContext.getString(R.string.ai_request_failed, error));
					RequestDataHelper.getInstance().syncConfig(AiTalkConfig.class,null);
					adapter.notifyDataSetChanged();
				});
			}
		});
	}

	private void updateAppKeyToSp() {
		RequestDataHelper.getInstance().syncConfig(AiTalkConfig.class,
				new RequestDataHelper.JsonToBeanCallBack<AiTalkConfig>() {
					@Override
					public boolean praseAndShow(List<AiTalkConfig> aiTalkConfigs) {
						// A null or empty result keeps the current key and limits.
						if (aiTalkConfigs == null || aiTalkConfigs.isEmpty()) {
							Log.i(TAG, "aiTalkConfigs配置为空");
							return false;
						}
						AiTalkConfig aiTalkConfig = aiTalkConfigs.get(0);
						if (aiTalkConfig == null) {
							Log.i(TAG, "配置为空");
							return false;
						}
						Log.i(TAG, "配置  aiTalkConfig = " + aiTalkConfig);
						if (!TextUtils.isEmpty(aiTalkConfig.getApiKey())) {
							apiKey = aiTalkConfig.getApiKey();
							if (apiService != null) {
								apiService.resetApiKey(apiKey);
							}
						}
						// A zero limit in the config keeps the current value. The method returns
						// false on every path.
						if (aiTalkConfig.getMaxNum() != 0) {
							mConfigChatMaxNum = aiTalkConfig.getMaxNum();
						}
						if (aiTalkConfig.getVipMaxNum() != 0) {
							mConfigVipChatMaxNum = aiTalkConfig.getVipMaxNum();
						}
						updateChatNotifyTxt();
						return false;
					}

					@Override
					public void onError() {
						Log.i(TAG, "配置  onError ");
					}
				});
	}

	private void updateChatNotifyTxt() {
		// remain goes negative when the limit drops below the used count. For example, 30 used
		// against a limit of 20 gives -10, which is clamped in memory only and shown as 0.
		int remain = getChatMaxNum() - mChatNum;
		if (remain >= 0) {
			chatNotifyTxt.setText(mContext.getString(R.string.ai_remaining_today, remain));
		} else {
			// Clamp the used count back to the limit once it has been exceeded.
			mChatNum = getChatMaxNum();
			chatNotifyTxt.setText(mContext.getString(R.string.ai_remaining_today, 0));
		}

	}

	private void updateChatNum() {
		mChatNum = SettingsStore.getInstance(mContext).getInt(0, "ai_chat_num");
		// Clamping to the current limit is not written back to the store.
		if (mChatNum > getChatMaxNum()) {
			mChatNum = getChatMaxNum();
		}
		long lastTime = SettingsStore.getInstance(mContext).getLong("last_chat_time");
		// last_chat_time is written only on reset, so the window runs one full day from the last
		// reset rather than per calendar day.
		if (System.currentTimeMillis() - lastTime > SharpFuncs.ONE_DAY_MILLIS) {
			mChatNum = 0;
			SettingsStore.getInstance(mContext).put(mChatNum, "ai_chat_num");
			SettingsStore.getInstance(mContext).put(System.currentTimeMillis(), "last_chat_time");
		}
	}

	/**
	 * Opens the limit dialog whenever the count text is tapped, however much quota remains.
	 */
	private void handleNotifyClick(View view) {
		DialogUtils.getInstance().showEnsureDialog(mContext,
				R.string.ai_chat_num_limit,
				R.string.tryunlock, R.string.tryuse,
				v -> goUserSpaceNormalFromNotify(v),
				v -> goUserSpaceTryFromNotify(v));
	}

	/**
	 * The quota is checked before the input is read; blank or whitespace-only text is ignored and
	 * left in the field.
	 */
	private void handleSendClick(View view) {
		if (getChatMaxNum() - mChatNum > 0) {
			String content = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				sendMessage(content);
				inputEdit.setText("");
				inputEdit.clearFocus();
			}
		} else {
			// Refreshes the count text before showing the same dialog that the count-text tap
			// opens.
			updateChatNotifyTxt();
			DialogUtils.getInstance().showEnsureDialog(mContext,
					R.string.ai_chat_num_limit,
					R.string.tryunlock, R.string.tryuse,
					v -> goUserSpaceNormalFromLimit(v),
					v -> goUserSpaceTryFromLimit(v));

		}
	}

	/**
	 * All four launchers differ only in the tounlock extra ("try" or "normal") passed to
	 * UserSpaceActivity.
	 */
	private void goUserSpaceTryFromNotify(View view) {
		Intent intent = new Intent(mContext, UserSpaceActivity.class);
		intent.putExtra("tounlock", "try");
		ActionUtils.startActivitySafely(mContext, intent);
	}


	private void goUserSpaceNormalFromNotify(View view) {
		Intent intent = new Intent(mContext, UserSpaceActivity.class);
		intent.putExtra("tounlock", "normal");
		ActionUtils.startActivitySafely(mContext, intent);
	}

	/**
	 * This page has no tool panel, so the panel methods report false or do nothing.
	 */
	@Override
	public boolean hasToolPanel() {
		return false;
	}

	@Override
	public void activeBusiness() {
		updateChatNum();
		updateAppKeyToSp();
	}

	@Override
	public boolean isToolPanelShow() {
		return false;
	}

	@Override
	public void inactiveBusiness() {
	}

	@Override
	public void toggleToolPanel() {

	}

	private void goUserSpaceNormalFromLimit(View view) {
		Intent intent = new Intent(mContext, UserSpaceActivity.class);
		intent.putExtra("tounlock", "normal");
		ActionUtils.startActivitySafely(mContext, intent);
	}


	private void goUserSpaceTryFromLimit(View view) {
		Intent intent = new Intent(mContext, UserSpaceActivity.class);
		intent.putExtra("tounlock", "try");
		ActionUtils.startActivitySafely(mContext, intent);
	}


}
