/*
 * Lets a teacher browse make-up rotation records, sending the typed name as the only query
 * parameter. The reply is parsed into repairEntity and shown by onRefreshAdapter, or the reload
 * view appears when the list is empty. Two dialogs set filter labels only: a state wheel fed from
 * DataUtil.getAppStateList, and a three-level cascading wheel of province, city and district
 * names. The cascade keeps its current selection in static DataUtil fields. updateCities,
 * updateAreas and onChanged rewrite those fields as the wheels move, and the submit button reads
 * them to build the label.
 */
package com.elvaria.angelassistant.plugins.repairrotate.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.repairrotate.adapter.TeacherRepairRotateAdapter;
import com.elvaria.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.elvaria.angelassistant.selfViews.wheelview.OnWheelChangedListener;
import com.elvaria.angelassistant.selfViews.wheelview.WheelScrollView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView.OnWheelViewItemSelectListener;
import com.elvaria.angelassistant.selfViews.wheelview.adapter.ArrayWheelAdapter;
import com.elvaria.angelassistant.utils.DataUtil;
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
 * 描述: 带教老师查看补轮转信息
 *
 */
public class TeacherRepairRotateActivity extends BaseNetActivity implements
		OnClickListener, OnWheelChangedListener {

	private TextView uiTitle = null;// Title

	private View loading = null; // 加载
	private View defaultView = null;// 加载失败

	private PullLoadListView baseListView = null; // ListView

	private List<RepairRotateEntity> repairEntity = new ArrayList<RepairRotateEntity>(); // 补轮转实体

	private TeacherRepairRotateAdapter repairAdapter; // 补轮转

	private EditText nameSearchEdit; // 模糊搜索名字
	private Button searchBtn; // 普通搜索
	private TextView depTv; // 部门
	private TextView identfyTv; // 身份
	private TextView tiemTv; // 时间

	/**
	 * The three wheels are reassigned each time the department dialog opens; onChanged tells them
	 * apart by reference, so they must hold the current dialog's wheels.
	 */
	private WheelScrollView mViewFirstDep = null; // 省市
	private WheelScrollView mViewSecondDep = null; // 市
	private WheelScrollView mViewThirdDep = null; // 区县
	private WheelView identfyWheel = null; // 状态

	/**
	 * Position in DataUtil.getAppStateList chosen in the state wheel, reset to 0 each time that
	 * dialog opens.
	 */
	private int idIndex = 0; // wheel选择的角标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_repair_rotate);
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
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		tiemTv = (TextView) findViewById(R.id.view_search_by_state);
		identfyTv = (TextView) findViewById(R.id.identfy_tv);
		// identfyTv holds only this fixed caption; the state chosen in the wheel dialog is written
		// to tiemTv.
		identfyTv.setText("补轮转时间");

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
		tiemTv.setOnClickListener(this);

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
				// The pull indicator is closed before the request is sent, not when the reply
				// arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

			}
		});

		getNewInfo();
	}

	/**
	 * 加载数据
	 */
	private void getNewInfo() {
		// Clearing before the request means a failed or non-zero reply finds an empty list and
		// shows the reload view.
		repairEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 补轮转信息
	 */
	private void onLoadScoreDataSet() {
		// The name goes into the query as typed, after trimming; the department and state labels
		// are not part of the request.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/outDepAppraise/getRepairRotary?userName="
				+ nameSearchEdit.getText().toString().trim();
		get(1, url);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject status = new JSONObject(jsonObject.getString("status"));
			// On any other code, repairEntity keeps its cleared contents.
			if (status.getString("code").equals("0")) {
				Type listType = new TypeToken<List<RepairRotateEntity>>() {
				}.getType();
				repairEntity = new Gson().fromJson(jsonObject.getString("data"), listType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called after the catch as well, so a malformed reply still updates the views from the
		// current list.
		onRefreshAdapter();
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failed request reaches the empty-list branch because getNewInfo cleared the list, so
		// the reload view shows with no message.
		onRefreshAdapter();
	}

	/**
	 * 刷新
	 */
	public void onRefreshAdapter() {

		// The adapter is created once and later replies only hand it the new list object; the
		// empty branch leaves the adapter as it is.
		if (repairEntity.size() > 0) {
			if (repairAdapter == null) {
				repairAdapter = new TeacherRepairRotateAdapter(this);
				repairAdapter.setDataSet(repairEntity);
				baseListView.setAdapter(repairAdapter);
			} else {
				repairAdapter.setDataSet(repairEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		} else {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			getNewInfo();
			break;
		case R.id.view_search_by_state:
			onShowLoginAlertDlg();
			break;
		case R.id.public_dep_search_first_dep:
			onSelectDep();
			break;
		default:
			break;
		}
	}

	/**
	 * 状态选择器
	 */
	private void onShowLoginAlertDlg() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);

		identfyWheel = (WheelView) layout
				.findViewById(R.id.dialog_select_year);
		// Reset together with select(0), so confirming without scrolling takes the first state
		// entry.
		idIndex = 0;
		identfyWheel.lists(DataUtil.getAppStateList()).fontSize(30)
				.showCount(5).selectTip("").select(0)
				.listener(new OnWheelViewItemSelectListener() {
					@Override
					public void onItemSelect(int index) {
						idIndex = index;
					}
				}).build();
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
				// Reads the list again from DataUtil, so it must return the entries in the order
				// the wheel showed them.
				tiemTv.setText(DataUtil.getAppStateList().get(idIndex));

			}
		});
	}

	/**
	 * 科室选择器
	 */
	private void onSelectDep() {

		RelativeLayout depLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_dep, null);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.getWindow().setContentView(depLayout);

		Button cancel = (Button) depLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) depLayout.findViewById(R.id.dialog_submit);

		mViewFirstDep = (WheelScrollView) depLayout.findViewById(R.id.id_province);
		mViewSecondDep = (WheelScrollView) depLayout.findViewById(R.id.id_city);
		mViewThirdDep = (WheelScrollView) depLayout.findViewById(R.id.id_district);

		// Data is filled before listeners are attached, so the initial cascade runs through direct
		// calls rather than through onChanged.
		setUpData();
		setUpListener();

		submit.setText("确定");
		cancel.setText("取消");

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Built from the static DataUtil names, so the label shows the last values the
				// cascade wrote, e.g. "P - C - D".
				depTv.setText(DataUtil.mCurrentProviceName + " - "
						+ DataUtil.mCurrentCityName + " - "
						+ DataUtil.mCurrentDistrictName);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 滑轮设置监听器
	 */
	private void setUpListener() {
		// 添加changing事件
		mViewFirstDep.addChangingListener(this);
		// 添加changing事件
		mViewSecondDep.addChangingListener(this);
		// 添加changing事件
		mViewThirdDep.addChangingListener(this);
	}

	/**
	 * 滑轮设置数据
	 */
	private void setUpData() {
		// Fills DataUtil's static province array and its city, district and zip maps, which the
		// methods below read.
		DataUtil.initProvinceDatas(this);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				DataUtil.mProvinceDatas);
		mViewFirstDep.setViewAdapter(adapter);
		// 设置可见条目数量
		mViewFirstDep.setVisibleItems(7);
		mViewSecondDep.setVisibleItems(7);
		mViewThirdDep.setVisibleItems(7);
		// updateCities already ends with updateAreas, so this fills the district wheel again from
		// the same positions.
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewFirstDep.getCurrentItem();
		// The province name is stored first because both the city lookup and the later updateAreas
		// key off it.
		DataUtil.mCurrentProviceName = DataUtil.mProvinceDatas[pCurrent];
		String[] cities = DataUtil.mCitisDatasMap.get(DataUtil.mCurrentProviceName);
		// A province without cities gets a single empty entry, so the city wheel never has zero
		// items and updateAreas can read position 0.
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities);
		mViewSecondDep.setViewAdapter(adapter);
		// Resetting to 0 before updateAreas makes it read the first city of the new list.
		mViewSecondDep.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewSecondDep.getCurrentItem();
		// The city name is read from the city wheel's current position. The district name is the
		// first entry of the new list, since the district wheel is reset to 0.
		String[] cities = DataUtil.mCitisDatasMap.get(DataUtil.mCurrentProviceName);
		DataUtil.mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = DataUtil.mDistrictDatasMap.get(DataUtil.mCurrentCityName);

		// A city without districts likewise gets one blank entry, so areas[0] below always has an
		// element.
		if (areas == null) {
			areas = new String[] { "" };
		}
		DataUtil.mCurrentDistrictName = areas[0];
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				areas);
		mViewThirdDep.setViewAdapter(adapter);
		mViewThirdDep.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelScrollView wheel, int oldValue, int newValue) {
		// A province change cascades through updateCities into updateAreas, while a city change
		// refreshes only the districts.
		if (wheel == mViewFirstDep) {
			updateCities();
		} else if (wheel == mViewSecondDep) {
			updateAreas();
		} else if (wheel == mViewThirdDep) {
			// For example, newValue 2 takes the third district of the current city, and the zip
			// code is then looked up by that district name.
			DataUtil.mCurrentDistrictName = DataUtil.mDistrictDatasMap
					.get(DataUtil.mCurrentCityName)[newValue];
			DataUtil.mCurrentZipCode = DataUtil.mZipcodeDatasMap
					.get(DataUtil.mCurrentDistrictName);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
