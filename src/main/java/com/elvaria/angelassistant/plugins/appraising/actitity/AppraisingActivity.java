/*
 * Shows the list of evaluation projects fetched from the server, with a pull-to-refresh list, a
 * retry view for empty results, and a search bar with start and end time pickers. onResume, pull
 * refresh and the retry view all go through getNewInfo, which resets paging and has
 * onLoadScoreDataSet issue request code 1; the search button sends another request with the same
 * code. The JSON reply arrives in onNetworkSuccess, is parsed into appraisingEntity and handed to
 * the adapter by onRefreshAdapter, which also toggles the loading and empty views. Tapping a row
 * opens the detail screen with that project's id.
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**评测项目主页面
 * */
public class AppraisingActivity extends BaseNetActivity implements View.OnClickListener{

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		
		if(intent.getAction().equals("After")) {
		}
	}

	private AppraisingAdapter appraisingAdapter;
	private EditText nameSearchEdit;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private TextView identfyTv;
	private Button searchBtn;
	private TextView stateTv;
	private TextView uiTitle = null;
	/**
	 * Initial value given to the date-time picker dialogs for both the start and end fields.
	 */
	private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	/**
	 * Backing list shared by the adapter and the item click handler, which indexes into it by row
	 * position.
	 */
	private List<AppraisingEntity> appraisingEntity = new ArrayList<AppraisingEntity>();
	/**
	 * Paging state: the list request sends curPage and curPage*pageSize, so page 1 asks for
	 * pageSize 10.
	 */
	int curPage=1;
	int pageSize=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraising);	
		
		// Registers for the "After" broadcast, which handleReceiver matches by action name.
		registerReceiver(new String[] {"After"});
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.appraising));

		nameSearchEdit=(EditText)findViewById(R.id.public_name_search_edit);

		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
	    endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
	    identfyTv=(TextView)findViewById(R.id.identfy_tv);
	    searchBtn=(Button)findViewById(R.id.public_dep_search_btn);
	    stateTv=(TextView)findViewById(R.id.view_search_by_state);
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Only pull-to-refresh is enabled; loading more from the bottom is switched off.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		
		// Tapping the empty-result view shows the spinner again and reloads from page 1.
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
				// Ends the pull animation right away, before the reload's reply arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				curPage += 1;
			}
		});
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				if(baseListView != null) {
					// Row positions count list headers too, so the header count is subtracted to
					// index the data list; e.g. with one header, position 1 maps to entity 0.
					int headerCount = baseListView.getHeaderViewsCount();
					if(position >= headerCount) {
						Intent intent = new Intent(AppraisingActivity.this, AppraisingDetailActivity.class);
						intent.putExtra("id", appraisingEntity.get(position-headerCount).getId());
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading here refreshes the list each time the screen returns to the foreground,
		// including right after onCreate.
		getNewInfo();
	}
	
	/**获取最新数据
	 * */
	private void getNewInfo() {
		// Resets paging and empties the shown list before the request, so stale rows disappear
		// while the reply is pending.
		curPage = 1;
		appraisingEntity.clear();
		if(appraisingAdapter != null) {
			appraisingAdapter.setDataSet(appraisingEntity);
		}
		onLoadScoreDataSet();
	}
	
	/**加载评测项目列表*/
	private void onLoadScoreDataSet() {
		String url ="http://203.0.113.10:9090/api/app/appraising/project/list?curPage="+curPage+"&pageSize="+curPage*pageSize;
		get(1,url);
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject joall = new JSONObject(jsonData);
			// Both fields are required; a reply missing "status" or "data" throws and ends in the
			// toast below.
			String requestErrorInfo = joall.getString("status"); // 获得错误信息
			String requestResult = joall.getString("data");
			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			Log.i("info", "requestResult: " + requestResult);
			if (requestCode == 1) {
				// Only code 1 is handled; both the initial load and the search use it.
				onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		onFailUsuallyProcess(reason);
		showToast("请求失败, 请稍后重试!");
	}

	/** 处理请求返回结果
	 */

	private void onProcessLoginRequestResult(String requestErrorInfo,
			String requestResult,int requestCode) {
		// Empty data or the literal "false" counts as failure and shows the status text in a
		// toast.
		if ((!TextUtils.isEmpty(requestResult))&&(!requestResult.equals("false"))) {
			Gson gson=new Gson();
			Type listType = new TypeToken<List<AppraisingEntity>>(){}.getType();
			// Replaces the list object instead of filling it, so onRefreshAdapter hands the new
			// list to the adapter.
			appraisingEntity=gson.fromJson( requestResult, listType);
			onRefreshAdapter();
		} else {
			showToast("请求失败失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
		}
	}
	
	public void onRefreshAdapter(){
		// An empty result hides the spinner and shows the tappable empty view; otherwise the
		// adapter is created on the first data and reused afterwards.
		if(appraisingEntity.size() <= 0) {
			if(loading != null)
				loading.setVisibility(View.GONE);
			
			if(defaultView != null)
				defaultView.setVisibility(View.VISIBLE);

		} else {
			if(appraisingAdapter == null) {
				appraisingAdapter = new AppraisingAdapter(this);
				appraisingAdapter.setDataSet(appraisingEntity);
				baseListView.setAdapter(appraisingAdapter);
			} else {
				appraisingAdapter.setDataSet(appraisingEntity);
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
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.public_dep_search_btn:
			String strStart="";
			if(startTimeEdit.getText().toString()!=null){
				 strStart = startTimeEdit.getText().toString();
			}
		    String strEnd = endTimeEdit.getText().toString();
		    String strState = stateTv.getText().toString();
			// Adds the start and end field text as query parameters after the current paging
			// values; the reply goes through the same code-1 handling as a normal load.
			String url="http://203.0.113.10:9090/api/app/appraising/project/list?curPage="+curPage+"&pageSize="+curPage*pageSize+"&startTime="+strStart+"&endTime="+strEnd;
			get(1,url);
			break;
		case R.id.view_search_by_starttime:// 选择开始时间
			// Each time field opens a picker seeded with initEndDateTime, which writes the chosen
			// value into that field.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					AppraisingActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit,"开始时间");
			break;
		case R.id.view_search_by_endtime:// 选择结束时间
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
					AppraisingActivity.this, initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit,"结束时间");
			break;
		
		}
	}
	
	
}
