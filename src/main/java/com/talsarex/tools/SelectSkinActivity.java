/*
 * Hosts a two-page skin pager and drives a share-code and invite workflow against a remote store
 * through OkHttpClientManager. Static helpers take the activity as an argument and work on its
 * fields: the dialog builders assign `dialog`, `mineText`, `inputEdit` and the invite views, and
 * the response handlers touch those views only while that dialog is still showing. Request helpers
 * send `where` queries with callback objects, while the handle* methods parse raw JSON strings,
 * update DBcon flags and counters, and then unlock through onShareDone, post to `handler`, or
 * schedule a SkinLoadTask.
 */
package com.talsarex.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.config.ConfigKey;
import com.talsarex.config.DBcon;
import com.talsarex.config.ShareCodeUtil;
import com.talsarex.floatwindow.Tips;
import com.talsarex.tools.network.OkHttpClientManager;
import com.talsarex.tools.network.ShareCode;
import com.talsarex.tools.network.ShareSkin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤主界面
 */
public class SelectSkinActivity extends FragmentActivity {

	// 皮肤/分享页
	SlideViewPager skinPager;
	// pageView的选择
	LinearLayout skinLayout;
	// 控件列表
	List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
	// 皮肤frament
	com.talsarex.tools.fragment.SkinFragment skinFragment;
	// 分享frament
	com.talsarex.tools.fragment.ShareSkinFragment shareFragment;
	// 皮肤分享控制
	ShareSkin shareSkin;
	// 分享码未读提示
	private View shareCodeReadView;
	// 邀请提交布局
	View inviteInputLayout;
	// 邀请分享布局
	View inviteShareLayout;
	// 邀请输入框底边线
	View inviteInputLine;
	// 分享几率提示
	TextView chanceText;
	// 我的分享码
	TextView mineText;
	// 皮肤推荐的分享提示
	View sharedAttention;
	// 网络图片引擎
	com.lidroid.xutils.BitmapUtils imageLoader;
	/**
	 * Reassigned by each dialog builder to the input box of whichever dialog was opened last.
	 */
	com.talsarex.tools.ClearEditText inputEdit;
	/**
	 * Shared by all three dialog builders, so opening one replaces the reference to the previous
	 * one; the response handlers use it to check whether the dialog is still on screen.
	 */
	com.talsarex.tools.PathEditDialog dialog;
	// 分享皮肤图标
	ImageView sharedIcon;
	// 分享code提交布局
	private View shareCodeView;
	// 页面适配器
	private android.support.v4.app.q pagerAdapter;

	/**
	 * Handed to the skin fragment in onCreate.
	 */
	private SkinPageListener pageListener = new SkinPageCallback(this);
	/**
	 * The share-code view and the share fragment both receive this single listener instance.
	 */
	View.OnClickListener clickListener = new ShareClickListener(this);
	// 输入的邀请码
	String inviteCode = "";

	/**
	 * Builds the share-code dialog and repoints the activity's view fields at its widgets, so
	 * later handlers can update this dialog while it is open.
	 */
	static void showShareCodeDialog(SelectSkinActivity activity) {
		activity.dialog = new PathEditDialog(activity, R.layout.sharecode_layout);
		activity.dialog.show();
		// Clearing this flag, together with SOFT_INPUT_STATE_VISIBLE, lets the soft keyboard open
		// for the input box as soon as the dialog appears.
		activity.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		activity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		activity.mineText = (TextView) activity.dialog.findViewById(R.id.sharecode_mine);
		// The substring "1234567" in the string resource is replaced with the locally stored share
		// code; handleShareCodeQuery does the same replacement when the code changes.
		activity.mineText.setText(activity.getString(R.string.sharecode_mine)
				.replace("1234567", ShareCodeUtil.getShareCode(activity)));
		activity.inputEdit = (ClearEditText) activity.dialog.findViewById(R.id.sharecode_input);
		Button confirmButton = (Button) activity.dialog.findViewById(R.id.sharecode_confirm);
		Button copyButton = (Button) activity.dialog.findViewById(R.id.sharecode_copy);
		activity.chanceText = (TextView) activity.dialog.findViewById(R.id.sharecode_num);
		// With a chance of 0, the text view keeps whatever the layout defines.
		if (activity.shareFragment.getShareChance() != 0) {
			activity.chanceText.setText(activity.getString(R.string.sharecode_chance)
					+ activity.shareFragment.getShareChance() + "%");
		}
		activity.inviteInputLine = activity.dialog.findViewById(R.id.invite_input_line);
		activity.inviteInputLayout = activity.dialog.findViewById(R.id.invite_input_ly);
		// Any non-empty stored invite value hides the invite input row and its underline; an empty
		// or missing value leaves them visible.
		if (!TextUtils.isEmpty(DBcon.getInstance(activity).getString("share_code_sharecode_invite", ""))) {
			activity.inviteInputLine.setVisibility(View.GONE);
			activity.inviteInputLayout.setVisibility(View.GONE);
		}
		confirmButton.setOnClickListener(new ShareCodeConfirmListener(activity));
		copyButton.setOnClickListener(new ShareCodeCopyListener(activity));
	}

