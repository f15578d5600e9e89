/*
 * Lists announcements from the server, filtered by the text in the search field, and opens the
 * detail screen for the tapped row. Loads start from onResume, from each change to the search
 * text, from pull-to-refresh and from a tap on the default view, and all go through getNewInfo
 * into onLoadScoreDataSet. Each request takes a number from requestSeq, and only the answer to the
 * newest request may change the shared officeEntity list. onRefreshAdapter then binds that list
 * and switches between the list, the loading view and the default view.
 */
package com.elvaria.angelassistant.plugins.offoce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.offoce.adapter.OfficeAdapter;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院公告
 */
public class OfficeActivity extends BaseActivity {
	
	private TextView uiTitle = null;
	private PullLoadListView baseListView = null;
	private EditText searchEdit;
	private Button search;
	
	private View loading = null;
	private View defaultView = null;
	private OfficeAdapter officeAdapter;
	
	/**
	 * The same list object is refilled from every answer and handed to the adapter each time.
	 */
	private List<OfficeEntity> officeEntity = new ArrayList<OfficeEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Number of the newest request sent. For example, typing two letters sends requests 1 and 2.
	 * If answer 1 arrives last, its seq no longer matches, so it is dropped and cannot overwrite
	 * the results for both letters.
	 */
	private int requestSeq = 0;
	private final static String TAG = "OfficeActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office);
		
		// No load starts here; onResume, which always follows onCreate, sends the first request.
		initViews();
	}
	
	
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.office));
		search = (Button) findViewById(R.id.public_name_search_btn);
		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		// The search button is hidden because the text watcher below already sends a query on
		// every change.
		search.setVisibility(View.GONE);
		// 按输入的标题逐字重新查询
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getNewInfo();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		baseListView = (PullLoadListView)findViewById(R.id.base_listview);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		baseListView.setDividerHeight(4);
		loading = findViewById(R.id.loading);
		// The loading view shows until the first answer arrives. The default view appears on empty
		// or failed results and also acts as the retry control.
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
				// The refresh header is closed at once, before the new request is sent, not when
				// its answer comes back.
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
					// Positions count header views such as the pull-to-refresh header. With one
					// header, a tap at position 3 reads officeEntity index 2, and taps on a header
					// are ignored.
					int headerCount = baseListView.getHeaderViewsCount();
					if(position >= headerCount) {
						position = position - headerCount;
						Intent intent = new Intent(OfficeActivity.this,OfficeDetailActivity.class);
						// The id is a long, read back by OfficeDetailActivity with getLongExtra
						// under the same "id" key.
						intent.putExtra("id", officeEntity.get(position).getAnnouncementsId());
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
	
	private void getNewInfo() {
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/announcements/list";
		RequestParams params = new RequestParams();
		// The current search text is sent as the name filter; it is an empty string when nothing
		// is typed.
		params.put("announcementsName", searchEdit.getText().toString());
		final int seq = ++requestSeq;
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				if (seq != requestSeq) {
					return;
				}
				try {
					// 每次应答替换整个列表, 重复加载不会累加
					officeEntity.clear();
					// The status value arrives as a JSON string and is parsed a second time. Only
					// code "0" fills the list; any other code leaves it empty from the clear
					// above, so the default view appears.
					if (new JSONObject(response.getString("status")).getString("code").equals("0")) {
						// The data value is read as a string and turned into a list by Gson. A
						// TypeToken is needed because a generic List type cannot be named as a
						// plain class.
						List<OfficeEntity> entity = new Gson().fromJson(response.getString("data"), new TypeToken<List<OfficeEntity>>() {}.getType());
						if (entity != null) {
							officeEntity.addAll(entity);
						}
					}
					onRefreshAdapter();
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					onRefreshAdapter();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				// On failure the list keeps its last contents; only the views switch to the
				// default view.
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 刷新适配器
	 */
	public void onRefreshAdapter() {
		// Empty result: an existing adapter still gets the empty list so old rows disappear, and
		// the default view replaces the list.
		if(officeEntity.size() <= 0) {
			if(officeAdapter != null) {
				officeAdapter.setDataSet(officeEntity);
			}
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else {
			// The adapter is built and attached once, on the first non-empty result. Later answers
			// only hand it the same list object again.
			if(officeAdapter == null) {
				officeAdapter = new OfficeAdapter(this);
				officeAdapter.setDataSet(officeEntity);
				baseListView.setAdapter(officeAdapter);
			}else {
				officeAdapter.setDataSet(officeEntity);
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
