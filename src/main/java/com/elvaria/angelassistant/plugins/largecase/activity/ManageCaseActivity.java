/*
 * Shows a filterable list of large-case records and opens a record's detail screen when it is
 * tapped. onCreate reads roleGroup and roleId from the launching intent, then initViews wires up
 * the filter widgets, the list and the empty view; a roleGroup of "1" also shows department and
 * state filters. onResume, the search button, pull-to-refresh and taps on the empty view all call
 * onLoadScoreDataSet, which turns the current filter texts into GET parameters. Its handler
 * replaces caseEntity and calls onRefreshAdapter, and item taps index into that same list.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largecase.adapter.ManageCaseAdapter;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ManageCaseActivity
 * @Description: 大病例管理
 *
 */
public class ManageCaseActivity extends BaseActivity implements OnClickListener{
	
	private static final String TAG = "ManageCaseActivity";
	
	/** 顶部标题*/
	private TextView uiTitle = null;
	/**
	 * Shown while a query is pending; hidden again by onRefreshAdapter or by any failure path in
	 * the response handler.
	 */
	private View loading = null;
	/**
	 * Empty/error view, shown when the result is empty, the status code is not "0", parsing throws
	 * or the request fails; tapping it re-runs the query.
	 */
	private View defaultView = null;
	private PullLoadListView baseListView = null; 
	private ManageCaseAdapter manageAdapter;
	
	/**姓名搜索输入框*/
	private EditText nameSearchEdit;
	/**开始时间选择按钮*/
	private EditText startTimeEdit;
	/**结束时间选择按钮*/
	private EditText endTimeEdit;
	/**部门选择按钮*/
	private TextView depTv;
	/**大病历状态选择按钮*/
	private LinearLayout caseStateLL;
	private TextView caseStateTv;
	
	
	/**生源选择按钮*/
	private TextView byIdentfyTe;
	/** 查询按钮*/
	private Button searchBtn;
	/**
	 * Replaced as a whole on each successful response; item clicks index into it, so it must hold
	 * the same rows the adapter shows.
	 */
	private List<LargeCaseEntity> caseEntity = new ArrayList<LargeCaseEntity>();
	
	private String initEndDateTime="2017年8月23日 17:44";//时间选择框的初始时间
	int curPage = 0;
	int pageSize = 10;
	
	private PopupWindow popupWindow = null;//弹窗控件
	private DpeAdapter depAdapter;
	/**
	 * Sent as depId only when roleGroup is "1"; stays empty until a department is picked in the
	 * popup.
	 */
	private String depId = "";//部门ID
	
	private WheelView identfyWheel = null;
	private int idIndex = 0;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private String strName = "";
	private String strIdentfy = "";
	
	private String roleGroup = "";
	private String roleId = "";
	
