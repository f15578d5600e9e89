/*
 * Shows a paged list of feedback items fetched from the server, with pull-to-refresh, load-more
 * and a retry view. Each fetch goes through onLoadScoreDataSet, whose response is parsed into
 * feedEntity and pushed to the list via onRefreshAdapter. getNewInfo resets paging and bumps
 * requestSeq, and every response compares its captured sequence number against it, so only replies
 * to the latest reset are applied. Tapping a row opens the detail screen with the item id and
 * roleGroup, and the title bar button opens the add screen.
 */
package com.elvaria.angelassistant.plugins.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.feedback.adapter.CentralFeedbackAdapter;
import com.elvaria.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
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

public class CentralFeedbackActivity extends BaseActivity{
	private static final String TAG = "CentralFeedbackActivity";
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private ImageView addBtn = null;
	private PullLoadListView baseListView = null;
	private List<CentralFeedbackEntity> feedEntity = new ArrayList<CentralFeedbackEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private CentralFeedbackAdapter feedAdapter;
	int curPage = 1;
	int pageSize = 10;
	private String roleGroup ="";
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_central_feedback);
		// roleGroup is not used here except to be forwarded to the detail screen.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.central_feedback));
		addBtn = (ImageView)findViewById(R.id.right_top_icon);
		addBtn.setVisibility(View.VISIBLE);
		baseListView = (PullLoadListView)findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Load-more starts off and is only switched on after a response returns a full page.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The empty/error view doubles as a retry button that restarts from page one.
		defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		// 设置监听器
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				curPage++;
				onLoadScoreDataSet();
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					// List positions include header views, so the header count is subtracted to
					// index feedEntity; with one header, position 3 maps to item 2.
					if (position >= headerCount) {
						Intent intent = new Intent(CentralFeedbackActivity.this,
								CentralFeedbackDetailActivity.class);
						intent.putExtra("id", feedEntity.get(position - headerCount).getId());
						intent.putExtra("roleGroup", roleGroup);
						startActivity(intent);

					}
				}
				
			}
			
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, and returning from the add or
		// detail screen also reloads page one.
		getNewInfo();
				
	}
	private void getNewInfo() {
		// Clearing the list, resetting to page 1 and incrementing requestSeq together make any
		// in-flight older request stale.
		feedEntity.clear();
		if (feedAdapter != null) {
			feedAdapter.setDataSet(feedEntity);
		}
		curPage = 1;
		requestSeq++;
		
		onLoadScoreDataSet();
	}
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/feedback/list";
		RequestParams params = new RequestParams();
		params.put("curPage", ""+curPage);
		params.put("pageSize", ""+pageSize);
		// Captured so the callback can detect staleness: if a page-2 request was sent with seq 1
		// and the user then refreshes (requestSeq becomes 2), that reply sees 1 != 2 and is
		// dropped.
		final int seq = requestSeq;
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject object) {
				if (seq != requestSeq) {
					return;
				}
				try {
					parseData(object);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					// Even on a parse error the adapter refresh runs, so the loading indicator is
					// hidden and an empty list shows the retry view.
					onRefreshAdapter();
				} finally {
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				// A failed later page rolls curPage back so the next load-more asks for the same
				// page again; for example, a failure on page 3 returns curPage to 2, and the next
				// onLoadMore increments it back to 3.
				if (curPage > 1) {
					curPage--;
				} else {
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			private void parseData(JSONObject object) throws JSONException {
				String status= object.getString("status");
				String list = object.getString("data");
				JSONObject statusObject= new JSONObject(status);
				// Only status code "0" appends data; any other code still falls through to
				// onRefreshAdapter.
				if (statusObject.getString("code").equals("0")) {
					Type listType= new TypeToken<List<CentralFeedbackEntity>>(){}.getType();
					Gson gson=new Gson();
					List<CentralFeedbackEntity> entity=new ArrayList<CentralFeedbackEntity>();
					entity = gson.fromJson(list, listType);
					if (entity != null) {
						feedEntity.addAll(entity);
					}

					// A page shorter than pageSize is treated as the last one, and only a full page
					// turns load-more on.
					if (entity == null || entity.size() < pageSize) {
						baseListView.setPullLoadEnable(false);
					} else {
						baseListView.setPullLoadEnable(true);
					}
				}
				onRefreshAdapter();

			}
		});
	}
	
	public void onRefreshAdapter(){
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// An empty list shows the retry view instead of touching the adapter.
		if (feedEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}else{
			baseListView.onRefreshComplete();
			// The adapter is created and attached once; later calls hand it the same feedEntity
			// list.
			if (feedAdapter == null) {
				feedAdapter = new CentralFeedbackAdapter(this);
				feedAdapter.setDataSet(feedEntity);
				baseListView.setAdapter(feedAdapter);
			}else {
				feedAdapter.setDataSet(feedEntity);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onTitlebarAssistantOpt(View view) {
		Intent intent=new Intent(CentralFeedbackActivity.this,AddCentralFeedbackActivity.class);
		startActivity(intent);
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
