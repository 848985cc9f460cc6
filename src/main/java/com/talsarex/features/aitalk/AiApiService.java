/*
 * Sends chat turns to an HTTP chat-completions endpoint through OkHttp and keeps the conversation,
 * so every request carries all earlier turns. chat appends the user turn and serializes the whole
 * history with the settings store's Gson. It then adds a bearer key and an HMAC-SHA256 signature
 * over the key and a seconds timestamp, and enqueues the call asynchronously. The OkHttp callback
 * parses the reply, appends the assistant turn to the same list, and reports the text or a
 * localized error through ChatCallback. Both threads touch the history only while synchronized on
 * it.
 */
package com.talsarex.features.aitalk;

import android.annotation.SuppressLint;

import app.prefs2.SettingsStore;

import com.google.gson.JsonSyntaxException;
import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AiApiService {
	// The chat completions endpoint; the system property talsarex.ai.url points it at a stand-in.
	private static final String BASE_URL = System.getProperty("talsarex.ai.url", "https://open.bigmodel.cn/api/paas/v4/chat/completions");
	private final OkHttpClient client;
	/**
	 * Not final, so resetApiKey can swap it; each chat call reads it when building the header and
	 * the signature.
	 */
	private String apiKey;
	/**
	 * Fixed at construction and used only as the HMAC key.
	 */
	private final String apiSecret;
	/**
	 * Only ever appended to in this class, never trimmed or cleared, so the request body grows
	 * with every turn.
	 */
	private List<Message> conversationHistory;

	/**
	 * Both methods are invoked on OkHttp's callback thread, not the caller's, so a receiver that
	 * touches UI must post back to its own thread.
	 */
	public interface ChatCallback {
		void onSuccess(String response);

		void onFailure(String error);
	}


	public AiApiService(String apiKey, String apiSecret) {
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.conversationHistory = new ArrayList<>();

		client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	// HmacSHA256 签名（apiKey + 秒级时间戳），结果为 Base64 编码
	@SuppressLint("NewApi")
	private String generateSignature(long timestamp) {
		// With apiKey "abc" and timestamp 42, the signed text is "abc42".
		String data = apiKey + timestamp;
		try {
			Mac hmac = Mac.getInstance("HmacSHA256");
			hmac.init(new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] signature = hmac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature);
		} catch (Exception e) {
			// Any JCA failure surfaces as an unchecked exception. chat calls this before
			// enqueueing, so it throws on the caller's thread after the user turn is already in
			// the history.
			throw new RuntimeException("Failed to generate signature", e);
		}
	}

	/**
	 * Formats the string resource with args through the application context, so it works from
	 * OkHttp threads without a view.
	 */
	private static String getString(int res,Object... args) {
		return SoftApplication.appContext.getString(res, args);
	}

	public void chat(String model, String userMessage, final ChatCallback callback) {
		String json;
		// Appending and serializing share one lock because the request holds the live list;
		// otherwise an assistant reply added by a callback could change the list
		// mid-serialization.
		synchronized (conversationHistory) {
			conversationHistory.add(new Message("user", userMessage));
			ChatRequest request = new ChatRequest(model, this.conversationHistory);
			json = SettingsStore.getInstance(SoftApplication.appContext).gson.toJson(request);
		}
		RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));

		// Whole seconds: 1234567 ms gives 1234, and the same value goes into both the header and
		// the signature.
		long timestamp = System.currentTimeMillis() / 1000;
		Request httpRequest = new Request.Builder()
				.url(BASE_URL)
				.post(body)
				.addHeader("Authorization", "Bearer " + apiKey) // 使用 Bearer Token
				.addHeader("X-Timestamp", String.valueOf(timestamp))
				.addHeader("X-Signature", generateSignature(timestamp))
				.build();

		client.newCall(httpRequest).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onFailure(getString(R.string.ai_network_error_format, e.getMessage()));
			}


			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Reading the body consumes and closes it, so it is read once into a string that
				// every branch below uses.
				String responseBody = response.body().string();
				System.out.println("API Response: " + responseBody); // 添加日志输出

				if (response.isSuccessful()) {
					try {
						// 检查响应是否以双引号包裹，如 "\"message\"" 这种情况
						if (responseBody.startsWith("\"")) {
							// 这是一个错误信息字符串
							callback.onFailure(getString(R.string.ai_api_error_format, responseBody));
							return;
						}

						// Only the first object parsed from the body is used.
						ChatResponse chatResponse = ((ChatResponse) SettingsStore.getInstance(SoftApplication.appContext)
								.getJsonObjects(responseBody, ChatResponse.class).get(0));
						// A success status with null or empty choices is reported as an empty
						// response and adds no assistant turn.
						if (chatResponse.choices != null && !chatResponse.choices.isEmpty()) {
							String aiReply = chatResponse.getAiMessage();
							synchronized (conversationHistory) {
								conversationHistory.add(new Message("assistant", aiReply));
							}
							callback.onSuccess(aiReply);
						} else {
							callback.onFailure(getString(R.string.ai_response_empty));
						}
					} catch (JsonSyntaxException e) {
						// Only JSON syntax errors are caught here, and they become a parse-failure
						// message.
						System.out.println("Parse Error: " + e.getMessage());
						callback.onFailure(getString(R.string.ai_response_parse_failed, e.getMessage()));
					}
				} else {
					// A non-2xx status reports the code and the raw body. The user turn stays in
					// the history, so the next request sends it again.
					callback.onFailure(getString(R.string.ai_request_error_format, response.code(), responseBody));
				}
			}
		});
	}

	/**
	 * Takes effect from the next chat call; a request that is already built keeps the old header
	 * and signature.
	 */
	public void resetApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	// 请求和响应的数据类
	public static class ChatRequest {
		/**
		 * Gson writes these fields by name, which gives the model and messages keys of the request
		 * body.
		 */
		private String model;
		private List<Message> messages;

		/**
		 * Keeps the passed list itself, not a copy.
		 */
		public ChatRequest(String text, List<Message> message) {
			model = text;
			messages = message;
		}
	}

	/**
	 * role is "user" or "assistant" in this class, and content is the text of the turn.
	 */
	public static class Message {
		String role;
		String content;

		public Message(String role, String content) {
			this.role = role;
			this.content = content;
		}
	}

	/**
	 * Filled by JSON parsing through the private constructor; this class reads only choices.
	 */
	public static class ChatResponse {
		private String id;
		private List<Choice> choices;
		private Usage usage;

		private ChatResponse() {
		}

		/**
		 * Returns the content of the first choice's message, or an empty string when there are no
		 * choices.
		 */
		public String getAiMessage() {
			if (choices != null && !choices.isEmpty()) {
				return choices.get(0).message.content;
			}
			return "";
		}
	}

	public static class Choice {
		private int index;
		private Message message;

		private Choice() {
		}
	}

	/**
	 * Token counts as reported in the response; this class does not read them.
	 */
	public static class Usage {
		private int prompt_tokens;
		private int completion_tokens;
		private int total_tokens;

		private Usage() {
		}
	}

}