	/**
	 * Kept between queries, so state text matching none of the three known labels resends the
	 * previous value.
	 */
	private String srtState = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_case);
		
        Intent intent = getIntent();
        if(intent != null){
        	// roleGroup is compared with "1" in initViews and in every query, and is passed on to
        	// the detail screen.
        	roleGroup = intent.getExtras().getString("roleGroup");
        	roleId = intent.getExtras().getString("roleId");
        }
		
		initViews(); 

	}

	private void initViews() {
		
		//当前titlebar的标题
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.large_case));	
		
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
		
		depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		
		caseStateLL = (LinearLayout) findViewById(R.id.case_state_ll);
		caseStateTv = (TextView) findViewById(R.id.view_search_by_state);
		
		byIdentfyTe = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		// Only pull-to-refresh is on and onLoadMore is empty; the query sends no page parameters.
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
		byIdentfyTe.setOnClickListener(this);
		
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		baseListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator closes at once rather than on response; the handler's
				// finally block closes it again.
				baseListView.onRefreshComplete();
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {
			}
		});
		
		baseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					// Positions count header rows, so the header count is subtracted before
					// indexing caseEntity; with one header, position 3 opens caseEntity.get(2).
					if (position >= headerCount) {
						Intent intent = new Intent(ManageCaseActivity.this, ManageCasetSituationActivity.class);
						intent.putExtra("podId",caseEntity.get(position - headerCount).getPodId());
						intent.putExtra("roleGroup", roleGroup);
						startActivity(intent);
					}
				}
			}
		});
		
		// Only roleGroup "1" gets the department and state filters and their click handling;
		// otherwise the state row stays in the layout but invisible.
		if(roleGroup.equals("1")){
			depTv.setVisibility(View.VISIBLE);
			depTv.setOnClickListener(this);
			
			caseStateTv.setOnClickListener(this);
			caseStateLL.setVisibility(View.VISIBLE);
			
		}else {
			depTv.setVisibility(View.GONE);
			caseStateLL.setVisibility(View.INVISIBLE);
		}
		
		// The default date range runs from 15 days before to 15 days after the system date, in
		// DateUtil's format.
		String time = DateUtil.getSystemDate();
		String srtStartTime = DateUtil.WanaDate(time, -15);
		String strEndTime = DateUtil.WanaDate(time, 15);
		startTimeEdit.setText(srtStartTime);
		endTimeEdit.setText(strEndTime);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so it is both the first load and a reload on return from the
		// detail screen.
		onLoadScoreDataSet();
	}

	/**
	 *<p>描述：添加数据源</p> 
	 */
	private void onLoadScoreDataSet() {
		
		String name = nameSearchEdit.getText().toString();
		if(name == null || name.equals("")){
			strName = "";
		}else {
			strName = name;
		}
		
		String identfy = byIdentfyTe.getText().toString();
		// Maps the shown student-type label to the code sent as studentType; any other text sends
		// an empty string.
		if(identfy.equals("实习生")){
			strIdentfy = "SXS";
		}else if(identfy.equals("住院医")){
			strIdentfy = "ZYY";
		}else if(identfy.equals("研究生")){
			strIdentfy = "YJS";
		}else if(identfy.equals("进修生")){
			strIdentfy = "JXS";
		}else {
			strIdentfy = "";
		}
		
		String strSrart = startTimeEdit.getText().toString();
		String srtEnd = endTimeEdit.getText().toString();
		
		RequestParams params = new RequestParams();

		String url = "";
		
		params.put("userName", strName);//学生姓名
		params.put("studentType", strIdentfy);//身份
		params.put("startTime", strSrart);//开始时间
		params.put("endTime",srtEnd);//结束时间
		
		// roleGroup "1" uses the manager endpoint with the extra depId and state filters; any
		// other value uses the teacher endpoint with name, type and dates only.
		if(roleGroup.equals("1")){
			
			url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/managerGetBigcasesStatistical"; 
			
			params.put("depId", depId);//部门Id
			
			String state = caseStateTv.getText().toString();
			// 全部 sends an empty state, 通过 sends PASS, 待审核 sends NO_PASS.
			if(state.equals("全部")){
				srtState = "";
			}else if(state.equals("通过")){
				srtState = "PASS";
			}else if(state.equals("待审核")){
				srtState = "NO_PASS";
			}
			params.put("state", srtState);
			
		}else {
			
			url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/teacherGetBigcasesStatistical"; 
			
		}
		
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(
				this, url, false) {
			
			@Override
			public void onSuccess(JSONObject response){
				
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}finally{
					// Runs whether parsing succeeded or threw, so neither list indicator is left
					// spinning.
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
				
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				
				// status and data are read as strings and status is parsed again as JSON; a
				// missing key throws JSONException, which onSuccess catches to show the empty
				// view.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				
				JSONObject statusObject = new JSONObject(statusString);
				String strCode = statusObject.getString("code");
				
				// Only code "0" counts as success; any other code, e.g. "1", leaves caseEntity and
				// the adapter as they were and just swaps loading for the empty view.
				if(strCode.equals("0")){
					Type listType = new TypeToken<List<LargeCaseEntity>>() {
					}.getType();
					Gson gson = new Gson();
					caseEntity.clear();
					// Gson builds a new list from the data string; a JSON null gives null,
					// replaced below by an empty list so onRefreshAdapter can call size().
					caseEntity = gson.fromJson(dataString, listType);
					if(caseEntity == null){
						caseEntity = new ArrayList<LargeCaseEntity>();
					}
					
					onRefreshAdapter();
					
				}else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}
	
	/**
	 *<p>描述：列表刷新</p> 
	 */
	public void onRefreshAdapter(){
		
		// An empty result is still pushed into an existing adapter so old rows disappear; the
		// adapter itself is only created once there is data.
		if(caseEntity.size() <= 0){
			if(manageAdapter != null){
				manageAdapter.setDataSet(caseEntity);
			}
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else {
			if (manageAdapter == null) {
				manageAdapter = new ManageCaseAdapter(this);
				manageAdapter.setDataSet(caseEntity);
				baseListView.setAdapter(manageAdapter);
			} else {
				manageAdapter.setDataSet(caseEntity);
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
	public void onTitlebarBackKey(View view) {
		finish();
	}
	/**
	 * 
	 *<p>弹窗选择按钮-部门选择</p> 
	 */
	private void onSelectByType(){
		// An open popup is dismissed before a new one is built, so repeated taps don't stack
		// windows.
		if (popupWindow != null && popupWindow.isShowing() == true) {
			popupWindow.dismiss();
		}
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		
		ListView lvChangeLevel = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);

		depAdapter = new DpeAdapter(this);
		// Rows come from the shared Constants.depEntity list; the item handler below indexes that
		// same list by position, so the two must stay aligned.
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		
		
		popupWindow.showAsDropDown(depTv,1, 0);
		
		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();

				// Choosing a department only updates the label and depId; the list reloads on the
				// next search or refresh.
				depTv.setText(Constants.depEntity.get(position).getName());
				depId = Constants.depEntity.get(position).getId();
				
			}
			
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.public_dep_search_btn:
				
				onLoadScoreDataSet();
				
				break;	
			case R.id.selection_search_for_manager_by_identfy:
				
				// byIdentfyTe is the field onLoadScoreDataSet later reads as the student-type
				// label.
				DialogScreen.onScreenDialog(this, "选择生源", byIdentfyTe, DataUtil.getIdentfyList());
				
				break;
			case R.id.view_search_by_state:
				
				DialogScreen.onScreenDialog(this, "选择状态", caseStateTv, DataUtil.getLargeCaseType());
				
				break;
			case R.id.public_dep_search_first_dep:	
				
				//科室
				onSelectByType();
				
				break;
				
			case R.id.view_search_by_starttime:
				
				// Each picker starts from initEndDateTime and targets its own field, whose text is
				// sent as startTime or endTime unchanged.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(startTimeEdit,"开始时间");
				
				break;
			case R.id.view_search_by_endtime:
				DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, initEndDateTime);
				dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit,"结束时间");
				
				break;
				
			
			default:
				break;
			}
	}
	
}
