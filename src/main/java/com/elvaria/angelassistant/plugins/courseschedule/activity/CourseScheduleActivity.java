/*
 * Shows a paged, pull-to-refresh course list whose query depends on the roleGroup extra: role 1
 * filters by department and dates, role 2 by dates, role 3 has no filters. Startup, search,
 * refresh, load more and retry all go through onLoadData, which sends a role-specific GET with
 * request code 1. onNetworkSuccess parses the reply into courseList and onRefreshAdapter shows it
 * or the empty view. The date fields and department dialog only store filters, which the next load
 * sends.
 */
package com.elvaria.angelassistant.plugins.courseschedule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.elvaria.angelassistant.plugins.courseschedule.adapter.SchedultAdapter;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程表总入口, 包括学生课程表列表, 老师课程表列表, 管理员课程表列表;
 */
public class CourseScheduleActivity extends BaseNetActivity implements View.OnClickListener{
	private TextView uiTitleTv = null;
	private TextView firstDepTv = null;
	private EditText startTimeEd = null, endTimeEd = null;
	private Button searchBtn = null;
	private PullLoadListView courseLv = null; // 课程列表;
	private LinearLayout allSelectionLayout = null, depLayout = null;
	private View loading = null, loaded = null;
	
	private String startTime = "", endTime = "", depId = ""; // 搜索参数:科室id, 开始时间, 结束时间;
	private List<CourseEntity> courseList = null;
	private SchedultAdapter schedultAdapter = null;
	private String roleGroup = ""; // 角色的type不一样界面显示不一样;
	
