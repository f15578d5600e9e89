/*
 * Shows a searchable, pull-to-refresh list of volunteer activities fetched from the server, and
 * opens the detail screen for a tapped row. Every load goes through onLoadScoreDataSet, which
 * builds the list URL from curPage, pageSize and an optional keyword, and tags the request with a
 * fresh latestRequestCode. onNetworkSuccess drops any reply whose code is not the latest and
 * parses the list into activitys when the status code is "0". It then hands off to
 * onRefreshAdapter, which stops the pull spinners and shows either the list or the empty view.
 */
package com.elvaria.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.volunteer.adapter.VolunteerAdapter;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者活动列表
 * 
 * */
public class VolunteerActivity extends BaseNetActivity {
	
	/**
	 * Static, so every instance of this screen shares one client object; its failure hook returns
	 * null instead of content.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	
	private TextView uiTitleTv = null;
	private EditText keySearchEd = null;
	private PullLoadListView activityLv = null;
	private View loading = null;
	private View loaded = null;
	/**
	 * Holds the last successfully parsed list; the item-click handler indexes into it, and a
	 * non-zero status code leaves it unchanged.
	 */
	private List<VolunteerEntity> activitys = null;
	private VolunteerAdapter adapter = null;
	/**
	 * Stays 0 here; load-more grows pageSize instead, so each request asks for the first page with
	 * more rows.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	/**
	 * Incremented before every request, and only the reply carrying the current value is shown, so
	 * slower replies to older searches are dropped.
	 */
	private int latestRequestCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer);
		onInitializedUI();
	}
	
	/**
	 * 页面初始化
	 * */
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("志愿者活动");
		
		keySearchEd = (EditText) findViewById(R.id.public_name_search_edit);
		keySearchEd.setHint("关键字搜索");
		activityLv = (PullLoadListView) findViewById(R.id.base_listview);
		activityLv.setPullLoadEnable(true);
		activityLv.setPullRefreshEnable(true);
		activityLv.setPressed(true); //设置listview按下去的效果
		activityLv.setDividerHeight(1); //分割线的高度
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		onLoadScoreDataSet("");
		
		activityLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh sends no keyword, whatever the search box holds.
				onLoadScoreDataSet("");
			}
			
			@Override
			public void onLoadMore() {
				// Example: after two load-more pulls pageSize goes 10 → 20 → 30, and the first 30
				// rows are fetched again and replace the list.
				pageSize += 10;
				onLoadScoreDataSet("");
			}
		});
		
		activityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long rowId) {
				Intent intent = new Intent(VolunteerActivity.this , VolunteerDetailActivity.class);
		        // The position counts a header row ahead of the data, hence the minus one;
		        // VolunteerDetailActivity reads the id extra in onCreate.
		        intent.putExtra("id", activitys.get(index-1).getId());
				startActivity(intent);
			}
		});
		
		/**
		 * 模糊搜索
		 * */
		keySearchEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every keystroke, and each one sends a new request; trimming means text
				// made only of spaces loads the unfiltered list.
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet(s.toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 加载数据
	 * */
	private void onLoadScoreDataSet(String keyWord){
		String url = "";
        // An empty keyword leaves out the volunteSubject filter parameter.
        if(keyWord.equals("")){
        	url = "http://203.0.113.10:9090/api/app/volunteering/list" + "?curPage=" + curPage + "&pageSize=" + pageSize;
        }else{
        	url = "http://203.0.113.10:9090/api/app/volunteering/list" + "?curPage=" + curPage + "&pageSize=" + pageSize + "&volunteSubject=" + keyWord;
        }
		get(++latestRequestCode, url);
	}
	
	/**
	 * 刷新listview
	 * */
	private void onRefreshAdapter(){
		// The refresh and load-more states are ended on every response. A null or empty list
		// just shows the "loaded" view.
		activityLv.onRefreshComplete();
		activityLv.onLoadMoreComplete();
		if(activitys != null && activitys.size() > 0){
			loaded.setVisibility(View.GONE);
			if(adapter == null){
				adapter = new VolunteerAdapter(this);
				adapter.setDataSet(activitys);
				activityLv.setAdapter(adapter);
			}else{
				adapter.setDataSet(activitys);
			}
		}else{
			loaded.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 服务器返回正确数据(志愿者活动列表)
	 * */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		// Only success replies are filtered this way; onNetworkFail stops the spinners for any
		// request code.
		if(requestCode != latestRequestCode){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// data is read as raw JSON text and handed to Gson; status is itself a JSON object
			// whose code field is read as a string, with "0" meaning success.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject state = new JSONObject(status);
			String code = state.getString("code");
			if(code.equals("0")){
				Type listType = new TypeToken<List<VolunteerEntity>>() {}.getType();
				Gson gson = new Gson();
				activitys = gson.fromJson(resultString, listType);
			}
			// Also runs on a non-zero code, so the spinners stop and the previous list stays on
			// screen.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			// getString throws when data, status or code is missing, so the spinners are ended
			// here as well.
			activityLv.onRefreshComplete();
			activityLv.onLoadMoreComplete();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * 服务器返回错误信息
	 * */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		activityLv.onRefreshComplete();
		activityLv.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
	}

}
