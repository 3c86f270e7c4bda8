/*
 * Stand-in for Baidu's speech synthesizer engine, which no registry serves: the members that
 * SpeechUtil calls. It keeps the params it is given. No licence ships with the app and this
 * stand-in accepts none, so initEngine fails and speak reports an error to the listener, after
 * logging the text it was asked to say with its params.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.util.Log;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

import java.util.Map;
import java.util.TreeMap;

public class SpeechSynthesizer {
	public static final int ERROR_NO_LICENCE = -1;
	private static final String TAG = "SpeechSynthesizer";
	private final SpeechSynthesizerListener listener;
	private final Map<String, String> params = new TreeMap<String, String>();

	private SpeechSynthesizer(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public static SpeechSynthesizer newInstance(int mode, Context context, String holder,
			SpeechSynthesizerListener listener) {
		return new SpeechSynthesizer(listener);
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setAppId(String appId) {
	}

	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	public int initEngine() {
		Log.w(TAG, "no licence: engine not started");
		return ERROR_NO_LICENCE;
	}

	public int speak(String text) {
		Log.i(TAG, "say \"" + text + "\" " + params);
		listener.onError(this, new SpeechError(ERROR_NO_LICENCE, "no licence"));
		return ERROR_NO_LICENCE;
	}
}
