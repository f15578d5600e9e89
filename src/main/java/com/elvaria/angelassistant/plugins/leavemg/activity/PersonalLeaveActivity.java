/*
 * Shows the current user's leave requests, with a title-bar icon that opens AskforLeaveActivity
 * and row taps that open LeaveLookActivity. Every onResume sends one request for a single fixed
 * page, so returning from another screen reloads the list. onNetworkSuccess replaces
 * lsLeaveingEntities with the parsed rows, and onRefreshAdapter binds them or shows the empty
 * state. Pull-down refresh repeats the same request, while load-more is disabled and its handler
 * does nothing.
 */
package com.elvaria.angelassistant.plugins.leavemg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.leavemg.adapter.PersonalLeaveAdapter;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalLeaveActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	private ImageView leaveBtn = null;
	private PullLoadListView leaveLv = null;
	private View loading = null;
	private View loaded = null;
	/**
	 * Null until the first successful response and replaced, not appended, on each one;
	 * onRefreshAdapter treats null the same as an empty list.
	 */
	private List<LeaveingEntity> lsLeaveingEntities = null;
	private PersonalLeaveAdapter adapter = null;
	
	/**
	 * Neither field changes in this class, so every request asks for page 0 with 10 rows.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_leave);
		
		onInitializedUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreate fetches the list on first show and again each time
		// the screen returns to the foreground.
		onLoadScoreDataSet();
	}
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("我的请假");
		leaveBtn = (ImageView) findViewById(R.id.right_top_icon);
		leaveBtn.setVisibility(View.VISIBLE);
		leaveLv = (PullLoadListView) findViewById(R.id.base_listview);
		leaveLv.setPullLoadEnable(false);
		leaveLv.setPullRefreshEnable(true);
		leaveLv.setPressed(true);
		leaveLv.setDividerHeight(0);
		loading = findViewById(R.id.loading);
		// The progress view starts visible and is hidden by the first onRefreshAdapter call.
		loading.setVisibility(View.VISIBLE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		
		loaded.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				
				onLoadScoreDataSet();
			}
		});
		
		leaveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 请假
				 */
				
				Intent intent = new Intent(PersonalLeaveActivity.this,AskforLeaveActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 下拉刷新
		 */
		leaveLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		
		leaveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 查看请假详情
				 */
				Intent intent = new Intent(PersonalLeaveActivity.this,LeaveLookActivity.class);
				// Position minus one indexes the list, so position 1 is the first entity.
				intent.putExtra("leaveId", lsLeaveingEntities.get(position-1).getLeaveId());
				startActivity(intent);
			}
		});
	}
	
	private void onLoadScoreDataSet() {
		
		String url = "http://203.0.113.1:9090/api/app/leave/list?curPage="+curPage+"&pageSize="+pageSize;
		get(1, url);
	}
	
	private void onRefreshAdapter(){
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
		
		if(lsLeaveingEntities != null && lsLeaveingEntities.size() > 0){
			loaded.setVisibility(View.GONE);
			leaveLv.onRefreshComplete();
			if(adapter == null){
				adapter = new PersonalLeaveAdapter(this);
				adapter.setDataSet(lsLeaveingEntities);
				leaveLv.setAdapter(adapter);
			}else{
				adapter.setDataSet(lsLeaveingEntities);
			}
		}else{
			loaded.setVisibility(View.VISIBLE);
			leaveLv.onRefreshComplete();
			// An existing adapter is handed the current list here too, even when it is empty or
			// null, so it always tracks the latest response.
			if(adapter != null){
				adapter.setDataSet(lsLeaveingEntities);
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject codeObj = new JSONObject(status);
			String code = codeObj.getString("code");
			// When code is not 0 the previous list is kept and only the view state is refreshed.
			if(code.equals("0")){
				Type listType = new TypeToken<List<LeaveingEntity>>(){}.getType();	
				Gson gson = new Gson(); 
			
				lsLeaveingEntities = gson.fromJson(resultString, listType);
			}
			
			
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
			onRefreshAdapter();
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
		// On failure the list keeps its last rows, and the empty state appears only if none were
		// ever loaded.
		onRefreshAdapter();
	}
}
