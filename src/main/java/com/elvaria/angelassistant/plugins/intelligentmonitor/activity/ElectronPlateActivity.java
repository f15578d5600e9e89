/*
 * Sends a text message, optionally with an uploaded document, to the rooms the user checks.
 * onCreate wires the views and requests the room list as request 1; onNetworkSuccess parses the
 * list into lsMonitorEntities and binds ElectronPlateAdapter. Picking a file through the system
 * chooser runs NetworkTask, which copies content URIs into the cache directory, uploads the file
 * and stores the reply's data in fileId. The send button posts the checked room ids, the edit text
 * and fileId as request 2, so the upload has to finish first if the document is to go along.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.GoToSDCard;
import com.elvaria.angelassistant.plugins.intelligentmonitor.adapter.ElectronPlateAdapter;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子门牌界面，对BaseNetActivity的继承
 * 
 * */
public class ElectronPlateActivity extends BaseNetActivity implements View.OnClickListener,View.OnTouchListener{
	
	private TextView uiTitleTv = null;
	private ListView plateLv = null;
	private ElectronPlateAdapter adapter = null;
	/**
	 * Replaced on each room-list reply; the send button reads the checked flags from this same
	 * list.
	 */
	private List<MonitorEntity> lsMonitorEntities = new ArrayList<MonitorEntity>();
	private Button operationBtn = null;
	private Button sendMsgBtn = null;
	private TextView uploadFileTv = null;
	private LinearLayout fulLayout = null;
	private LinearLayout operationLayout = null;
	private EditText showEdit = null;
	
