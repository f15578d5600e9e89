/*
 * Shows a list of study applications that the user can filter by type, state, job title and date
 * range. onCreate works out the type, and onInitializedUI wires the views and starts the first
 * load. Each filter change calls onLoadData again: confirming a wheel dialog does this directly,
 * and an "After" broadcast does it through handleReceiver. onLoadData sends one GET with request
 * code 1. onNetworkSuccess parses the reply, and onRefreshAdapter pushes the new list into a
 * single adapter.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.AdvanceAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceApplicationActivity extends BaseNetActivity implements OnClickListener{

	private TextView uiTitleTv = null;
	private PullLoadListView attendanceLv = null;
	private View loading = null;
	private View loaded = null;
	private AdvanceAdapter adapter = null;
	private List<AdvanceEntity> lsAdvanceEntities = null;
	private EditText startTimeEd = null;
	private EditText endTimeEd = null;
	private RelativeLayout secondRl = null;
	/**
	 * Ranges from 0 to 3. It picks the title, whether the second filter row shows and the
	 * applicant label. It is also sent as a query parameter and passed to the adapter.
	 */
	private int type = 0;

	private WheelView stateWheel = null;
	private WheelView jobWheel = null;
	/**
	 * Shared by the state and job dialogs. Each dialog resets it to 0 when it opens, the wheel
	 * listener updates it, and submit reads it.
	 */
	private int position = 0;
	private TextView stateTv = null;
	private TextView jobTv = null;
	private String status = "";	//所选状态, 全部为空
	private String job = "";	//所选职称, 全部为空
	
	private TextView applierTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advance_application);
		// Subscribes to the "After" action that handleReceiver below responds to.
		registerReceiver(new String[]{"After"});
		// The starting intent must carry extras, or this throws. The menu passes only its title:
		// 外出进修审核 is type 1, 来院进修预审 type 2, 结束进修 type 3; any other title is 0, which
		// matches no branch below and keeps the layout defaults.
		type = Arrays.asList("外出进修审核", "来院进修预审", "结束进修").indexOf(getIntent().getExtras().getString("functionTitle")) + 1;
		onInitializedUI();
	}
	private void onInitializedUI(){
		
		secondRl = (RelativeLayout) findViewById(R.id.second_selection_rl);
		
		
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		stateTv = (TextView) findViewById(R.id.state_selection_tv);
		jobTv = (TextView) findViewById(R.id.job_selection_tv);
		
		applierTv = (TextView) findViewById(R.id.applier_tv);
		// For type 1, the job selector is the only one that gets a click listener. Type 3 shows
		// the same row without a listener, and type 2 hides the row.
		if(type == 1){
			uiTitleTv.setText("外出进修审核");
			secondRl.setVisibility(View.VISIBLE);
			jobTv.setOnClickListener(this);
			applierTv.setText("申请人    ");
		}else if(type == 2){
			uiTitleTv.setText("来院进修预审");
			secondRl.setVisibility(View.GONE);
			applierTv.setText("申请人    ");
		}else if(type == 3){
			uiTitleTv.setText("结束进修");
			secondRl.setVisibility(View.VISIBLE);
			applierTv.setText("进修人    ");
		}
		startTimeEd = (EditText) findViewById(R.id.start_time_ed);
		endTimeEd = (EditText) findViewById(R.id.end_time_ed);
		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		stateTv.setOnClickListener(this);
		
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more is off because one request asks for page 1 with 100 rows. Pull-to-refresh
		// stays on.
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(10);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);//加载时的view
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);// 加载后容器
		// Runs after all views are looked up, because onLoadData reads the date fields and its
		// answer attaches the adapter to attendanceLv.
		onLoadData();
	}
	
	
	/**
	 * 按类型和所选状态、职称、起止日期加载申请列表
	 */
	private void onLoadData(){
		try {
			// Status and job are URL-encoded so their Chinese labels go through intact, and an
			// empty value means all. The date fields are appended as their raw text. For example,
			// type 2 with no filters gives "type=2&status=&identfy=&startTime=&endTime=".
			String url = "http://203.0.113.10:9090/api/app/inStudy/application/pageList?curPage=1&pageSize=100&type=" + type
					+ "&status=" + URLEncoder.encode(status, "UTF-8") + "&identfy=" + URLEncoder.encode(job, "UTF-8")
					+ "&startTime=" + startTimeEd.getText() + "&endTime=" + endTimeEd.getText();
			get(1, url);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the error is only logged and no request is sent.
			e.printStackTrace();
		}
	}

	/** 日期选定后 (DateTimePickDialogUtil 发出 "After") 重新加载 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		onLoadData();
	}

	private void onRefreshAdapter(){
		// The adapter is created and attached once. Later loads only replace its data set.
		if(adapter == null){
			adapter = new AdvanceAdapter(AdvanceApplicationActivity.this,type);
			adapter.setDataSet(lsAdvanceEntities);
			attendanceLv.setAdapter(adapter);
		}else{
			adapter.setDataSet(lsAdvanceEntities);
		}
	}
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status field is itself a JSON string, so it is parsed a second time. Any code
			// other than "0" leaves the current list as it is, with no message.
			if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
				// Gson turns the data array into a new list, which replaces the previous one as a
				// whole.
				lsAdvanceEntities = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<AdvanceEntity>>() {
				}.getType());
				onRefreshAdapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failure only shows a toast, and the list keeps its previous content.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.state_selection_tv:
			onSelectState();
			break;
		case R.id.job_selection_tv:
			onSelectJob();
			break;
		case R.id.start_time_ed:
			// The picker writes the chosen date into the start field. Its "After" broadcast then
			// triggers the reload.
			DateTimePickDialogUtil dateTimePicKDialog =new DateTimePickDialogUtil(AdvanceApplicationActivity.this,"");
			dateTimePicKDialog.dateTimePicKDialog(startTimeEd, "开始时间");
			break;
		case R.id.end_time_ed:
			DateTimePickDialogUtil dateTimePicKDialog1 =new DateTimePickDialogUtil(AdvanceApplicationActivity.this,"");
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEd, "结束时间");
			break;
		default:
			break;
		}
	}
	
	private void onSelectState() {
		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set. AlertDialog installs its own
		// layout when it is first shown, so a content view set earlier would be replaced.
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);
		Button cancel = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) dialogLayout.findViewById(R.id.dialog_submit);
		stateWheel = (WheelView) dialogLayout.findViewById(R.id.dialog_select_year);
		// The reset keeps an index left over from the job dialog from being used when the user
		// confirms without scrolling.
		position = 0;
		stateWheel.lists(DataUtil.getAppStateList()).fontSize(30).showCount(5).selectTip("").select(0)
				.listener(new WheelView.OnWheelViewItemSelectListener() {
					@Override
					public void onItemSelect(int whichPosition) {
						position = whichPosition;
					}
				}).build();

		submit.setText("确定");
		cancel.setText("取消");
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				stateTv.setText(DataUtil.getAppStateList().get(position));
				// Index 0 is the "all" entry. Its label is displayed, but an empty status is sent.
				status = position == 0 ? "" : DataUtil.getAppStateList().get(position);
				onLoadData();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling keeps the current filter and list.
				dialog.dismiss();
			}
		});
	}
	
	private void onSelectJob() {
		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);
		Button cancel = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) dialogLayout.findViewById(R.id.dialog_submit);
		jobWheel = (WheelView) dialogLayout.findViewById(R.id.dialog_select_year);
		// The reset keeps an index left over from the state dialog from being used when the user
		// confirms without scrolling.
		position = 0;
		jobWheel.lists(DataUtil.getJobList()).fontSize(30).showCount(5).selectTip("").select(0)
				.listener(new WheelView.OnWheelViewItemSelectListener() {
					@Override
					public void onItemSelect(int whichPosition) {
						position = whichPosition;
					}
				}).build();

		submit.setText("确定");
		cancel.setText("取消");
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				jobTv.setText(DataUtil.getJobList().get(position));
				// As with state, index 0 shows its label but sends an empty job filter.
				job = position == 0 ? "" : DataUtil.getJobList().get(position);
				onLoadData();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
