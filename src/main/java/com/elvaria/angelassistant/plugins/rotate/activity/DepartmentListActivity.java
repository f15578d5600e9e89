/*
 * Shows the current user's rotation departments in a list and opens the teacher screen for a
 * tapped department. onCreate builds the views and starts the load. onLoadScoreDataSet posts the
 * user id and parses the reply's "result" field into departmentLists. onRefreshAdapter then hides
 * the loading view and shows either the filled list or a tappable retry view. The retry view and
 * the list's refresh listener both clear departmentLists and load again. The list, the adapter and
 * the three views are fields shared by the UI listeners and the response callbacks.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.rotate.adapter.DepartmentRotateAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.DepList;
import com.elvaria.angelassistant.plugins.rotate.bean.DepartmentInfoEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 科室列表
 * 
 */
public class DepartmentListActivity extends BaseActivity {
	private TextView uiTitle = null;
	private View defaultView = null;
	private View loadingView = null;
	private PullLoadListView pListView;// 主要视图列表
	private DepartmentRotateAdapter adapter;// 列表数据适配器
	/**
	 * Starts empty and is cleared by getNewInfo. parseData replaces it with a new list rather than
	 * adding to it. Item clicks index into it, so it must match what the adapter shows.
	 */
	private List<DepartmentInfoEntity> departmentLists = new ArrayList<DepartmentInfoEntity>();

	/**
	 * Being static, one client is shared by every instance of this screen. Its failure hook
	 * returns null.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_list);
		onInitializedUI();
		onLoadScoreDataSet();
	}

	private void onInitializedUI() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		pListView = (PullLoadListView) findViewById(R.id.department_listview);

		// Retry view. It stays hidden until a load fails or returns no departments; clicking it
		// shows the spinner again and reloads.
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);

		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		uiTitle.setText(getResources().getString(
				R.string.title_activity_department_list));
		pListView.setPressed(false);
		pListView.setPullLoadEnable(false);
		pListView.setPullRefreshEnable(false);
		pListView.setDividerHeight(1);

		pListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

			}
		});
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (departmentLists != null) {
					// ListView positions count header views first. With one header, a tap at
					// position 3 reads departmentLists index 2, and taps on headers do nothing.
					int headerCount = pListView.getHeaderViewsCount();
					if (position >= headerCount) {
						long depId = departmentLists.get(position - headerCount)
								.getDepId();
						// Only a non-negative id opens the teacher screen; it is passed as the
						// long extra depId together with Flag 2.
						if (depId >= 0) {
							Intent intent = new Intent(
									DepartmentListActivity.this,
									TeacherRotateActivity.class);
							intent.putExtra("Flag", 2);
							intent.putExtra("depId", depId);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	protected void getNewInfo() {
		// The list is cleared before the reload. If the response then fails to parse before a new
		// list is assigned, onRefreshAdapter sees it empty and shows the retry view.
		departmentLists.clear();
		onLoadScoreDataSet();
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 加载科室列表数据
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.1:9090/interfaces/hospital/rotaryDept/getDepId.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", Constants.userentity.id);
		HttpEntity he = Utils.getHttpEntity(DepartmentListActivity.this,
				paramMap);
		syncHttpClient.post(DepartmentListActivity.this, url, he, null,
				new MsgpackHttpResponseHandler(DepartmentListActivity.this,
						url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						Log.i("", "success===" + response.toString());
						success(response);
					}

					@Override
					public void onFailure(Throwable e) {
						Log.i("", "onFailure===" + e.getMessage());
						failure();
					}

					private void success(JSONObject response) {
						try {
							// The finally block runs onRefreshAdapter even when parsing throws, so
							// the spinner is hidden either way. When parsing finds departments,
							// onRefreshAdapter runs twice, because parseData has already called
							// it.
							parseData(response);
						} catch (Exception e) {
							LogUtil.e("", e.getMessage(), e);
						} finally {
							onRefreshAdapter();
						}
					}

					private void failure() {
						// A failed request skips onRefreshAdapter and directly swaps the spinner
						// for the retry view.
						loadingView.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}

					private void parseData(JSONObject response) throws Exception {
						String resultString = response.getString("result");
						Gson gson = new Gson();
						DepList dep = gson.fromJson(resultString,
								DepList.class);
						// A missing depList becomes an empty list, which onRefreshAdapter turns
						// into the retry view.
						departmentLists = dep.getDepList() != null ? dep.getDepList()
								: new ArrayList<DepartmentInfoEntity>();

						if (dep != null && departmentLists.size() > 0) {
							onRefreshAdapter();
						}
					}
				});
	}

	/**
	 * 刷新数据
	 */
	public void onRefreshAdapter() {
		// With no list view there is nothing to fill, so only the spinner is hidden.
		if (pListView == null) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			return;
		}

		if (departmentLists != null && departmentLists.size() > 0) {
			// The adapter is created and attached once; later loads only hand it the new list.
			if (adapter == null) {
				adapter = new DepartmentRotateAdapter(this);
				adapter.setDataSet(departmentLists);
				pListView.setAdapter(adapter);
			} else {
				adapter.setDataSet(departmentLists);
			}

		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// A null or empty list leaves the list view as it was and brings up the retry view
		// instead.
		if ((departmentLists == null || departmentLists.size() <= 0)
				&& defaultView != null) {
			defaultView.setVisibility(View.VISIBLE);
		}
	}

}
