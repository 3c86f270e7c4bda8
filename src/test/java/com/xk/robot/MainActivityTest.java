/*
 * Checks MainActivity's start-up screen, a start without a network, and the back-key prompt built
 * by Alert_tool, using Robolectric shadows for toasts, dialogs, connectivity and the main looper.
 */
package com.xk.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheChatScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] { R.id.listView1, R.id.etInput, R.id.btSender, R.id.mimgButton, R.id.btSetting }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// With Robolectric's default network state, a normal start shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startOfflineWarnsAndClearsTheRecognizerInputFile() {
		Context context = RuntimeEnvironment.getApplication();
		// Both the stored infile value and the missing network must be in place before
		// setupActivity, since the check runs during start-up; afterwards the toast shows and the
		// key is gone.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("infile", "/sdcard/a.pcm").commit();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Robolectric.setupActivity(MainActivity.class);

		assertEquals("还没联网，亲！", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("infile"));
	}

	@Test
	public void backPromptsAndOnlyConfirmCloses() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The menu key opens no dialog; only back does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertNull(ShadowAlertDialog.getLatestDialog());

		pressBack(activity);
		assertFalse(activity.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the work the click posts to the main looper before finishing is checked;
		// cancel leaves the activity running.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// A second back press opens a new prompt, and confirming it finishes the activity.
		pressBack(activity);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends a full press, down then up, as a real press does, so the activity's key handling sees
	 * both events whichever one it acts on.
	 */
	private static void pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
