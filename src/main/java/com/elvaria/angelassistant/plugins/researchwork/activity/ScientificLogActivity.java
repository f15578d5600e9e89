/*
 * Lists research logs page by page with an optional title filter and a start/end time range,
 * fetching again on every onResume, search, pull-to-refresh and load-more. onLoadData builds the
 * GET query from logTitle, pageSize and the two time fields, and onNetworkSuccess parses the data
 * array into logs. onRefreshAdapter then stops the list indicators and either shows the empty view
 * or pushes logs into a single reused LogAdapter. Tapping a row opens LogDetailActivity with that
 * log's id and the roleGroup received from the launching intent.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.LogAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科研日志
 * 
 */
public class ScientificLogActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView uiTitleTv = null;
	private EditText usernameEdit = null;
	private EditText jdStartTimeTv = null;
	private EditText jdEndTimeTv = null;
	private Button searchBtn = null;
	
	private View defaultView = null;
	private View loadingView = null;
	private PullLoadListView lvLoadRotateView = null;

	private LogAdapter adapter = null;
	private List<LogEntity> logs = null;
	private String roleGroup = "";

	private String logTitle = "";
	/**
	 * curPage stays 0 in this class; paging grows pageSize instead, so each request asks for the
	 * first page at a larger size.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	private String startTime = "";
	private String endTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scientific_log);
		
		// 注册本界面的BroadcastReceiver
		String[] actionList = new String[] { "After" };
		// Registers for the single action "After" through the base activity's helper.
		registerReceiver(actionList);
		
		Intent intentData = getIntent();
		// getExtras is read without a null check, so the launcher must supply extras; roleGroup is
		// later handed to the adapter and the detail screen.
		roleGroup = intentData.getExtras().getString("roleGroup");

		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("科研日志");

		usernameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		jdStartTimeTv = (EditText) findViewById(R.id.join_dep_start_time_ed);
		jdEndTimeTv = (EditText) findViewById(R.id.join_dep_end_time_ed);
		lvLoadRotateView = (PullLoadListView) findViewById(R.id.base_listview);
		lvLoadRotateView.setPressed(true);
		lvLoadRotateView.setPullLoadEnable(true);
		lvLoadRotateView.setPullRefreshEnable(true);
		lvLoadRotateView.setDividerHeight(16);

		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		
		usernameEdit.setHint("请输入标题查询");
		searchBtn.setOnClickListener(this);
		jdStartTimeTv.setOnClickListener(this);
		jdEndTimeTv.setOnClickListener(this);
		// logTitle is updated on every keystroke, trimmed, but the list is only fetched again when
		// onLoadData runs from search, refresh, load-more, the empty view or onResume.
		usernameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				logTitle = s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The empty-state view doubles as a retry control: tapping it hides it and fetches again
		// with the current filters.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}
		});

		lvLoadRotateView.setXListViewListener(new PullLoadListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// Refresh drops back to a size of 10 while load-more adds 10, e.g. after two
				// load-mores the request carries curPage=0&pageSize=30 and the whole list is
				// replaced.
				pageSize = 10;
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}
		});
		
		lvLoadRotateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ScientificLogActivity.this, LogDetailActivity.class);
				intent.putExtra("roleGroup", roleGroup);
				// The click position is shifted by one because the code treats list position 0 as
				// a non-log row, so position 1 maps to logs index 0.
				intent.putExtra("id", logs.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here covers the first display and every return to this screen, such as coming
		// back from the detail view.
		onLoadData();
	}
	
	private void onLoadData() {
		// Filters are appended only when non-empty, each URL-encoded; the time fields are read
		// from the EditTexts at call time, so a date picked without pressing search still applies
		// on the next refresh.
		String url = "http://203.0.113.1:9090/api/rotationProcess/scientificResearchLog/managePageList?curPage="+ curPage + "&pageSize="+ pageSize;
		if (!logTitle.equals("")) {
			url += "&logTitle=" +encodeParam(logTitle);
		}
		startTime = jdStartTimeTv.getText().toString().trim();
		endTime = jdEndTimeTv.getText().toString().trim();
		if (!startTime.equals("")) {
			url += "&searchStartTime="+encodeParam(startTime);
		}
		if (!endTime.equals("")) {
			url += "&searchEndTime="+encodeParam(endTime);
		}
		get(1, url);
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private void onRefreshAdapter() {
		// Both indicators are stopped whichever gesture started the load, since every successful
		// response ends here.
		lvLoadRotateView.onRefreshComplete();
		lvLoadRotateView.onLoadMoreComplete();
		// A null or empty result clears the adapter's rows and shows the empty view; otherwise the
		// adapter is created once with the argument 1 and roleGroup, and later loads only swap its
		// data.
		if (logs == null || logs.size() == 0) {
			if (adapter != null) {
				adapter.setDataSet(new ArrayList<LogEntity>());
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			if (adapter == null) {
				adapter = new LogAdapter(this, 1);
				adapter.setRoleGroup(roleGroup);
				adapter.setDataSet(logs);
				lvLoadRotateView.setAdapter(adapter);
			} else {
				adapter.setDataSet(logs);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// A missing data or status key throws into the catch below; when code is not "0", logs
			// keeps its previous content and onRefreshAdapter still runs so the pull indicators
			// stop.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			String statusCode = new JSONObject(status).getString("code");
			
			if (statusCode.equals("0")) {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<LogEntity>>() {
				}.getType();
				logs = gson.fromJson(resultString, listType);
			}
			
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// On failure only the indicators stop; the current rows stay on screen.
		lvLoadRotateView.onRefreshComplete();
		lvLoadRotateView.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.public_dep_search_btn:
			onLoadData();
			break;
		case R.id.join_dep_start_time_ed:{
			 // Each time field opens a fresh DateTimePickDialogUtil that writes the chosen value
			 // back into the tapped EditText, which onLoadData reads on the next fetch.
			 DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                     ScientificLogActivity.this, "");
			dateTimePicKDialog
					.dateTimePicKDialog(jdStartTimeTv,"轮转开始时间");
			break;}
		case R.id.join_dep_end_time_ed:{
			 DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                    ScientificLogActivity.this, "");
			dateTimePicKDialog
					.dateTimePicKDialog(jdEndTimeTv,"轮转结束时间");
			break;}
		}
	}
}
