/*
 * Sets MainActivity's views directly and reads the list through its adapter, so tests see what the
 * screen would show; await runs the main looper, which delivers the network answers queued for the
 * UI thread.
 */
package com.xk.robot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: typing a line, the chat list's rows, and waiting for the robot API's answer. */
class Chat {
	static final int API_PORT = 80;

	/** Types the line and presses Send. */
	static void send(MainActivity activity, String line) {
		((EditText) activity.findViewById(R.id.etInput)).setText(line);
		activity.findViewById(R.id.btSender).performClick();
	}

	/** Each row as "L:text" (reply) or "R:text" (sent line). */
	static List<String> rows(MainActivity activity) {
		ListView list = activity.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so reading never disturbs
			// the list's own views.
			View row = list.getAdapter().getView(i, null, list);
			Button left = row.findViewById(R.id.btn_left_text);
			rows.add(left != null ? "L:" + left.getText() : "R:" + ((Button) row.findViewById(R.id.btn_right_text)).getText());
		}
		return rows;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// idle runs queued main-thread work such as the HTTP answer's callback, and the sleep
			// gives the server and client threads time to reply.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
