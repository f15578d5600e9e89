/*
 * Lists department report records from the server, paged and filtered by date range, trainee type
 * and department, and opens a detail screen for a tapped row. getNewInfo resets to page 1 and
 * clears reportEntity; it is called from onResume, pull-to-refresh, the search button and a tap on
 * the empty view. Load-more advances curPage and appends rows. onLoadScoreDataSet reads the
 * filters from the views each time it builds a request. The date fields start 15 days either side
 * of the current date, the department popup over Constants.depEntity sets depId, and the type text
 * is picked through DialogScreen.
 */
package com.elvaria.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.elvaria.angelassistant.plugins.depreport.adapter.ManageReportAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelScrollView;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageReportActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "ManageReportActivity";
	private TextView uiTitle = null;
	private EditText startTime, endTime;
	private TextView depTv, studentsTv;
	private Button searchBtn;
	private View loading = null, defaultView = null;
	private PullLoadListView baseListView = null;
	/**
	 * Accumulates rows across pages; the item click handler maps list positions into it.
	 */
	private List<DepReportEntity> reportEntity = new ArrayList<DepReportEntity>();// 数据集合
	private ManageReportAdapter reportAdapter;
	int curPage = 1, pageSize = 10;// 分页
	private DpeAdapter depAdapter;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Passed as the starting value to both date pickers.
	 */
	private String initEndDateTime = "2014年8月23日 17:44";

	/**
	 * Last wheel index picked in onShowLoginAlertDlg, read when its confirm button is pressed.
	 */
	private int idIndex = 0;

	private WheelScrollView mViewFirstDep, mViewSecondDep, mViewThirdDep;
	private WheelView identfyWheel;
	/**
	 * Sent as userType; onLoadScoreDataSet recomputes it from studentsTv's text.
	 */
	private String strStudents = "";
	private PopupWindow popupWindow = null;
	/**
	 * Empty until a department is chosen; sent as depId_3.
	 */
	private String depId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_report);
		registerReceiver(new String[] { "After" });
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.dep_report));
		startTime = (EditText) findViewById(R.id.view_search_by_starttime1);
		endTime = (EditText) findViewById(R.id.view_search_by_endtime1);
		 depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		studentsTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		 depTv.setOnClickListener(this);
		studentsTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// set click listener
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
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

				curPage += 1;
				onLoadScoreDataSet();
			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {

					// List positions count header rows first, so the tapped position minus the
					// header count indexes reportEntity; with one header, position 1 opens the
					// first row. Taps on headers are ignored.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position < headerCount) {
						return;
					}
					Intent intent = new Intent(ManageReportActivity.this, ManageReportDetailActivity.class);
					// The current date texts go along so the detail screen gets the same range as
					// the list.
					intent.putExtra("DepReportEntity", (Serializable) reportEntity.get(position - headerCount));
					String strStartTime = startTime.getText().toString();
					String srtEndTime = endTime.getText().toString();
					intent.putExtra("startTime", strStartTime);
					intent.putExtra("endTime", srtEndTime);

					startActivity(intent);
				}

			}
		});

		String tiem = DateUtil.getSystemDate();
		String srtStartTime = DateUtil.WanaDate(tiem, -15);// 默认显示当前时间上下推15天
		String strEndTime = DateUtil.WanaDate(tiem, 15);
		startTime.setText(srtStartTime);
		endTime.setText(strEndTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		getNewInfo();
	}

	private void getNewInfo() {
		curPage = 1;
		// The page is reset before the list is cleared, so the request asks for page 1 into an
		// empty list.
		reportEntity.clear();
		onLoadScoreDataSet();
	}

	public void onRefreshAdapter() {
		// An empty list shows the default view; otherwise the adapter is created once and then
		// handed the same list again.
		if (reportEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (reportAdapter == null) {
				reportAdapter = new ManageReportAdapter(ManageReportActivity.this);
				reportAdapter.setDataSet(reportEntity);
				baseListView.setAdapter(reportAdapter);
			} else {
				reportAdapter.setDataSet(reportEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	private void onLoadScoreDataSet() {
		String strStartTime = startTime.getText().toString();
		String srtEndTime = endTime.getText().toString();

		String students = studentsTv.getText().toString();
		// Maps the displayed type to the code sent as userType, with the first option sending an
		// empty string; text matching no option keeps the previous code.
		if (students.equals("全部")) {
			strStudents = "";
		} else if (students.equals("实习生")) {
			strStudents = "SXS";
		} else if (students.equals("研究生")) {
			strStudents = "YJS";
		} else if (students.equals("进修生")) {
			strStudents = "JXS";
		} else if (students.equals("本科生")) {
			strStudents = "BKS";
		} else if (students.equals("住院医")) {
			strStudents = "ZYY";
		}

		String url = "http://203.0.113.10:9090/api/app/rotationProcess/rotaryDepSign/managePageList";
		RequestParams params = new RequestParams();
		params.put("curPage", "" + curPage);
		params.put("pageSize", "" + pageSize);
		params.put("userType", strStudents);
		// Filters are read from the views on each call, so a load-more after editing a field, but
		// before searching, uses the edited values.
		params.put("depId_3", depId);
		params.put("searchBeginTime", strStartTime);
		params.put("searchEndTime", srtEndTime);

		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					return;
				} finally {
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
				// The spinner is always hidden here; a failed later page steps curPage back for a
				// retry, and only a failed first page shows the default view.
				loading.setVisibility(View.GONE);
				if (curPage > 1) {
					curPage -= 1;
				} else {
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			private void parseData(JSONObject response) throws JSONException {
				// Same envelope as elsewhere: "status" holds a JSON string with "code", and "data"
				// holds the entity array; a code other than "0" shows the default view.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject status = new JSONObject(statusString);
				String code = status.getString("code");
				if (code.equals("0")) {
					Type type = new TypeToken<List<DepReportEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<DepReportEntity> entityList = gson.fromJson(dataString, type);

					// Null data adds no rows and disables load-more.
					if (entityList != null) {
						reportEntity.addAll(entityList);
					}
					// A full page (pageSize, 10) enables load-more, and a shorter page
					// disables it.
					if ((entityList != null) && entityList.size() >= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}
					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private void onShowLoginAlertDlg(final int type) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes first so the dialog's window exists before its content is replaced with the
		// inflated layout.
		dialog.show();
		dialog.getWindow().setContentView(view);

		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button submit = (Button) view.findViewById(R.id.dialog_submit);

		// Only type 1 fills the wheel; other types show the buttons with an empty wheel area.
		if (type == 1) {
			identfyWheel = (WheelView) view.findViewById(R.id.dialog_select_year);
			// The wheel starts at index 0 and writes each scroll selection into idIndex.
			identfyWheel.lists(DataUtil.getIdentfyList()).fontSize(30).showCount(5).selectTip("").select(0)
					.listener(new WheelView.OnWheelViewItemSelectListener() {

						@Override
						public void onItemSelect(int index) {
							idIndex = index;
						}
					}).build();

		}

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
				if (type == 1) {
					// Copies the chosen entry into studentsTv, which onLoadScoreDataSet maps to a
					// code on the next load.
					studentsTv.setText(DataUtil.getIdentfyList().get(idIndex));
				}
			}
		});
	}

	private void onSelectByType() {

		// Any open popup is closed first, so only one department list shows at a time.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		final View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
		depAdapter = new DpeAdapter(ManageReportActivity.this);
		// The popup rows and the click handler both read Constants.depEntity, so a click position
		// indexes the same entry that was shown.
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set, which PopupWindow needs before API 23 for outside touches
		// to dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown( depTv, 1, 0);

		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				 // Choosing a department only sets the label and depId; the list reloads on the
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
			// Reloads from page 1 with whatever filters the views now hold.
			getNewInfo();
			break;

		case R.id.selection_search_for_manager_by_identfy:
			// studentsTv is handed to DialogScreen with the type list; onLoadScoreDataSet later
			// reads whatever text it holds.
			DialogScreen.onScreenDialog(ManageReportActivity.this, "选择生源", studentsTv, DataUtil.getIdentfyList());
			break;
		case R.id.public_dep_search_first_dep:
			onSelectByType();
			break;
		case R.id.view_search_by_starttime1:
			// Each tap builds a new picker seeded with initEndDateTime and bound to the start
			// field, titled for it.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startTime, "开始时间");
			break;
		case R.id.view_search_by_endtime1:
			// Same as the start field, but bound to the end field with its own title.
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(endTime, "结束时间");
			break;
		default:
			break;
		}

	}

}
