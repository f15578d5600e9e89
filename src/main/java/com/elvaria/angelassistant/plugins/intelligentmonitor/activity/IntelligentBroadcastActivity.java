/*
 * Lists broadcast rooms from the server, lets the user tick rooms, and posts the current audio
 * reference to the ticked rooms. The audio reference comes from one of two places: UploadTask
 * uploads a recording and stores the response data in filePath, or AudioFileActivity returns a
 * "filePath" extra. Ticks arrive as "CHANGE_BROADCASE_STATE" broadcasts carrying a list position
 * and a checked flag, and are applied to broadcastList entries. One handler serves both requests:
 * requestCode 1 replaces the room list and rebinds it, and any other code shows a send
 * confirmation.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.adapter.BroadcastAdapter;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.FileAccessor;
import com.elvaria.ecchat.view.ChatRecorder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 智能广播下发Activity
 *
 */
public class IntelligentBroadcastActivity extends BaseNetActivity implements View.OnClickListener, View.OnTouchListener{

	private TextView uiTitleTv = null; // 标题
	private ListView broadcastLv = null; // 广播供listview
	private Button operationBtn = null; // 加号
	private Button sendMsgBtn = null; // 发送
	private TextView uploadFileTv = null; // 上传音频
	private LinearLayout fulLayout = null; // 全屏
	private LinearLayout operationLayout = null;

	private BroadcastAdapter adapter = null;
	/**
	 * Starts empty, so a send before the room list arrives finds no ticked rooms and posts an
	 * empty roomNums.
	 */
	private List<BroadcastEntity> broadcastList = new ArrayList<BroadcastEntity>();
	
	/**
	 * Only onLoadData reads these, and nothing here changes them, so every load asks for page 1
	 * with 10 rooms.
	 */
	private int curPage = 1, pageSize = 10;
	/** 上传的音频 (录音或音频文件, 服务器应答的 data), 随发送下发 */
	private String filePath = "";
	
	
	private LinearLayout recordLayout = null;
	private ChatRecorder recorder = null;
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent.getAction().equals("CHANGE_BROADCASE_STATE")) {
			int position = intent.getExtras().getInt("position");
			boolean checked = intent.getExtras().getBoolean("checked");
			broadcastList.get(position).setChecked(checked);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_electron_plate);
		// Subscribes, through the base class, to the action that handleReceiver checks for.
		this.registerReceiver(new String[]{"CHANGE_BROADCASE_STATE"});
		onInitializedUI();
	}

	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("智能广播");

		broadcastLv = (ListView) findViewById(R.id.activity_electron_plate_lv);
		operationBtn = (Button) findViewById(R.id.add_operation_btn);
		sendMsgBtn = (Button) findViewById(R.id.send_message_btn);
		uploadFileTv = (TextView) findViewById(R.id.upload_file_tv);
		fulLayout = (LinearLayout) findViewById(R.id.fullscreen_mask);
		operationLayout = (LinearLayout) findViewById(R.id.add_operation_rl);
		recorder = (ChatRecorder) findViewById(R.id.patc_chat_btn_audiorecoder);
		
		operationBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
		uploadFileTv.setOnClickListener(this);
		fulLayout.setOnTouchListener(this);
		// Loads broadcastList, which handleReceiver indexes once broadcasts arrive.
		onLoadData();

		recorder.setOnRecordCompletedListener(new ChatRecorder.OnRecordCompletedListener() {

			@Override
			public void onRecordCompleted(String audioPath, int recordTime) {
				// 录音结束即上传, 同音频文件页的上传
				new UploadTask().execute(audioPath);
			}

			@Override
			public void onCancleRecord() {
			}
		});
	}
	
	/**
	 * 从后台取广播房间 (requestCode 1)
	 */
	private void  onLoadData() {
		get(1, "http://203.0.113.10:9090/api/app/monitor/room/list?curPage=" + curPage + "&pageSize=" + pageSize);
	}
	
	/**
	 * The first call creates the adapter and attaches it to the ListView; later calls only hand it
	 * the list. The list is passed each time because onNetworkSuccess assigns a new list object
	 * rather than filling the old one.
	 */
	private void onRefreshAdapter() {
		if(adapter == null) {
			adapter = new BroadcastAdapter(this);
			adapter.setDataSet(broadcastList);
			broadcastLv.setAdapter(adapter);
		}else {
			adapter.setDataSet(broadcastList);
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// getString on a nested object returns its JSON text, which is why status is parsed
			// again, e.g. {"status":{"code":"0"},"data":[...]}. A missing key throws JSONException
			// and ends in the toast below.
			JSONObject status_object = new JSONObject(status);
			if(status_object.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if(requestCode == 1) {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<BroadcastEntity>>(){}.getType();
					// Replaces the list reference, so handleReceiver and the send loop work on the
					// newly loaded entities from here on.
					broadcastList = gson.fromJson(resultString, listType);
					onRefreshAdapter();
				} else {
					showToast("发送成功");
				}
			} else {
				showToast(status_object.optString("msg", "请求失败, 请重试!"));
			}
	 	} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		// The add button toggles the operation panel; sending closes it.
		switch (v.getId()) {
		case R.id.add_operation_btn:
			if (operationLayout.getVisibility() == View.GONE) {
				operationLayout.setVisibility(View.VISIBLE);
			} else {
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.send_message_btn:
			if (operationLayout.getVisibility() == View.VISIBLE) {
				operationLayout.setVisibility(View.GONE);
			}
			// 上传的音频下发到选中的房间 (requestCode 2)
			String roomNums = "";
			// Joins the room numbers of the ticked rooms with commas and no leading separator,
			// e.g. rooms 101 and 103 ticked and 102 not gives "101,103".
			for (BroadcastEntity broadcast : broadcastList) {
				if (broadcast.isChecked()) {
					roomNums += (roomNums.length() == 0 ? "" : ",") + broadcast.getRoomNum();
				}
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("roomNums", roomNums);
			params.put("filePath", filePath);
			post(2, "http://203.0.113.10:9090/api/app/monitor/broadcast/send", params);
			break;
		case R.id.upload_file_tv:
			Intent intent = new Intent(IntelligentBroadcastActivity.this, AudioFileActivity.class);
			// onActivityResult looks at neither the request code nor the result code, so any
			// returned Intent with extras sets filePath.
			this.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null) {
			filePath = data.getExtras().getString("filePath");
		}	
	}

	/** 上传录音, 应答的 data 为下发的音频 */
	class UploadTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			// 录音控件给的是语音目录下的文件名
			return UploadUtil.uploadFile(new File(FileAccessor.getVoicePathName(), params[0]), "http://203.0.113.10:9090/api/file/upload/audioFile");
		}

		/**
		 * Runs on the main thread, so filePath is written and the toast shown there. Success needs
		 * a status object whose code is "0", and its data becomes the audio to send.
		 */
		protected void onPostExecute(JSONObject result) {
			JSONObject status = result.optJSONObject("status");
			if (status != null && "0".equals(status.optString("code"))) {
				filePath = result.optString("data");
				showToast("上传成功");
			} else {
				showToast("上传失败, 请重试!");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fulLayout != null && operationLayout != null) {
			switch (v.getId()) {
			case R.id.fullscreen_mask:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (operationLayout.getVisibility() == View.VISIBLE) {
						// 隐藏消息编辑展示层
						operationLayout.setVisibility(View.GONE);
					}
					break;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 * */
	private void onHideSoftKeyboard(IBinder token) {
		// A null window token skips the call, so no input method service is fetched.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
