/*
 * Lets the user pick a location to send. On newer Android it asks for location permission, then
 * fills latitude and longitude from the freshest last-known fix among enabled providers. The user
 * can edit these fields or type them in. The title bar's assistant button parses the fields,
 * builds a LocationInfo and returns it as the result. Loading runs on create and again after any
 * permission answer.
 */
package com.elvaria.ecchat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LocationInfo;

/**
 * 选择要发送的位置（地图定位服务的简易替代）：取系统最近一次的定位结果，
 * 没有时由用户输入经纬度与地址；返回结果 "location" = LocationInfo。
 */
public class LocationActivity extends BaseActivity {

	private TextView tvTips = null;
	private EditText etLat = null;
	private EditText etLon = null;
	private EditText etAddress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("位置");
		Button send = (Button) findViewById(R.id.common_titlebar_assistant);
		send.setText("发送");
		send.setVisibility(View.VISIBLE);
		tvTips = (TextView) findViewById(R.id.location_tips);
		etLat = (EditText) findViewById(R.id.location_lat);
		etLon = (EditText) findViewById(R.id.location_lon);
		etAddress = (EditText) findViewById(R.id.location_address);
		// Runtime permission exists only from API 23; earlier versions grant it at install.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
		// Runs before any permission answer arrives. Without permission it shows the manual-entry
		// tip and is repeated in onRequestPermissionsResult.
		onLoadLastLocation();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Reloads whatever the answer was; a denial simply shows the manual-entry tip again.
		onLoadLastLocation();
	}

	/**
	 * 读取最近一次的定位结果
	 */
	private void onLoadLastLocation() {
		Location last = null;
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are asked, and the fix with the latest time wins, so a fix
			// two minutes newer replaces an older one from another provider.
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			// Without permission the lookup throws SecurityException, which is treated as having
			// no fix.
			last = null;
		}
		if (last == null) {
			tvTips.setText("未能获取当前位置，请输入经纬度与地址");
			return;
		}
		tvTips.setText("已获取最近一次定位的位置");
		etLat.setText(String.valueOf(last.getLatitude()));
		// Only the coordinates are filled; the address field is left as it is.
		etLon.setText(String.valueOf(last.getLongitude()));
	}

	/**
	 * 发送位置
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		LocationInfo info = new LocationInfo();
		try {
			// An empty or non-numeric field stops the send with a toast before any result is set.
			info.setLat(Double.parseDouble(etLat.getText().toString().trim()));
			info.setLon(Double.parseDouble(etLon.getText().toString().trim()));
		} catch (NumberFormatException e) {
			showToast("请输入正确的经纬度");
			return;
		}
		String address = etAddress.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			// A blank address falls back to the coordinates, for example "纬度30.5, 经度117.2".
			address = "纬度" + info.getLat() + ", 经度" + info.getLon();
		}
		info.setAddress(address);
		Intent data = new Intent();
		data.putExtra("location", info);
		setResult(RESULT_OK, data);
		finish();
	}
}
