/*
 * Lets the user pick one audio file from external storage and upload it, handing the server's
 * stored path back to the caller. onCreate starts MyThread, which walks the storage tree into
 * audioList and then posts message 291, so onRefreshAdapter binds the list on the main thread.
 * Check marks arrive as CHANGE_FILE_STATE broadcasts carrying a list position. The titlebar upload
 * button chooses a checked entry and runs NetworkTask, whose onPostExecute sets result code 1 with
 * a filePath extra and finishes.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.adapter.AudioFileAdapter;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.AudioFileEntity;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFileActivity extends BaseActivity {
	
	private TextView uiTitleTv = null;
	private Button uploadBtn = null;
	private ListView audioFileLv = null;
	/**
	 * Filled by MyThread off the main thread, then read by the adapter, the receiver and the
	 * upload button on the main thread after message 291.
	 */
	private List<AudioFileEntity> audioList = new ArrayList<AudioFileEntity>();
	private AudioFileAdapter adapter = null;
	private View loading = null;
	private View defaultView = null;
	private NetworkTask task = null;
	private String path = "";
	private String filePath = "";
	private boolean isSelected = false;
	
	/**
	 * Created with the activity on the main thread, so message 291 from MyThread is handled there
	 * and the views can be touched safely.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 291){
				onRefreshAdapter();
			}
		};
	};
	
	
	/**锁定广播自己的动作**/
	public void handleReceiver(Context context,Intent intent){
		super.handleReceiver(context, intent);
		// The position extra indexes audioList directly, so it must match the order the adapter
		// was built from.
		if(intent.getAction().equals("CHANGE_FILE_STATE")){
			int position = intent.getExtras().getInt("position");
			boolean checked = intent.getExtras().getBoolean("checked");
			audioList.get(position).setChecked(checked);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_file);
		// Registers the action so handleReceiver is called for it.
		registerReceiver(new String[] {
			"CHANGE_FILE_STATE"
		});
		onInitializedUI();
	}
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("选择广播音频文件");
		uploadBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		uploadBtn.setVisibility(View.VISIBLE);
		uploadBtn.setText("上传");
		
		audioFileLv = (ListView) findViewById(R.id.activity_audio_file_lv);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// Tapping the empty view rescans. Dropping the adapter makes onRefreshAdapter create and
		// attach a new one when the scan ends.
		defaultView.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				audioFileLv.setAdapter(null);
				adapter = null;
				new MyThread().start();
				
			}
			
		});
		/***获取扫描这个SD卡的音频文件**/
		// The scan runs on MyThread, which posts the refresh once findAudioFiles completes.
		new MyThread().start();
        
	}
	/**遍历文件夹方法*/
	private void findAudioFiles(File f){
		// Returns quietly for null, missing or non-directory input. An unreadable directory also
		// stops at the null check below.
		if(f==null||!f.exists()||!f.isDirectory())return;
		File[] files=f.listFiles();
		if(files==null)return;
		for(File file:files){
			// An entry counts as audio when listFiles gives null and its name contains one of five
			// extensions anywhere, so both "a.mp3" and "a.mp3.bak" match. Every other entry is
			// recursed into; a plain file with another name returns at once at the directory
			// check.
			if(file.listFiles()==null&&(file.getName().contains(".aac")||file.getName().contains(".amr")||
					file.getName().contains(".3gp")||file.getName().contains(".wav")||file.getName().contains(".mp3"))){
				String info="文件名称:"+file.getName()+" 路径:"+file.getPath();
				Log.i("音频文件——", info);
				AudioFileEntity audioFileEntity = new AudioFileEntity();
				audioFileEntity.setFileName(file.getName());
				audioFileEntity.setFilePath(file.getPath());
				audioList.add(audioFileEntity);
			}else{
				findAudioFiles(file);
			}
		}
		
	}
	
	/**刷新listview的数据显示*/
	private void onRefreshAdapter(){
		// Hides the spinner, shows the empty view when nothing was found, and either binds a new
		// adapter or refreshes the existing one over the same list.
		if(loading!=null){
			loading.setVisibility(View.GONE);
		}
		if(audioList.size() == 0){
			if(defaultView!=null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}
		if(adapter == null){
			adapter = new AudioFileAdapter(this, audioList);
			audioFileLv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		if(audioList.size() != 0 && defaultView!=null){
			defaultView.setVisibility(View.GONE);
		}
	}

	public void onTitlebarBackKey(View view) {
		finish();
	}
	public void onTitlebarAssistantOpt(View view) {
		// If several files are checked, the last one in list order is uploaded. isSelected
		// and path are recomputed on each tap.
		isSelected = false;
		path = "";
		for(int i = 0;i < audioList.size();i++){
			if(audioList.get(i).isChecked()){
				isSelected = true;
				path = audioList.get(i).getFilePath();
			}
		}
		if(isSelected){
			task = new NetworkTask();
			task.execute(path);
		}else{
			showToast("请选择一个音频文件再上传！");
		}
	}
	
	/**
	 * Uploads the chosen path off the main thread and returns the upload reply as text.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String>{

		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			File file = new File(params[0]);
			String url = "http://203.0.113.10:9090/api/file/upload/audioFile";
			return UploadUtil.uploadFile(file, url).toString();
		}
		protected void onPostExecute(String result) {
			// An empty reply does nothing. Otherwise the "data" field is returned as filePath with
			// result code 1 and the screen closes. A JSON error only logs and leaves the screen
			// open.
			if(!result.equals("")){
				try {
					JSONObject obj = new JSONObject(result);
					filePath = obj.getString("data");
					Intent intent = new Intent();
					intent.putExtra("filePath", filePath);
					setResult(1, intent);
					AudioFileActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class MyThread extends Thread{
		@Override
		public void run() {
			// Scans the whole external storage tree before signalling, so message 291 always
			// follows a finished scan.
			findAudioFiles(Environment.getExternalStorageDirectory());
			handler.sendEmptyMessage(291);
		}
	}
}
