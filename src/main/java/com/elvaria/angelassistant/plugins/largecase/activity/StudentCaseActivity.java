/*
 * Lists the user's large-case statistics fetched from the server and opens
 * StudenCasetSituationActivity for a tapped row. onResume triggers onLoadScoreDataSet each time
 * the screen is shown, and pull-to-refresh and a tap on the default view do the same. The response
 * handler parses the JSON status, fills caseEntity via Gson and calls onRefreshAdapter, which
 * switches between the list, the loading view and the default view. caseEntity is shared state:
 * the item click handler indexes into whatever list the last successful load stored.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largecase.adapter.StudentCaseAdapter;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseEntity;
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

/**
 * 我的大事由
 */
public class StudentCaseActivity extends BaseActivity {
	
	private static final String TAG = "StudentCaseActivity";
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private StudentCaseAdapter studentAdapter;
	
	/**
	 * Replaced, not refilled, by each successful load; list row positions map to indexes in this
	 * list.
	 */
	private List<LargeCaseEntity>caseEntity = new ArrayList<>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_student_case);
		initViews();
	}
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.large_case));
		
		baseListView = (PullLoadListView)findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Only pull-to-refresh is enabled; onLoadMore is empty, so there is no paging.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
        // Starts in the loading state until the load started in onResume gets its response.
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        
        // The default view doubles as a retry control: tapping it restores the loading view and
        // reloads.
        defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh header is closed at once; the response handler's finally block calls
				// onRefreshComplete again once parsing ends.
				baseListView.onRefreshComplete();
				onLoadScoreDataSet();
			}
			@Override
			public void onLoadMore() {
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (baseListView == null) {
					return;
				}
				// Header views occupy the first positions, so they are subtracted; e.g. with one
				// header, position 3 opens caseEntity index 2, and positions below the header
				// count do nothing.
				int count = baseListView.getHeaderViewsCount();
				if (position >= count) {
					int index = position - count;
					Intent intent = new Intent(StudentCaseActivity.this,StudenCasetSituationActivity.class);
					intent.putExtra("podId", caseEntity.get(index).getPodId());
					intent.putExtra("depId", caseEntity.get(index).getDepId());
					intent.putExtra("depName", caseEntity.get(index).getDepName());
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate on first show and again whenever the user returns, e.g. from the
		// detail screen.
		onLoadScoreDataSet();
	}
	private void onLoadScoreDataSet(){
		String serverURL = "http://203.0.113.1:9090/api/app/rotationProcess/caseRecord/getUserBigcasesStatistical";
		RequestParams param = new RequestParams();
		param.put("userId", "");
		
		httpClient.get(this, serverURL, param, new MsgpackHttpResponseHandler(this, serverURL, false){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A JSONException switches to the default view; the finally block closes the
					// list's refresh and load-more states whether or not parsing succeeds.
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}finally{
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
			private void parseData(JSONObject response) throws JSONException{
				String status = response.getString("status");  //解析status
				String data = response.getString("data");	//解析data
				// status arrives as a JSON string and is parsed again to read code; "0" means
				// success, and any other code shows the default view.
				JSONObject jsonObject = new JSONObject(status);
				String result = jsonObject.getString("code");
				if (result.equals("0")) {	//"0"：成功
					Type type = new TypeToken<List<LargeCaseEntity>>(){}.getType();
					Gson gson = new Gson();
					// Clearing and then reassigning gives caseEntity a new list reference;
					// onRefreshAdapter passes that new list to the adapter.
					caseEntity.clear();
					caseEntity = gson.fromJson(data, type);
					onRefreshAdapter();
				}else{
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void onRefreshAdapter(){
		// A non-empty result shows the list, creating and attaching the adapter only on the first
		// load; an empty result still hands the list to an existing adapter but shows the default
		// view, so the user can tap to retry.
		if (caseEntity.size()>0) {
			if (studentAdapter == null) {
				studentAdapter = new StudentCaseAdapter(this);
				studentAdapter.setDataSet(caseEntity);
				baseListView.setAdapter(studentAdapter);
			}else {
				studentAdapter.setDataSet(caseEntity);
			}
			if (loading!=null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView!=null) {
				defaultView.setVisibility(View.GONE);
			}
		}else{
			if (studentAdapter!=null) {
				studentAdapter.setDataSet(caseEntity);
			}
			if (loading!=null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView!=null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