	/**
	 * Confirmation dialog using the default layout's two buttons; the confirm listener carries the
	 * item, and the cancel listener only gets the activity.
	 */
	static void showLastGiveConfirmDialog(SelectSkinActivity activity, SkinItem item) {
		activity.dialog = new PathEditDialog(activity);
		activity.dialog.show();
		Button ensureButton = (Button) activity.dialog.findViewById(R.id.EnsureBtn1);
		ensureButton.setText(activity.getString(R.string.ensure_txt));
		Button cancelButton = (Button) activity.dialog.findViewById(R.id.EnsureBtn2);
		cancelButton.setText(activity.getString(R.string.cancel_txt));
		TextView infoText = (TextView) activity.dialog.findViewById(R.id.ensureinfo);
		infoText.setTextSize(DisplayUtils.scaleSize(5.0F));
		infoText.setText("\u8be5\u76ae\u80a4\u53ea\u5269\u4e00\u6b21\u8d60\u9001\u6b21\u6570\uff0c\u8d60\u9001\u540e\u76ae\u80a4\u9700\u8981\u91cd\u65b0\u89e3\u9501\uff01\u786e\u8ba4\u8d60\u9001\u4e48\uff1f");
		ensureButton.setOnClickListener(new GiveConfirmListener(activity, item));
		cancelButton.setOnClickListener(new GiveCancelListener(activity));
	}

