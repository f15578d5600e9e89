/*
 * Lists every after-class summary of one teaching activity, chosen by the teachingId extra.
 * onCreate binds the pull-to-refresh list to an adapter over the empty asList, then sends the
 * request. The callback parses data.activityTipsList into ActivitiesSummary objects and hands the
 * new list to the adapter. Success and failure both end the list's refresh state.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.os.Bundle;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.SummaryListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.ActivitiesSummary;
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

public class SummaryListActivity extends BaseActivity{
	private static final String TAG = "SummaryListActivity";
	
	private PullLoadListView myListview;
	
	List<ActivitiesSummary> asList = new ArrayList<ActivitiesSummary>();
	SummaryListAdapter sladapter;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String teachingId;//ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_list);
		teachingId = getIntent().getStringExtra("teachingId");
		
		InitView();
		RequestSummaryList();
	}
	
	/**
	 * 获取课后总结
	 * http://127.0.0.1:9090/api/app/teachActivityTips/activity/get/1087
	 * 请求方式为get，直接request对应的url便可以请求到数据了
	 */
	private void RequestSummaryList(){
		RequestParams params = new RequestParams();
		// All four parameters are sent as empty strings, and the activity is selected only by
		// teachingId in the path.
		params.put("userId", "");// 用户ID 
		params.put("userType","");//用户类型 1：学生 ，2：老师，3：管理员 
		params.put("activeName", "");// 查询条件,查询活动名称 ,老师身份，活动id，就是活动详情里面的教学活动id
		params.put("depId", "");// 科室id 
		String url = String.format("http://203.0.113.10:9090/api/app/teachActivityTips/activity/get/%s", teachingId);
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}finally{
					// Ends the refresh indicator even when parsing throws.
					myListview.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				myListview.onRefreshComplete();
			}
			private void parseData(JSONObject response) throws JSONException{
				// A response without data or activityTipsList throws JSONException, which is
				// logged, and asList stays as it was.
				String activityTipsList = response.getJSONObject("data").getString("activityTipsList");
				Type listType = new TypeToken<ArrayList<ActivitiesSummary>>() {
				}.getType();
				Gson gson = new Gson();
				asList = gson.fromJson(activityTipsList, listType);
				sladapter.setDataSet(asList);
			}
		});
	}
	
	/**
	 * Appends five fixed sample summaries to asList.
	 */
	private void GetData(){
		for(int i=0;i<5;i++){
			ActivitiesSummary as = new ActivitiesSummary();
			as.setActivityTips("其实这是一节非常非常非常非常非常非常非常非常好的课程，值得大家学习");
			as.setDepName("消化内科");
			as.setSignTime("报到时间 15:32");
			as.setUserName("李白");
			asList.add(as);
		}
	}
	
	/**
	 * Must run before RequestSummaryList, because the callback calls setDataSet on sladapter and
	 * onRefreshComplete on myListview.
	 */
	private void InitView() {
		myListview = (PullLoadListView) findViewById(R.id.mylistview);
		sladapter = new SummaryListAdapter(this);
		myListview.setAdapter(sladapter);
		sladapter.setDataSet(asList);
	}
}
