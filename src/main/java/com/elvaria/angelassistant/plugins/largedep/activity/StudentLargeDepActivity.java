/*
 * Shows a pull-to-refresh list of large-department entries fetched over HTTP and opens a detail
 * screen for the entry the user taps. onCreate reads roleGroup and roleId from the intent extras,
 * then sets up the views. A resume, a pull-to-refresh or a tap on the retry view each go through
 * getNewInfo, which clears the list and sends a request. That request carries the search field's
 * text as userName and picks one of two endpoints by roleGroup. A good response is parsed into the
 * shared largeDepEntity list and handed to the adapter by onRefreshAdapter. A failure, a nonzero
 * status code or a parse error hides the loading view and shows the retry view instead.
 */
package com.elvaria.angelassistant.plugins.largedep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largedep.adapter.StudentLargeDepAdapter;
import com.elvaria.angelassistant.plugins.largedep.bean.LargeDepEntity;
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
 * 大科列表页面
 */
public class StudentLargeDepActivity extends BaseActivity {
	
	private static final String TAG = "StudentLargeDepActivity";
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	/** 标题部分 */
	private TextView uiTitle = null;
	private EditText nameSearchEdit;
	
	
	/**
	 * loading is visible while a request is in flight, and defaultView serves both as the empty or
	 * error view and as the tap-to-retry target.
	 */
	private View loading  = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private StudentLargeDepAdapter largeDepAdapter;
	
	/**
	 * Rows read by both the adapter and the item click handler; it is cleared before each request
	 * and replaced by the parsed list on success, so the adapter is handed the new list object
	 * each time.
	 */
	private List<LargeDepEntity> largeDepEntity = new ArrayList<LargeDepEntity>();
	/**
	 * roleGroup chooses the endpoint and is passed on to the adapter; "1" selects the first of the
	 * two endpoints in onLoadScoreDataSet.
	 */
	private String roleGroup = "";
	private String roleId = "";
	private String strName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_large_dep);
		
		Intent intent = getIntent();
		if(intent != null){
			roleGroup = intent.getExtras().getString("roleGroup");
			roleId = intent.getExtras().getString("roleId");
		}
		initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		uiTitle.setText(getResources().getString(R.string.examin_big));
		
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Only pull-to-refresh is enabled, because each load fetches the whole list in one
		// request; that is why onLoadMore is left empty.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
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
				// The pull indicator is closed at once here, and the response handler closes it
				// again in its finally block.
				baseListView.onRefreshComplete();
				getNewInfo();
				
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					// Positions include header views, so with one header a tap at position 1 maps
					// to index 0; taps on headers or beyond the data are ignored.
					if (position >= headerCount && position - headerCount < largeDepEntity.size()) {
						int index = position - headerCount;
						Intent intent = new Intent(StudentLargeDepActivity.this, LargeDepDetailActivity.class);
						intent.putExtra("examinationId", largeDepEntity.get(index).getExaminationId());
						intent.putExtra("rtId", largeDepEntity.get(index).getRtId());
						intent.putExtra("groupNo", largeDepEntity.get(index).getGroupNo());
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				}
			}
			
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getNewInfo();
	}	
	
	private void getNewInfo(){
		largeDepEntity.clear();
		onLoadScoreDataSet();
	}
	
	/**
	 * 刷新adapter数据
	 */
	public void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// An empty result shows the retry view and returns without creating or updating the
		// adapter.
		if (largeDepEntity == null || largeDepEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			return;
		}
		
		// The adapter is created and attached only on the first non-empty load; later loads only
		// pass it the new list.
		if (largeDepAdapter == null) {
			largeDepAdapter = new StudentLargeDepAdapter(this,roleGroup);
			largeDepAdapter.setDataSet(largeDepEntity);
			baseListView.setAdapter(largeDepAdapter);
		} else {
			largeDepAdapter.setDataSet(largeDepEntity);
		}
		
		if (defaultView != null) {
			defaultView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	private void onLoadScoreDataSet(){
		String name = nameSearchEdit.getText().toString();
		// A blank search field sends an empty userName.
		if (name != null && !name.equals("")) {
			strName = name;
		}else {
			strName = "";
		}
		String url = "";
		if (roleGroup.equals("1")) {
			url = "http://203.0.113.1:9090/api/app/rotationProcess/outBigDepAppraise/managePagelist";
		}else {
			url = "http://203.0.113.1:9090/api/app/rotationProcess/outBigDepAppraise/pagelist";
		}
		RequestParams params = new RequestParams();
		params.put("userName", strName);
		httpClient.get(this,url,params,new MsgpackHttpResponseHandler(StudentLargeDepActivity.this, url, false){
			@Override
			public void onSuccess(JSONObject response) {
				try{
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG,e.getMessage(),e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}finally{
					// Runs whether parsing succeeds or throws, so the pull indicators close after
					// each successful HTTP response.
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
			
			private void parseData(JSONObject response) throws JSONException {
				// The envelope holds status and data as strings: status is itself JSON with a code
				// field, and data is a JSON array that Gson turns into LargeDepEntity objects. A
				// missing key throws JSONException, which onSuccess catches.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				
				JSONObject statusObject = new JSONObject(statusString);
				String statu = statusObject.getString("code");
				
				// Code "0" means success; any other code shows the retry view and leaves the list
				// as cleared by getNewInfo.
				if (statu.equals("0")) {
					Type listType = new TypeToken<List<LargeDepEntity>>(){}.getType();
					Gson gson = new Gson();
					largeDepEntity.clear();
					List<LargeDepEntity> parsed = gson.fromJson(dataString, listType);
					// Gson returns null for a null or empty data string, so an empty list is used
					// instead and onRefreshAdapter then shows the retry view.
					largeDepEntity = parsed != null ? parsed : new ArrayList<LargeDepEntity>();
					onRefreshAdapter();
				}else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
	}
}
