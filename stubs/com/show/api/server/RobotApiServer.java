/*
 * Stand-in for the robot API server (route.showapi.com), which can't be reached from here: a small
 * HTTP server on 127.0.0.1 that answers /60-27 with a reply made from the line it is sent. The
 * hosts file beside stubs/ points the API's host name at it.
 */
package com.show.api.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RobotApiServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/60-27", RobotApiServer::chat);
		server.start();
		return server;
	}

	private static void chat(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}
		// showapi_appid and showapi_sign are never read here, unlike the real service, which
		// rejects a request whose signature doesn't match.
		String info = params(query).get("info");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (info == null || info.trim().isEmpty()) {
			answer.put("showapi_res_code", -1);
			answer.put("showapi_res_error", "参数info不能为空");
			answer.put("showapi_res_body", new HashMap<String, Object>());
		} else {
			answer.put("showapi_res_code", 0);
			answer.put("showapi_res_error", "");
			answer.put("showapi_res_body", Collections.singletonMap("text", reply(info.trim())));
		}
		byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Turns the line back on its sender: 你 and 我 swap, a question becomes an answer. */
	private static String reply(String info) {
		StringBuilder sb = new StringBuilder();
		for (char c : info.toCharArray()) {
			sb.append(c == '你' ? '我' : c == '我' ? '你' : c);
		}
		return sb.toString().replace("吗", "").replaceAll("[？?]", "！");
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
