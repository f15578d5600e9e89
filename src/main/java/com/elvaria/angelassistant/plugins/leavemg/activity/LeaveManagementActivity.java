/*
 * Shows a paged, filterable list of leave records and opens LeaveDetailActivity for a tapped row.
 * Filter state (year-month, identity code, department id, typed name) lives in fields set by wheel
 * and list dialogs and a text watcher. onLoadScoreDataSet folds those fields into a GET query, and
 * onNetworkSuccess or onNetworkFail then call onRefreshAdapter, which hides progress and binds the
 * shared list. getNewInfo starts over at page 1 with an empty list, while pull-to-load advances
 * curPage and appends. Picking a filter only stores it; the department search button is what
 * reruns the query.
 */
package com.elvaria.angelassistant.plugins.leavemg.activity;

import android.net.Uri;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.leavemg.adapter.LeaveAdapter;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveManagementActivity extends BaseNetActivity implements View.OnClickListener {
	
	private TextView uiTitleTv = null;
	private PullLoadListView leaveLv = null;
	private View loading = null;
	private View loaded = null;
	private TextView yearTv = null;
	private TextView monthTv = null;
	private TextView identfyTv = null;
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int idIndex = 0;
	/**
	 * Accumulates rows across pages and is the same list instance handed to the adapter, so
	 * clearing or appending here feeds what the adapter gets on the next setDataSet call.
	 */
	private List<LeaveingEntity> lsLeaveingEntities = new ArrayList<LeaveingEntity>();
	private LeaveAdapter adapter = null;
	private Button searchNameBtn = null;
	private Button searchDepBtn = null;
	private EditText searchNameEd = null;
	private TextView firstDepTv = null;
	
	/**
	 * Page number sent to the server: getNewInfo sets it to 1, load-more increments it, and a
	 * failed request steps it back.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	
	/**
	 * For these four filter fields an empty string means no filter, because onLoadScoreDataSet
	 * adds a query parameter only for a non-empty value.
	 */
	private String depId = "";
	/**
	 * Held as the year text, a hyphen, then the month item, matching how both the default and the
	 * month picker build it.
	 */
	private String selectMouth = "";
	private String selectYear = "";
	private String userType = "";
	private String userName  = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_attendance);
		
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("请假管理");
		leaveLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more stays off until a response returns a full page; onNetworkSuccess switches it.
		leaveLv.setPullLoadEnable(false);
		leaveLv.setPullRefreshEnable(true);
		leaveLv.setPressed(true);
		leaveLv.setDividerHeight(0);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		firstDepTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		yearTv = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
		monthTv = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
		identfyTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		searchNameBtn = (Button) findViewById(R.id.public_name_search_btn);
		searchDepBtn = (Button) findViewById(R.id.public_dep_search_btn);
		searchNameEd = (EditText) findViewById(R.id.public_name_search_edit);
		/**
		 * 隐藏按钮
		 */
		searchNameBtn.setVisibility(View.GONE);
		
		firstDepTv.setOnClickListener(this);
		yearTv.setOnClickListener(this);
		monthTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		searchDepBtn.setOnClickListener(this);
		/**
		 * 设置年份、月份，默认当前年份、当前月份
		 */
		yearTv.setText(DateUtil.getYearDate());
		monthTv.setText(DateUtil.getMonthDate());
		/**
		 * 设置默认月份
		 */
		selectYear = yearTv.getText().toString().trim();
		// The default month filter is built from the same helpers as the labels, so the first
		// request at the end of this method is limited to the current month.
		selectMouth = selectYear+"-" + DateUtil.getMonthDate();
		getNewInfo();

		// Only records the typed name; nothing is sent until the department search button runs
		// getNewInfo.
		searchNameEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userName = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The loaded view is shown only when the list is empty, and tapping it repeats the request
		// without resetting curPage.
		loaded.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				
				onLoadScoreDataSet();
			}
		});
		
		leaveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(LeaveManagementActivity.this,LeaveDetailActivity.class);
				// Rows are looked up at position minus one, so position 1 maps to the first entity
				// in lsLeaveingEntities.
				intent.putExtra("leaveId", lsLeaveingEntities.get(position-1).getLeaveId());
				startActivity(intent);
			}
		});
		
		leaveLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh starts over at page 1 with whatever filters are currently
				// stored.
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				// Advancing the page before the request means the response is appended after the
				// rows already shown; onNetworkFail undoes this step on failure.
				curPage ++;
				onLoadScoreDataSet();
			}
		});
	}

	/**
	 * The cleared list is pushed to an existing adapter before the request, so the adapter already
	 * holds the empty list while the new first page loads.
	 */
	private void getNewInfo() {
		curPage = 1;
		lsLeaveingEntities.clear();
		if(adapter != null){
			adapter.setDataSet(lsLeaveingEntities);
		}
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		// Filters are appended in a fixed order and only when non-empty; only userName is
		// URI-encoded, the other values go in as stored. Request code 1 is the only one sent, so
		// the callbacks ignore requestCode.
		String url = "http://203.0.113.1:9090/api/app/leave/list?curPage="+curPage+"&pageSize="+pageSize;
		if(!selectMouth.equals("")){
			url = url + "&selectMouth="+selectMouth;
		}
		
		if(!userType.equals("")){
			url = url + "&userType="+userType;
		}
		
		if(!depId.equals("")){
			url = url + "&depId="+depId;
		}
		
		if(!userName.equals("")){
			url = url + "&userName="+Uri.encode(userName);
		}
		get(1, url);
	}
	
	/**
	 * Runs after every response, success or failure: it ends the refresh animation, then either
	 * binds the list (creating the adapter on the first non-empty result) or shows the loaded view
	 * as the empty state.
	 */
	private void onRefreshAdapter(){
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
		
		leaveLv.onRefreshComplete();
		if(lsLeaveingEntities != null && lsLeaveingEntities.size() > 0){
			loaded.setVisibility(View.GONE);
			if(adapter == null){
				adapter = new LeaveAdapter(this);
				adapter.setDataSet(lsLeaveingEntities);
				leaveLv.setAdapter(adapter);
			}else{
				adapter.setDataSet(lsLeaveingEntities);
			}
		}else{
			loaded.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Year, month and identity taps only open a picker; the department search button is the
		// one case here that reloads.
		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			/**
			 * 按部门搜索
			 */
			getNewInfo();
			break;

		case R.id.selection_search_for_manager_by_identfy:
			/**
			 * 选择身份
			 */
			onShowLoginAlertDlg(3);
			break;
			
		case R.id.public_dep_search_first_dep:
			/**
			 * 选择部门
			 */
			onSelectDep();
			break;
			
		case R.id.selection_search_for_manager_by_year:
			/**
			 * 选择年份
			 */
			onShowLoginAlertDlg(1);
			break;
			
		case R.id.selection_search_for_manager_by_month:
			/***
			 * 月份选择
			 */
			onShowLoginAlertDlg(2);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 年份、月份或身份选择
	 */
	private void onShowLoginAlertDlg(final int type){
		// Shared by three pickers: type 1 fills the wheel with years, 2 with months, 3 with
		// identities; any other type leaves the wheel without items.
		LinearLayout wheelLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(wheelLayout);
		
		Button cancel = (Button) wheelLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) wheelLayout.findViewById(R.id.dialog_submit);
		WheelView wv = (WheelView) wheelLayout.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setSeletion(3);
		// idIndex is reset to match setSeletion(3), so confirming without scrolling picks list
		// item 3.
		idIndex = 3;
		if(type == 1){
			wv.setItems(DataUtil.getYearList());
		}else if(type == 2){
			wv.setItems(DataUtil.getMonthList());
		}else if(type == 3){
			wv.setItems(DataUtil.getIdentfyList());
		}
		
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// The wheel index is shifted by the offset of 2 set above; subtracting it gives
				// the index into the list passed to setItems, e.g. selectedIndex 4 picks item 2.
				idIndex = selectedIndex - 2;
			}
		});
		
		cancel.setText("取消");
		submit.setText("确定");
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(type == 1){
					// Choosing a year only changes the label; selectMouth takes the new year the
					// next time a month is confirmed.
					yearTv.setText(DataUtil.getYearList().get(idIndex));
				}else if(type == 2){
					monthTv.setText(DataUtil.getMonthList().get(idIndex));
					selectYear = yearTv.getText().toString().trim();
					selectMouth = selectYear+"-" + DataUtil.getMonthList().get(idIndex);
					
				}else if(type == 3){
					identfyTv.setText(DataUtil.getIdentfyList().get(idIndex));
					// The chosen label is mapped to the userType code sent to the server; a label
					// other than these four clears the identity filter.
					if(DataUtil.getIdentfyList().get(idIndex).equals("实习生")){
						userType = "SXS";
					}else if(DataUtil.getIdentfyList().get(idIndex).equals("住院医")){
						userType = "ZYY";
					}else if(DataUtil.getIdentfyList().get(idIndex).equals("研究生")){
						userType = "YJS";
					}else if(DataUtil.getIdentfyList().get(idIndex).equals("进修生")){
						userType = "JXS";
					}else{
						userType = "";
					}
				}
			}
		});
	}
	
	/**
	 * 科室选择
	 */
	private void onSelectDep(){
		// Lists the departments held in Constants.depEntity; a tap stores the id and name and
		// closes the dialog without reloading.
		RelativeLayout rnLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(rnLayout);
		mDialog.setCanceledOnTouchOutside(true);
		TextView title = (TextView) rnLayout.findViewById(R.id.dialog_select_room_title);
		title.setText("选择科室");
		final ListView roomLv = (ListView) rnLayout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(depAdapter);
		roomLv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				depId = Constants.depEntity.get(position).getId();
				firstDepTv.setText(Constants.depEntity.get(position).getName());
				// The entry whose id is 000 becomes an empty depId, which drops the depId
				// parameter from the query.
				if(depId.equals("000")){
					depId = "";
				}
				mDialog.dismiss();
			}
		});
	}
	

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The body needs data and status keys, with status itself a JSON string holding code;
			// a missing key or malformed text lands in the catch block.
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject codeObj = new JSONObject(status);
			String code = codeObj.getString("code");
			// Rows are parsed and appended only when code is 0 and data is non-empty; otherwise
			// the list keeps its rows and onRefreshAdapter still runs.
			if(code.equals("0")&&!resultString.equals("")){
				Type listType = new TypeToken<List<LeaveingEntity>>(){}.getType();	
				Gson gson = new Gson(); 
				List<LeaveingEntity> entity = new ArrayList<LeaveingEntity>();
				entity = gson.fromJson(resultString, listType);
				// A response with pageSize or more rows may have more after it, so
				// pull-to-load is enabled; a shorter page is treated as the last one.
				if(entity != null&&entity.size() >= pageSize){
					leaveLv.setPullLoadEnable(true);
				}else{
					leaveLv.setPullLoadEnable(false);
				}
				if(entity != null){
					lsLeaveingEntities.addAll(entity);
				}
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
		// Stepping back keeps curPage at the last page that loaded: a failed load of page 3 leaves
		// curPage at 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
		if(curPage > 1){
			curPage --;
		}
		onRefreshAdapter();
	}

}
