/*
 * Shows the user's reservations in a pull-to-refresh list, filtered by a project name typed into
 * the search box. Each load goes through BaseNetActivity.get with request code 1 and comes back in
 * onNetworkSuccess or onNetworkFail. Both end in onRefreshAdapter, which stops the pull indicators
 * and chooses between the list and the empty view. Requests always ask for page 1. Load-more
 * enlarges pageSize instead of advancing the page, and each successful response replaces
 * roomEntity entirely.
 */
package com.elvaria.angelassistant.plugins.orderonline.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.orderonline.adapter.MyOrderAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseNetActivity {

	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;

	private PullLoadListView baseListView = null;
	private MyOrderAdapter roomAdapter;
	private List<OrderRoomEntity> roomEntity = new ArrayList<OrderRoomEntity>();

	/**
	 * Never changed in this class, so every request is for the first page.
	 */
	private int curPage = 1;
	/**
	 * Grows on load-more and goes back to 10 on pull-to-refresh.
	 */
	private int pageSize = 10;

	private EditText projectNameEdit = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initViews();
	}

	/**
	 * @Description : 获取控件
	 */
	private void initViews() {

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("我的预约");

		projectNameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		projectNameEdit.setHint("请输入项目名称");

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(true);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = findViewById(R.id.loading);
		// Starts hidden here; only the retry tap shows it.
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageSize = 10;
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// With curPage fixed at 1, this doubles the page size: 10, then 20, then 40. The
				// single page then carries every row loaded so far.
				pageSize = pageSize + pageSize * curPage;
				getNewInfo();
			}
		});

		projectNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) {
				// Each edit sends a new request with the trimmed text and the current pageSize,
				// without clearing roomEntity first.
				onLoadScoreDataSet(c.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		getNewInfo();
	}

	private void getNewInfo() {
		roomEntity.clear();
		onLoadScoreDataSet(projectNameEdit.getText().toString().trim());
	}

	private void onLoadScoreDataSet(String projectName) {

		// The project name is URI-encoded so spaces and non-ASCII text survive in the query; an
		// empty box sends an empty filter.
		final String url = "http://203.0.113.1:9090/api/app/reserve/project/my/list?curPage=" + curPage + "&pageSize=" + pageSize + "&reservePojectName=" + Uri.encode(projectName);

		get(1, url);
	}

	/**
	 * Runs after every network response, so both pull indicators are released each time. The
	 * adapter is created on the first non-empty result and afterwards just given the new list.
	 */
	public void onRefreshAdapter() {
		baseListView.onRefreshComplete();
		baseListView.onLoadMoreComplete();

		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// An empty result is still passed to an existing adapter so the old rows go away, and the
		// retry view is shown.
		if (roomEntity.size() == 0) {
			if (roomAdapter != null) {
				roomAdapter.setDataSet(roomEntity);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}

		} else {

			if (roomAdapter == null) {
				roomAdapter = new MyOrderAdapter(this);
				roomAdapter.setDataSet(roomEntity);
				baseListView.setAdapter(roomAdapter);
			} else {
				roomAdapter.setDataSet(roomEntity);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onTitlebarBackKey(final View view) {
		this.finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		try {
			final JSONObject jsonObject = new JSONObject(jsonData);
			final String resultString = jsonObject.getString("data");

			String status = jsonObject.getString("status");

			JSONObject jsonObject2 = new JSONObject(status);

			// A code other than the string 0 leaves roomEntity as it was, and onRefreshAdapter
			// shows whatever it still holds.
			boolean result = jsonObject2.getString("code").equals("0");
			if (result) {

				final Type type = new TypeToken<List<OrderRoomEntity>>() {
				}.getType();
				final Gson gson = new Gson();
				final List<OrderRoomEntity> list = gson.fromJson(resultString, type);
				// A null parse result becomes an empty list, which shows the retry view.
				roomEntity = list != null ? list : new ArrayList<OrderRoomEntity>();

			}
			onRefreshAdapter();
		} catch (JSONException e) {
			// A parse error only shows a toast; onRefreshAdapter is not reached on this path.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Failure shows a toast and refreshes the views so the pull indicators stop.
		showToast("请求失败, 请重试!");
		onRefreshAdapter();
	}
}
