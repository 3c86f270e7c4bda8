/*
 * Drives push-to-talk speech recognition through the Baidu recognition service and reports the
 * best result to a Handler. The constructor creates the recognizer with this object as its
 * listener and adds a hidden wave overlay over the activity's content. Action_Down shows the
 * overlay, cancels any running session and starts listening with extras that bindParams builds
 * from the default SharedPreferences; Action_Up stops listening and hides the overlay. While
 * listening, onRmsChanged resizes the wave, onError shows a toast and onResults sends the top
 * candidate with what set to the constructor's tag.
 */
package com.xk.robot.tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.xk.robot.R;

import java.util.ArrayList;

public class SpeckInfo implements RecognitionListener {

	// 创建麦克接收实例对象
	private SpeechRecognizer speechRecognizer;
	// Activity对象
	private Activity activity;
	// Handler对象
	private Handler handler;
	// 定义handler，传递识别标示
	private int wht;
	// 语音波图view的接收
	View speechTips;
	// 语音波图view的创建
	View speechWave;

	/**
	 * 构造方法
	 * 
	 * @param activity 
	 * @param handler
	 * @param wht
	 */
	public SpeckInfo(Activity activity, Handler handler, int wht) {
		this.activity = activity;
		this.handler = handler;
		this.wht = wht;
		// 初始化麦克
		initial();
	}

