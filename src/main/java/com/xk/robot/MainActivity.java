/*
 * A chat screen where text typed or spoken through SpeckInfo reaches one shared Handler, and the
 * Handler's what code picks the path. SendMessage lists the user's line and starts an HTTP request
 * through senderHttp. The result comes back to the same Handler, is parsed into bodyInfo, spoken,
 * and listed as a reply. onCreate wires the views and helpers, onStart checks connectivity, and
 * onDestroy releases speck.
 */
package com.xk.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.xk.robort.bine.MessageInfo;
import com.xk.robort.bine.bodyInfo;
import com.xk.robot.Adapter.myAdapter;
import com.xk.robot.myMessage.myMessage;
import com.xk.robot.tool.Alert_tool;
import com.xk.robot.tool.F;
import com.xk.robot.tool.Httptool;
import com.xk.robot.tool.SpeckInfo;
import com.xk.robot.tool.SpeechUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MainActivity extends Activity implements SpeechSynthesizerListener {
	private EditText etInput;
	private Button btSender;
	private ImageButton btImgSpeck;
	private Button btsetting;
	private ListView mlistview;
	private List<MessageInfo> mlistData;
	private myAdapter madapter;
	private SpeckInfo speck;
	private myMessage senderHttp;
	private static final int sendWht = 1;
	private static final int set_Http = 2;
	// 用户标识：同一进程内的对话都用它，机器人据此保持上下文
	private static final String userid = UUID.randomUUID().toString();
	/**
	 * @Description: 处理对话
	 * 
	 */

	private Handler handler = new Handler() {
		// Routing is done in dispatchMessage. super runs first, so a Message callback still
		// executes before msg.what picks the path. msg.obj is read before anything else, so every
		// message sent here must carry an obj.
		public void dispatchMessage(Message msg) {

			String objstr = msg.obj.toString();
			super.dispatchMessage(msg);
			switch (msg.what) {
			case sendWht:
				SendMessage(objstr);
				break;
			case set_Http:
				// On F.SUCCESS, objstr is JSON that bodyInfo turns into the reply text. Any other
				// arg1 shows objstr itself as a short toast.
				if (msg.arg1 == F.SUCCESS) {
					bodyInfo b = bodyInfo.Instance(objstr);
					Reply(b.getText());
				} else {
					Toast.makeText(MainActivity.this, objstr, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * @Method: onStart
	 * @Description:百度语音初始化
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// This only warns when there is no active network or it is not connected; the screen keeps
		// working either way.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(MainActivity.this, "还没联网，亲！", Toast.LENGTH_LONG).show();
		}
		// onStart runs on every return to this screen, including after closing settings, so this
		// call repeats each time.
		SpeckInfo.ClearConfig(this);
	}

	/**
	 * @Method: onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mlistview = this.findViewById(R.id.listView1);
		btImgSpeck = this.findViewById(R.id.mimgButton);
		etInput = this.findViewById(R.id.etInput);
		btSender = this.findViewById(R.id.btSender);
		btsetting = this.findViewById(R.id.btSetting);
		// The adapter shows this same list. SendMessage and Reply add to it and then call
		// notifyDataSetChanged to refresh the view.
		mlistData = new ArrayList<MessageInfo>();
		madapter = new myAdapter(mlistData, this);
		mlistview.setAdapter(madapter);
		// Both helpers share this handler and differ only by what code. The codes must stay
		// distinct so sendWht reaches SendMessage and set_Http reaches Reply.
		speck = new SpeckInfo(this, handler, sendWht);
		senderHttp = new myMessage(handler, set_Http);

		// Press-and-hold recording. Returning true on ACTION_DOWN makes this view receive the
		// later ACTION_UP; returning false there would mean Action_Up is never called.
		btImgSpeck.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean state = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = true;
					speck.Action_Down();
					break;
				case MotionEvent.ACTION_UP:
					speck.Action_Up();
					break;
				default:
					break;
				}
				return state;
			}

		});

		btSender.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces counts as empty and is not
				// sent. The field is cleared only after SendMessage has run.
				String info = etInput.getText().toString().trim();
				if (TextUtils.isEmpty(info)) {
					Toast.makeText(MainActivity.this, "输入不能为空！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					SendMessage(info);
					etInput.setText("");
				}
			}
		});
		btsetting.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, setting__activity.class);
				MainActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// speck is released before the Activity's own teardown.
		speck.destroy();
		super.onDestroy();
	}

	/**
	 * @Method: SendMessage
	 * @Description: 发送消息 更新对话列表
	 * @param info
	 */
	private void SendMessage(String info) {

		// Type 1 is used for sent text and 0 for replies in Reply. The sent line is listed before
		// the request starts, so it shows even if the request fails.
		MessageInfo m = new MessageInfo();
		m.setType(myAdapter.infoRight);
		m.setValue(info);
		mlistData.add(m);
		madapter.notifyDataSetChanged();

		// The text and the per-process userid go to Httptool along with senderHttp. senderHttp was
		// built with set_Http, so the result reaches the set_Http branch of the handler.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("info", info);
		map.put("userid", userid);
		Httptool.httptool(F.SPECK_URL, senderHttp, 2, map);
	}

	/**
	 * @Method: Reply
	 * @Description:接收消息 朗读并更新对话列表
	 * @param info
	 */
	private void Reply(String info) {
		// A new SpeechUtil is made for every reply. The text is spoken first and then listed as
		// infoLeft.
		SpeechUtil s = new SpeechUtil(this, this);
		s.Speak(info);
		MessageInfo m = new MessageInfo();
		m.setType(myAdapter.infoLeft);
		m.setValue(info);
		mlistData.add(m);
		madapter.notifyDataSetChanged();
	}

	/**
	 * @Method: onKeyDown
	 * @Description:按返回键时弹出提示对话框
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit prompt and is consumed; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Alert_tool.dialog(MainActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every synthesizer callback below is empty, so speech events do not change the screen.
	 */
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {

	}

	@Override
	public void onCancel(SpeechSynthesizer arg0) {

	}

	@Override
	public void onError(SpeechSynthesizer arg0, SpeechError arg1) {

	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1, boolean arg2) {

	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer arg0) {

	}

	@Override
	public void onSpeechPause(SpeechSynthesizer arg0) {

	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {

	}

	@Override
	public void onSpeechResume(SpeechSynthesizer arg0) {

	}

	@Override
	public void onSpeechStart(SpeechSynthesizer arg0) {

	}

	@Override
	public void onStartWorking(SpeechSynthesizer arg0) {

	}

	@Override
	public void onSynthesizeFinish(SpeechSynthesizer arg0) {

	}

}
