/*
 * Shows the user's research logs in a swipe-menu list. Each row can be swiped to edit or delete
 * records that are not yet submitted, tapped to open its detail, and the title-bar icon creates a
 * new log. Every load goes through onLoadData, a GET with request code 1, then onNetworkSuccess
 * and onRefreshAdapter. onResume starts that load, so the list is fetched again whenever the
 * screen returns to view. Deletes use a separate client with a DELETE request and then reload the
 * list. A "DELETE_LOG" broadcast removes one row from the local list by position.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.researchwork.adapter.LogAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private View defaultView = null, loadingView = null;
	private SwipeMenuListView lvLoadRotateView = null;
	private ImageView createLogIv = null;
	private LogAdapter adapter = null;
	private List<LogEntity> logList = null;
	/**
	 * Read from the launching intent. It is passed to the adapter and to the detail screen.
	 */
	private String roleGroup = "";
	/**
	 * curPage stays 0 in this class, so paging works by growing pageSize instead. Refresh resets
	 * it to 10 and each load-more adds 10, so two load-mores request 30 records from page 0.
	 */
	private int curPage = 0, pageSize = 10;
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			// The broadcast's "position" extra is used as an index into logList. A load must
			// already have filled logList and created the adapter before such a broadcast arrives.
			int position = intent.getExtras().getInt("position");
			logList.remove(position);
			adapter.setDataSet(logList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_log);
		registerReceiver(new String[] { "DELETE_LOG" });
		// The launching intent must carry extras, including "roleGroup".
		roleGroup = getIntent().getExtras().getString("roleGroup");
		onInitializedUI();
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {
		// Each row gets two swipe items, added in order. Their order sets the index in the click
		// handler: 0 is edit and 1 is delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem modifyItem = new SwipeMenuItem(getApplicationContext());
				modifyItem.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
				// A width of 90 dp is converted to pixels through dp2px.
				modifyItem.setWidth(dp2px(90));
				modifyItem.setTitle("修改");
				modifyItem.setTitleColor(getResources().getColor(R.color.white));
				modifyItem.setTitleSize(17);
				menu.addMenuItem(modifyItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(17);
				menu.addMenuItem(deleteItem);
			}

		};
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("我的科研日志");
		createLogIv = (ImageView) findViewById(R.id.right_top_icon);
		createLogIv.setVisibility(View.VISIBLE);
		lvLoadRotateView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
		lvLoadRotateView.setPressed(true);
		lvLoadRotateView.setPullLoadEnable(true);
		lvLoadRotateView.setPullRefreshEnable(true);
		lvLoadRotateView.setDividerHeight(16);
		lvLoadRotateView.setMenuCreator(creator);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);

		lvLoadRotateView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// Here position is used directly as the logList index, and index is the
						// order in which the menu items were added.
						switch (index) {
						case 0:
							// Only records in state "NO_SUBMIT" can be changed. Edit opens
							// AddLogActivity with type 2 and the record's logId.
							if (logList.get(position).getState()
									.equals("NO_SUBMIT")) {
								Intent intent = new Intent(UserLogActivity.this,
										AddLogActivity.class);
								intent.putExtra("type", 2);
								intent.putExtra("logId", logList.get(position).getId());
								startActivity(intent);
							}else{
								showToast("只能修改未上报的记录");
							}
							
							break;
						case 1:
							if (logList.get(position).getState()
									.equals("NO_SUBMIT")) {
								onDeleteRecord(logList.get(position).getId());
							}else{
								showToast("只能删除未上报的记录");
							}
							break;
						}
						return false;
					}
				});
		// Tapping the empty-state view hides it and retries the load.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}

		});
		lvLoadRotateView.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh goes back to the first 10 records. Load-more below widens the same
				// request rather than fetching the next page.
				pageSize = 10;
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				pageSize = pageSize + 10;
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}

		});
		lvLoadRotateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UserLogActivity.this,
						LogDetailActivity.class);
				intent.putExtra("roleGroup", roleGroup);
				// One is subtracted from the list position, so tapping the row at position 1 opens
				// logList index 0.
				intent.putExtra("id", logList.get(position-1).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 日志列表加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This is also the first load, since onInitializedUI starts no request itself.
		onLoadData();
	}

	/**
	 * 加载日志列表数据
	 */
	private void onLoadData() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/pageList?curPage="
				+ curPage + "&pageSize=" + pageSize;
		get(1, url);
	}

	/**
	 * 刷新数据源
	 */
	private void onRefreshAdapter() {
		// Both indicators are stopped whichever gesture started the request, so neither is left
		// running.
		lvLoadRotateView.onRefreshComplete();
		lvLoadRotateView.onLoadMoreComplete();
		// A non-empty list hides the empty view and creates the adapter only once, with mode 2 and
		// the roleGroup. An empty or null list shows the empty view. The existing adapter receives
		// an empty list only when logList is not null, which clears rows already shown.
		if (logList != null && logList.size() != 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			if (adapter == null) {
				adapter = new LogAdapter(this, 2);
				adapter.setRoleGroup(roleGroup);
				adapter.setDataSet(logList);
				lvLoadRotateView.setAdapter(adapter);
			} else {
				adapter.setDataSet(logList);
			}
		} else {
			if (adapter != null && logList != null) {
				adapter.setDataSet(logList);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String data) {
		try {
			JSONObject json = new JSONObject(data);
			String info = json.getString("data");
			String status = json.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");
			// A non-zero code keeps the previous logList. onRefreshAdapter still runs so the
			// indicators stop and the empty view is updated.
			if (code.equals("0")) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<LogEntity>>() {
				}.getType();
				logList = gson.fromJson(info, type);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String error) {
		// Without these calls, a failed refresh or load-more would leave its indicator showing.
		lvLoadRotateView.onRefreshComplete();
		lvLoadRotateView.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
	}

	/**
	 * 删除日志
	 * 
	 * @param id
	 */
	private void onDeleteRecord(String id) {
		// The record id is added to the end of the path.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/remove/" + id;
		httpClient.delete(this, url, new MsgpackHttpResponseHandler(this, url,
				false) {

			@Override
			public void onSuccess(JSONObject result) {
				try {
					parseData(result);
				} catch (JSONException e) {
					// A reply whose status cannot be parsed is logged and reported as a failed
					// delete, and no reload happens.
					LogUtil.e("", e.getMessage(), e);
					ToastUtil.showMessage("删除失败, 请重试!");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject result) throws JSONException {
				// 状态
				String status = result.getString("status");
				JSONObject statusJson = new JSONObject(status);
				String statusCode = statusJson.getString("code");
				// Both branches reload, so the list shows the server's state whether or not the
				// removal worked.
				if (statusCode.equals("0")) {
					ToastUtil.showMessage("删除成功");
					onLoadData();
				} else {
					ToastUtil.showMessage("删除失败, 请重试!");
					onLoadData();
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		Intent intent = new Intent(this, AddLogActivity.class);
		// Type 1 is sent with no logId, unlike the edit path, which sends type 2 and a logId.
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	private int dp2px(int dp) {
		// applyDimension multiplies by the display density and returns a float, which is cut to an
		// int. For example, 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
