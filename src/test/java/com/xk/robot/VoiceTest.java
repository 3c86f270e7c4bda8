/*
 * Drives the microphone button with raw touch events and plays the recognizer's side through
 * ShadowSpeechRecognizer. It checks the intent extras built from defaults and stored preferences,
 * the wave view that follows the sound level, that the first result is sent and answered, and the
 * error toast.
 */
package com.xk.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import com.show.api.server.RobotApiServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void touchMic(int action) {
		// Down time and event time are the same, at point 0,0 with no modifier keys.
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.mimgButton).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}

	/**
	 * The activity creates the recognizer, so the latest one the shadow tracks is the one it
	 * listens with.
	 */
	private ShadowSpeechRecognizer recognizer() {
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	@Test
	public void holdingListensWithTheBoundParamsAndReleasingHidesTheWave() {
		View wave = activity.findViewById(R.id.wave);
		assertFalse(wave.isShown());

		touchMic(MotionEvent.ACTION_DOWN);
		assertTrue(wave.isShown());
		Intent intent = recognizer().getLastRecognizerIntent();
		// With no stored preferences the intent carries vad set to touch, the start sound and the
		// base model path, and no language-model path.
		assertEquals("touch", intent.getStringExtra("vad"));
		assertEquals(R.raw.bdspeech_recognition_start, intent.getIntExtra("sound_start", 0));
		assertEquals("/sdcard/easr/s_1", intent.getStringExtra("asr-base-file-path"));
		assertFalse(intent.hasExtra("lm-res-file-path"));

		// Each level sets the height as that percentage of the starting height, not of the last
		// one. With a height of 200, level 50 gives 100, then 75 gives 150; integer division
		// rounds down.
		int height = wave.getLayoutParams().height;
		recognizer().triggerOnRmsChanged(50);
		assertEquals(height / 2, wave.getLayoutParams().height);
		recognizer().triggerOnRmsChanged(75);
		assertEquals(height * 3 / 4, wave.getLayoutParams().height);

		touchMic(MotionEvent.ACTION_UP);
		assertFalse(wave.isShown());
	}

	@Test
	public void storedPreferencesReachTheIntent() {
		// prop "10060,导航" gives the int extra 10060 from the part before the comma and selects the
		// s_2_Navi model path; sample is stored as a string but sent as an int; tips_sound false
		// drops the start sound.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prop", "10060,导航")
				.putString("sample", "16000").putBoolean("tips_sound", false).commit();
		touchMic(MotionEvent.ACTION_DOWN);

		Intent intent = recognizer().getLastRecognizerIntent();
		assertEquals(10060, intent.getIntExtra("prop", 0));
		assertEquals(16000, intent.getIntExtra("sample", 0));
		assertEquals("/sdcard/easr/s_2_Navi", intent.getStringExtra("lm-res-file-path"));
		assertFalse(intent.hasExtra("sound_start"));
	}

	@Test
	public void firstResultIsSentAndAnswered() throws Exception {
		HttpServer server = RobotApiServer.start(Chat.API_PORT);
		try {
			// Of the two results only the first is sent, and the server's swap of 你 and 我 turns
			// 我饿了 into 你饿了.
			touchMic(MotionEvent.ACTION_DOWN);
			touchMic(MotionEvent.ACTION_UP);
			Bundle results = new Bundle();
			results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("我饿了", "我热了")));
			recognizer().triggerOnResults(results);
			Chat.await(() -> Chat.rows(activity).size() == 2);
			assertEquals(Arrays.asList("R:我饿了", "L:你饿了"), Chat.rows(activity));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void recognizerErrorShowsItsReasonAndCode() {
		touchMic(MotionEvent.ACTION_DOWN);
		// ERROR_NETWORK is 2, so the toast joins the reason text and the code with a colon.
		recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		assertEquals("网络问题:2", ShadowToast.getTextOfLatestToast());
	}
}
