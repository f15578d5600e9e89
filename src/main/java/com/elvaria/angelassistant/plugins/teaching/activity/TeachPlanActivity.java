/*
 * Shows a list of teaching plans fetched from the server and lets the user reload it. onCreate
 * wires the views and then requests the data; the response handler parses the "data" field with
 * Gson into teachPlanList, and onAtlasAdapter either shows the failure view or hands the list to
 * the adapter. Pull-to-refresh resets curpage to 0 and requests again, and tapping the failure
 * view also requests again, so every reload goes through GetTeachPlanListData.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.TeachPlanListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachPlanEntity;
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
 * <Summary> 教学计划列表
 */
public class TeachPlanActivity extends BaseActivity{

	private static final String TAG = "TeachPlanActivity";
	
	private PullLoadListView myListview; // 列表控件
	/**
	 * Page index sent as "curPage"; refresh always puts it back to 0 before requesting.
	 */
	int curpage = 0;
	int pageSize = 10;

	/** 请求失败显示布局 */
	private View defaultView = null;
	/** 加载中显示布局 */
	private View loadingView = null;
	private TextView titleTv; //标题栏标题
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TeachPlanListAdapter tplAdapter; //适配器

	List<TeachPlanEntity> teachPlanList = new ArrayList<TeachPlanEntity>(); //教学计划列表数据
	private String year;
	private String mouth;
	private String depid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_plan);
		InitView();
		GetTeachPlanListData();

	}
	
	private void InitView() {
		titleTv =(TextView) findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学计划");
		myListview = (PullLoadListView) findViewById(R.id.mylistview);
		// With load-more turned off, pull-to-refresh is the only list gesture that starts a new
		// request.
		myListview.setPullLoadEnable(false);//不允许加载更多
		applyScrollListener();
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		// The failure view doubles as a retry button: it hides itself and repeats the same
		// request.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				GetTeachPlanListData();
			}
		});
		myListview.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				curpage = 0;
				GetTeachPlanListData();
			}

			@Override
			public void onLoadMore() {
				curpage++;
			}
		});
		tplAdapter = new TeachPlanListAdapter(this);
		myListview.setAdapter(tplAdapter);
	}
	
	private void applyScrollListener() {
		// Image loading is paused while the list scrolls and while it flings (the two true flags),
		// so rows are not decoded mid-scroll.
		myListview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
	}

	/**
	 * 教学计划
	 */
	private void GetTeachPlanListData() {
		RequestParams params = new RequestParams();
		// Numbers are sent as strings, e.g. curpage 0 becomes "0" and pageSize 10 becomes "10".
		params.put("curPage", curpage + "");
		params.put("pageSize", pageSize + "");
		params.put("activityPlanYear",year);
		params.put("activityPlanMonth",mouth);
		params.put("activityPlanDepId",depid);
		
		String url = "http://203.0.113.10:9090/api/app/teachctivityManagement/teachActivityPlan/pageList";
		httpClient.get(TeachPlanActivity.this, url, params, new MsgpackHttpResponseHandler(TeachPlanActivity.this, url, false) {

			@Override
			public void onSuccess(JSONObject json) {
					try {
						// The finally block updates the views and ends the refresh animation even
						// when parsing throws, so the pull header never stays spinning.
						parseData(json);
					} catch (JSONException e) {
						LogUtil.e(TAG, e.getMessage(), e);
					} finally {
						onAtlasAdapter();
						myListview.onRefreshComplete();
					}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				// teachPlanList is not changed on failure, so onAtlasAdapter shows the previous
				// data again, or the failure view if the list was still empty.
				onAtlasAdapter();
				myListview.onRefreshComplete();
			}

			private void parseData(JSONObject json) throws JSONException {
				String result = json.getString("data");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<TeachPlanEntity>>() {}.getType();
				// The list is replaced, not appended to, and may be null if the server sends a
				// null "data"; onAtlasAdapter treats null like empty.
				teachPlanList = gson.fromJson(result, listType);
			}
		});

	}


	/**
	 * On an empty or null list only the failure view is shown and the adapter is not given new
	 * data, so rows from an earlier successful load stay underneath it.
	 */
	private void onAtlasAdapter() {
		if (teachPlanList == null || teachPlanList.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}else{
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			tplAdapter.setDataSet(teachPlanList);
		}
	}
	
}