	private NetworkTask myTask = null;
	/** 上传的文档 (服务器应答的 data), 随发送下发 */
	private String fileId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electron_plate);
		onInitializedUI();
	}
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("电子门牌");
    	plateLv = (ListView) findViewById(R.id.activity_electron_plate_lv);
    	operationBtn = (Button) findViewById(R.id.add_operation_btn);
    	sendMsgBtn = (Button) findViewById(R.id.send_message_btn);
    	uploadFileTv = (TextView) findViewById(R.id.upload_file_tv);
    	fulLayout = (LinearLayout) findViewById(R.id.fullscreen_mask);
    	operationLayout = (LinearLayout) findViewById(R.id.add_operation_rl);
    	showEdit = (EditText) findViewById(R.id.show_text_edit);
    	operationBtn.setOnClickListener(this);
    	sendMsgBtn.setOnClickListener(this);
    	uploadFileTv.setOnClickListener(this);
    	showEdit.setOnClickListener(this);
    	fulLayout.setOnTouchListener(this);
    	onLoadData();
	}
	private void onLoadData(){
		// 从后台取门牌房间 (requestCode 1)
		get(1, "http://203.0.113.10:9090/api/app/monitor/room/list");
	}
	/**
	 * setDataSet is called every time because onNetworkSuccess swaps in a new list object instead
	 * of changing the old one.
	 */
	private void onRefreshAdapter(){
		if(adapter == null){
			adapter = new ElectronPlateAdapter(this);
			adapter.setDataSet(lsMonitorEntities);
			plateLv.setAdapter(adapter);
		}else{
			adapter.setDataSet(lsMonitorEntities);
		}
	}
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject status = jsonObject.getJSONObject("status");
			if(!status.getString("code").equals("0")){
				showToast(status.optString("msg", "请求失败, 请重试!"));
			}else if(requestCode == 1){
				lsMonitorEntities = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<MonitorEntity>>(){}.getType());
				onRefreshAdapter();
			}else{
				showToast("发送成功");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Any failure, for the room list or for a send, shows the same retry toast.
		showToast("请求失败, 请重试!");
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_operation_btn:
			// The add-operation button toggles the panel, and hides the keyboard when the panel
			// opens.
			if(operationLayout.getVisibility() == View.GONE){
				operationLayout.setVisibility(View.VISIBLE);
				onHideSoftKeyboard(showEdit.getWindowToken());
			}else{
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.show_text_edit:
			// Tapping the text field or the send button closes the panel if it is open.
			if(operationLayout.getVisibility() == View.VISIBLE){
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.send_message_btn:
			if(operationLayout.getVisibility() == View.VISIBLE){
				operationLayout.setVisibility(View.GONE);
			}
			// 文字与上传的文档下发到选中的房间 (requestCode 2)
			String roomIds = "";
			for(MonitorEntity monitorEntity : lsMonitorEntities){
				if(monitorEntity.isChecked()){
					// Checked ids are joined with commas, so ids 3 and 7 give "3,7". With nothing
					// checked an empty string is sent.
					roomIds += (roomIds.length() == 0 ? "" : ",") + monitorEntity.getId();
				}
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("roomIds", roomIds);
			params.put("content", showEdit.getText().toString());
			// Stays empty until an upload succeeds, and keeps the last uploaded value for later
			// sends.
			params.put("fileId", fileId);
			post(2, "http://203.0.113.10:9090/api/app/monitor/plate/send", params);
			break;
		case R.id.upload_file_tv:
			// Opens the system chooser for any openable file. Request code 1 is matched in
			// onActivityResult.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	        intent.setType("*/*");//选择任意类型文件  
	        intent.addCategory(Intent.CATEGORY_OPENABLE);  
	        startActivityForResult(intent, 1);  
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1 starts an upload of the returned URI.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){//选择文件
				// Only RESULT_OK with request code 1 starts an upload of the returned URI.
				Uri uri = data.getData();
				myTask = new NetworkTask();
				myTask.execute(uri);
			}
		}
	};
	class NetworkTask extends AsyncTask<Uri, Integer, JSONObject>{

		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground(Uri... params) {
			// Used as-is only for file: URIs; any other scheme is replaced by a cached copy below.
			File file = new File(params[0].getPath());
			// 系统选择器给的 content:// 文档经 ContentResolver 读出, 以其文件名存入缓存目录再上传
			if(!"file".equals(params[0].getScheme())){
				try {
					// Reads the display name so the cached copy keeps the original file name.
					Cursor cursor = getContentResolver().query(params[0], new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
					cursor.moveToFirst();
					String name = cursor.getString(0);
					cursor.close();
					InputStream input = getContentResolver().openInputStream(params[0]);
					file = GoToSDCard.write2SDFromInput(getCacheDir() + "/", name, input);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException yields an empty object, which onPostExecute reports as a
					// failed upload because it has no status.
					return new JSONObject();
				}
			}
			String url = "http://203.0.113.10:9090/api/file/upload";
			return UploadUtil.uploadFile(file, url);
		}
		protected void onPostExecute(JSONObject result) {
			// 应答的 data 为上传文档, 随发送下发
			JSONObject status = result.optJSONObject("status");
			// Success requires a status object whose code is "0"; anything else leaves the
			// previous fileId in place.
			if(status != null && "0".equals(status.optString("code"))){
				fileId = result.optString("data");
				showToast("上传成功");
			}else{
				showToast("上传失败, 请重试!");
			}
		}
	}
	/**
	 * A touch down on the mask closes the panel if it is open, otherwise it hides the keyboard.
	 * Returning false lets the event carry on to other handlers.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(fulLayout != null && operationLayout != null){
			if(v.getId() == R.id.fullscreen_mask && event.getAction() == MotionEvent.ACTION_DOWN){
				if(operationLayout.getVisibility() == View.VISIBLE){
					operationLayout.setVisibility(View.GONE);
				}else{
					onHideSoftKeyboard(showEdit.getWindowToken());
				}
			}
		}
		return false;
	}
	/**点击空白让键盘隐藏**/
	private void onHideSoftKeyboard(IBinder binder){
		// A view not yet attached has no window token, so nothing is hidden in that case.
		if(binder != null){
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}
