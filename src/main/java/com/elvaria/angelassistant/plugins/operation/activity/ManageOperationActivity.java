/*
 * Shows a searchable list of operation records for the role passed in by the launching intent.
 * onCreate reads roleGroup and roleId, and initViews wires up the filter controls. A resume, a tap
 * on the search button, a pull-to-refresh or a tap on the empty view then calls
 * onLoadScoreDataSet, which reads the current filter texts and sends a GET request. On success
 * that request replaces operationEntity and hands it to onRefreshAdapter. roleGroup "1" selects a
 * management endpoint that also sends department and state filters, and any other value selects a
 * teacher endpoint. loading and defaultView are toggled so the user sees the list, a spinner or a
 * tap-to-retry view, and tapping a row opens ManageOperationSituationActivity with that row's
 * podId.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.elvaria.angelassistant.plugins.operation.adapter.ManageOperationAdapter;
import com.elvaria.angelassistant.plugins.operation.bean.OperationEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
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

public class ManageOperationActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ManageCaseActivity";
	private TextView uiTitle = null;

	private View loading = null;
	private View defaultView = null;

	private EditText nameSearchEdit;
	private EditText startTimeEdit;
	private EditText endTimeEdit;

	private LinearLayout caseStateLL;
	private TextView caseStateTv;

	private TextView depTv;
	private Button searchBtn;
	private TextView byIdentfyTe;

	private PullLoadListView baseListView = null;
	private ManageOperationAdapter manageAdapter;

	/**
	 * Rows currently bound to the list; each successful load replaces the whole list, and the row
	 * click handler indexes into it, so it must stay in step with the adapter's data.
	 */
	private List<OperationEntity> operationEntity = new ArrayList<OperationEntity>();
	/**
	 * Seed text handed to every date-time picker dialog, independent of the system date used for
	 * the default range.
	 */
	private String initEndDateTime = "2017年8月23日 17:44"; // 时间选择框的初始时间

	int curPage = 0;
	int pageSize = 10;

	private PopupWindow popupWindow = null;

	private DpeAdapter depAdapter;

	/**
	 * Department filter, sent only when roleGroup is "1"; it stays empty until onSelectByType
	 * records a pick from the popup.
	 */
	private String depId = "";

	private WheelView identfyWheel=null;
	private int idIndex=0;

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private String strName = "";
	private String strIdentfy = "";
	private String roleGroup = "";
	private String roleId = "";
	private String srtState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_operation);

		// getExtras() is dereferenced without a check, so the caller must supply extras, and
		// roleGroup must be non-null because equals is later called on it here and in
		// onLoadScoreDataSet.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		roleId = getIntent().getExtras().getString("roleId");

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.operation_record));

		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);

		depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);

		caseStateLL = (LinearLayout) findViewById(R.id.case_state_ll);

		caseStateTv = (TextView) findViewById(R.id.view_search_by_state);
		byIdentfyTe = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		// Only pull-to-refresh is enabled and onLoadMore is empty, so each request's whole result
		// is shown at once, with no paging.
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

		// defaultView doubles as a retry control: tapping it brings back the spinner and reloads.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed before the request starts; the success callback
				// closes it again in its finally block.
				baseListView.onRefreshComplete();
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// 点击条目进入手术情况页面
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header views, so the header count is subtracted to
				// index operationEntity: with one header, position 3 maps to entry 2, and taps on
				// headers are ignored.
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(ManageOperationActivity.this,
								ManageOperationSituationActivity.class);
						intent.putExtra("podId", operationEntity.get(position - headerCount).getPodId());
						intent.putExtra("roleGroup", roleGroup);
						intent.putExtra("roleId", roleId);
						startActivity(intent);
					}
				}
			}
		});

		// For roleGroup "1" the department and state filters are shown and given listeners;
		// otherwise the department view is GONE and the state row is INVISIBLE, so it still keeps
		// its space.
		if (roleGroup.equals("1")) {
			depTv.setVisibility(View.VISIBLE);
			depTv.setOnClickListener(this);

			caseStateTv.setOnClickListener(this);
			caseStateLL.setVisibility(View.VISIBLE);
		} else {
			depTv.setVisibility(View.GONE);
			caseStateLL.setVisibility(View.INVISIBLE);
		}

		// The default search window is the system date shifted by -15 and +15 through
		// DateUtil.WanaDate, written into the two date fields that onLoadScoreDataSet reads.
		String time = DateUtil.getSystemDate();
		String srtStartTime = DateUtil.WanaDate(time, -15);
		String strEndTime = DateUtil.WanaDate(time, 15);
		startTimeEdit.setText(srtStartTime);
		endTimeEdit.setText(strEndTime);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the activity comes to the front, so the list is fetched again after
		// returning from the detail screen.
		onLoadScoreDataSet();
	}

	/**
	 * Builds the query from whatever the filter views currently display and issues an asynchronous
	 * GET; the list and the visibility of the loading and empty views are updated only in the
	 * callbacks.
	 */
	private void onLoadScoreDataSet() {

		String name = nameSearchEdit.getText().toString();
		if (name == null || name.equals("")) {
			strName = "";
		} else {
			strName = name;
		}
		// The displayed student-type label is mapped to a request code; any other text, including
		// the initial one, sends an empty studentType.
		String identfy = byIdentfyTe.getText().toString();
		if (identfy.equals("实习生")) {
			strIdentfy = "SXS";
		} else if (identfy.equals("住院医")) {
			strIdentfy = "ZYY";
		} else if (identfy.equals("研究生")) {
			strIdentfy = "YJS";
		} else if (identfy.equals("进修生")) {
			strIdentfy = "JXS";
		} else {
			strIdentfy = "";
		}
		
		// Both dates are sent exactly as displayed, without parsing or range checks.
		String strSrart = startTimeEdit.getText().toString();
		String srtEnd = endTimeEdit.getText().toString();

		RequestParams params = new RequestParams();
		params.put("userName", strName);
		params.put("studentType", strIdentfy);
		params.put("startTime", strSrart);
		params.put("endTime", srtEnd);
		
		String url = "";
		
		if (roleGroup.equals("1")) {
			url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/pageListManage";
			params.put("depId", depId);
			// The state label maps to a code, with "全部" sending an empty state; for any other
			// label srtState keeps the value from the previous load.
			String state = caseStateTv.getText().toString();
			if (state.equals("全部")) {
				srtState = "";
			} else if (state.equals("通过")) {
				srtState = "PASS";
			} else if (state.equals("待审核")) {
				srtState = "NO_PASS";
			}
			params.put("state", srtState);
		} else {
			url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/pageListTeacher";
		}

		
		httpClient.get(this, url, params,
		new MsgpackHttpResponseHandler(this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						// A parse error shows the retry view, and the finally block closes both
						// list indicators whether or not parsing succeeded.
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						} finally{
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

					
					// Expects top-level "status" and "data" keys read as strings; status is parsed
					// again as JSON, and its "code" of "0" means success. A missing key throws a
					// JSONException that onSuccess catches.
					private void parseData(JSONObject response) throws JSONException {
						String statusString = response.getString("status");
						String dataString = response.getString("data");

						JSONObject status = new JSONObject(statusString);
						String resultCode = status.getString("code");

						if (resultCode.equals("0")) {

							Type type = new TypeToken<List<OperationEntity>>() {
							}.getType();
							Gson gson = new Gson();

							operationEntity.clear();

							// Gson returns null for empty input, so an empty list is substituted;
							// this keeps size() in onRefreshAdapter from failing and makes it show
							// the empty view.
							operationEntity = gson.fromJson(dataString, type);
							if (operationEntity == null) {
								operationEntity = new ArrayList<OperationEntity>();
							}

							onRefreshAdapter();

						} else {
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	/**
	 * Creates the adapter lazily on the first non-empty result and afterwards passes each new list
	 * to the same adapter; an empty result hides the spinner and shows defaultView instead of
	 * updating the list.
	 */
	public void onRefreshAdapter() {
		if (operationEntity.size() > 0) {
			if (manageAdapter == null) {
				manageAdapter = new ManageOperationAdapter(this);
				manageAdapter.setDataSet(operationEntity);
				baseListView.setAdapter(manageAdapter);
			} else {
				manageAdapter.setDataSet(operationEntity);
			}

			if (null != loading) {
				loading.setVisibility(View.GONE);
			}
			if (null != defaultView) {
				defaultView.setVisibility(View.GONE);
			}
		} else {
			if (null != loading) {
				loading.setVisibility(View.GONE);
			}
			if (null != defaultView) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	private void onSelectByType() {
		// Any popup already showing is dismissed, and a fresh one listing Constants.depEntity is
		// built and shown under depTv.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) popupView.findViewById(R.id.chlevel_popwind_lv_level);
		depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);

		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The transparent background together with outside-touchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(depTv, 1, 0);
		lvChangeLevel.setSelection(0);

		// Picking a department only updates depTv and depId; the list is not refetched until the
		// search button or a refresh triggers a load.
		lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				depTv.setText(Constants.depEntity.get(position).getName());
				depId = Constants.depEntity.get(position).getId();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 搜索
		case R.id.public_dep_search_btn:
			onLoadScoreDataSet();
			break;
			
		case R.id.selection_search_for_manager_by_identfy:
			
			// byIdentfyTe is handed to the dialog, and the next load derives studentType from its
			// text.
			DialogScreen.onScreenDialog(this, "选择生源", byIdentfyTe, DataUtil.getIdentfyList());
			break;

		// 点击 状态筛选
		case R.id.view_search_by_state:
			DialogScreen.onScreenDialog(this, "选择状态", caseStateTv, DataUtil.getLargeCaseType());
			break;
		// 点击 科室筛选
		case R.id.public_dep_search_first_dep:
			onSelectByType();
			break;
		case R.id.view_search_by_starttime: {
			// Both pickers start from initEndDateTime; the chosen value goes into the EditText
			// passed in and is sent as-is on the next load.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit, "开始时间");
		}
			break;
		case R.id.view_search_by_endtime: {
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(endTimeEdit, "结束时间");
		}
			break;

		default:
			break;
		}
	}

}
