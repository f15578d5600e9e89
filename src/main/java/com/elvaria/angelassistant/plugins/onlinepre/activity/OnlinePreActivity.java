/*
 * Lists entries waiting for online approval and opens OnlinePreDetailActivity for the tapped one.
 * Loading is handed to RegistrationReview.loadList with the "online" type, the shared preEntity
 * list and two callbacks. One callback rebinds the adapter through onRefreshAdapter; the other
 * switches to the default view. Loads start from onResume, from pull-to-refresh and from a tap on
 * the default view, and there is no search field.
 */
package com.elvaria.angelassistant.plugins.onlinepre.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.onlinepre.adapter.OnlinePreAdapter;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线审核
 *
 */
public class OnlinePreActivity extends BaseActivity {
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	/**
	 * Created on the first non-empty result and reused after that.
	 */
	OnlinePreAdapter preAdapter;
	/**
	 * This same list object is passed to RegistrationReview.loadList. Any entries placed in it
	 * there are the ones the adapter and the click handler read.
	 */
	private List<OnlinePreEntity> preEntity = new ArrayList<OnlinePreEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the booking layout, which must provide the title, list, loading and loaded views
		// found below.
		setContentView(R.layout.activity_online_booking);
		
		initViews();
	}
	
	
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.online_pre));
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The default view acts as a retry control: a tap shows the loading view again and
		// reloads.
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
				// The refresh header is closed before reloading, not when the answer arrives.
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
				if(baseListView !=null) {
					// Header views are counted in positions. With two headers, a tap at position 2
					// opens preEntity index 0.
					int headerCount = baseListView.getHeaderViewsCount();
					if(position >= headerCount) {
						position = position - headerCount;
						Intent intent = new Intent(OnlinePreActivity.this,OnlinePreDetailActivity.class);
						// The entry id is sent under the "id" key; the detail screen itself passes
						// only the "online" type to RegistrationReview.loadDetail.
						intent.putExtra("id", preEntity.get(position).getId());
						startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the foreground reloads the list, so closing the detail screen refreshes
		// it.
		getNewInfo();
	}
	
	private void getNewInfo() {
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		// The first Runnable rebinds the list through onRefreshAdapter.
		RegistrationReview.loadList(this, "online", preEntity, new Runnable() {
			@Override
			public void run() {
				onRefreshAdapter();
			}
		}, new Runnable() {
			@Override
			public void run() {
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 刷新适配器
	 */
	public void onRefreshAdapter() {
		// On an empty list only the visibility changes; an existing adapter keeps the data it was
		// last given.
		if(preEntity.size() <= 0) {
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else {
			// The adapter is built and attached once; later results only hand it the same list
			// again.
			if(preAdapter == null) {
				preAdapter = new OnlinePreAdapter(this);
				preAdapter.setDataSet(preEntity);
				baseListView.setAdapter(preAdapter);
			}else {
				preAdapter.setDataSet(preEntity);
			}
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
	
}
