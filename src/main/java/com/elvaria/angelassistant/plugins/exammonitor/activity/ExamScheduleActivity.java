/*
 * Shows one exam room's details and its exam schedule, opened from the monitor grid with a room id
 * and a station id. onCreate reads those extras and issues a single request. onNetworkSuccess maps
 * the response onto an ExamRoomEntity, fills the header fields and hands the arrangement list to
 * onRefreshAdapter. The title bar's assistant button opens MonitorDetailActivity for the same room
 * id.
 */
package com.elvaria.angelassistant.plugins.exammonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.exammonitor.adapter.ExamScheduleAdapter;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.MonitorDetailActivity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamScheduleActivity extends BaseNetActivity{
	
	private TextView uiTitleTv = null;
	private ExamScheduleAdapter adapter = null;
	private List<ExamScheduleEntity> lScheduleEntities = null;
	private MyListView scheduleLv = null;
	private Button roomMonitorBtn = null;
	/**
	 * Last parsed room, replaced on every successful response; onRefreshAdapter reads its
	 * arrangement list.
	 */
	private ExamRoomEntity roonEntity = null;
	private TextView roomNumTv,contentTv,examinerTv,timeTv,subTimeTv;
	String roomId = "" ;
	String stationId = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_schedule);
		onInitializedUI();
	}

	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("考核时间表");
		roomMonitorBtn = (Button)findViewById(R.id.common_titlebar_assistant);
		roomMonitorBtn.setText("室内监控");
		scheduleLv = (MyListView)findViewById(R.id.activity_exam_schedule_lv);
		roomNumTv = (TextView)findViewById(R.id.exam_room);
		contentTv = (TextView)findViewById(R.id.exam_content);
		examinerTv = (TextView)findViewById(R.id.exam_examiner);
		subTimeTv = (TextView)findViewById(R.id.sub_time);
		subTimeTv = (TextView)findViewById(R.id.sub_time);
		timeTv = (TextView)findViewById(R.id.exam_time);
		Intent intent = getIntent();
		if(intent != null){
			// If the intent lacks these extras, getSerializableExtra returns null and the fields
			// become null instead of keeping their empty defaults. The values are strings because
			// the grid click put them in as strings.
			roomId = (String) intent.getSerializableExtra("roomId");
			stationId = (String) intent.getSerializableExtra("stationId");
		}	
		onLoadData();
	}
		

	/**
	 * 数据加载
	 */
	private void onLoadData() {
		// Both ids go into the query string as they are, without URL encoding.
		String url = "http://203.0.113.1:9090/api/app/scene/monitor/room/get?roomId="+roomId+"&stationId="+stationId;  
		get(1, url);
	}
	
	/**
	 * 更新界面
	 */
	private void onRefreshAdapter() {
		// The adapter is created and attached once; later responses only swap its data set.
		if(adapter == null){
			adapter = new ExamScheduleAdapter(this);
			adapter.setDataSet(roonEntity.getExamArrangementList());
			scheduleLv.setAdapter(adapter);
		}else{
			adapter.setDataSet(roonEntity.getExamArrangementList());
		}
		
	}


	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String code = statusObject.getString("code");
			if(code.equals("0")){
				
				Gson gson = new Gson();
				roonEntity = gson.fromJson(resultString, ExamRoomEntity.class);
				// A "data" value that Gson maps to null ends handling here, leaving the header
				// fields as they were.
				if(roonEntity == null )return;
				roomNumTv.setText(roonEntity.getRoomNum() != null  ? roonEntity.getRoomNum() : "");
				contentTv.setText(roonEntity.getStationName() != null  ? roonEntity.getStationName() : "");
				examinerTv.setText(roonEntity.getTeacherNames()!=null ? roonEntity.getTeacherNames() : "");
				
				if(roonEntity.getTimeLength()!=null) {
					subTimeTv.setText(roonEntity.getTimeLength()+"分钟");						
				}
				String strStart = ""; String strEnd = ""; String strDate = "";
				if(roonEntity.getStartTime() != null){
					// Times are split by character position: characters 0–9 give the date and
					// 10–15 the clock part, so a start time needs at least 16 characters. For
					// example, "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd" and " HH:mm".
					strDate = roonEntity.getStartTime().substring(0, 10);
					strStart = roonEntity.getStartTime().substring(10, 16);
				}
				if(roonEntity.getEndTime() != null){
					strEnd = roonEntity.getEndTime().substring(10, 16);
				}
				// With a missing end time the text still ends in "~", and with both times missing
				// it is just " ~".
				timeTv.setText(strDate + " " + strStart + "~" + strEnd);
				
				
				// An empty or missing arrangement list skips the refresh, so a schedule shown
				// earlier stays in the list.
				if(roonEntity.getExamArrangementList() != null && roonEntity.getExamArrangementList().size() > 0){
					onRefreshAdapter();
				}
				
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
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onTitlebarAssistantOpt(View view) {
		// 监控页面按 "id" 打开本考场
		Intent intent = new Intent(this, MonitorDetailActivity.class);
		intent.putExtra("id", roomId);
		startActivity(intent);
	}

	
}