	/**
	 * @Description:清除语音配置
	 * @param context
	 */
	public static void ClearConfig(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Removing the key makes bindParams skip the infile extra on the next session.
		sp.edit().remove("infile").commit();
	}
	/**
	 * @Description:初始化麦克
	 */
	private void initial() {
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity,
				new ComponentName(activity, VoiceRecognitionService.class));// 初始化识别对象
		speechRecognizer.setRecognitionListener(this);// 设置回调监听
		speechTips = View.inflate(activity, R.layout.bd_asr_popup_speech, null);// 绑定view
		speechWave = speechTips.findViewById(R.id.wave);// 获取声音的view
		speechTips.setVisibility(View.GONE);// 隐藏
		// The overlay fills the whole content area and is added only once; later it is only shown
		// or hidden.
		activity.addContentView(speechTips, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));// 把view设置在主界面之上
	}

	/**
	 * 释放识别对象，界面销毁时调用
	 */
	public void destroy() {
		speechRecognizer.destroy();
	}

	/**
	 * 按下时开始识别
	 */
	public void Action_Down() {
		speechTips.setVisibility(View.VISIBLE); //显示语音波图
		// Cancelling first drops a session still running from an earlier press, so a new one can
		// start.
		speechRecognizer.cancel();
		Intent intent = new Intent();// 构建intent
		bindParams(intent);//设置intent
		// This is put after bindParams so it overrides any vad value read from preferences.
		intent.putExtra("vad", "touch");// 按下后开始识别
		speechRecognizer.startListening(intent);// 监听语音

	}

	/**
	 * 抬起时停止识别
	 */
	public void Action_Up() {
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();// 停止监听
		}
		if (speechTips != null) {
			speechTips.setVisibility(View.GONE);// 隐藏语音波图
		}
	}

	/**
	 * @Description:初始化语音配置
	 * @param intent
	 */
	public void bindParams(Intent intent) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// 提示音
		if (sp.getBoolean("tips_sound", true)) {
			intent.putExtra("sound_start",
					R.raw.bdspeech_recognition_start);
			intent.putExtra("sound_end",
					R.raw.bdspeech_speech_end);
			intent.putExtra("sound_success",
					R.raw.bdspeech_recognition_success);
			intent.putExtra("sound_error",
					R.raw.bdspeech_recognition_error);
			intent.putExtra("sound_cancel",
					R.raw.bdspeech_recognition_cancel);
		}
		if (sp.contains("infile")) {
			// Each stored value keeps only the text before its first comma, so "a, b" becomes "a";
			// unlike the keys below, infile is passed even when that leaves it empty.
			String tmp = sp.getString("infile", "").replaceAll(
					",.*", "").trim();
			intent.putExtra("infile", tmp);
		}
		if (sp.getBoolean("outfile", false)) {
			intent.putExtra("outfile",
					"sdcard/outfile.pcm");
		}
		if (sp.contains("sample")) {
			String tmp = sp.getString("sample", "")
					.replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				// The sample value must be numeric, or parseInt throws out of bindParams.
				intent.putExtra("sample", Integer.parseInt(tmp));
			}
		}
		if (sp.contains("language")) {
			String tmp = sp.getString("language", "")
					.replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("language", tmp);
			}
		}
		if (sp.contains("nlu")) {
			String tmp = sp.getString("nlu", "")
					.replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("nlu", tmp);
			}
		}

		if (sp.contains("vad")) {
			String tmp = sp.getString("vad", "")
					.replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("vad", tmp);
			}
		}
		// 记录有效的prop，用于选择离线语言模型
		String tmp = null;
		if (sp.contains("prop")) {
			String value = sp.getString("prop", "").replaceAll(",.*",
					"").trim();
			if (null != value && !"".equals(value)) {
				intent.putExtra("prop", Integer.parseInt(value));
				tmp = value;
			}
		}
		// These two paths are added on every call, whatever the preferences hold.
		intent.putExtra("asr-base-file-path","/sdcard/easr/s_1");// 设置成离线包的位置
		intent.putExtra("license-file-path", "/sdcard/easr/license-tmp-20150530.txt");
		// Only prop values 10060 and 20000 add a language-model path; any other prop, or none,
		// leaves it unset.
		if (tmp != null) {
			int prop = Integer.parseInt(tmp);
			if (prop == 10060) {
				intent.putExtra("lm-res-file-path","/sdcard/easr/s_2_Navi");
			} else if (prop == 20000) {
				intent.putExtra("lm-res-file-path","/sdcard/easr/s_2_InputMethod");
			}
		}
	}

	/**
	 * 准备好了接收语音
	 */
	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	/**
	 * 语音开始
	 */
	@Override
	public void onBeginningOfSpeech() {
	}

	/**
	 * 语音声波的大小代回调
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
		// 第一次回调时保存波图的原始高度
		Integer rawHeight = (Integer) speechWave
				.getTag(-16733695);
		// The first callback caches the layout's original height in a view tag, so each later size
		// is scaled from that height and not from the last scaled one, which would shrink toward
		// zero.
		if (rawHeight == null) {
			rawHeight = speechWave.getLayoutParams().height;
			speechWave.setTag(-16733695, rawHeight);
		}

		// The cast requires the wave view to sit in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speechWave
				.getLayoutParams();
		// For example, a raw height of 200 and an rmsdB of 50 give 100; the next line keeps the
		// height at least the measured width, which also covers a negative rmsdB.
		params.height = (int) (rawHeight * rmsdB * 0.01);
		params.height = Math.max(params.height, speechWave.getMeasuredWidth());
		speechWave.setLayoutParams(params);

	}

	/**
	 * 回调的声音数据流
	 */
	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	/**
	 * 停止说话
	 */
	@Override
	public void onEndOfSpeech() {
	}

	/**
	 * 麦克监听错误
	 */
	@Override
	public void onError(int error) {
		StringBuilder sb = new StringBuilder();
		// Codes not listed leave the text empty, so the toast shows only the colon and the code.
		switch (error) {
		case SpeechRecognizer.ERROR_AUDIO:
			sb.append("音频问题");
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			sb.append("连接超时");
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			sb.append("其它客户端错误");
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			sb.append("权限不足");
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			sb.append("网络问题");
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			sb.append("没有匹配的识别结果");
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			sb.append("引擎忙");
			break;
		case SpeechRecognizer.ERROR_SERVER:
			sb.append("服务端错误");
			break;
	
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			sb.append("没有语音输入");
			break;
		}
		sb.append(":" + error);
		Toast.makeText(activity, sb.toString(), Toast.LENGTH_SHORT).show();
	}

	private long speechEndTime = -1;

	/**
	 * 获取到内容
	 */
	@Override
	public void onResults(Bundle results) {
		// The waited suffix is appended only when less than a minute has passed since
		// speechEndTime.
		long end2finish = System.currentTimeMillis() - speechEndTime;
		ArrayList<String> nbest = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		String strEnd2Finish = "";
		if (end2finish < 60 * 1000) {
			strEnd2Finish = "(waited " + end2finish + "ms)";
		}
		// The first entry is the best candidate, and the list must hold at least one.
		String ResultStr = nbest.get(0) + strEnd2Finish;
		Message mes = new Message();
		mes.what = wht;
		mes.obj = ResultStr;
		handler.sendMessage(mes);
	}

	/**
	 * 回调中间的识别结果
	 */
	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	/**
	 * 回调事件
	 */
	@Override
	public void onEvent(int eventType, Bundle params) {
	}

}
