/*
 * Lists the video category tree in a ListView and opens StudioListActivity for a tapped row.
 * onInitializedUI sends the single tree request, and onNetworkSuccess parses the reply's data
 * array into courseList and hands it to the adapter. Item taps pass the id of the tapped row as
 * typeId.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseStudioAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 视频分类
 * 
 */

public class StudioKindActivity extends BaseNetActivity {

	/** 标题TV **/
	private TextView uiTitleTv = null;
	/**
	 * Null until the first successful reply; the adapter is attached only then, so the list has no
	 * rows to tap before it.
	 */
	private List<StudioCourseEntity> courseList = null;
	/** 课程列表adapter **/
	private CourseStudioAdapter adapter = null;
	/** 按分类课程列表 **/
	private ListView courseKindsLv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio_kind);
		onInitializedUI();
	}

	/** 初始化UI **/
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("视频分类");

		courseKindsLv = (ListView) findViewById(R.id.activity_studio_kind_lv);

		// 加载数据
		onLoadData();
		
		// 点击某条课程的事件
		courseKindsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 带上所点分类的 id, 列表页按它取视频
				Intent intent = new Intent(StudioKindActivity.this, StudioListActivity.class);
				intent.putExtra("typeId", courseList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/** 加载数据 **/
	private void onLoadData() {
		// 视频的分类树, 每个分类一行
		get(1, "http://203.0.113.10:9090/api/app/resourceType/tree?types=VIDEO");
	}

	/** 给ListView注入数据 **/
	private void onRefreshAdapter() {
		if (adapter == null) {
			// The adapter is created once and reused, with only its data set replaced on later
			// replies.
			adapter = new CourseStudioAdapter(this, 2);
			adapter.setDataSet(courseList);
			courseKindsLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(courseList);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// There is only one request, so requestCode is not checked; a status code other than
			// "0" leaves the list unchanged without a message.
			if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
				courseList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<StudioCourseEntity>>() {
				}.getType());
				onRefreshAdapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Nothing is retried; the screen stays empty until it is opened again.
		showToast("请求失败, 请重试!");
	}
}
