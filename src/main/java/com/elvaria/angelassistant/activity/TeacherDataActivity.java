/*
 * Lists teachers. onCreate builds the list screen and requests the first page through
 * BaseNetActivity's get with request code 1. onNetworkSuccess parses the reply into teachersList,
 * and onRefreshAdapter then swaps the loading view for the list or for an empty-state view.
 * Tapping a row opens TeacherDataDetailActivity with that teacher's id.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.TeacherDataAdapter;
import com.elvaria.angelassistant.bean.TeacherDataEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDataActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private EditText keySearchEd = null;
	private Button keySearchBtn = null;
	private PullLoadListView activityLv = null;
	private View loading = null;
	private View loaded = null;
	private TeacherDataAdapter adapter = null;
	private List<TeacherDataEntity> teachersList = null;
	/**
	 * Page request parameters: only page 0 with ten rows is requested, with an empty name filter.
	 */
	private int curPage = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer);
		onInitializedUI();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// data is read before the code check, so a reply without data ends in the error toast
			// whatever its code. status is a JSON string nested in the reply and is parsed again.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");
			// On any code other than "0" the previous list stays and the view is still refreshed,
			// which shows the empty notice if nothing loaded before.
			if (code.equals("0")) {
				Type listType = new TypeToken<List<TeacherDataEntity>>() {
				}.getType();
				Gson gson = new Gson();
				this.teachersList = gson.fromJson(resultString,
						listType);
			}

			// 更新adapter
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("师资库");

		keySearchEd = (EditText) findViewById(R.id.public_name_search_edit);
		keySearchBtn = (Button) findViewById(R.id.public_name_search_btn);
		keySearchEd.setHint("关键字搜索");
		activityLv = (PullLoadListView) findViewById(R.id.base_listview);
		activityLv.setPullLoadEnable(false);
		activityLv.setPullRefreshEnable(true);
		activityLv.setPressed(true);
		activityLv.setDividerHeight(2);
		// loading covers the screen until the first reply; loaded is the empty-list notice, hidden
		// until a reply brings no teachers.
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);

		// 添加数据
		onLoadScoreDataSet();
		activityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TeacherDataActivity.this,
						TeacherDataDetailActivity.class);
				// Row positions run one ahead of teachersList indices, so position 1 opens the
				// first teacher. The id travels as the "id" extra that TeacherDataDetailActivity
				// reads.
				intent.putExtra("id", teachersList.get(position-1).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载ListView数据
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/"
				+ "api/app/archives/teach/list?curPage="
				+ this.curPage + "&pageSize=" + this.pageSize
				+ "&name=";
		// Request code 1 is the only one used, so onNetworkSuccess never checks it.
		this.get(1, url);
	}
	
	
	/**
	 *  刷新数据
	 */
	private void onRefreshAdapter() {
		// 数据加载完毕, 显示页面...
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}

		// 判断是否有数据, 没数据提示, 有数据显示
		if (this.teachersList != null
				&& this.teachersList.size() > 0) {
			activityLv.onRefreshComplete();
			loaded.setVisibility(View.GONE);
		} else {
			// 显示内容为空的提示信息
			loaded.setVisibility(View.VISIBLE);
		}
		
		
		// 如果adapter为空新建adapter
		if (adapter == null) {
			// The adapter is created and attached only once; later replies just hand it the
			// current list, which may be null.
			adapter = new TeacherDataAdapter(this);
			adapter.setDataSet(this.teachersList);
			activityLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(this.teachersList);
		}

	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

}
