/*
 * Shows a paged list of attendance records filtered by department, year and month, identity type
 * and user name, and opens a detail screen for a tapped record. onCreate reads the role extra,
 * wires the views, fills in the current year and month and requests the first page. Each request
 * URL is rebuilt from the shared filter fields and sent with get(1, url). Replies arrive in
 * onNetworkSuccess or onNetworkFail, which append to the shared record list and redraw through
 * onRefreshAdapter. Filter dialogs only change the fields, so a change takes effect on the next
 * search, pull-to-refresh or load-more.
 */
package com.elvaria.angelassistant.plugins.testattendance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.testattendance.adapter.AttendanceAdapter;
import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateUtil;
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
 * Implements OnClickListener itself so that one switch in onClick handles the year, month,
 * identity and department views and the search button.
 */
public class DailyAttendanceActivity extends BaseNetActivity implements View.OnClickListener {

	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};

	private TextView 				uiTitleTv 				= null;
	private PullLoadListView 		attendanceLv 			= null;
	private View					loading 						= null;
	private View					loaded										= null;
	private AttendanceAdapter		adapter								= null;
	/**
	 * Holds every page fetched since the last reset: getNewInfo clears it, successful replies
	 * append to it, and item clicks index into it.
	 */
	private	List<AttendanceEntity>  lsAttendanceEntities 		= new ArrayList<AttendanceEntity>();
	private TextView				yearTv								= null;
	private TextView				monthTv								= null;
	private TextView				identfyTv							= null;
	private EditText				userNameEd 						= null;
	private int 							yearIndex							= 0;
	private	int 							monthIndex							= 0;
	/**
	 * Selected index in the wheel dialog that is open, written by the wheel listener and read by
	 * the submit button.
	 */
	private int 					idIndex 								= 0;
	private	TextView				firstDepTv							= null;
	private Button					searchBtn							= null;
	/**
	 * 1-based page number sent as curPage. Load-more raises it, getNewInfo resets it to 1, and a
	 * failed request lowers it again.
	 */
	private int 					curPage								= 1;
	private int 					pageSize								= 10;
	private String					roleGroup 								= "";
	/**
	 * Each filter string is empty when unset, and onLoadScoreDataSet adds only the non-empty ones
	 * to the URL.
	 */
	private String					depId										= "";
	private	String					month										= "";
	private String					monthDate								= "";
	private String					year										= "";
	private String					userName								= "";
	private String					userType								= "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_attendance);
		//获取从外界传递过来的用户角色信息
		roleGroup = getIntent().getExtras().getString("roleGroup");
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("日常考勤");
		
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more stays off until a reply shows a full page.
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);//开启下拉刷新(重要设置)
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(0);//设置item的分割线为0
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);	
		yearTv = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
		monthTv = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
		identfyTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		firstDepTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);		
		userNameEd = (EditText) findViewById(R.id.public_name_search_edit);
		
		
		yearTv.setOnClickListener(this);
		monthTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		firstDepTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				// 重新加载数据
				onLoadScoreDataSet();
			}
		});

		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DailyAttendanceActivity.this, AttendanceManagementActvitity.class);
				// List positions are one higher than indexes in lsAttendanceEntities, so position
				// 1 opens entry 0.
				intent.putExtra("id", lsAttendanceEntities.get(position-1).getId());
				intent.putExtra("roleGroup", roleGroup);
				startActivity(intent);
			}
	});
	
    attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request, and onNetworkFail lowers it again if the
				// request fails.
				curPage++;
				onLoadScoreDataSet();
			}
		}); 

		userNameEd.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept in step with every keystroke but only read when the next URL is built, so
				// typing alone starts no search.
				userName = s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		//当年
		yearTv.setText(DateUtil.getYearDate());
		// The year is read back from the text view, so month and monthDate below combine the same
		// value that is shown.
		year = yearTv.getText().toString().trim();
		//获取系统当前月份
		monthTv.setText(DateUtil.getMonthDate());
		//用作查询参数
		month = year + DateUtil.getMonthDate();
		// With year text Y and month text MM, month becomes "YMM" and monthDate "Y-MM-01".
		monthDate = year +"-"+ DateUtil.getMonthDate()+"-"+"01";			
		onLoadScoreDataSet();
	}

	/****************************************************
	 * 点击搜索或者下拉刷新后的重新数据加载
	 ***************************************************/
	private void getNewInfo(){
		// Search and pull-to-refresh restart from page 1 with an empty list, so fresh results are
		// not added after old ones.
		this.curPage = 1;
		//清空读取的数据
		lsAttendanceEntities.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		//重新加载数据
		onLoadScoreDataSet();		
	}
	/***************************************************
	 * 拼接查询条件并请求数据
	 ***************************************************/
	private void onLoadScoreDataSet() {
		// Paging parameters are always sent. With only a department set, page 2 gives
		// "...?curPage=2&pageSize=10&depId=<id>". Month and monthDate are always added together.
		String url = "http://203.0.113.10:9090/api/app/attendance/list?curPage="+curPage+"&pageSize="+pageSize; 
		if (!depId.equals("")) {
			url += "&depId="+depId;
		}
		if (!month.equals("")) {
			url += "&month="+month+"&monthDate=" + monthDate;
		}
		if (!userName.equals("")) {
			// Only the free-text name is URL-encoded. The other values come from fixed lists or
			// the department table and are added as they are.
			url += "&userName=" + encodeQueryValue(userName);
		}
		if (!userType.equals("")) {
			url += "&userType=" +userType;
		}
		get(1, url);
	}

	/**
	 * Returns the UTF-8 percent-encoded form, or the raw value if the encoding is refused.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/****************************************************
	 * 更新界面
	 ***************************************************/
	private void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		attendanceLv.onRefreshComplete();
		// An empty list shows the loaded view as a retry target. Tapping it calls
		// onLoadScoreDataSet with the current page and filters, not a reset.
		if (lsAttendanceEntities != null && lsAttendanceEntities.size() > 0) {
			loaded.setVisibility(View.GONE);
			// The adapter is created on the first non-empty result, and later results hand the
			// same list to it again.
			if (adapter == null) {
				adapter = new AttendanceAdapter(this);
				adapter.setData(lsAttendanceEntities);
				attendanceLv.setAdapter(adapter);
			} else {
				adapter.setData(lsAttendanceEntities);
			}
		} else {
			loaded.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:				//搜索按钮
			getNewInfo();
			break;
		case R.id.selection_search_for_manager_by_identfy:	//身份选择
			onShowLoginAlertDlg(3);
			break;
		case R.id.public_dep_search_first_dep :			//科室选择
			onSelectByDep();
			break;
		case R.id.selection_search_for_manager_by_year:	//年份选择
			onShowLoginAlertDlg(1);
			break;
		case R.id.selection_search_for_manager_by_month:	//月份选择
			onShowLoginAlertDlg(2);
			break;
		default:
			break;
		}
	}
	
	/*****************************************************
	 * 点击选择按钮进行科室选择逻辑
	 ****************************************************/	
	private void onSelectByDep() {
		// 加载科室选择对话框的布局文件并且显示
		final RelativeLayout layout = (RelativeLayout) LayoutInflater
				.from(DailyAttendanceActivity.this).inflate(R.layout.dialog_select_room, null);
		
		final Dialog dialog = new AlertDialog.Builder(DailyAttendanceActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView title = (TextView) layout.findViewById(R.id.dialog_select_room_title);
		title.setText("选择科室");
	
		final ListView roomLv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
	
		DpeAdapter depAdapter = new DpeAdapter(DailyAttendanceActivity.this);
		depAdapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(depAdapter);
		
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entry with id "000" still shows its name, but it clears the department
				// filter so no depId is sent.
				depId = Constants.depEntity.get(position).getId(); 
				firstDepTv.setText(Constants.depEntity.get(position).getName());
				if (depId.equals("000")) {
					depId = "";
				}
				dialog.dismiss();
			}
		});

	}	
	/*****************************************************
	 * 根据type区分年份、月份或者身份选择列表
	 * @param type
	 ****************************************************/	
	
	private void onShowLoginAlertDlg(final int type) {
		
		LinearLayout layout = (LinearLayout) LayoutInflater
				.from(DailyAttendanceActivity.this).inflate(
						R.layout.dialog_wheel_view, null);
		
		final AlertDialog dialog = new AlertDialog.Builder(DailyAttendanceActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		
		final WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);
		
		// The wheel is given an offset of 2, and idIndex starts at 3 to match the preselected row,
		// so submitting without scrolling uses entry 3.
		wv.setOffset(2);
		wv.setSeletion(3);
		idIndex = 3;
		if (type == 1) {
			wv.setItems(DataUtil.getYearList());
		} else if (type == 2) {
			wv.setItems(DataUtil.getMonthList());
		} else if (type == 3) {
			wv.setItems(DataUtil.getIdentfyList());
		}
		
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Removes the offset of 2 from the reported index: a report of 5 gives idIndex 3,
				// which submit uses to read the same list.
				idIndex = selectedIndex - 2;
			}
		});
		
		cancel.setText("取消");
		submit.setText("确定");
		
		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});	
		
		submit.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (type == 1) {
					yearTv.setText(DataUtil.getYearList().get(idIndex));
					year = yearTv.getText().toString().trim();
					// Changing the year rebuilds both query values from the month already shown,
					// and changing the month rebuilds them from the year shown.
					month = year + monthTv.getText().toString().trim();
					monthDate = year +"-"+monthTv.getText().toString().trim()+"-"+"01";
				} else if(type == 2) {
					year = yearTv.getText().toString().trim();
					monthTv.setText(DataUtil.getMonthList().get(idIndex));
					month = year + DataUtil.getMonthList().get(idIndex);
					monthDate = year +"-"+DataUtil.getMonthList().get(idIndex)+"-"+"01";
				} else if (type == 3) {
					identfyTv.setText(DataUtil.getIdentfyList().get(idIndex));
					// Maps the shown identity label to the code sent as userType. Any other label
					// leaves userType empty, which drops the filter.
					if (DataUtil.getIdentfyList().get(idIndex).equals("实习生")) {
						userType = "SXS";
					} else if (DataUtil.getIdentfyList().get(idIndex).equals("住院医")) {
						userType = "ZYY";
					} else if (DataUtil.getIdentfyList().get(idIndex).equals("研究生")) {
						userType = "YJS";
					}  else if (DataUtil.getIdentfyList().get(idIndex).equals("进修生")) {
						userType = "JXS";
					} else {
						userType = "";
					}
				}
			}
		});
	}

	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject	jsonObject = new JSONObject(jsonData);
			
			// The data field is read as a JSON text and then turned into a list of
			// AttendanceEntity by Gson.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusJo = new JSONObject(status);
			// Only code "0" adds records. Any other code leaves the list as it is, but
			// onRefreshAdapter below still ends the refresh and updates the views.
			if (statusJo.getString("code").equals("0")) {
				Type listType = new TypeToken<List<AttendanceEntity>>(){
				}.getType();
				Gson gson = new Gson();
				List<AttendanceEntity> entity = new ArrayList<AttendanceEntity>();
				entity = gson.fromJson(resultString, listType);
				if (entity != null) {
					lsAttendanceEntities.addAll(entity);
				}
				if (entity != null) {
					// Load-more is offered only after a full page: with pageSize 10, a reply of 10
					// records enables it and one of 7 disables it.
					if (entity.size()>=pageSize) {
						attendanceLv.setPullLoadEnable(true);
					}else{
						attendanceLv.setPullLoadEnable(false);
					}
				} else {
					attendanceLv.setPullLoadEnable(false);
				}
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply only stops the refresh spinner. The list and adapter keep their
			// previous state.
			attendanceLv.onRefreshComplete();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
		// A failed load-more asks for the same page next time.
		attendanceLv.onLoadMoreComplete();
		// A failed page 3 sets curPage back to 2, so the next load-more asks for 3 again. Page 1
		// is never lowered below 1.
		if (curPage > 1) {
			curPage--;
		}
		onRefreshAdapter();
	}
}
