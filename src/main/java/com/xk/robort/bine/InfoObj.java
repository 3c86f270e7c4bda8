/*
 * Holds a response made of a result code, an error text and an untyped body. Instance builds one
 * from a JSON string by matching its keys to these field names; keys missing from the JSON leave
 * their fields null.
 */
package com.xk.robort.bine;

import com.google.gson.Gson;

public class InfoObj {
	private String showapi_res_code;
	private String showapi_res_error;
	private Object showapi_res_body;

	public InfoObj(String _showapi_res_code, String _showapi_res_error,
			Object _showapi_res_body) {

		showapi_res_code = _showapi_res_code;
		showapi_res_error = _showapi_res_error;
		showapi_res_body = _showapi_res_body;

	}

	public String getShowapi_res_code() {
		return showapi_res_code;
	}

	public void setShowapi_res_code(String showapi_res_code) {
		this.showapi_res_code = showapi_res_code;
	}

	public String getShowapi_res_error() {
		return showapi_res_error;
	}

	public void setShowapi_res_error(String showapi_res_error) {
		this.showapi_res_error = showapi_res_error;
	}

	public Object getShowapi_res_body() {
		return showapi_res_body;
	}

	public void setShowapi_res_body(Object showapi_res_body) {
		this.showapi_res_body = showapi_res_body;
	}
	/**
	 * Gson fills the fields directly, so the three-argument constructor is not run. A new Gson is
	 * created on every call.
	 */
	public static InfoObj Instance(String JsonStr){
		return new Gson().fromJson(JsonStr, InfoObj.class);
	}
}
