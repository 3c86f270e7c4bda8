/*
 * Sets up the Baidu offline speech synthesizer and speaks text with settings read from the
 * hecheng_config preferences. The constructor stores the listener and activity in static fields
 * and runs initial. initial loads the native libraries, copies the license from raw resources to
 * external storage, creates the engine with model files from the app's native library directory,
 * and starts it. Speak reapplies setParams before every utterance, so preference changes take
 * effect on the next call.
 */
package com.xk.robot.tool;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.xk.robot.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * State is static. The constructor replaces the shared listener and activity, so the last instance
 * wins, and Speak or ClearConfig need one constructed first.
 */
public class SpeechUtil {
	
	private static SpeechSynthesizer speechSynthesizer;
	private static SpeechSynthesizerListener SyListener;
	private static Activity activity; 
	
	private static String apikey = "";
	private static String secretkey = "";
	private static String AppID = "";

	// 授权文件的存放路径
	private static final String LICENCE_FILE_NAME = Environment.getExternalStorageDirectory()
			+ "/tts/baidu_tts_licence.dat";
	public SpeechUtil(SpeechSynthesizerListener syListener,Activity activity){
		SyListener = syListener;
		this.activity = activity;
		initial();
	}
	private static void initial() {
		apikey = activity.getResources().getString(R.string.API_KEY);
		secretkey = activity.getResources().getString(R.string.SECRET_KEY);
		AppID = activity.getResources().getString(R.string.APP_ID);
		// Only the decoder library may fail to load quietly; a failure in any of the others throws
		// UnsatisfiedLinkError out of the constructor.
		System.loadLibrary("gnustl_shared");
		try {
			// 加载解码库，失败则忽略
			System.loadLibrary("BDSpeechDecoder_V1");
		} catch (UnsatisfiedLinkError e) {
			SpeechLogger.logD("load BDSpeechDecoder_V1 failed, ignore");
		}
		System.loadLibrary("bd_etts");
		System.loadLibrary("bds");
		if (!(new File(LICENCE_FILE_NAME)).getParentFile().exists()) {
			(new File(LICENCE_FILE_NAME)).getParentFile().mkdirs();
		}
		// 将授权文件从raw资源复制到指定目录
		InputStream licenseInputStream = activity.getResources().openRawResource(
				R.raw.temp_license_2015_07_03);
		// The license is copied again on every construction, overwriting the file.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(LICENCE_FILE_NAME);
			byte[] buffer = new byte[1024];
			int size = 0;
			// read returns -1 only at the end of the stream, so the loop ends there; a 0-byte read
			// writes nothing and goes on.
			while ((size = licenseInputStream.read(buffer, 0, 1024)) >= 0) {
				fos.write(buffer, 0, size);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether or not the copy succeeded, and a failed copy
			// still lets engine setup go on.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				licenseInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The engine takes SyListener, so the listener must be set before initial runs, as the
		// constructor does.
		speechSynthesizer = SpeechSynthesizer.newInstance(
				2, activity, "holder", SyListener);			
		speechSynthesizer.setApiKey(apikey,secretkey);
		speechSynthesizer.setAppId(AppID);
		speechSynthesizer.setParam("tts_license_file",
				LICENCE_FILE_NAME); // 设置授权文件
		String ttsTextModelFilePath = activity.getApplicationContext().getApplicationInfo().dataDir
				+ "/lib/libbd_etts_text.dat.so";
		String ttsSpeechModelFilePath = activity.getApplicationContext().getApplicationInfo().dataDir
				+ "/lib/libbd_etts_speech_female.dat.so";
		speechSynthesizer.setParam(
				"tts_text_model_file",
				ttsTextModelFilePath); // 离线合成文本模型文件
		speechSynthesizer.setParam(
				"tts_speech_model_file",
				ttsSpeechModelFilePath); // 离线合成声学模型文件

		// 校验模型文件是否有效，并读取模型文件参数
		DataInfoUtils.verifyDataFile(ttsTextModelFilePath);
		DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 0);
		DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 1);
		DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 2);
		DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 3);
		DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 4);
		// initEngine runs last, after the keys, the license and the model paths are set on the
		// instance.
		speechSynthesizer.initEngine();

		// The hardware volume keys on this activity then adjust the music stream.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	/**
	 * 清除合成配置.
	 */
	public static void ClearConfig() {
		// Clears PARAM_SPEAKER and PARAM_VOLUME, so setParams falls back to its defaults.
		SharedPreferences sp = activity.getSharedPreferences("hecheng_config", activity.MODE_PRIVATE);
		// clear() removes every key in the file, not only those two.
		sp.edit().clear().commit();
	}
	/**
	 * 参数设置
	 */
	private static void setParams() {
		// 设置发声人
		SharedPreferences sp = activity.getSharedPreferences("hecheng_config", activity.MODE_PRIVATE);
		// Without a stored speaker, no per value is set on this call.
		if(sp.contains("PARAM_SPEAKER")){			
			String  speaker = sp.getString("PARAM_SPEAKER", "0");
			speechSynthesizer.setParam("per", speaker );
		}
		String  Volume = "50";
		if(sp.contains("PARAM_VOLUME")){			
			Volume = sp.getString("PARAM_VOLUME", "50");
		}
		// Volume is divided by 10 with integer division and used for both vol and pit; a stored 75
		// gives 7 for each, and the default 50 gives 5. A non-numeric value makes parseInt throw.
		speechSynthesizer.setParam("vol", ""+Integer.parseInt(Volume)/10);
		speechSynthesizer.setParam("spd", "5");
		speechSynthesizer.setParam("pit", ""+Integer.parseInt(Volume)/10);
		speechSynthesizer.setParam("aue", "1");
		speechSynthesizer.setParam("rate", "4");
		speechSynthesizer.setParam("lan", "ZH");
		speechSynthesizer.setParam("num", "0");
		speechSynthesizer.setParam("en", "0");
		speechSynthesizer.setParam("puc", "0");
		speechSynthesizer.setParam("bcg", "0");
		speechSynthesizer.setParam("sty", "0");
		speechSynthesizer.setParam("ter", "0");
	}
	public static void Speak(String Text){
		setParams();
		speechSynthesizer.speak(Text);
	}
}
