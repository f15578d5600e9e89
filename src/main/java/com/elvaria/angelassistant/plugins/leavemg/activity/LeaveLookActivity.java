/*
 * Shows a read-only view of one leave request, fetched by id with request code 1. It displays the
 * reason, begin and end times, the length in days, a label for the leave-type code, attachment
 * pictures and the audit history. The history keeps server order and is not reversed. The screen
 * has no audit controls and sends no requests besides the load.
 */
package com.elvaria.angelassistant.plugins.leavemg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.leavemg.adapter.LeaveAuditAdapter;
import com.elvaria.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.elvaria.angelassistant.plugins.leavemg.bean.ExamineList;
import com.elvaria.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveLookActivity extends BaseNetActivity {
	/**界面标题文本*/
	private TextView uiTitleTv = null;
	/**图片gridview显示*/
	private MultiGridView pictureGv = null;
	/**图片适配器*/
	private PictureAdapter adapter = null;
	/**图片数据集*/
	private List<FileImageEntity> pictures = null;
	/**请假Id */
	private String leaveId = null;
	/**请假详细信息实体*/
	private LeaveingEntity leaveEntity = null;
	/**审核列表*/
	private MyListView auditLv = null;
	/**审核父容器*/
	private LinearLayout recordRl = null;
	/**审核记录数据集*/
	private List<ExamineList> lsExamineEntities = new ArrayList<ExamineList>();
	/**审核适配器*/
	private LeaveAuditAdapter auditAdapter = null;
	/**请假原因显示*/
	private TextView leaveReasonTv = null;
	
	/**
	 * Shows the leave-type label chosen in onUpdateUi.
	 */
	private TextView leaveTypeTv = null;
	
	private TextView beginTimeTv = null;
	
	private TextView endTimeTv = null;
	
	/**
	 * Shows the length with "天" appended, so a value of 3 shows as "3天".
	 */
	private TextView timeLengthTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*加载布局*/
		setContentView(R.layout.activity_leave_look);
		/*获取请假Id*/
		leaveId = getIntent().getExtras().getString("leaveId");
		// Must follow setContentView so that the view lookups find their widgets.
		onInitializedUI();
	}

	/**
	 * 初始化界面
	 */
	private void onInitializedUI(){
		/*初始化标题*/
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("请假详情");
		/*初始化审核列表*/
		auditLv = (MyListView) findViewById(R.id.activity_leave_detail_audit_list);
		/*初始化审核父容器*/
		recordRl = (LinearLayout) findViewById(R.id.activity_leave_detail_approved_record);
		/*初始化图片显示*/
		pictureGv = (MultiGridView) findViewById(R.id.activity_leave_look_picture_gv);
		leaveReasonTv = (TextView) findViewById(R.id.activity_leave_look_reason);
		leaveTypeTv = (TextView) findViewById(R.id.activity_leave_look_type);
		
		beginTimeTv = (TextView) findViewById(R.id.activity_leave_look_start_time);
		
		endTimeTv = (TextView) findViewById(R.id.activity_leave_look_end_time);
		
		timeLengthTv = (TextView) findViewById(R.id.activity_leave_look_time_length);
		
		/*加载数据*/
		onLoadScoreDataSet();
	}
	
	/**
	 * 更新界面
	 */
	private void onUpdateUi(){
		if(leaveEntity != null){
			// Each text field falls back to "暂无" when the entity's value is null.
			leaveReasonTv.setText(leaveEntity.getExplains() != null ? leaveEntity.getExplains() : "暂无");
			/*显示开始时间*/
			beginTimeTv.setText(leaveEntity.getBeginTime() != null ? leaveEntity.getBeginTime() : "暂无");
			/*显示结束时间*/
			endTimeTv.setText(leaveEntity.getEndTime() != null ? leaveEntity.getEndTime() : "暂无");
			/*显示请假时长*/
			timeLengthTv.setText(leaveEntity.getTimeLength() != null ? leaveEntity.getTimeLength()+"天" : "暂无");
			// Maps seven known codes to labels. An unknown non-null code leaves the view's layout
			// text unchanged.
			if(leaveEntity.getLeaveType() != null){
				/*显示请假类型*/
				if(leaveEntity.getLeaveType().equals("SHI")){
					leaveTypeTv.setText("事假 ");
				}else if(leaveEntity.getLeaveType().equals("BING")){
					leaveTypeTv.setText("病假 ");
				}else if(leaveEntity.getLeaveType().equals("SANG")){
					leaveTypeTv.setText("丧假 ");
				}else if(leaveEntity.getLeaveType().equals("CHAN")){
					leaveTypeTv.setText("产假 ");
				}else if(leaveEntity.getLeaveType().equals("TAN")){
					leaveTypeTv.setText("探亲假 ");
				}else if(leaveEntity.getLeaveType().equals("HUN")){
					leaveTypeTv.setText("婚假 ");
				}else if(leaveEntity.getLeaveType().equals("OTHER")){
					leaveTypeTv.setText("其他 ");
				}
			}else{
				leaveTypeTv.setText("暂无");
			}
			// The picture grid is filled only when at least one attachment exists.
			if(leaveEntity.getFileList() != null && leaveEntity.getFileList().size() > 0){
				onRefreshAdapter();
			}
			/*显示审核记录列表*/
			if(leaveEntity.getHisProcess() != null){
				// When hisProcess is null, the record container keeps its layout visibility.
				if(leaveEntity.getHisProcess().getListHisTaskLog() != null && leaveEntity.getHisProcess().getListHisTaskLog().size() > 0){
					recordRl.setVisibility(View.VISIBLE);
					lsExamineEntities = leaveEntity.getHisProcess().getListHisTaskLog();
					auditAdapter = new LeaveAuditAdapter(this);
					auditAdapter.setDataSet(lsExamineEntities);
					auditLv.setAdapter(auditAdapter);
				}else{
					recordRl.setVisibility(View.GONE);
				}
			}
			
			
		}
	}

	/**
	 * 加载数据
	 */
	private void onLoadScoreDataSet(){
		// Request code 1 is the only code that onNetworkSuccess acts on.
		String url = "http://203.0.113.10:9090/api/app/leave/get/" + leaveId;
		get(1,url);
	}

	/**
	 * 刷新适配器
	 */
	private void onRefreshAdapter() {
		// The adapter is created once. Later refreshes only replace its data.
		if (adapter == null) {
			adapter = new PictureAdapter(this);
			adapter.setDataSet(leaveEntity.getFileList());
			pictureGv.setAdapter(adapter);
		} else {
			adapter.setDataSet(leaveEntity.getFileList());
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		String resultString;// 要解析的里面data里面的内容
		String status;
		String error;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// "data" is read before the status check. A reply without it throws JSONException and
			// shows the error toast, even when it carries an error code.
			resultString = jsonObject.getString("data");
			status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			error = statusObject.getString("code");
			// A non-zero status code is ignored without any message.
			if (error.equals("0")) {
				Gson gson = new Gson();
				if(requestCode == 1){
					leaveEntity = gson.fromJson(resultString, LeaveingEntity.class);
					onUpdateUi();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// The request code and the reason are ignored. Every failure shows the same toast.
		showToast("请求失败, 请重试!");
	}

}
