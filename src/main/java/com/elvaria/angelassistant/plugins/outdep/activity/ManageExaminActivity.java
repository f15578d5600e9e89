/*
 * Lists examination records for a manager, filtered by name, student type, time window and
 * department, and opens a detail screen for a tapped record. The filters live in the views and are
 * read only when onLoadScoreDataSet sends its GET request. On success, examinEntity is replaced
 * with the parsed list, and onRefreshAdapter shows either that list or the tap-to-retry default
 * view. getNewInfo empties the list first and is called from onResume, from pull-to-refresh and
 * from a tap on the default view. The search button calls onLoadScoreDataSet directly.
 */
package com.elvaria.angelassistant.plugins.outdep.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.outdep.adapter.ManageExaminAdapter;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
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

/**
 * 出科考核
 *
 */
public class ManageExaminActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ManageExaminActivity";
	
	/**
	 * A single client is shared by every list request from this screen.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private TextView uiTitle = null;
	private View loading = null;
	/**
	 * Shown when a load returns nothing, fails, or has a non-zero code; tapping it starts a fresh
	 * load.
	 */
	private View defaultView = null;
	private EditText nameSearchEdit;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private TextView byIdentfyTe;
	private TextView depTv;
	private Button searchBtn;
	private PullLoadListView baseListView = null;
	private ManageExaminAdapter examinAdapter;
	/**
	 * Replaced as a whole by each successful load, never appended to. Item clicks index into it,
	 * so it must match what the adapter shows.
	 */
	private List<ExaminEntity> examinEntity = new ArrayList<ExaminEntity>();
	
	private DpeAdapter depAdapter;
	private PopupWindow popupWindow = null;
	
	/**
	 * Stays empty until a department is picked from the popup, and is sent as it is in the depId
	 * parameter.
	 */
	private String depId = "";
	
	private WheelView identfyWheel = null;
	/**
	 * Index last chosen on the identity wheel, read when that dialog is confirmed.
	 */
	private int idIndex = 0;
	
	/**
	 * 搜索条件的参数 
	 */
	private String strName = "";
	/**
	 * These are recomputed from the views on every load, so their earlier values never affect a
	 * request.
	 */
	private String strIdentfy = "";
	private String srtState = "";
	/**
	 * Used only as the initial value for both date-time pickers.
	 */
	private String initEndDateTime = "2017年8月23日 17:44";
	
	/**
	 * Passed to the detail screen as the "type" extra; nothing here changes it from 1.
	 */
	int type = 1;
	/**
	 * Load-more is disabled and nothing here changes curPage, so every request asks for page 1
	 * with 10 rows.
	 */
	private int curPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_examin);
		initViews();
	}

	private void initViews() {
		
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);	
		uiTitle.setText(getResources().getString(R.string.examin));
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
		depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		
		byIdentfyTe = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		
		// Only pull-to-refresh is enabled, which fits the single-page requests.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		// The loading view stays visible until a response or failure switches to the list or the
		// default view.
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);		
		
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		byIdentfyTe.setOnClickListener(this);
		depTv.setOnClickListener(this);
		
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
				// The refresh animation is stopped at once; the success handler's finally block
				// stops it again after the reply.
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
				if (baseListView != null) {
					// List positions count header views, so the header count is subtracted; for
					// example, with one header, tapped position 3 opens entry 2.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						int newpos = position - headerCount;
						Intent intent = new Intent(ManageExaminActivity.this,ExaminDetailActivity.class);
						intent.putExtra("depExaminationId", examinEntity.get(newpos).getDepExaminationId());
						intent.putExtra("podId", examinEntity.get(newpos).getPodId());
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}
			}			
		});
		
		// The default search window is the system date offset by -15 and +15 through
		// DateUtil.WanaDate.
		String tiem = DateUtil.getSystemDate();
		String srtStartTime = DateUtil.WanaDate(tiem, -15);
		String strEndTime = DateUtil.WanaDate(tiem, 15);
		startTimeEdit.setText(srtStartTime);
		endTimeEdit.setText(strEndTime);
		// The default label maps to student type "SXS" in onLoadScoreDataSet.
		byIdentfyTe.setText("实习生");
	}	

	@Override
	public void onResume() {				
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list is reloaded
		// whenever the screen comes back, for example from the detail screen.
		getNewInfo();
	}

	private void getNewInfo() {

		// The adapter is emptied before the request, so old rows vanish while the new ones load.
		examinEntity.clear();
		if (examinAdapter != null)
			examinAdapter.setDataSet(examinEntity);
		onLoadScoreDataSet();

	}
	
	public void onRefreshAdapter() {
		
		// An empty result hides the loading view and shows the default view, so the user can tap
		// to retry.
		if (examinEntity.size() <= 0) {
			if (examinAdapter != null)
				examinAdapter.setDataSet(examinEntity);
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			
			// The adapter is created on the first non-empty result and only given new data after
			// that.
			if (examinAdapter == null) {
				examinAdapter = new ManageExaminAdapter(this);
				examinAdapter.setDataSet(examinEntity);
				baseListView.setAdapter(examinAdapter);
			} else {				
				examinAdapter.setDataSet(examinEntity);
			}
			
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/**
	 * 获取数据
	 */
	private void onLoadScoreDataSet() {
		
		String name = nameSearchEdit.getText().toString();
		// getText().toString() returns text, so in practice only an empty box takes the first
		// branch and sends an empty name.
		if (name == null || name.equals("")) {
			strName = "";
		} else {
			strName = name;
		}
		String identfy = byIdentfyTe.getText().toString();
		// Maps the shown identity label to the code the server expects; for example "住院医" becomes
		// "ZYY", and any other label sends an empty studentType.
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
		String startTime = startTimeEdit.getText().toString();
		String endTime = endTimeEdit.getText().toString();
		
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/outDepAppraise/manager/graduateExaminerList";
		RequestParams params = new RequestParams();
		params.put("userName", strName);
		params.put("studentType", strIdentfy);
		params.put("graduateStartTime", startTime);
		params.put("graduateEndTime", endTime);
		params.put("depId", depId);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
			
			@Override
			public void onSuccess(JSONObject object) {	
				try {
					parseData(object);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				} finally {
					// 停止刷新或加载动画
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A failed request shows the default view so the user can tap to retry.
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
			
			private void parseData(JSONObject object) throws JSONException {
				// getString throws JSONException when "status" or "data" is missing, which lands
				// in the catch and shows the default view.
				String statusString = object.getString("status");
				String dataString = object.getString("data");
				JSONObject statuObject = new JSONObject(statusString);
				String code = statuObject.getString("code");
				if (code.equals("0")) {
					Type listType = new TypeToken<List<ExaminEntity>>(){}.getType();
					Gson gson = new Gson();
					// Gson returns null for a JSON null, so it is swapped for an empty list and
					// onRefreshAdapter then shows the default view.
					examinEntity = gson.fromJson(dataString, listType);
					if (examinEntity == null)
						examinEntity = new ArrayList<ExaminEntity>();
					onRefreshAdapter();	
				} else {
					// A non-zero code shows the default view, and the previous list stays in
					// examinEntity.
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}			
			}
						
		});					
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			// Unlike getNewInfo, this does not empty the list first, so the current rows stay on
			// screen until the reply replaces them.
			onLoadScoreDataSet();
			break;
		case R.id.selection_search_for_manager_by_identfy:
			// The label view is passed in so the chosen identity can be shown there; the next load
			// reads the choice back from that label.
			DialogScreen.onScreenDialog(ManageExaminActivity.this, "选择生源", byIdentfyTe, DataUtil.getIdentfyList());
			break;
		case R.id.public_dep_search_first_dep:
			onSelectByType();
			break;
		case R.id.view_search_by_starttime:
			DateTimePickDialogUtil dateTimePicKDialog = null;
			// Each picker is built fresh with initEndDateTime as its start value and targets the
			// edit that was tapped.
			dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit, "开始时间");
			break;
		case R.id.view_search_by_endtime:
			DateTimePickDialogUtil dateTimePicKDialog1 = null;
			dateTimePicKDialog1 = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit, "结束时间");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出选择
	 */
	private void onSelectByType() {
		// An open popup is closed before a new one is built, so taps do not stack popups.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
		depAdapter = new DpeAdapter(this);
		// Rows come from the shared Constants.depEntity list, and the click handler indexes the
		// same list by position.
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(depTv,1,0);
		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				popupWindow.dismiss();
				depTv.setText(Constants.depEntity.get(position).getName());
				// The chosen department only updates the label and depId; it applies at the next
				// search or refresh.
				depId = Constants.depEntity.get(position).getId();
			}
		});
	}
	
	/**
	 * 弹出选择对话框
	 */
	private void onShowLoginAlertDlg(int type) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		identfyWheel = (WheelView) layout.findViewById(R.id.dialog_select_year);
		// The wheel starts at index 0 and records each selection in idIndex, which the submit
		// button then uses to pick the label from DataUtil.getIdentfyList.
		identfyWheel.lists(DataUtil.getIdentfyList()).fontSize(30).showCount(5).selectTip("").select(0)
				.listener(new WheelView.OnWheelViewItemSelectListener() {
					@Override
					public void onItemSelect(int index) {
						idIndex = index;
					}
				}).build();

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
				byIdentfyTe.setText(DataUtil.getIdentfyList().get(idIndex));
			}
		});

	}
}
