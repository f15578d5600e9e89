/*
 * Shows monitored rooms in a pull-to-refresh list and opens MonitorDetailActivity for a tapped
 * row. onCreate sets up the views and shows the loading view, then requests the list. The response
 * parser fills lsMonitorEntities and calls onRefreshAdapter, which hides the loading view and
 * binds the list. Row taps read lsMonitorEntities, so they depend on a successful load.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.adapter.MonitorStudioAdapter;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudioMonitorActivity extends BaseNetActivity {

	private TextView uiTitleTv = null; // 标题
	private ImageView refreshIv = null; // 右上图标，刷新按钮
	private PullLoadListView monitorLv = null; // 监控列表

	private View loading = null;
	private View loaded = null;

	/**
	 * Null until a response with code "0" has been parsed.
	 */
	private List<MonitorEntity> lsMonitorEntities = null;
	private MonitorStudioAdapter adapter = null;
	
	/**
	 * Only onLoadData reads these, and nothing here changes them, so each load asks for page 1
	 * with 10 rooms.
	 */
	private int curPage = 1, pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_leave);
		onInitializedUI();
	}

	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("视频监控");

		refreshIv = (ImageView) findViewById(R.id.right_top_icon);
		refreshIv.setVisibility(View.VISIBLE);
		refreshIv.setImageResource(R.drawable.sign_refresh_btn);

		monitorLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more paging is turned off and pull-to-refresh is turned on.
		monitorLv.setPullLoadEnable(false);
		monitorLv.setPullRefreshEnable(true);
		monitorLv.setPressed(true);
		monitorLv.setDividerHeight(0);

		loading = findViewById(R.id.loading);
		// The loading view shows until onRefreshAdapter hides it; nothing in this class makes
		// loaded visible again.
		loading.setVisibility(View.VISIBLE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		onLoadData();

		
		monitorLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StudioMonitorActivity.this, MonitorDetailActivity.class);
				// The list's header rows are counted in position, so they are subtracted to index
				// lsMonitorEntities. The entity id goes out as the "id" extra.
				intent.putExtra("id", (lsMonitorEntities.get(position - monitorLv.getHeaderViewsCount())).getId());
				StudioMonitorActivity.this.startActivity(intent);
			}
			
		});
	}

	/**
	 * 从后台取监控房间列表 (requestCode 1)
	 */
	private void onLoadData() {
		get(1, "http://203.0.113.10:9090/api/app/monitor/room/list?curPage=" + curPage + "&pageSize=" + pageSize);
	}

	private void onRefreshAdapter() {
		// The loading view is hidden before the data is bound, so it disappears even when the list
		// is still null.
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new MonitorStudioAdapter(this);
			adapter.setDataSet(lsMonitorEntities);
			monitorLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(lsMonitorEntities);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject status_object = new JSONObject(status);
			if (status_object.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<MonitorEntity>>() {
					}.getType();
					lsMonitorEntities = gson.fromJson(resultString, listType);
				}
			}
			// Runs after any response whose status parses, including a non-zero code. In that case
			// the loading view still clears and the adapter gets the previous list.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// onRefreshAdapter is not called on failure, so the loading view stays visible beside the
		// toast.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
