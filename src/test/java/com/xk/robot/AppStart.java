/*
 * Runs the whole app by hand. The local API server is bound first so the activity's requests have
 * somewhere to go, and it is stopped in finally so the port is freed even when a wait fails.
 */
package com.xk.robot;

import com.show.api.server.RobotApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric: the stand-in robot API server, then MainActivity. Each line of
 * -Dsay (lines split by "|") is typed and sent, and the chat list is printed.
 * Not a test: surefire runs it only when named, as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = RobotApiServer.start(Chat.API_PORT);
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			System.out.println("MainActivity started");
			// With no -Dsay, the default empty string splits into one empty line, which the check
			// below skips.
			for (String line : System.getProperty("say", "").split("\\|")) {
				if (!line.isEmpty()) {
					int rows = Chat.rows(activity).size();
					Chat.send(activity, line);
					Chat.await(() -> Chat.rows(activity).size() == rows + 2);
				}
			}
			for (String row : Chat.rows(activity)) {
				System.out.println(row);
			}
		} finally {
			server.stop(0);
		}
	}
}