	/**
	 * A null response does nothing, and a reply without "results" is only logged. Non-empty
	 * results use only the first record. An empty array means no remote record exists yet, so one
	 * is created instead.
	 */
	static void handleShareCodeQuery(SelectSkinActivity activity, String response) {
		boolean unlocked = false;
		if (response != null) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("results")) {
					JSONArray results = object.getJSONArray("results");
					if (results != null && results.length() > 0) {
						JSONObject first = results.getJSONObject(0);
						if (first != null) {
							// Runs only when an invited id exists and the pushed flag is still
							// false; setting the flag keeps this block from repeating on later
							// queries.
							if (!TextUtils.isEmpty(ShareCodeUtil.getInvitedCodeId(activity))
									&& !DBcon.getInstance(activity).getBoolean("share_code_ispushed", false)) {
								DBcon.getInstance(activity).put("share_code_ispushed", Boolean.valueOf(true));
								DBcon.getInstance(activity).put("share_code_sharecode_invite", (Object) "000000");
								if (activity.dialog != null && activity.dialog.isShowing()) {
									if (activity.inviteInputLine != null) {
										activity.inviteInputLine.setVisibility(View.GONE);
									}
									if (activity.inviteInputLayout != null) {
										activity.inviteInputLayout.setVisibility(View.GONE);
									}
								}
							}
							if (first.has("shareCode")) {
								String shareCode = first.getString("shareCode");
								Log.e("TalsaRex", "shareCode1 == " + shareCode);
								// Only a non-empty code that differs from the local one is saved,
								// and the open dialog's text is refreshed to match it.
								if (!TextUtils.isEmpty(shareCode) && !ShareCodeUtil.getShareCode(activity).equals(shareCode)) {
									DBcon.getInstance(activity).put("share_code", (Object) shareCode);
									if (activity.dialog != null && activity.dialog.isShowing() && activity.mineText != null) {
										activity.mineText.setText(activity.getString(R.string.sharecode_mine)
												.replace("1234567", shareCode));
									}
								}
							}
							if (first.has("skinNum")) {
								int skinNum = first.getInt("skinNum");
								Log.e("TalsaRex", "skinNum = " + skinNum);
								// Unlocks only on growth. For example, with 2 stored and a server
								// value of 3, the difference is 1, so 3 is stored and onShareDone
								// runs. A server value of 3 or lower on the next query changes
								// nothing.
								if (skinNum - DBcon.getInstance(activity).getInt("share_code_skinNum", 0).intValue() > 0) {
									DBcon.getInstance(activity).put("share_code_skinNum", Integer.valueOf(skinNum));
									unlocked = activity.onShareDone();
								}
							}
							// Reached when skinNum was absent, did not grow, or onShareDone found
							// nothing pending; a load task with argument 5 is then queued on the
							// thread pool.
							if (!unlocked) {
								ThreadPool.execute(new SkinLoadTask(activity, 5));
							}
						}
					} else {
						Log.e("TalsaRex", "\u672a\u67e5\u8be2\u5230" + results);
						// No remote record matches, so a new one is posted with the local share
						// code and invited id.
						ShareCode code = new ShareCode();
						code.setShareCode(ShareCodeUtil.getShareCode(activity));
						code.setInvitedCodeId(ShareCodeUtil.getInvitedCodeId(activity));
						OkHttpClientManager.getInstance().post(code, new ShareCodeInsertCallback(activity));
					}
				} else {
					Log.e("TalsaRex", "\u8fd4\u56de\u9519\u8bef" + object.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TalsaRex", e.getMessage().toString());
			}
		}
	}

	/**
	 * JSONObject.quote wraps the typed code in quotes and escapes inner ones, so an input such as
	 * ab"c becomes "ab\"c" and stays a single string value. inviteCode must keep this value until
	 * handleInviteActivate stores it.
	 */
	static void activateInviteCode(SelectSkinActivity activity) {
		// 引号转义，避免输入内容改变查询条件
		OkHttpClientManager.getInstance()
				.updateNum("?where={\"shareCode\":" + JSONObject.quote(activity.inviteCode) + "}", 1,
						new InviteCountCallback(activity));
	}

	/**
	 * Reuses the share-code layout but relabels it for giving a skin: it hides the invite line,
	 * the attention view and the share layout, and shows the item's icon. imageLoader is created
	 * in onCreate, so this must run after it.
	 */
	static void showGiveSkinDialog(SelectSkinActivity activity, SkinItem item) {
		activity.dialog = new PathEditDialog(activity, R.layout.sharecode_layout);
		activity.dialog.show();
		activity.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		activity.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		activity.mineText = (TextView) activity.dialog.findViewById(R.id.sharecode_mine);
		activity.mineText.setText(activity.getString(R.string.sharecode_mine)
				.replace("1234567", ShareCodeUtil.getShareCode(activity)));
		activity.inputEdit = (ClearEditText) activity.dialog.findViewById(R.id.sharecode_input);
		activity.inputEdit.setHint("\u8f93\u5165\u597d\u53cb\u9080\u8bf7\u7801");
		Button confirmButton = (Button) activity.dialog.findViewById(R.id.sharecode_confirm);
		confirmButton.setText("\u8d60\u9001");
		Button copyButton = (Button) activity.dialog.findViewById(R.id.sharecode_copy);
		activity.chanceText = (TextView) activity.dialog.findViewById(R.id.sharecode_num);
		activity.chanceText.setText("\u8d60\u9001\u8be5\u76ae\u80a4\u7ed9\u597d\u53cb");
		activity.inviteInputLine = activity.dialog.findViewById(R.id.invite_input_line);
		activity.inviteShareLayout = activity.dialog.findViewById(R.id.invite_sharecode_ly);
		activity.sharedAttention = activity.dialog.findViewById(R.id.shared_attention);
		activity.sharedIcon = (ImageView) activity.dialog.findViewById(R.id.shared_icon);
		activity.sharedIcon.setVisibility(View.VISIBLE);
		activity.imageLoader.display(activity.sharedIcon, item.getIconUrl());
		activity.inviteInputLine.setVisibility(View.GONE);
		activity.sharedAttention.setVisibility(View.GONE);
		activity.inviteShareLayout.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new GiveSkinListener(activity, item));
		copyButton.setOnClickListener(new GiveCopyListener(activity));
		activity.dialog.setOnDismissListener(new GiveDialogDismissListener(activity));
	}

	/**
	 * The pushed flag is set only when the reply carries a non-empty objectId; any other reply is
	 * only logged, and a parse failure is printed.
	 */
	static void handleShareCodeInsert(SelectSkinActivity activity, String response) {
		if (response != null) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("objectId") && !TextUtils.isEmpty(object.getString("objectId"))) {
					DBcon.getInstance(activity).put("share_code_ispushed", Boolean.valueOf(true));
					Log.e("TalsaRex", "\u63d2\u5165\u6210\u529f" + object.toString());
				}
				Log.e("TalsaRex", "\u63d2\u5165\u7ed3\u679c" + object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the record by invitedCodeId when one is stored, otherwise by the local share code;
	 * for example, an empty invited id gives ?where={"shareCode":"<own code>"}.
	 */
	static void updateToCloud(SelectSkinActivity activity) {
		Log.e("TalsaRex", "updateToCloud");
		String query = TextUtils.isEmpty(ShareCodeUtil.getInvitedCodeId(activity))
				? "?where={\"shareCode\":\"" + ShareCodeUtil.getShareCode(activity) + "\"}"
				: "?where={\"invitedCodeId\":\"" + ShareCodeUtil.getInvitedCodeId(activity) + "\"}";
		OkHttpClientManager.getInstance().get(query, new ShareCodeQueryCallback(activity));
	}

	/**
	 * When affectedRows is positive, the invite row is hidden, the code is stored and onShareDone
	 * runs. When it is 0, a toast is shown; negative counts do nothing. If the field is missing, a
	 * connection-error tip is shown.
	 */
	static void handleInviteActivate(SelectSkinActivity activity, String response) {
		try {
			if (response != null) {
				JSONObject object = new JSONObject(response);
				if (object.has("affectedRows")) {
					int affectedRows = object.getInt("affectedRows");
					if (affectedRows > 0) {
						Log.e("TalsaRex", "\u9080\u8bf7\u7801\u6fc0\u6d3b\u6210\u529f" + object.toString());
						if (activity.dialog != null && activity.dialog.isShowing()) {
							if (activity.inviteInputLine != null) {
								activity.inviteInputLine.setVisibility(View.GONE);
							}
							if (activity.inviteInputLayout != null) {
								activity.inviteInputLayout.setVisibility(View.GONE);
							}
						}
						// Reads inviteCode again, so it must still hold the code that was sent by
						// activateInviteCode.
						DBcon.getInstance(activity).put("share_code_sharecode_invite", (Object) activity.inviteCode);
						activity.onShareDone();
						Toast.makeText(activity, "\u9080\u8bf7\u7801\u6fc0\u6d3b\u6210\u529f", Toast.LENGTH_SHORT).show();
					} else if (affectedRows == 0) {
						Toast.makeText(activity, "\u9080\u8bf7\u7801\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
					}
				} else {
					Tips.show(activity.getString(R.string.connect_error), activity);
					Log.e("TalsaRex", "\u7f51\u7edc\u9519\u8bef compareShareCode onResponse");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares exactly and case-sensitively against the skinfilename array; a null or empty name
	 * returns false without loading the array.
	 */
	final boolean isSkinFileName(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			String[] _strings = getResources().getStringArray(
					R.array.skinfilename);
			for (String st : _strings) {
				if (fileName.equals(st))
					return true;
			}
		}
		return false;
	}

	/**
	 * Always dismisses an open dialog first. An index of -1 from getPendingUnlockIndex means
	 * nothing is pending; otherwise that skin is unlocked and true is returned.
	 * handleShareCodeQuery uses a false return to queue a reload.
	 */
	final boolean onShareDone() {
		boolean result = false;
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		int leaveMin = shareFragment.getPendingUnlockIndex();
		if (leaveMin != -1) {
			shareFragment.unlockSkin(null, leaveMin, true);
			result = true;
		} else if (shareFragment.getShareChance() != 0) {
			String toast = getString(R.string.sharecode_thanks)
					+ shareFragment.getShareChance() + "%";
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * Sends nothing when shareSkin is null or has no invited code.
	 */
	static void checkInvitedCode(SelectSkinActivity activity) {
		if (activity.shareSkin != null && !TextUtils.isEmpty(activity.shareSkin.getInvitedCode())) {
			// 引号转义，避免输入内容改变查询条件
			String query = "?where={\"shareCode\":" + JSONObject.quote(activity.shareSkin.getInvitedCode()) + "}";
			OkHttpClientManager.getInstance().get(query, new InvitedCodeQueryCallback(activity));
		}
	}

	/**
	 * If any record matches the invited code, the pending shareSkin is posted; if none matches, a
	 * what=0 message with the prompt text goes to the handler instead.
	 */
	static void handleInvitedCodeCheck(SelectSkinActivity activity, String response) {
		if (response != null) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("results")) {
					JSONArray results = object.getJSONArray("results");
					if (results != null && results.length() > 0) {
						OkHttpClientManager.getInstance().postSkin(activity.shareSkin, new SkinPostCallback(activity));
					} else {
						Message message = activity.handler.obtainMessage();
						message.what = 0;
						message.obj = activity.getString(R.string.input_right_sharecode);
						activity.handler.sendMessage(message);
					}
				} else {
					Log.e("TalsaRex", "\u8fd4\u56de\u9519\u8bef" + object.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TalsaRex", e.getMessage().toString());
			}
		}
	}

	/**
	 * With no saved time (0), all records for this share code are queried. A saved time such as
	 * 1500 adds "shareTime":{"$gt":1500}, so only newer records return.
	 */
	static void querySharedSkins(SelectSkinActivity activity) {
		String query = "?where={\"invitedCode\":\"" + ShareCodeUtil.getShareCode(activity) + "\"}";
		long updatedTime = DBcon.getInstance(activity).getLong(ConfigKey.getshareskin_updatedtime.toString());
		// 只查询上次更新之后分享的皮肤
		String timedQuery = updatedTime != 0L
				? "?where={\"$and\":[{\"invitedCode\":\"" + ShareCodeUtil.getShareCode(activity)
				+ "\"},{\"shareTime\":{\"$gt\":" + updatedTime + "}}]}" : query;
		OkHttpClientManager.getInstance().getSkin(timedQuery, new SharedSkinQueryCallback(activity));
	}

	/**
	 * The per-skin counter defaults to 1 when its key is missing. For example, the first success
	 * goes from 1 to 0 and is stored. The next success finds 0, so it clears the skin flag and
	 * removes the counter key. Either way, a what=7 message is sent.
	 */
	static void handleSkinShared(SelectSkinActivity activity, String response) {
		try {
			if (response != null) {
				JSONObject object = new JSONObject(response);
				if (object.has("objectId") && !TextUtils.isEmpty(object.getString("objectId"))) {
					int shareNum = DBcon.getInstance(activity)
							.getInt(activity.shareSkin.getSkin() + "sharenum", 1);
					if (shareNum > 0) {
						DBcon db = DBcon.getInstance(activity);
						String key = activity.shareSkin.getSkin() + "sharenum";
						shareNum--;
						db.put(key, Integer.valueOf(shareNum));
					} else {
						DBcon.getInstance(activity).put(activity.shareSkin.getSkin(), Boolean.valueOf(false));
						DBcon.getInstance(activity).remove(activity.shareSkin.getSkin() + "sharenum");
					}
					Log.e("TalsaRex", "\u63d2\u5165\u6d41\u6c34\u5355\u6210\u529f" + object.toString());
					Message message = activity.handler.obtainMessage();
					message.what = 7;
					message.obj = "\u5206\u4eab\u6210\u529f";
					activity.handler.sendMessage(message);
				}
				Log.e("TalsaRex", "\u63d2\u5165\u7ed3\u679c" + object.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first record's shareTime is saved as the new watermark for querySharedSkins. Each
	 * skin name found in skinfilename is enabled, and both fragments are refreshed for every such
	 * match.
	 */
	static void handleSharedSkins(SelectSkinActivity activity, String response) {
		if (response != null) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("results")) {
					JSONArray results = object.getJSONArray("results");
					if (results != null && results.length() > 0) {
						int length = results.length();
						for (int i = 0; i < length; i++) {
							JSONObject item = results.getJSONObject(i);
							String skin = item.getString("skin");
							Log.e("TalsaRex", "onResponse results devuser" + skin.toString());
							if (i == 0) {
								long shareTime = item.getLong("shareTime");
								DBcon.getInstance(activity)
										.put(ConfigKey.getshareskin_updatedtime.toString(), Long.valueOf(shareTime));
							}
							if (activity.isSkinFileName(skin)) {
								DBcon.getInstance(activity).put(skin, Boolean.valueOf(true));
								activity.skinFragment.refresh();
								activity.shareFragment.refresh();
							}
						}
						return;
					}
				} else {
					Log.e("TalsaRex", "\u8fd4\u56de\u9519\u8bef" + object.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TalsaRex", e.getMessage().toString());
			}
		}
	}

	// 两次点击间隔超过2秒才有效
	static boolean checkClickInterval(SelectSkinActivity activity) {
		long currentTimeMillis = System.currentTimeMillis();
		boolean passed;
		if (currentTimeMillis - activity.lastClickTime > 2000L) {
			activity.lastClickTime = currentTimeMillis;
			passed = true;
		} else {
			passed = false;
		}
		return passed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_group_layout);
		skinPager = (SlideViewPager) findViewById(R.id.skinviewpager);
		skinLayout = (LinearLayout) findViewById(R.id.skin_layout);
		// Each tab child gets its own listener holding its index.
		for (int i = 0; i < skinLayout.getChildCount(); i++) {
			skinLayout.getChildAt(i).setOnClickListener(
					new SkinTabClickListener(this, i, (byte) 0));
		}

		shareCodeView = findViewById(R.id.share_code);
		shareCodeView.setOnClickListener(clickListener);

		shareCodeReadView = findViewById(R.id.share_code_read);
		// The unread marker is hidden only when the pushed flag and a stored invite value are both
		// present.
		if (DBcon.getInstance(this).getBoolean("share_code_ispushed", false)
				&& !TextUtils.isEmpty(DBcon.getInstance(this).getString("share_code_sharecode_invite", ""))) {
			shareCodeReadView.setVisibility(View.GONE);
		}
		skinFragment = new com.talsarex.tools.fragment.SkinFragment(pageListener);

		shareFragment = new com.talsarex.tools.fragment.ShareSkinFragment(clickListener);

		// List order puts the skin fragment at index 0 and the share fragment at index 1.
		fragments.add(skinFragment);
		fragments.add(shareFragment);
		pagerAdapter = new SkinPagerAdapter(this, b());

		// Must exist before showGiveSkinDialog, which displays the item icon with it.
		imageLoader = new com.lidroid.xutils.BitmapUtils(
				this);

		skinPager.b(fragments.size());
		skinPager.a(pagerAdapter);
		skinPager.a(new SkinPagerChangeListener(this));

		// callOnClick runs the first tab's listener, so the opening state matches a user tap on
		// that tab.
		skinLayout.getChildAt(0).callOnClick();
		// Initial load on the thread pool with argument 3.
		ThreadPool.execute(new SkinLoadTask(this, 3));
	}

	private final long debounceIntervalMs = 2000;
	private final int MSG_CODE_0 = 0;
	private final int MSG_CODE_1 = 1;
	private final int MSG_CODE_2 = 2;
	private final int MSG_CODE_3 = 3;
	private final int MSG_CODE_4 = 4;
	private final int MSG_CODE_5 = 5;
	private final int MSG_CODE_6 = 6;
	private final int MSG_CODE_7 = 7;
	/**
	 * Starts at 0, so the first click always passes checkClickInterval.
	 */
	long lastClickTime;
	/**
	 * Receives the what=0 and what=7 messages posted by handleInvitedCodeCheck and
	 * handleSkinShared.
	 */
	Handler handler = new MessageHandler(this);
	boolean pending = false;

}
