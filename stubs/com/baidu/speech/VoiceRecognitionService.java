/*
 * Stand-in for Baidu's speech recognition service, an engine that no registry serves. It has no
 * engine and no licence, so it answers every start with an error through its callback.
 */
package com.baidu.speech;

import android.content.Intent;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

public class VoiceRecognitionService extends RecognitionService {
	@Override
	protected void onStartListening(Intent recognizerIntent, Callback listener) {
		try {
			listener.error(SpeechRecognizer.ERROR_CLIENT);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStopListening(Callback listener) {
	}

	@Override
	protected void onCancel(Callback listener) {
	}
}
