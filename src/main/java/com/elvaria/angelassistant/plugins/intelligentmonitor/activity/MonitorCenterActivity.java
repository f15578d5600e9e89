/*
 * Shows a menu screen whose four buttons each open a separate screen: StudioMonitorActivity,
 * IntelligentBroadcastActivity, ElectronPlateActivity and AddCentralFeedbackActivity. It sends no
 * network requests, so both network callbacks stay empty, and the back key in the title bar
 * finishes the screen.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.elvaria.anhuiapp.R;

public class MonitorCenterActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView uiTitleTv = null; //标题
	private Button stidioControlBtn = null; //视频监控
	private Button broadcastControlBtn = null;//广播控制
	private Button electronPlateBtn = null; // 电子吉祥版
	private Button indeedFeedbackBtn = null; // 中心实测进展反馈
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_monitor_center);
		onInitializedUI();
	}
	
	private void onInitializedUI() {
		
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("智能监控中心");
		
		stidioControlBtn = (Button) findViewById(R.id.activity_monitor_center_studio_control);
		broadcastControlBtn = (Button) findViewById(R.id.activity_monitor_center_broadcast_control);
		electronPlateBtn = (Button) findViewById(R.id.activity_monitor_center_electron_plate);
		indeedFeedbackBtn = (Button) findViewById(R.id.activity_monitor_center_indeed_feedback);
		
		stidioControlBtn.setOnClickListener(this);
		broadcastControlBtn.setOnClickListener(this);
		electronPlateBtn.setOnClickListener(this);
		indeedFeedbackBtn.setOnClickListener(this);
	}
	
	/**
	 * Left empty because nothing in this class issues a request, so no response is handled.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		
	}

	/**
	 * Left empty for the same reason; no request here can fail.
	 */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		
	}

	@Override
	public void onClick(View v) {
		// Stays null for any view id outside the four buttons, and the check below then skips
		// starting an activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.activity_monitor_center_studio_control:
			intent = new Intent(MonitorCenterActivity.this, StudioMonitorActivity.class);
			break;
		case R.id.activity_monitor_center_broadcast_control:
			intent = new Intent(MonitorCenterActivity.this, IntelligentBroadcastActivity.class);
			break;
		case R.id.activity_monitor_center_electron_plate:
			intent = new Intent(MonitorCenterActivity.this, ElectronPlateActivity.class);
			break;
		case R.id.activity_monitor_center_indeed_feedback:
			intent = new Intent(MonitorCenterActivity.this, AddCentralFeedbackActivity.class);
			break;
		default:
			break;
		}
		if(intent != null){
			startActivity(intent);
		}
		
		
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	
}
