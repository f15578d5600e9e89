/*
 * Shows a paged, pull-to-refresh list of entries fetched from the server, and opens
 * AboutExamineDetailActivity with the id of a tapped row. getNewInfo clears the list and starts
 * again from page 1, while load-more advances curPage. Both go through onLoadScoreDataSet, whose
 * handler appends the parsed rows to aboutEntity and calls onRefreshAdapter to switch between the
 * spinner, the retry view and the list. A generation counter shared by these methods lets the code
 * drop replies to requests that a reset has superseded. The list reloads from page 1 on every
 * onResume.
 */
package com.elvaria.angelassistant.plugins.about.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.about.adapter.AboutExamineAdapter;
import com.elvaria.angelassistant.plugins.about.bean.AboutExamineEntity;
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
 * 约考管理
 */
public class AboutExamineActivity extends BaseActivity{
	
	private static final String TAG = "AboutExamineActivity";
	private TextView uiTitle = null;
	private View loading = null,defaultView = null;
	private PullLoadListView baseListView = null;
	private AboutExamineAdapter aboutAdapter;
	/**
	 * Rows of every page loaded since the last reset, in page order; row clicks index into this
	 * list.
	 */
	private List<AboutExamineEntity> aboutEntity = new ArrayList<>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Page to request next, counted from 1. It is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	int curPage = 1;
	/**
	 * Rows per page; a reply with fewer rows than this ends paging.
	 */
	int pageSize = 10;
	/**
	 * Bumped by each reset. Each request captures the value, and its reply is ignored if a reset
	 * has happened since. For example, page 2 is in flight with generation 1, the user pulls to
	 * refresh (generation 2), and the late page-2 reply is dropped instead of being appended to
	 * the fresh list.
	 */
	private int requestGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_examine);
		// No request is made here; the first load comes from onResume.
		initViews();
	}
	private void initViews(){
		
		uiTitle = (TextView) findViewById(com.elvaria.anhuiapp.R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(com.elvaria.anhuiapp.R.string.about_examine));
		baseListView = (PullLoadListView) findViewById(com.elvaria.anhuiapp.R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(true);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(com.elvaria.anhuiapp.R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(com.elvaria.anhuiapp.R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// Tapping the retry view restarts from page 1 and shows the spinner again.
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
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				// curPage is advanced before the request; onFailure rolls it back if the request
				// fails.
				curPage++;
				onLoadScoreDataSet();
			}
		});
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(baseListView == null){
					return;
				}
		        // List positions count header views first. With one header, position 3 opens
		        // aboutEntity.get(2), and taps on the header itself are ignored.
		        int headerCount = baseListView.getHeaderViewsCount();
		        
				if(position >= headerCount){
					Intent intent = new Intent(AboutExamineActivity.this, AboutExamineDetailActivity.class);
					intent.putExtra("id", aboutEntity.get(position - headerCount).getId());
					AboutExamineActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen rebuilds the list from page 1.
		getNewInfo();
	}

	private void getNewInfo(){
		// The generation is bumped before anything else, so any reply already in flight is ignored
		// once it arrives.
		requestGeneration++;
		// Clearing and re-binding empties the visible list at once, before the new reply comes
		// back.
		aboutEntity.clear();
		if(aboutAdapter != null){
			aboutAdapter.setDataSet(aboutEntity);
		}
		curPage = 1;
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet(){
		String url = "http://203.0.113.10:9090/api/app/reserve/poject/room/list";
		RequestParams params = new RequestParams();
		params.put("curPage", ""+curPage);
		params.put("pageSize", ""+pageSize);
		// These values are captured per request, so the reply can tell whether it is stale and
		// which page it was for.
		final int generation = requestGeneration;
		final int page = curPage;
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,url, false) {
			@Override
			public void onSuccess(JSONObject object) {
				if(generation != requestGeneration){
					return;
				}
				// The finally block runs even when parsing throws, so the spinners always stop and
				// the views are updated.
				try{
				    parseData(object);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}finally{
					//refresh Error view when data get back
					onRefreshAdapter();
					//refresh List when data get back
					baseListView.onRefreshComplete();
					//load more List when data get back
					baseListView.onLoadMoreComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if(generation != requestGeneration){
					return;
				}
				// Only a failed load-more rolls back, and only if no later load-more has moved
				// curPage since. For example, if curPage 3 fails it returns to 2, so the next
				// load-more asks for page 3 again. A failed page 1 keeps curPage at 1.
				if(page > 1 && page == curPage){
					curPage--;
				}
				// A failure shows the retry view even when earlier pages are already listed.
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
			}
			private void parseData(JSONObject object) throws JSONException{
				// status is read as text and parsed again as an object, so it is accepted whether
				// the server sends it nested or as an encoded string.
				String statusString = object.getString("status");			
				JSONObject statusObject = new JSONObject(statusString);		
				
				String errCode = statusObject.getString("code");
				// Any code other than "0" adds no rows; onRefreshAdapter then shows the retry view
				// if the list is empty.
				if(errCode.equals("0")){
					
					String dataString = object.getString("data");
					Type listType = new TypeToken<List<AboutExamineEntity>>(){}.getType();
					Gson gson = new Gson();
					List<AboutExamineEntity>  entity = gson.fromJson(dataString, listType);	
					if(entity != null){
						aboutEntity.addAll(entity);
					}
					
					// A page with fewer than pageSize rows, or none, counts as the last page, so
					// load-more is switched off.
					if(entity == null ||  entity.size() < pageSize){
						baseListView.setPullLoadEnable(false);
					}else{
						baseListView.setPullLoadEnable(true);
					}
				}
			}
		});
	}
	
	/**
	 * Hides the spinner, then either shows the retry view for an empty list or binds the rows. The
	 * adapter is created on the first non-empty result and refreshed through setDataSet after
	 * that.
	 */
	public void onRefreshAdapter(){
		
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
		
		if(aboutEntity.size() <= 0){
			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else{
			if(aboutAdapter == null){		
				aboutAdapter = new AboutExamineAdapter(this);
				aboutAdapter.setDataSet(aboutEntity);
				baseListView.setAdapter(aboutAdapter);
			}else{				
				aboutAdapter.setDataSet(aboutEntity);
			}
		}
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
