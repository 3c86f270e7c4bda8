/*
 * Stand-in for the robot API's client SDK (com.show.api), which no registry serves: only the
 * members that Httptool calls. It sends real requests with loopj's AsyncHttpClient.
 */
package com.show.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class ShowApiRequest {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private final String url;
	private final String appid;
	private final String secret;
	private final Map<String, String> textParams = new TreeMap<String, String>();
	private AsyncHttpResponseHandler responseHandler;

	public ShowApiRequest(String url, String appid, String secret) {
		this.url = url;
		this.appid = appid;
		this.secret = secret;
	}

	public void setResponseHandler(AsyncHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void addTextPara(String key, String value) {
		textParams.put(key, value);
	}

	public void get() {
		client.get(url, signedParams(), responseHandler);
	}

	public void post() {
		client.post(url, signedParams(), responseHandler);
	}

	/** The text parameters with the app id and an MD5 signature of them, sorted by key, and the secret. */
	private RequestParams signedParams() {
		Map<String, String> all = new TreeMap<String, String>(textParams);
		all.put("showapi_appid", appid);
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet()) {
			plain.append(e.getKey()).append(e.getValue());
		}
		all.put("showapi_sign", md5(plain.append(secret).toString()));
		return new RequestParams(all);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
