/*
 * Shows a searchable, paged list of consumable supplies loaded from a list API. A fresh load runs
 * on resume, on pull-to-refresh, on each search-text change and on tapping the empty view. It
 * resets the page to 1, clears the shared list and bumps requestSeq. A load-more request advances
 * curPage and appends to that list instead. Each response handler checks the sequence number it
 * captured, so only the newest fresh load, and load-more pages issued after it, can change the
 * list or the views.
 */
package com.elvaria.angelassistant.plugins.supplies.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.supplies.adapter.SuppliesAdapter;
import com.elvaria.angelassistant.plugins.supplies.bean.SuppliesEntity;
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

public class SuppliesActivity extends BaseActivity {
	private final static String TAG = "SuppliesActivity";
	
	/**
	 * One client serves every list request made by this screen.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private TextView uiTitle = null;//标题
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private SuppliesAdapter suppliesAdapter;
	private EditText nameSearchEdit;

	/**
	 * Shared list built up across pages; the adapter is handed this same list on each refresh.
	 */
	private List<SuppliesEntity> suppliesEntity = new ArrayList<SuppliesEntity>();
	int curPage = 1;
    int pageSize = 10;
    /**
     * Bumped by every fresh load; a response whose captured value no longer matches is dropped.
     */
    private int requestSeq = 0;
	
	/**
	 * 初始化方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplies);
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.supplies));
		nameSearchEdit = (EditText)findViewById(R.id.public_name_search_edit);
		nameSearchEdit.setHint("请输入耗材名称");
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(0);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		
		//默认显示
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The empty or error view doubles as a retry button that starts a fresh load from page 1.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击重新获取
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		//下拉列表监听
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The pull header is closed at once; the loading view and list update show the
				// progress instead.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back if the page
				// fails to load.
				curPage++;
				onLoadScoreDataSet();
			}
		});
		//输入框监听
		nameSearchEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Fires on every keystroke; requestSeq makes only the last typed query's response
				// take effect.
				getNewInfo();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 初始化或是刷新时才网络请求
	 */
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1, so the list never shows stale pages after
		// resuming.
		getNewInfo();
	}
	
	/**
	 * 刷新数据
	 */
	private void getNewInfo() {
		curPage = 1;
		requestSeq++;
		suppliesEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 刷新列表
	 */
	public void onRefreshAdapter() {
		// An empty result, whether from a first page with no rows or an empty search, shows the
		// default view instead of the list.
		if (suppliesEntity.size() <= 0) {
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created once and bound to the list view; later refreshes only pass it
			// the list again.
			if (suppliesAdapter == null) {
				suppliesAdapter = new SuppliesAdapter(this);
				suppliesAdapter.setDataSet(suppliesEntity);
				baseListView.setAdapter(suppliesAdapter);
			} else {
				suppliesAdapter.setDataSet(suppliesEntity);
			}
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	private void onLoadScoreDataSet(){
		//耗材名称
		String name = nameSearchEdit.getText().toString();
		if(name == null || name.equals("")){
        	name = "";
        }
		String url = "http://203.0.113.10:9090/api/app/consumables/list";
		RequestParams params = new RequestParams();
		params.put("consumablesName", name);
		params.put("priceStart", "");
		params.put("priceEnd", "");
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		// Captured for the callbacks so they can tell whether a newer fresh load has replaced this
		// request.
		final int seq = requestSeq;
		httpClient.get(this, url,params, new MsgpackHttpResponseHandler(this,url,false) {

			@Override
			public void onSuccess(JSONObject response) {
				if (seq != requestSeq) {
					return;
				}
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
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
				// A failed load-more keeps the rows shown and asks for the same page next time.
				if (curPage > 1) {
					curPage--;
				} else {
					defaultView.setVisibility(View.VISIBLE);
				}
			}
			
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				// "status" holds a JSON object serialized as a string, so it is parsed a second
				// time; code "0" means success.
				JSONObject status = new JSONObject(statusString);
				if (status.getString("code").equals("0")) {
					Type listType = new TypeToken<List<SuppliesEntity>>() {}.getType();
					Gson gson = new Gson();
					List<SuppliesEntity> entity = new ArrayList<SuppliesEntity>();
					entity = gson.fromJson(dataString,listType);
					// A full page suggests more rows may exist: with pageSize 10, 10 rows enable
					// load-more and 7 rows disable it.
					if (entity != null && entity.size() >= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}
					if (entity != null) {
						// Rows are appended, so load-more pages accumulate after the rows from
						// page 1.
						suppliesEntity.addAll(entity);
					}
					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
}
