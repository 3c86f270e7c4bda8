/*
 * Shows a two-button prompt over the given activity and returns at once. Both buttons dismiss the
 * dialog, and only the positive one then finishes the activity, so the choice takes effect later
 * on the main thread.
 */
package com.xk.robot.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框：确定退出当前界面，取消则留下。
 */
public class Alert_tool {

	public static void dialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
