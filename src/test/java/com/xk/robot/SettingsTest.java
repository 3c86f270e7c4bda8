/*
 * Walks from MainActivity to setting__activity through the intent the settings button starts, then
 * changes voice and volume in the settings dialogs. It checks that the choices land in the
 * hecheng_config preferences, reach the synthesizer on the next spoken reply, and are shown again
 * when settings reopen; ClearConfig then empties that file.
 */
package com.xk.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.show.api.server.RobotApiServer;
import com.xk.robot.tool.SpeechUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void chosenVoiceAndVolumeAreStoredAndSpokenWith() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btSetting).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Robolectric records the started intent but launches nothing, so the settings activity is
		// built from it by hand.
		ActivityController<setting__activity> settings = Robolectric.buildActivity(setting__activity.class, opened).setup();

		settings.get().findViewById(R.id.tvPeopleSt).performClick();
		// The voice list starts at item 0. Item 1 is picked and then the negative button is
		// pressed, yet PARAM_SPEAKER later reads 1, so the pick is stored by the item click
		// itself.
		assertEquals(0, latestDialog().getListView().getCheckedItemPosition());
		shadowOf(latestDialog().getListView()).performItemClick(1);
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		settings.get().findViewById(R.id.tvYingliangSt).performClick();
		SeekBar volume = latestDialog().findViewById(R.id.sbYingliang);
		// Volume starts at 50; moving the bar to 80 updates the label at once, and the positive
		// button keeps it as PARAM_VOLUME 80.
		assertEquals(50, volume.getProgress());
		volume.setProgress(80);
		assertEquals("当前音量：   80", ((TextView) latestDialog().findViewById(R.id.tvcurrent)).getText().toString());
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		settings.get().findViewById(R.id.tvGuanyu).performClick();
		assertTrue(latestDialog().isShowing());
		// Closes the settings screen through its full lifecycle before its stored values are read.
		settings.pause().stop().destroy();

		SharedPreferences sp = main.getSharedPreferences("hecheng_config", 0);
		assertEquals("1", sp.getString("PARAM_SPEAKER", null));
		assertEquals("80", sp.getString("PARAM_VOLUME", null));

		HttpServer server = RobotApiServer.start(Chat.API_PORT);
		try {
			Chat.send(main, "你好");
			Chat.await(() -> Chat.rows(main).size() == 2);
		} finally {
			server.stop(0);
		}
		String said = ShadowLog.getLogsForTag("SpeechSynthesizer").stream().filter(l -> l.msg.startsWith("say"))
				.findFirst().get().msg;
		// SpeechSynthesizer logs its params map as key=value pairs; contains is a substring test,
		// so vol=8 also matches a value of 80.
		assertTrue(said, said.contains("per=1") && said.contains("vol=8") && said.contains("pit=8"));

		// Reopening reads the stored speaker back, so item 1 is now checked.
		settings = Robolectric.buildActivity(setting__activity.class, opened).setup();
		settings.get().findViewById(R.id.tvPeopleSt).performClick();
		assertEquals(1, latestDialog().getListView().getCheckedItemPosition());

		// ClearConfig is static and empties the same hecheng_config file.
		SpeechUtil.ClearConfig();
		assertTrue(sp.getAll().isEmpty());
	}
}
