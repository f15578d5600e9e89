/*
 * Displays a location message as text. It closes at once when the "LocationInfo" extra is absent,
 * and otherwise shows the address and the coordinates on two lines.
 */
package com.elvaria.ecchat.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LocationInfo;

/**
 * 查看位置消息（地图服务的简易替代）：以文字显示 "LocationInfo" 的地址与经纬度。
 */
public class ShowBaiDuMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_baidu_map);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("位置");
		// This key differs from "location", the key LocationActivity returns its result under.
		LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("LocationInfo");
		if (info == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.show_map_address)).setText(info.getAddress());
		((TextView) findViewById(R.id.show_map_coordinate)).setText("纬度: " + info.getLat() + "\n经度: " + info.getLon());
	}
}