	/**
	 * curPage is never changed and stays 1; paging works by growing pageSize, so each load asks
	 * for the first pageSize rows.
	 */
	private int curPage = 1, pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_schedult);
		roleGroup = getIntent().getExtras().getString("roleGroup");
		onInitializedUI();
	}
	/**
	 * 初始化控件;
	 */
	private void onInitializedUI(){
		uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("课程表");
		
		firstDepTv = (TextView)findViewById(R.id.dep_selection_tv);
		startTimeEd = (EditText)findViewById(R.id.join_dep_start_time_ed);
		endTimeEd = (EditText)findViewById(R.id.join_dep_end_time_ed);
		searchBtn = (Button)findViewById(R.id.public_dep_search_btn);
		allSelectionLayout = (LinearLayout)findViewById(R.id.activity_course_schedule_all_selections_layout);
		depLayout = (LinearLayout)findViewById(R.id.activity_course_schedule_dep_layout);
		if(roleGroup.equals("1")){ // 管理员:可按科室和时间筛选;
			allSelectionLayout.setVisibility(View.VISIBLE);
			depLayout.setVisibility(View.VISIBLE);
			// The default window runs from the system date shifted by -15 to the system date
			// shifted by +15, as DateUtil.WanaDate computes it.
			startTimeEd.setText(DateUtil.WanaDate(DateUtil.getSystemDate(), -15));
			endTimeEd.setText(DateUtil.WanaDate(DateUtil.getSystemDate(), 15));
		}else if(roleGroup.equals("2")){ // 老师:直接看见本人的;
			allSelectionLayout.setVisibility(View.VISIBLE);
			depLayout.setVisibility(View.GONE);
			startTimeEd.setText(DateUtil.WanaDate(DateUtil.getSystemDate(), -15));
			endTimeEd.setText(DateUtil.WanaDate(DateUtil.getSystemDate(), 15));
		}else if(roleGroup.equals("3")){ // 学生:不显示筛选条件;
			allSelectionLayout.setVisibility(View.GONE);
			depLayout.setVisibility(View.GONE);
		}
		firstDepTv.setOnClickListener(this);
		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		courseLv = (PullLoadListView)findViewById(R.id.base_listview);
		courseLv.setPullLoadEnable(true);
		courseLv.setPullRefreshEnable(true);
		courseLv.setPressed(true);
		courseLv.setDividerHeight(16);
		
		loading = findViewById(R.id.loading);
		// loaded acts as the empty and retry view and starts hidden until a reply leaves the list
		// empty.
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		loaded.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the empty view hides it and retries with the current filters and
				// pageSize.
				loaded.setVisibility(View.GONE);
				onLoadData();
			}
		});
		courseLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pageSize = 10;
				onLoadData();
			}
			
			@Override
			public void onLoadMore() {
				// Load more widens the single page, e.g. 10 to 20 on the first pull and 30 on the
				// next, and the longer list replaces courseList.
				pageSize += 10;
				onLoadData();
			}
		});
		courseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CourseScheduleActivity.this, ScheduleDetailActivity.class);
				intent.putExtra("roleGroup", roleGroup);
				// 列表带有下拉刷新头, 位置需减一;
				intent.putExtra("courseArrangeId", courseList.get(position-1).getCourseArrangeId());
				startActivity(intent);
			}
		});
		onLoadData();
	}
	/**
	 * 网络获取信息;
	 */
	private void onLoadData() {
		// Role 3 keeps startTime and endTime at their empty defaults because its URL does not use
		// them.
		if(!roleGroup.equals("3")){
			startTime = startTimeEd.getText().toString().trim();
			endTime = endTimeEd.getText().toString().trim();
		}
		// With curPage 1 and pageSize 20 this gives ?curPage=1&pageSize=20; the role branch below
		// appends its filters after it.
		String params = "?curPage=" + curPage + "&pageSize=" + pageSize;
		String url = "";
		// Role 1 adds the department id, where empty means all departments; roles 1 and 2 add the
		// begin and end times.
		if(roleGroup.equals("1")){
			url = "http://203.0.113.10:9090/api/app/weekSet/manageWeekSetTimeTablesPageList" + params + "&depId=" + depId + 
					"&courseBeginTime=" + startTime + "&courseEndTime=" + endTime;
		}else if(roleGroup.equals("2")){
			url = "http://203.0.113.10:9090/api/app/weekSet/teacherCourseFile/pagelist" + params + "&courseBeginTime=" + startTime + "&courseEndTime=" + endTime;
		}else if(roleGroup.equals("3")){
			url = "http://203.0.113.10:9090/api/app/weekSet/userTimeTablesList" + params;
		}
		get(1, url);
	}
	
	
	/**
	 * 界面更新;
	 */
	private void onRefreshAdapter(){
		courseLv.onRefreshComplete();
		courseLv.onLoadMoreComplete();
		// courseList is null before the first successful parse and empty when the server returns
		// no rows; both cases show the empty view.
		if(courseList == null || courseList.size() == 0){ // 界面显示暂无信息;
			if(loaded != null) loaded.setVisibility(View.VISIBLE);
		}else{
			if(loaded != null) loaded.setVisibility(View.GONE);
			// The adapter is created and attached once; later loads only pass it the new list.
			if(schedultAdapter == null){
				schedultAdapter = new SchedultAdapter(this);
				schedultAdapter.setData(courseList);
				courseLv.setAdapter(schedultAdapter);
			}else{
				schedultAdapter.setData(courseList);
			}
		}
	}
	
	/**
	 * 网络连接成功;
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The status field is itself JSON text, so it is parsed a second time to read code;
			// only code 0 replaces courseList from the data array.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject result = new JSONObject(status);
			if(result.getString("code").equals("0")){
				String resultString = jsonObject.getString("data");
				if(requestCode == 1){
					Gson gson = new Gson();
					Type listType = new TypeToken<List<CourseEntity>>(){}.getType();
					courseList = gson.fromJson(resultString, listType);
				}
			}
			// Also runs when code is not 0, in which case the previous courseList is shown again.
			onRefreshAdapter();
		} catch (JSONException e) {
			// A malformed reply only stops the pull indicators, leaving the list view unchanged.
			e.printStackTrace();
			courseLv.onRefreshComplete();
			courseLv.onLoadMoreComplete();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	/**
	 * 网络连接失败;
	 */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
		onRefreshAdapter();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			onLoadData();
			break;
		case R.id.join_dep_start_time_ed:
			// Changing a date resets pageSize to ten, but picking it does not reload; the search
			// button sends the new range.
			pageSize = 10;
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
			dateTimePicKDialog.dateTimePicKDialog(startTimeEd,"开始时间");
			break;
		case R.id.join_dep_end_time_ed:
			pageSize = 10;
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, "");
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEd,"结束时间");
			break;
		case R.id.dep_selection_tv:
			onSelectDep();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择科室列表;
	 */
	private void onSelectDep() {
		// The picker lists the shared Constants.depEntity, so a row's position is its index in
		// that list.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
	    dialog.show();
	    dialog.getWindow().setContentView(layout);
	    dialog.setCanceledOnTouchOutside(true);
	    TextView recordTitleTv = (TextView)layout.findViewById(R.id.dialog_select_room_title);
	    recordTitleTv.setText("选择科室");
	    ListView roomLv = (ListView)layout.findViewById(R.id.dialog_select_room_lv);
	    DpeAdapter depAdapter = new DpeAdapter(this);
	    depAdapter.setDataSet(Constants.depEntity);
	    roomLv.setAdapter(depAdapter);
	    roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pageSize = 10;
				// Picking a department stores its id and name and resets pageSize; the list
				// reloads only on the next search or pull.
				depId = Constants.depEntity.get(position).getId();
				firstDepTv.setText(Constants.depEntity.get(position).getName());
				// Id 000 marks the all entry, so depId becomes empty and the request sends depId
				// with no value.
				if(depId.equals("000")){ // 为'全部';
					depId = "";
				}
				dialog.dismiss();
			}
		});
		
	}
}
