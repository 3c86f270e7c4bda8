/*
 * Parses reply-body JSON with Gson; a missing text field leaves getText null, and malformed JSON
 * makes Instance throw.
 */
package com.xk.robort.bine;

import com.google.gson.Gson;

/**
 * The robot API's reply body (showapi_res_body); text is the robot's answer.
 */
public class bodyInfo {
	private String text;

	public String getText() {
		return text;
	}

	public static bodyInfo Instance(String JsonStr) {
		return new Gson().fromJson(JsonStr, bodyInfo.class);
	}
}
