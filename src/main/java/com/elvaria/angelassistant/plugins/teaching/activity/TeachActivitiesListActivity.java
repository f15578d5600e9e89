/*
 * Shows the teaching activities of one plan, chosen by the activityPlanId extra, in a
 * pull-to-refresh list. onCreate binds the list and adapter, then requests the activities. The
 * callback parses data into taplanList and keeps the raw JSON in taplanString. A pull-to-refresh
 * sets curpage back to 0 and repeats the request, and the result replaces the whole list. Tapping
 * a row hands that JSON and the row's index to TeachPlanActivitiesActivity, which parses it again.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.TeachPlanActivitiesListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能说明：教学活动列表
 */
public class TeachActivitiesListActivity extends BaseActivity{
	private static final String TAG = "TeachActivitiesListActivity";
	private TextView titleTv;//标题栏
	private PullLoadListView myListview;
	private String activityPlanId;//教学活动计划ID
	private TeachPlanActivitiesListAdapter tpalAdapter;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private List<TeachActivityPlan> taplanList = new ArrayList<TeachActivityPlan>();
	int curpage = 0;//当前请求页数
	int pageSize = 10;//每一页的条目数
	/**
	 * Raw JSON of the last parsed list, which is null until the first parse succeeds.
	 */
	private String taplanString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_activities_list);
		
		activityPlanId = getIntent().getStringExtra("activityPlanId");//activityplanId
		
		InitView(); 
		
		GetTeachPlanListData();
	}
	
	/**
	 * 初始化视图
	 */
	private void InitView(){
		titleTv = (TextView) findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学活动");
		
		myListview = (PullLoadListView) findViewById(R.id.mylistview);
		// With both flags true, the image loader pauses while the list is dragged and while it
		// flings.
		applyScrollListener();//滑动时暂停图片加载
		myListview.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				curpage = 0;
				GetTeachPlanListData();
			}
			
			@Override
			public void onLoadMore() {
				curpage ++;
			}
		});
		// The adapter is attached before any data arrives, and GetTeachPlanListData later gives it
		// each parsed list.
		tpalAdapter = new TeachPlanActivitiesListAdapter(this);
		myListview.setAdapter(tpalAdapter);
		
		myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The whole list is passed as JSON together with the tapped position, not as a
				// single row. 列表带有下拉刷新头, 位置需减一
				intent.putExtra("taplanString", taplanString);
				intent.putExtra("position", position - 1);
				intent.setClass(TeachActivitiesListActivity.this, TeachPlanActivitiesActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void applyScrollListener() {
        myListview.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true));
    }
	/**
	 * 获取教学活动计划的基本数据
	 * http://127.0.0.1:9090/api/app/teachctivityManagement/teachActivityPlan/activityPageList (get)
	 */
	private void GetTeachPlanListData(){
		RequestParams params = new RequestParams();
		// Only activityPlanId is sent, so curpage and pageSize do not change the request.
		params.put("activityPlanId", activityPlanId);
		String url = "http://203.0.113.10:9090/api/app/teachctivityManagement/teachActivityPlan/activityPageList";
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}finally{
					// Because this is in finally, a JSONException still resets the adapter, using
					// the previous list since taplanList was not reassigned.
					tpalAdapter.setDataSet(taplanList);
					myListview.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A failed request keeps the current list and only ends the refresh state.
				myListview.onRefreshComplete();
			}
			private void parseData(JSONObject response) throws JSONException{
				// A response without data throws JSONException here, before either field changes.
				String dataString = response.getString("data");
				// The string is stored only after Gson parses it, so the detail screen gets the
				// same data as the displayed list.
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<TeachActivityPlan>>() {
				}.getType();
				taplanList = gson.fromJson(dataString, listType);
				taplanString = dataString;
			}
		});
	}
}
