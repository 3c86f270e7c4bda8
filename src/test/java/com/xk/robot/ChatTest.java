/*
 * Each test starts the local robot API server and MainActivity, drives the chat through Chat and
 * Robolectric shadows, then checks rows, toasts and the synthesizer's log. tearDown stops whatever
 * server the field holds, so a test that swaps it for another still frees the port.
 */
package com.xk.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.show.api.server.RobotApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private HttpServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = RobotApiServer.start(Chat.API_PORT);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void typedLineIsListedAnsweredAndSpoken() throws Exception {
		Chat.send(activity, "你好吗？");
		// The sent line is listed and the input cleared at once, before any answer arrives.
		assertEquals(Collections.singletonList("R:你好吗？"), Chat.rows(activity));
		assertEquals("", ((EditText) activity.findViewById(R.id.etInput)).getText().toString());

		// The reply traced through RobotApiServer.reply: 你好吗？ swaps 你 to 我, drops 吗 and turns ？
		// into ！, giving 我好！; SpeechSynthesizer logs each text it is asked to say under its tag.
		Chat.await(() -> Chat.rows(activity).size() == 2);
		assertEquals(Arrays.asList("R:你好吗？", "L:我好！"), Chat.rows(activity));
		assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.startsWith("say \"我好！\"")));
	}

	@Test
	public void emptyInputIsRefused() {
		// Whitespace-only typed input is refused with a toast and adds no row.
		Chat.send(activity, "   ");
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(Chat.rows(activity).isEmpty());
	}

	@Test
	public void apiErrorCodeShowsItsText() throws Exception {
		// A recognizer result of one space is still sent; the server answers code -1 with its
		// error text, which is toasted, and only the sent row is listed, with no reply row.
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(" ")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);

		Chat.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("参数info不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Chat.rows(activity).size());
	}

	@Test
	public void httpFailureShowsTheApiErrorText() throws Exception {
		// Replaces the server with one that answers every path with HTTP 503 and an error body;
		// the toast shows that body's text, so the app reads the error body even when the request
		// fails.
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Chat.API_PORT), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"showapi_res_code\":-1,\"showapi_res_error\":\"服务器忙\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(503, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		Chat.send(activity, "你好");
		Chat.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
	}
}
