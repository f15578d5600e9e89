/*
 * Lists make-up rotation records fetched from a server and filtered by a typed name, a date range,
 * a department and a student type. initViews wires the filter controls and runs the first load.
 * Each load reads the filter fields, builds a GET query and sends it with request code 1.
 * onNetworkSuccess parses the reply into repairEntity, and onRefreshAdapter then shows either the
 * list or the reload view. The department and identity dialogs only write depId and userType,
 * which the next search picks up, and the department row is shown only for roleGroup "1".
 */
package com.elvaria.angelassistant.plugins.repairrotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.repairrotate.adapter.ManageRepairRotateAdapter;
import com.elvaria.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 描述: 补轮转管理界面
 * 
 */
public class ManageRepairRotateActivity extends BaseNetActivity implements
		OnClickListener {

	private TextView uiTitle = null;// Title

	private View loading = null; // 加载
	private View defaultView = null;// 加载失败

	private PullLoadListView baseListView = null; // ListView

	private EditText startTimeEdit = null; // 开始时间
	private EditText endTimeEdit = null; // 结束时间

	/**
	 * Shared by the response handler, which replaces it with each parsed list, and
	 * onRefreshAdapter, which hands it to the adapter; getNewInfo empties it before a reload.
	 */
	private List<RepairRotateEntity> repairEntity = new ArrayList<RepairRotateEntity>(); // 补轮转实体

	private ManageRepairRotateAdapter repairAdapter; // 补轮转适配器

	private EditText nameSearchEdit; // 模糊搜索名字

	private Button searchBtn; // 普通搜索
	private TextView depTv; // 部门
	private TextView identfyTv; // 身份
	private LinearLayout depLL; // 部门选择

	/**
	 * Position in identfyList chosen in the identity wheel; only that dialog's submit button reads
	 * it.
	 */
	private int idIndex = 0; // wheel选择的角标

	/**
	 * Empty until a department is picked and sent as the depId query parameter; the "000" entry
	 * resets it to empty.
	 */
	private String depId = ""; // 部门ID
	private String depName = ""; // 部门名字
	private String startTime = ""; // 开始时间
	private String endTime = ""; // 结束时间
	/**
	 * Student type code set by the identity dialog, one of SXS, YJS, JXS or ZYY, or empty if none
	 * was chosen; sent as studentType.
	 */
	private String userType = ""; // 可以查什么类型的轮转
	private String userName = ""; // 按照名字搜索
	/************************************* 登录身份数据源 **************************************/
	private String roleGroup = ""; // 判断用户类型
	
	/**
	 * Loaded in onCreate and indexed by idIndex when the identity dialog is confirmed, while the
	 * wheel shows its own fresh copy from the same DataUtil call, so both must list the same items
	 * in the same order.
	 */
	private List<String> identfyList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_repair_rotate);
		registerReceiver(new String[] { "After" });
		identfyList = DataUtil.getIdentfyList();
		// The launching intent must carry extras with a roleGroup string; without it roleGroup is
		// null and the equals check in initViews throws.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(
				R.string.repair_rotate));

		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		depTv = (TextView) findViewById(R.id.selection_search_for_manager_by_dep);
		identfyTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		startTimeEdit = (EditText) findViewById(R.id.join_dep_start_time_ed);
		endTimeEdit = (EditText) findViewById(R.id.join_dep_end_time_ed);
		depLL = (LinearLayout) findViewById(R.id.dep_ll);

		// The range defaults to the current month, from its first to its last day, so the first
		// load already sends both dates.
		startTimeEdit.setText(DateUtil.getMonthFirstDay());
		endTimeEdit.setText(DateUtil.getMonthLastDay());

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(false);// 关闭加载
		baseListView.setPullRefreshEnable(true);// 开下拉刷新
		baseListView.setPressed(true);// 设置为按下状态

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		searchBtn.setOnClickListener(this);
		depTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);

		defaultView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		baseListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// The pull indicator is closed at once rather than after the response; a
				// successful reply closes it again.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

			}
		});

		// Only roleGroup "1" sees the department filter; INVISIBLE, unlike GONE, keeps the row's
		// space in the layout.
		if (roleGroup.equals("1")) {
			depLL.setVisibility(View.VISIBLE);
		} else {
			depLL.setVisibility(View.INVISIBLE);
		}

		getNewInfo();
	}

	/**
	 * 加载数据
	 */
	private void getNewInfo() {
		// Clearing first means a reply that does not replace the list, such as a non-zero code,
		// leaves it empty, so onRefreshAdapter shows the reload view instead of old rows.
		repairEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 补轮转信息
	 */
	private void onLoadScoreDataSet() {
		// Name and dates are read from their fields; the name is encoded, the other filters go
		// into the query string as they stand, and an unset one is sent as an empty parameter.
		// Request code 1 is the only one onNetworkSuccess turns into list data.
		userName = nameSearchEdit.getText().toString().trim();
		startTime = startTimeEdit.getText().toString().trim();
		endTime = endTimeEdit.getText().toString().trim();
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/outDepAppraise/getRepairRotary?userName="
				+ Uri.encode(userName) + "&beginTime=" + startTime + "&endTime="
				+ endTime + "&depId=" + depId + "&studentType=" + userType;
		get(1, url);
	}

	/**
	 * 刷新
	 */
	public void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}

		// An empty result shows the reload view and empties the list. The adapter is created once,
		// and later responses only hand it the new list.
		if (repairEntity.size() == 0) {
			if (repairAdapter != null) {
				repairAdapter.setDataSet(repairEntity);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			baseListView.onRefreshComplete();
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}

			if (repairAdapter == null) {
				repairAdapter = new ManageRepairRotateAdapter(this);
				repairAdapter.setDataSet(repairEntity);
				baseListView.setAdapter(repairAdapter);
			} else {
				repairAdapter.setDataSet(repairEntity);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.join_dep_start_time_ed: // 开始时间
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, "");
			// The picker writes the chosen date into the field itself; nothing is fetched until
			// Search is pressed.
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit, "开始时间");
			break;
		case R.id.join_dep_end_time_ed: // 结束时间
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					this, "");
			dateTimePicKDialog2.dateTimePicKDialog(endTimeEdit, "结束时间");
			break;
		case R.id.search_btn: // 普通搜索
			// Search skips getNewInfo, so the old list stays in repairEntity until a reply with
			// code "0" and data replaces it.
			onLoadScoreDataSet();
			break;
		case R.id.selection_search_for_manager_by_identfy: // 身份选择器
			onShowLoginAlertDlg();
			break;
		case R.id.selection_search_for_manager_by_dep: // 部门选择器
			onSelectDep();
			break;

		default:
			break;
		}
	}

	/**
	 * 部门选择器
	 */
	private void onSelectDep() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		TextView titleTv = (TextView) layout
				.findViewById(R.id.dialog_select_room_title);
		titleTv.setText("选择科室");

		ListView roomLv = (ListView) layout
				.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(depAdapter);

		roomLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// index is the row position. It indexes Constants.depEntity directly because
				// DpeAdapter was given that same list.
				depId = Constants.depEntity.get(index).getId();
				depName = Constants.depEntity.get(index).getName();
				depTv.setText(Constants.depEntity.get(index).getName());
				// The "000" entry maps to an empty depId, the same as never choosing one, while
				// its name still goes on the label.
				if (depId.equals("000")) {
					depId = "";
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 身份选择器
	 */
	private void onShowLoginAlertDlg() {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);
		// The listener subtracts this offset of 2 from the reported index to get an identfyList
		// position; idIndex starts at 2 to match setSeletion(2), so confirming without scrolling
		// reads identfyList.get(2).
		wv.setOffset(2);
		wv.setSeletion(2);
		idIndex = 2;
		wv.setItems(DataUtil.getIdentfyList());
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				idIndex = selectedIndex - 2;
			}
		});

		cancel.setText("取消");
		submit.setText("确定");

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				identfyTv.setText(identfyList.get(idIndex));
				// A label outside these four leaves userType at its previous value.
				if (identfyList.get(idIndex).equals("实习生")) {
					userType = "SXS";
				} else if (identfyList.get(idIndex).equals("研究生")) {
					userType = "YJS";
				} else if (identfyList.get(idIndex).equals("进修生")) {
					userType = "JXS";
				} else if (identfyList.get(idIndex).equals("住院医")) {
					userType = "ZYY";
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// The status field arrives as a string that itself holds JSON, so it is parsed a
			// second time to read code.
			org.json.JSONObject returnJSON = new org.json.JSONObject(status);
			if (returnJSON.getString("code").equals("0")) {
				// This tests the raw reply text, so "data" anywhere in it passes; getString then
				// throws if the key is absent, which lands in the catch.
				if (jsonData.contains("data")) {
					baseListView.onRefreshComplete();
					String resultString = jsonObject.getString("data");
					if (requestCode == 1) {
						Gson gson = new Gson();
						Type listType = new TypeToken<List<RepairRotateEntity>>() {
						}.getType();
						repairEntity = gson.fromJson(resultString, listType);
						// Gson yields null for a JSON null or empty data value; an empty list
						// keeps size() usable in onRefreshAdapter.
						if (repairEntity == null) {
							repairEntity = new ArrayList<RepairRotateEntity>();
						}
					}
				}
			}
			// Runs for every parsed reply, including a non-zero code, which then shows whatever
			// repairEntity holds.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showMessage("处理数据发生异常, 请重试!");
			// A parse failure leaves repairEntity untouched but still puts the reload view over
			// it.
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Only the toast and reload view appear; the loading view and list are left as they are.
		ToastUtil.showMessage("请求失败, 请重试!");
		if (defaultView != null) {
			defaultView.setVisibility(View.VISIBLE);
		}
	}
}
