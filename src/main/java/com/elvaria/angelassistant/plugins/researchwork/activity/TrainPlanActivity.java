/*
 * Shows a list of training plan records from the server, filtered by a status the user picks on a
 * wheel dialog. Setup ends with onLoadScoreDataSet, which sends a GET with request code 1. The
 * reply comes back through onNetworkSuccess, which checks the nested status code, parses the data
 * array with Gson into lsEntities and hands it to onRefreshAdapter. Confirming the wheel dialog
 * updates the shared status and position fields and starts the same load again.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.PlanAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @className TrainPlanActivity
 * @describe 培养计划审核列表
 */
public class TrainPlanActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	private WheelView stateWheel = null;
	private PullLoadListView attendanceLv = null;
	private View loading = null, loaded = null;
	private TextView stateTv = null;
	private int position = 0;
	private String status = "";	//所选状态, 全部为空
	private List<AuditingRecordEntity> lsEntities = null;
	private PlanAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_plan);
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("培养计划");
		stateTv = (TextView) findViewById(R.id.state_selection_tv);
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more is off because each request asks for page 1 with up to 100 records, so the
		// whole result arrives in a single response.
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(10);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);

		// 装载数据集
		onLoadScoreDataSet();
		stateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectState();
			}
		});
	}

	/**
	 * 装载数据集: 按所选状态加载培养计划
	 */
	private void onLoadScoreDataSet() {
		// The status is URL-encoded, so an empty status sends "status=" with no value. If encoding
		// throws, only the stack trace is printed and no request is made.
		try {
			get(1, "http://203.0.113.10:9090/api/app/training/plan/list?curPage=1&pageSize=100&status="
					+ URLEncoder.encode(status, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据源
	 */
	private void onRefreshAdapter() {
		// The adapter is created and attached on the first successful load only. Later loads give
		// the new list to the same adapter instead of replacing it.
		if (adapter == null) {
			adapter = new PlanAdapter(this);
			adapter.setDataSet(lsEntities);
			attendanceLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(lsEntities);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String data) {
		try {
			JSONObject object = new JSONObject(data);
			// The "status" field is itself a JSON string that must be parsed again. Any code other
			// than "0" leaves the current list unchanged and shows no message.
			if (new JSONObject(object.getString("status")).getString("code").equals("0")) {
				// The anonymous TypeToken subclass keeps the generic type
				// List<AuditingRecordEntity>, so Gson builds entity objects rather than untyped
				// maps.
				lsEntities = new Gson().fromJson(object.getString("data"), new TypeToken<List<AuditingRecordEntity>>() {
				}.getType());
				onRefreshAdapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// This also covers replies where "status" or "data" is missing or is not valid JSON.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String error) {
		showToast("请求失败, 请重试!");
	}

	/**
	 * 选择状态滚轮
	 */
	private void onSelectState() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_select_year, null);
		// The dialog is shown before its window's content is replaced with the inflated layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button submit = (Button) view.findViewById(R.id.dialog_submit);
		stateWheel = (WheelView) view.findViewById(R.id.dialog_select_year);
		// Both position and the wheel's selection start at index 0, so pressing submit without
		// scrolling picks the first entry.
		position = 0;
		stateWheel.lists(DataUtil.getAppStateList()).fontSize(30).showCount(5)
				.selectTip("").select(0)
				.listener(new WheelView.OnWheelViewItemSelectListener() {

					@Override
					public void onItemSelect(int i) {
						// position is a field, reset to the first item each time the dialog
						// opens. Submit reads it to set the state and reload.
						position = i;
					}
				}).build();
		submit.setText("确定");
		cancel.setText("取消");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				stateTv.setText(DataUtil.getAppStateList().get(position));
				// The first list entry means no filter. For example, position 0 shows that entry's
				// label and sends an empty status, while position 2 sends the text of list item 2
				// as the status.
				status = position == 0 ? "" : DataUtil.getAppStateList().get(position);
				onLoadScoreDataSet();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
