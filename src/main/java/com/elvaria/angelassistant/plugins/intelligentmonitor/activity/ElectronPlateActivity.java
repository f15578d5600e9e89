package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.adapter.ElectronPlateAdapter;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子门牌界面，对BaseNetActivity的继承
 * 
 * */
public class ElectronPlateActivity extends BaseNetActivity implements View.OnClickListener,View.OnTouchListener{
	
	private TextView uiTitleTv = null;
	private ListView plateLv = null;
	private ElectronPlateAdapter adapter = null;
	private List<MonitorEntity> lsMonitorEntities = null;
	private Button operationBtn = null;
	private Button sendMsgBtn = null;
	private TextView uploadFileTv = null;
	private LinearLayout fulLayout = null;
	private LinearLayout operationLayout = null;
	private EditText showEdit = null;
	
	private NetworkTask myTask = null;
	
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
		lsMonitorEntities = new ArrayList<MonitorEntity>();
		// Fixed ROOM entries numbered 101 to 105; the pattern "10"+(i+1) would give 1010 for a
		// sixth entry.
		for(int i = 0;i < 5;i++){
			MonitorEntity monitorEntity = new MonitorEntity();
			monitorEntity.setRoomNum("10"+(i+1));
			monitorEntity.setLocationType("ROOM");
			lsMonitorEntities.add(monitorEntity);
		}
		onRefreshAdapter();
	}
	private void onRefreshAdapter(){
		// The adapter is created once; later calls only hand it the list again.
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
		
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_operation_btn:
			// Opening the panel also hides the text field's soft keyboard; closing it leaves the
			// keyboard as it is.
			if(operationLayout.getVisibility() == View.GONE){
				operationLayout.setVisibility(View.VISIBLE);
				onHideSoftKeyboard(showEdit.getWindowToken());
			}else{
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.show_text_edit:
			// Tapping the text field or the send button only closes the panel if it is open.
			if(operationLayout.getVisibility() == View.VISIBLE){
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.send_message_btn:
			if(operationLayout.getVisibility() == View.VISIBLE){
				operationLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.upload_file_tv:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	        intent.setType("*/*");//选择任意类型文件  
	        intent.addCategory(Intent.CATEGORY_OPENABLE);  
	        // Request code 1 must match the check in onActivityResult.
	        startActivityForResult(intent, 1);  
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1 starts an upload. The path part of the returned URI
		// is passed on as a file path.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){//选择文件
				Uri uri = data.getData();
				String path = uri.getPath().toString();
				myTask = new NetworkTask();
				myTask.execute(path);
			}
		}
	};
	class NetworkTask extends AsyncTask<String, Integer, String>{

		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			File file = new File(params[0]);
			String url = "http://203.0.113.10:9090/api/file/upload";
			return UploadUtil.uploadFile(file, url).toString();
		}
		protected void onPostExecute(String result) {
			// Only the literal "error" is suppressed; any other result, including an empty one, is
			// shown as a toast.
			if("error".equals(result)){
				return;
			}else{
				showToast(result);
			}
		}
	}
	public boolean onTouch(View v, MotionEvent event) {
		if(fulLayout != null && operationLayout != null){
			// Only ACTION_DOWN on the mask acts. A tap while the panel is open closes it; with the
			// panel closed, it hides the keyboard.
			if(v.getId() == R.id.fullscreen_mask && event.getAction() == MotionEvent.ACTION_DOWN){
				if(operationLayout.getVisibility() == View.VISIBLE){
					operationLayout.setVisibility(View.GONE);
				}else{
					onHideSoftKeyboard(showEdit.getWindowToken());
				}
			}
		}
		// Returning false leaves the event unconsumed, so later handlers still receive it.
		return false;
	}
	/**点击空白让键盘隐藏**/
	private void onHideSoftKeyboard(IBinder binder){
		// A null token means the field has no window, so nothing is hidden.
		if(binder != null){
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}
