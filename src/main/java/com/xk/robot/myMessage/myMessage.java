/*
 * Turns an HTTP reply from the API into a Handler message whose what is the tag given at
 * construction. On success, arg1 holds the API's own result code, and obj holds either the JSON
 * body or the error text. On failure, arg1 holds the HTTP status and obj the error text, so the
 * receiver compares arg1 with F.SUCCESS to tell them apart.
 */
package com.xk.robot.myMessage;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xk.robort.bine.InfoObj;
import com.xk.robot.tool.F;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class myMessage extends AsyncHttpResponseHandler {
	//定义handler对象
	private Handler han;
	private int wht;
	//接收主线程传来的handler对象

	public myMessage(Handler han,int wht) {
		super();
		this.han = han;
		this.wht = wht;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable e) {
		try {
			//判断是否有返回信息
			String s = null;
			if (responseBody == null) {
				// With no body, a fixed text is parsed instead, so a message is still attempted.
				s = "易源API异常啦!";

			} else {
				s = new String(responseBody, "utf-8");
			}
			System.out.println("失败 " + s);
			//获取返回信息
			InfoObj obj = InfoObj.Instance(s);
			//创建接收信息
			Message mes = new Message();
			//获取错误信息
			mes.obj = obj.getShowapi_res_error();
			//状态识别标示
			mes.what = wht;
			mes.arg1 = statusCode;
			//发送
			han.sendMessage(mes);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		e.printStackTrace();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			InfoObj obj = InfoObj.Instance(new String(responseBody, "utf-8"));
			System.out.println(new String(responseBody, "utf-8"));
			int resCode = Integer.parseInt(obj.getShowapi_res_code());

			Message mes = new Message();
			mes.what = wht;
			mes.arg1 = resCode;
			// Only result code F.SUCCESS carries the body, turned back into a JSON string with
			// Gson.
			if (resCode == F.SUCCESS) {
				mes.obj = new Gson().toJson(obj.getShowapi_res_body());
			} else {
				mes.obj = obj.getShowapi_res_error();
			}
			han.sendMessage(mes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
