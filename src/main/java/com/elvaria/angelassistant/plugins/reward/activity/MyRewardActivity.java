/*
 * Shows reward and punishment records in a pull-to-refresh list loaded one page at a time from the
 * list endpoint. getNewInfo resets to page 1, clears the shared rewardEntity list and fetches; it
 * runs on every onResume, on pull-to-refresh and on a tap of the empty view. Load-more increments
 * curPage and appends the next page. Each request captures requestSeq and drops its reply if the
 * value has since changed, so a reply from before a reset cannot append to the fresh list.
 * onRefreshAdapter swaps between loading view, empty view and list, and a tapped row opens
 * RewardDetailActivity.
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.adapter.MyRewardAdapter;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardActivity extends BaseActivity {
	private static final String TAG = "MyRewardActivity";
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private MyRewardAdapter rewardAdapter;
	private ImageView addBtn;
	
	private List<RewardRecordEntity> rewardEntity = new ArrayList<RewardRecordEntity>();
	
	/**
	 * 1-based page sent as curPage; raised by load-more and lowered again when that page fails.
	 */
	int curPage = 1;
	/**
	 * Also the load-more threshold: only a page of at least this many rows enables it.
	 */
	int pageSize = 10;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Bumped by each getNewInfo; callbacks compare it with the value captured when their request
	 * was sent.
	 */
	private int requestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward);
		initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		addBtn = (ImageView) findViewById(R.id.right_top_icon);
		addBtn.setVisibility(View.VISIBLE);
		uiTitle.setText(getResources().getString(R.string.reward_record));
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(false);  
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
	
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The empty view doubles as a retry button: it shows the spinner again and reloads from
		// page 1.
		defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The pull header closes at once, before the reload's reply arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				// Advanced before the fetch and stepped back on failure, e.g. page 2 fails,
				// curPage returns to 1, and the next load-more asks for page 2 again.
				curPage++;
				onLoadScoreDataSet();
			}
		});
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseListView != null) {
					int headerCount = baseListView
							.getHeaderViewsCount();
					// position counts header views, so with one header, position 1 is rewardEntity
					// index 0; taps on headers are ignored.
					if (position >= headerCount) {
						Intent intent = new Intent(MyRewardActivity.this, RewardDetailActivity.class);
						intent.putExtra("RewardRecordEntity", (Serializable)rewardEntity.get(position-headerCount));
						intent.putExtra("userType", "1");
						startActivity(intent);
					}
				}
			}
		}); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, so a record added in
		// AddRewardActivity shows without a manual refresh.
		getNewInfo();
	}
	
	private void getNewInfo(){
		curPage = 1;
		requestSeq++;
		// Emptied before the request and handed to the adapter at once, so old rows do not linger
		// while loading.
		rewardEntity.clear();
		if (rewardAdapter != null) {
			rewardAdapter.setDataSet(rewardEntity);
		}
		onLoadScoreDataSet();
	}
	
	public void onRefreshAdapter() {
		if (rewardEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (rewardAdapter == null) {
				rewardAdapter = new MyRewardAdapter(this);
				rewardAdapter.setDataSet(rewardEntity);
				baseListView.setAdapter(rewardAdapter);
			} else {
				rewardAdapter.setDataSet(rewardEntity);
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
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	
	@Override
	public void onTitlebarAssistantOpt(View v) {
		Intent intent = new Intent(this, AddRewardActivity.class);
		intent.putExtra("pageType", 1);
		startActivity(intent);
	}
	
	private void onLoadScoreDataSet() {
		RequestParams params = new RequestParams();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize+"");
		String url  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/list";
		// Captured now so the callbacks can tell whether getNewInfo started a newer load
		// meanwhile.
		final int seq = requestSeq;
		this.httpClient.get(this,url, params, new MsgpackHttpResponseHandler(this,url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				if (seq != requestSeq) {
					return;
				}
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}finally {
					// Runs even when parsing throws, so the pull header and spinner do not stay
					// up.
					baseListView.onRefreshComplete();
					onRefreshAdapter();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				if (curPage > 1) {
					curPage--;
				}
				baseListView.onRefreshComplete();
				onRefreshAdapter();
			}

			private void parseData(JSONObject response) throws JSONException {
				Gson gson = new Gson();
				String statusString = response.getString("status");
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				// Rows are appended only on code "0"; a null data list counts as zero rows, which
				// on page 1 leads onRefreshAdapter to show the empty view.
				if (stateEntity.getCode().equals("0")) {
					String resultString = response.getString("data");
					Type listType = new TypeToken<List<RewardRecordEntity>>() {}.getType();
					List<RewardRecordEntity> entity = new ArrayList<RewardRecordEntity>();
					entity = gson.fromJson(resultString, listType);
					if (entity == null) {
						entity = new ArrayList<RewardRecordEntity>();
					}
					rewardEntity.addAll(entity);
					// With pageSize 10, a page of 10 rows enables load-more and a page of 7
					// disables it.
					if (entity.size() >= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}
				} else if (curPage > 1) {
					// A non-zero code on a later page steps curPage back like a failure, so that
					// page is retried.
					curPage--;
				}
				onRefreshAdapter();
			}
		});
	}
}
