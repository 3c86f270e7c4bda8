/*
 * Stand-in for Baidu's synthesizer logger: writes to Android's log.
 */
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {
	public static void logD(String message) {
		Log.d("SpeechLogger", message);
	}
}
