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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 视频分类
 * 
 */

public class StudioKindActivity extends BaseNetActivity {

	/** 标题TV **/
	private TextView uiTitleTv = null;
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
				// No extras are passed, so every row opens the same list screen.
				Intent intent = new Intent(StudioKindActivity.this, StudioListActivity.class);
				startActivity(intent);
			}
		});
	}

	/** 加载数据 **/
	private void onLoadData() {
		// The list is built locally: four entries with the same name and no other fields set. No
		// request is sent, so the network callbacks stay empty.
		courseList = new ArrayList<StudioCourseEntity>();
		for (int i = 0; i < 4; i++) {
			StudioCourseEntity course = new StudioCourseEntity();
			course.setName("儿科-移动精讲班");
			courseList.add(course);
		}
		onRefreshAdapter();
	}

	/** 给ListView注入数据 **/
	private void onRefreshAdapter() {
		// The adapter is created once, in mode 2, where the home grid uses mode 1; later calls
		// only replace its data.
		if (adapter == null) {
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

	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {

	}
}
