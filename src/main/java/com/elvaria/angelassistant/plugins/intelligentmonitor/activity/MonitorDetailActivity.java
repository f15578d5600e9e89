/*
 * Shows one monitored room. It reads the room id from the "id" extra, fetches that room under
 * requestCode 1, and retitles the screen with the room number from the response.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorDetailActivity extends BaseNetActivity {
	
	private TextView uiTitleTv = null; //标题
	
	private String id = "";
	private MonitorEntity monitor = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_monitor_detail);
		// The launching screen must supply extras containing "id". The id is appended to the
		// request path, e.g. "7" asks for room/get/7.
		id = getIntent().getExtras().getString("id");
		onInitializedUI();
	}
	
	
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("视频监控");
		// 取打开的房间, 标题显示其房间号
		get(1, "http://203.0.113.10:9090/api/app/monitor/room/get/" + id);
	}

	/**
	 * Only requestCode 1 with code "0" sets monitor and the title. Bad JSON or a missing key
	 * shows a toast.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject status_object = new JSONObject(status);
			// A non-zero code falls through without a toast, so the default title stays.
			if(status_object.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if(requestCode == 1) {
					Gson gson = new Gson();
					// Holds the parsed room; nothing else in this class reads monitor, apart from
					// the title line below.
					monitor = gson.fromJson(resultString, MonitorEntity.class);
					uiTitleTv.setText(monitor.getRoomNum() + "房间视频监控");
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

}
