/*
 * Lists evaluation projects for scoring and opens the score form for the tapped one. onResume and
 * pull refresh call getNewInfo, which clears the list and fetches the first page. onNetworkSuccess
 * appends the parsed entries only when the status code is "0", and both success and failure end in
 * onRefreshAdapter, which shows either the list or the tappable empty view. Tapping a row passes
 * the project id to ScorePageActivity as "appraisingId".
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.ScoreAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**评测汇总主页面
 * */
public class ScoreActivity extends BaseNetActivity{

	private ScoreAdapter scoreAdapter;
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	/**
	 * One list object is cleared and refilled across reloads, and the adapter is handed this same
	 * list each time.
	 */
	private List<AppraisingEntity> appraisingEntity = new ArrayList<AppraisingEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);		
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.score));
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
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
				// Ends the pull animation before the new reply arrives.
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
				if(baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					if(position >= headerCount) {
						// 评分表按所点项目的id加载
						startActivity(new Intent(ScoreActivity.this, ScorePageActivity.class)
								.putExtra("appraisingId", ((AppraisingEntity) parent.getItemAtPosition(position)).getId()));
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
	
	/**获取最新数据
	 * */
	private void getNewInfo() {
		// Clearing first means a failed or non-"0" reply leaves the list empty, which then brings
		// up the empty view.
		appraisingEntity.clear();
		onLoadScoreDataSet();
	}

	
	/**加载分数汇总列表*/
	private void onLoadScoreDataSet() {
		get(1, "http://203.0.113.10:9090/api/app/appraising/project/list?curPage=1&pageSize=10");
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject joall = new JSONObject(jsonData);
			// The status field is itself JSON text; its "code" must equal "0" before the data
			// array is used.
			if (new JSONObject(joall.getString("status")).getString("code").equals("0")) {
				List<AppraisingEntity> list = new Gson().fromJson(joall.getString("data"), new TypeToken<List<AppraisingEntity>>() {
				}.getType());
				appraisingEntity.addAll(list);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		// Called outside the try block, so the loading view is dismissed even when parsing fails.
		onRefreshAdapter();
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		onFailUsuallyProcess(reason);
		// After a failure the list is still empty from getNewInfo, so this shows the retry view.
		onRefreshAdapter();
	}
	
	public void onRefreshAdapter(){
		// Same view switching as the project list: empty shows the retry view, otherwise the
		// adapter is created once and then updated.
		if(appraisingEntity.size() <= 0) {
			if(loading != null)
				loading.setVisibility(View.GONE);
			
			if(defaultView != null)
				defaultView.setVisibility(View.VISIBLE);

		} else {
			if(scoreAdapter == null) {
				scoreAdapter = new ScoreAdapter(this);
				scoreAdapter.setDataSet(appraisingEntity);
				baseListView.setAdapter(scoreAdapter);
			} else {
				scoreAdapter.setDataSet(appraisingEntity);
			}
			
			if(loading != null)
				loading.setVisibility(View.GONE);
			
			if(defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
