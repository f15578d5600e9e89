/*
 * Shows the user's room reservations as a paged pull-to-refresh list and opens a reservation's
 * detail screen on tap. getNewInfo resets to page 1 with an empty list. onLoadScoreDataSet
 * requests curPage with pageSize rows, appends the returned rows to roomEntity and redraws through
 * onRefreshAdapter. Load-more becomes available only after a full page of 10 rows. It advances
 * curPage, and a failed request steps curPage back.
 */
package com.elvaria.angelassistant.plugins.orderonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.orderonline.adapter.MyOrderRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.elvaria.angelassistant.plugins.roomsituation.activity.RoomOrderDetailActivity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderRoomActivity extends BaseActivity {

	private static final String TAG = "AboutExamineActivity";

	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;

	private PullLoadListView baseListView = null;
	private MyOrderRoomAdapter roomAdapter;
	/**
	 * Rows of every page loaded since the last reset, in page order.
	 */
	private List<MyOrderRoomEntity> roomEntity = new ArrayList<MyOrderRoomEntity>();

	private int type = 0;

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Page of the latest request, starting at 1.
	 */
	int curPage = 1;

	int pageSize = 10;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_room);
		// getExtras() is dereferenced directly, so the launching intent has to carry extras.
		type = this.getIntent().getExtras().getInt("type");
		initViews();
	}

	/**
	 * @Description : 获取控件
	 */
	private void initViews() {

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("我的预约");

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Stays off until a response returns a full page.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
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

				// Releases the refresh header before the reload starts; the response handler
				// releases it again when the reply arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

				// Moves to the next page without clearing, so the reply is appended to the rows
				// already shown.
				curPage = curPage + 1;

				onLoadScoreDataSet();
			}
		});

		// 点一行看该预约的详情 (预约人员)
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header rows, so the header count is subtracted, and taps on
				// headers or past the data are ignored. With one header, position 3 opens
				// roomEntity.get(2).
				int headerCount = baseListView.getHeaderViewsCount();
				if (position >= headerCount && position - headerCount < roomEntity.size()) {
					Intent intent = new Intent(MyOrderRoomActivity.this, RoomOrderDetailActivity.class);
					intent.putExtra("id", roomEntity.get(position - headerCount).getId());
					startActivity(intent);
				}
			}
		});

		getNewInfo();
	}

	private void getNewInfo() {
		roomEntity.clear();
		// Both resets are needed because results are appended; leftover rows or a later page
		// number would otherwise mix into the fresh list.
		curPage = 1;

		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {

		final String url = "http://203.0.113.1:9090/api/app/reserve/poject/room/my/list";
		RequestParams params = new RequestParams();
		// Paging is sent as request parameters rather than in the path.
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");

		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(final JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				} finally {
					// The finally block releases both pull indicators whether or not parsing
					// succeeds.
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(final Throwable error) {
				super.onFailure(error);
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				// A failed load-more keeps the rows shown and asks for the same page next time.
				if (curPage > 1) {
					curPage -= 1;
				} else {
					// Only a failed first page shows the retry view, since there are no earlier
					// rows to keep.
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			private void parseData(final JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				String dataString = response.getString("data");

				JSONObject jsonObject = new JSONObject(statusString);

				// status holds JSON text; a code other than the string 0 shows the retry view.
				boolean result = jsonObject.getString("code").equals("0");
				if (result) {
					final Type type = new TypeToken<List<MyOrderRoomEntity>>() {
					}.getType();
					final Gson gson = new Gson();
					List<MyOrderRoomEntity> entity = gson.fromJson(dataString, type);

					// fewer than a full page means there is nothing more to load
					if (entity == null || entity.size() < 10) {
						baseListView.setPullLoadEnable(false);
						if (entity != null) {
							roomEntity.addAll(entity);
						}
					} else {
						// For example, 10 rows on page 1 keep load-more on. Then 7 rows on page 2
						// are appended for 17 in total, and load-more is turned off.
						baseListView.setPullLoadEnable(true);
						roomEntity.addAll(entity);
					}

					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	public void onRefreshAdapter() {
		// With no rows, any existing adapter gets the empty list and the retry view shows.
		// Otherwise the adapter is made once and later just handed the grown list.
		if (roomEntity.size() <= 0) {
			if (roomAdapter != null) {
				roomAdapter.setDataSet(roomEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {

			if (roomAdapter == null) {
				roomAdapter = new MyOrderRoomAdapter(this);
				roomAdapter.setDataSet(roomEntity);
				baseListView.setAdapter(roomAdapter);
			} else {
				roomAdapter.setDataSet(roomEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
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

}
