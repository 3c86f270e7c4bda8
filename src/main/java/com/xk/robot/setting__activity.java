/*
 * Edits the speaker choice and the volume, which are stored as strings in the "hecheng_config"
 * preferences. onStart loads them into indexSex and progress, the dialogs change only those
 * fields, and onPause writes them back. Leaving or covering the screen therefore saves whatever
 * the dialogs last set. The text views share one click listener that routes by view id.
 */
package com.xk.robot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class setting__activity extends Activity {
	private TextView tvPeopleSt, tvYingliangSt, tvfengxiang, tvGuanYu;
	public SharedPreferences sp;
	public int indexSex = 0;
	public AlertDialog alertdia = null;
	public String titlestr = "当前音量： ";
	public int progress = 0;
	@Override
	protected void onStart() {
		super.onStart();
		// Both values are stored as strings and parsed here. The defaults are 0 and 50, and a
		// stored value that is not an integer makes parseInt throw NumberFormatException.
		sp = getSharedPreferences("hecheng_config", MODE_PRIVATE);
		indexSex = Integer.parseInt(sp.getString("PARAM_SPEAKER", "0"));
		progress = Integer.parseInt(sp.getString("PARAM_VOLUME", "50"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// sp is always set, because onStart runs before onPause. Each int is saved as text; for
		// example, progress 73 becomes "73". commit writes synchronously.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("PARAM_SPEAKER", "" + indexSex);
		editor.putString("PARAM_VOLUME", "" + progress);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		tvPeopleSt = this.findViewById(R.id.tvPeopleSt);
		tvYingliangSt = this.findViewById(R.id.tvYingliangSt);
		tvfengxiang = this.findViewById(R.id.fengxiangST);
		tvGuanYu = this.findViewById(R.id.tvGuanyu);

		tvPeopleSt.setOnClickListener(btnclick);
		tvYingliangSt.setOnClickListener(btnclick);
		tvfengxiang.setOnClickListener(btnclick);
		tvGuanYu.setOnClickListener(btnclick);
	}

	/**
	 * A single listener serves all the items, so each new item needs its own case with a matching
	 * view id.
	 */
	View.OnClickListener btnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tvPeopleSt:
				settingPeople();
				break;
			case R.id.tvYingliangSt:
				settingyingLiang();
				break;
			case R.id.tvGuanyu:
				guanyu();
				break;
			default:
				break;
			}
		}

	};

	private void settingPeople() {
		// which is the tapped position: 0 for the first label and 1 for the second. indexSex
		// changes on the tap itself, and the button only closes the dialog, so closing it with
		// Back still keeps the choice.
		new AlertDialog.Builder(this).setTitle("设置人物").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "白富美", "高富帅" }, indexSex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						indexSex = which;
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

	private void settingyingLiang() {
		View layoutView = getLayoutInflater().inflate(R.layout.dialog, null);
		final SeekBar sb = layoutView.findViewById(R.id.sbYingliang);
		final TextView tvcurrent = layoutView.findViewById(R.id.tvcurrent);

		// The bar and the label start from the loaded or last-set progress. The change listener is
		// attached only later, so this setProgress does not trigger it.
		sb.setProgress(progress);
		tvcurrent.setText(titlestr + "  " + progress);

		alertdia = new AlertDialog.Builder(this).setTitle("设置音量").setView(layoutView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progress = sb.getProgress();
					}
				})
				.show();

		// Every drag writes progress at once, so the value is kept even if the dialog is closed
		// without pressing the button. The button reads that same value back.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int mprogress, boolean fromUser) {
				progress = mprogress;
				seekBar.setProgress(progress);
				tvcurrent.setText(titlestr + "  " + progress);
			}
		});

	}

	/**
	 * A fixed About dialog whose button only closes it.
	 */
	private void guanyu() {
		Dialog aboutDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.btn_star)
				.setTitle("关于")

				.setMessage("开发人：张三" + "\nQQ：123456789" + "\nEmail:developer@mail.example")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).create(); // 创建

		aboutDialog.show(); // 显示对话框

	}
}
