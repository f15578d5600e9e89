/*
 * Shows a pull-to-refresh list of allowance records fetched from a server and lets the user narrow
 * it by user type, department, year, month and name. Filter dialogs and the name box only store
 * values in fields. onLoadScoreDataSet reads those fields into a query string and issues get(1,
 * url) through BaseNetActivity, whose result comes back in onNetworkSuccess or onNetworkFail. A
 * successful reply is parsed with Gson into lsAllowanceEntities, and onRefreshAdapter then shows
 * the list or the reload view.
 */
package com.elvaria.angelassistant.plugins.allowance.activity;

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
import com.elvaria.angelassistant.plugins.allowance.adapter.AllowanceAdapter;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowanceActivity extends BaseNetActivity implements
		View.OnClickListener {

	// 标题
	private TextView uiTitleTv = null;// 标题
	// 用户名
	private EditText userNameEd = null;
	private PullLoadListView attendanceLv = null;
	// 加载View
	private View loading = null;
	/**
	 * Reload view: shown when a load yields no rows; tapping it hides it and loads again.
	 */
	private View loaded = null;
	// 年
	private TextView yearTv = null;
	// 月
	private TextView monthTv = null;
	// 身份
	private TextView identfyTv = null;
	private int yearIndex = 0;
	private int monthIndex = 0;
	/**
	 * Wheel index shared between a picker's wheel listener and its submit button; reset to 3 each
	 * time a picker opens.
	 */
	private int idIndex = 0;

	/**
	 * Rows from the last reply whose status code was "0"; stays null until such a reply arrives.
	 */
	private List<AllowanceEntity> lsAllowanceEntities = null;
	private AllowanceAdapter adapter = null;

	private TextView firstDepTv = null;
	private Button searchBtn = null;

	/**
	 * Nothing here changes curPage, so every request asks for page 0 with 10 rows.
	 */
	private int curPage = 0;
	private int pageSize = 10;
	/**
	 * Filter values; an empty string leaves that parameter out of the query.
	 */
	private String depId = "";
	private String month = "";
	/**
	 * Stays empty until a year is picked, even though yearTv shows the current year at start, so
	 * the first load sends no year.
	 */
	private String year = "";
	/**
	 * Updated, trimmed, on every keystroke; only the search button or a refresh sends it.
	 */
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_attendance);

		onInitializedUI();

	}

	// 初始化
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("津贴");

		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more is off and its callback below is empty; only pull-to-refresh reloads, using
		// the current filters.
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(0);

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
		// 默认当前年份
		yearTv.setText(DateUtil.getYearDate() + "年");

		// 提供重新加载的按钮的点击事件
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});

		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AllowanceActivity.this,
						AllowanceDetailActivity.class);
				// The handler subtracts 1 from position to index lsAllowanceEntities, so position
				// 1 opens the first record.
				intent.putExtra("allowanceId",
						lsAllowanceEntities.get(position - 1).getId());
				startActivity(intent);
			}
		});

		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {

			}
		});

		userNameEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				userName = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 开始加载数据
		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {

		// Parameters are appended in a fixed order: userType, depId, year, month, then the
		// URL-encoded name. For example, userType "ZYY" and month "3" give the query
		// ?curPage=0&pageSize=10&userType=ZYY&month=3.
		String allowanceUrl = "http://203.0.113.1:9090/api/app/allowance/list"
				+ "?curPage="
				+ curPage
				+ "&pageSize=" + pageSize;

		// userType is declared further down but initialised to "" like the other filters, and is
		// only ever assigned string literals, so it is never null here.
		if (!userType.equals("")) {
			allowanceUrl = allowanceUrl + "&userType=" + userType;
		}
		if (!depId.equals("")) {
			allowanceUrl = allowanceUrl + "&depId=" + depId;
		}
		if (!year.equals("")) {
			allowanceUrl = allowanceUrl + "&year=" + year;
		}
		if (!month.equals("")) {
			allowanceUrl = allowanceUrl + "&month=" + month;
		}

		if (!userName.equals("")) {
			try {
				allowanceUrl = allowanceUrl + "&userName="
						+ URLEncoder.encode(userName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		get(1, allowanceUrl);
	}

	// 刷新列表
	private void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}

		// With rows: hide the reload view, then create the adapter on the first load or just
		// replace its data afterwards.
		if (lsAllowanceEntities != null && lsAllowanceEntities.size() > 0) {
			loaded.setVisibility(View.GONE);
			attendanceLv.onRefreshComplete();
			if (adapter == null) {
				adapter = new AllowanceAdapter(AllowanceActivity.this);
				adapter.setDataSet(lsAllowanceEntities);
				attendanceLv.setAdapter(adapter);
			} else {
				adapter.setDataSet(lsAllowanceEntities);
			}
		} else {
			loaded.setVisibility(View.VISIBLE);
			attendanceLv.onRefreshComplete();
			// An empty reply list is still pushed so old rows disappear; a null list, meaning no
			// successful parse yet, leaves the adapter untouched.
			if (adapter != null && lsAllowanceEntities != null) {
				adapter.setDataSet(lsAllowanceEntities);
			}
		}
	}

	// 返回
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the search button starts a load; the other four open pickers that just store a
		// filter.
		case R.id.public_dep_search_btn:
			onLoadScoreDataSet();
			break;
		case R.id.selection_search_for_manager_by_year:
			onShowLoginAlertDlg(1);
			break;
		case R.id.selection_search_for_manager_by_month:
			onShowLoginAlertDlg(2);
			break;
		case R.id.selection_search_for_manager_by_identfy:
			onShowLoginAlertDlg(3);
			break;
		case R.id.public_dep_search_first_dep:
			onSelectDep();
			break;
		default:
			break;
		}
	}

	/**
	 * Server code for the chosen identity, set in the identity picker; empty means no filter.
	 */
	private String userType = "";

	private void onSelectDep() {
		RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The layout is set after show(), which replaces the content AlertDialog builds when first
		// shown.
		dialog.getWindow().setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		TextView titleTv = (TextView) v
				.findViewById(R.id.dialog_select_room_title);
		titleTv.setText("选择科室");
		final ListView roomLv = (ListView) v
				.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(AllowanceActivity.this);
		// Departments come from the shared Constants.depEntity list, and a tap maps its position
		// straight back into that list.
		depAdapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(depAdapter);
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				depId = Constants.depEntity.get(position).getId();
				firstDepTv.setText(Constants.depEntity.get(position).getName());
				// The id "000" clears the department filter while its name still appears on the
				// button.
				if (depId.equals("000")) {
					depId = "";
				}
				dialog.dismiss();
			}
		});
	}

	private void onShowLoginAlertDlg(final int type) {
		LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_wheel_view, null);
		final AlertDialog loadingDlg = new AlertDialog.Builder(this).create();
		loadingDlg.show();
		loadingDlg.getWindow().setContentView(v);

		final Button dialogConcelBtn = (Button) v
				.findViewById(R.id.dialog_cancel);
		final Button dialogSubmitBtn = (Button) v
				.findViewById(R.id.dialog_submit);
		final WheelView wv = (WheelView) v.findViewById(R.id.wheel_view_wv);

		// The wheel reports indexes shifted by this offset of 2, which the listener removes; e.g.
		// selectedIndex 5 becomes list index 3.
		wv.setOffset(2);
		wv.setSeletion(3);
		// Preset so that submitting without turning the wheel reads element 3 of the chosen list.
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
				idIndex = selectedIndex - 2;
			}
		});

		dialogConcelBtn.setText("取消");
		dialogSubmitBtn.setText("确定");

		dialogConcelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDlg.dismiss();
			}
		});

		dialogSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDlg.dismiss();
				// Submitting only stores the choice and updates the label; no load starts until
				// search or refresh.
				if (type == 1) {
					// The picked year and month are sent on the next search or refresh.
					year = DataUtil.getYearList().get(idIndex);
					yearTv.setText(year + "年");
				} else if (type == 2) {
					month = DataUtil.getMonthList().get(idIndex);
					monthTv.setText(month + "月");
				} else if (type == 3) {
					identfyTv.setText(DataUtil.getIdentfyList().get(idIndex));
					// The shown label is mapped to a server code; any label outside these four
					// clears the filter.
					if (DataUtil.getIdentfyList().get(idIndex).equals("实习生")) {
						userType = "SXS";
					} else if (DataUtil.getIdentfyList().get(idIndex)
							.equals("住院医")) {
						userType = "ZYY";
					} else if (DataUtil.getIdentfyList().get(idIndex)
							.equals("研究生")) {
						userType = "YJS";
					} else if (DataUtil.getIdentfyList().get(idIndex)
							.equals("进修生")) {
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
			// The reply is expected as an object with a "data" array and a "status" object holding
			// "code"; status is read as text and parsed again.
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String tag = statusObject.getString("code");
			// Any other code keeps the previous rows, but onRefreshAdapter still runs so the
			// refresh indicator stops.
			if (tag.equals("0")) {
				Type listType = new TypeToken<List<AllowanceEntity>>() {
				}.getType();
				Gson gson = new Gson();
				lsAllowanceEntities = gson.fromJson(resultString, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors only show a toast; onRefreshAdapter is skipped, so the list stays as it
			// was.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failed request stops the refresh indicator and keeps the current rows and reload view
		// as they are.
		attendanceLv.onRefreshComplete();
		showToast("请求失败, 请重试!");
	}
}
