/*
 * Loads one leave request by its id, fills the detail views, and lets the reviewer approve or
 * reject it when the request has a pending task. The GET is tagged with request code 1 and the
 * audit POST with code 2. onNetworkSuccess uses that code to tell a loaded entity, which goes to
 * onUpdateUi, from a finished audit, which closes the screen. onUpdateUi builds the list of
 * selectable audit options from a comma-separated string. A broadcast with action "ADD" and a
 * "position" extra then marks which option is selected. onClick reads that selection together with
 * the typed opinion and sends both as encoded query parameters.
 */
package com.elvaria.angelassistant.plugins.leavemg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.leavemg.adapter.LeaveAuditAdapter;
import com.elvaria.angelassistant.plugins.leavemg.adapter.LeaveAuditOptionAdapter;
import com.elvaria.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.elvaria.angelassistant.plugins.leavemg.bean.ExamineList;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity用于加载考勤请假详情和进行审核
 */
public class LeaveDetailActivity extends BaseNetActivity implements View.OnClickListener{
    private TextView uiTitleTv = null;
	/**滚动视图组件*/
	private ScrollView scrollView = null;
	/**请假Id*/
	private String leaveId = null;
	/**请假详情实体*/
	private LeaveingEntity leaveEntity = null;
	/**用户名*/
	private TextView userNameTv = null;
	/**用户类型*/
	private TextView userTypeTv = null;
	/**部门*/
	private TextView depTv = null;
	/**请假原因*/
	private TextView leaveReasonTv = null;
	/**请假描述*/
	private TextView remarkTv = null;
	/**请假时间*/
	private TextView timeTv = null;
	/**审核记录父容器*/
	private LinearLayout recordRl = null;
	/**审核记录列表*/
	private MyListView auditLv = null;
	/**流程审核数据集*/
	private List<ExamineList> lsExamineEntities = new ArrayList<ExamineList>();
	/**审核适配器*/
	private LeaveAuditAdapter adapter = null;
	/**图片适配*/
	private PictureAdapter pictureAdapter = null;
	/**图片显示*/
	private MultiGridView pictureGv = null;
	/**审核布局*/
	private RelativeLayout resultRl;
	private RelativeLayout proposalRl;
	private MultiGridView roomGridview;
	private EditText proposalEdit;
	private Button  examineBtn;
	private String checkType = "TG";
	private LeaveAuditOptionAdapter optionAdapter;

	/**
	 * Index of the option picked by the last "ADD" broadcast. Bundle.getInt returns 0 when the
	 * extra is absent.
	 */
	private int position = 0;
	private String action = "";
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// This assumes the broadcast carries extras; without them getExtras() returns null.
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		String empName = intent.getExtras().getString("empName");
		// Only "ADD" changes the selection. Every option except the one at position is cleared. If
		// position is past the end, for example 5 with three options, no option ends up checked.
		if(intent.getAction().equals("ADD")){
			/*只选中广播中指定位置的审核选项*/
			for(int i=0; i<optionEntity.size(); i++){
				if(i == position){
					optionEntity.get(i).setCheck(true);
				}else{
					optionEntity.get(i).setCheck(false);
				}
			}
			optionAdapter.setDataSet(optionEntity);
		}
	}
	
	/**
	 * Audit options parsed from the process's comment types. Each option's checked flag is the
	 * selection that onClick later reads.
	 */
	private List<LeaveAuditOptionEntity> optionEntity = new ArrayList<LeaveAuditOptionEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*加载请假详情布局*/
		setContentView(R.layout.activity_leave_detail);
		// Subscribes this screen to the "ADD" action so that handleReceiver is called when an
		// option is chosen.
		registerReceiver(new String[]{"ADD"});
		/*接受从其他Activity传递过来的请假Id*/
		leaveId = getIntent().getExtras().getString("leaveId");
		// Has to run after setContentView, because every findViewById inside it searches that
		// layout.
		onInitializedUI();
	}

	/**
	 * 初始化界面
	 */
    private void onInitializedUI(){
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("请假详情");
        scrollView = (ScrollView) findViewById(R.id.scollview);
        scrollView.smoothScrollTo(0, 0);
		userNameTv = (TextView) findViewById(R.id.activity_leave_detail_user_name);
		userTypeTv = (TextView) findViewById(R.id.activity_leave_detail_user_type);
		depTv = (TextView) findViewById(R.id.activity_leave_detail_dep);
		leaveReasonTv = (TextView) findViewById(R.id.activity_leave_detail_leave_reason);
		remarkTv = (TextView) findViewById(R.id.activity_leave_detail_describle);
		timeTv = (TextView) findViewById(R.id.activity_leave_detail_time);
		recordRl = (LinearLayout) findViewById(R.id.activity_leave_detail_approved_record);
		auditLv = (MyListView) findViewById(R.id.activity_leave_detail_audit_list);
		pictureGv = (com.elvaria.angelassistant.selfViews.MultiGridView) findViewById(R.id.activity_leave_detail_picture_gv);
		resultRl = (RelativeLayout) findViewById(R.id.leave_examine_result_rl);
		proposalRl = (RelativeLayout) findViewById(R.id.leave_examine_proposal_rl);
		roomGridview = (com.elvaria.angelassistant.selfViews.MultiGridView) findViewById(R.id.room_listview);
		proposalEdit = (EditText) findViewById(R.id.leave_examine_proposal_ed);
		examineBtn = (Button) findViewById(R.id.leave_examine_btn);
		examineBtn.setOnClickListener(this);
		/*加载请假详情数据*/
		onLoadScoreDataSet();
	}

	/**
	 * 更新界面
	 */
	private void onUpdateUi(){
		// Stays null until a request-code-1 response with code "0" has been parsed.
		if(leaveEntity != null){
			userNameTv.setText(leaveEntity.getUserName() != null ? leaveEntity.getUserName() : "暂无");
			userTypeTv.setText(leaveEntity.getUserType() != null ? leaveEntity.getUserType() : "暂无");
			leaveReasonTv.setText(leaveEntity.getExplains() != null ? leaveEntity.getExplains() : "暂无");
			depTv.setText(leaveEntity.getDepName() != null ? leaveEntity.getDepName() : "暂无");
			// Shown only when both ends are present, as "begin 至 end". Otherwise the placeholder
			// is used.
			timeTv.setText(leaveEntity.getBeginTime() != null && leaveEntity.getEndTime() != null ? 
					leaveEntity.getBeginTime() + " 至 "+ leaveEntity.getEndTime() : "暂无");
			if(leaveEntity.getHisProcess() != null){
				if(leaveEntity.getHisProcess().getListHisTaskLog() != null && leaveEntity.getHisProcess().getListHisTaskLog().size() > 0){
					recordRl.setVisibility(View.VISIBLE);
					// Takes the entity's own list, so the in-place reverse below also reverses the
					// entity's copy. Server order [a, b, c] is displayed as c, b, a.
					lsExamineEntities = leaveEntity.getHisProcess().getListHisTaskLog();
					adapter = new LeaveAuditAdapter(this);
					Collections.reverse(lsExamineEntities);
					adapter.setDataSet(lsExamineEntities);
					auditLv.setAdapter(adapter);
				}else{
					recordRl.setVisibility(View.GONE);
				}
			
				// A non-empty task id means the current user has an audit step to complete. Only
				// then are the result options, the opinion box and the submit button shown.
				if(leaveEntity.getHisProcess().getTaskId() != null && !leaveEntity.getHisProcess().getTaskId().equals("")){
					resultRl.setVisibility(View.VISIBLE);
					proposalRl.setVisibility(View.VISIBLE);
					examineBtn.setVisibility(View.VISIBLE);
				}else{
					resultRl.setVisibility(View.GONE);
					proposalRl.setVisibility(View.GONE);
					examineBtn.setVisibility(View.GONE);
				}
				
				// Example: "A,B" becomes two options named A and B. optionEntity is cleared first,
				// so a reload does not duplicate options. When the string is empty, the previous
				// options and adapter are kept.
				if(leaveEntity.getHisProcess().getCommentTypes() != null && !leaveEntity.getHisProcess().getCommentTypes().equals("")){
					optionEntity.clear();
					String[] StrArray= leaveEntity.getHisProcess().getCommentTypes().split(",");
					for(int i=0; i<StrArray.length; i++){
						LeaveAuditOptionEntity entity = new LeaveAuditOptionEntity();
						entity.setName(StrArray[i]);
						optionEntity.add(entity);
					}
					optionAdapter = new LeaveAuditOptionAdapter(this);
					optionAdapter.setDataSet(optionEntity);
					roomGridview.setAdapter(optionAdapter);
				}
			}
			// The picture grid is filled only when at least one attachment exists.
			if(leaveEntity.getFileList() != null && leaveEntity.getFileList().size() > 0){
				onRefreshAdapter();
			}
			
			// Replaces the raw code written earlier with a label for four known codes. Any other
			// code keeps its raw text.
			if(leaveEntity.getUserType() != null){
				if(leaveEntity.getUserType().equals("SXS")){
					userTypeTv.setText("实习生");
				}else if(leaveEntity.getUserType().equals("YJS")){
					userTypeTv.setText("研究生");
				}else if(leaveEntity.getUserType().equals("ZYY")){
					userTypeTv.setText("住院医");
				}else if(leaveEntity.getUserType().equals("JXS")){
					userTypeTv.setText("进修生");
				}
			}else{
				userTypeTv.setText("暂无");
			}
		}
	}

	/**
	 * 加载请假详情数据
	 */
	private void onLoadScoreDataSet(){
		// Request code 1 routes the reply to the entity-parsing branch of onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/leave/get/" + leaveId;
		get(1,url);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 刷新适配器
	 */
	private void onRefreshAdapter() {
		// The adapter is created and attached once. Later calls only swap its data.
		if(pictureAdapter == null){
			pictureAdapter = new PictureAdapter(this);
			pictureAdapter.setDataSet(leaveEntity.getFileList());
			pictureGv.setAdapter(pictureAdapter);
		}else{
			pictureAdapter.setDataSet(leaveEntity.getFileList());
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		String resultString;// 要解析的里面data里面的内容
		String status;
		String error;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// "status" holds a nested JSON object and is parsed a second time to read "code". Only
			// "0" counts as success.
			status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			error = statusObject.getString("code");
			if (error.equals("0")) {
				// Any code other than 1 is treated as the audit submission, so success shows a
				// toast and closes the screen.
				if(requestCode == 1){
					resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					leaveEntity = gson.fromJson(resultString, LeaveingEntity.class);
					onUpdateUi();
				}else{
					ToastUtil.showMessage("审核成功");
					finish();
				}
			}else{
				// A failed load is silent. Only a failed audit gets a message.
				if(requestCode == 2){
					ToastUtil.showMessage("审核失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// The same message is shown for both the load and the submit request.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leave_examine_btn:
			String proposal = proposalEdit.getText().toString();
			// An empty opinion stops the submission before any option is checked.
			if(proposal == null || proposal.equals("")){
				ToastUtil.showMessage("审核意见不能为空");
				return;
			}
			String taskId = leaveEntity.getHisProcess().getTaskId();
			String check = "";
			// If several options were checked, the last one in list order wins.
			for(int i=0; i<optionEntity.size(); i++){
				if(optionEntity.get(i).isCheck()){
					check = optionEntity.get(i).getName();
				}
			}
			// With no option selected, the click does nothing and shows no message.
			if(check == null || check.equals("")){
				return;
			}
			// status and content are URL-encoded so that commas, spaces and non-ASCII text survive
			// in the query. taskId is inserted unencoded.
			String url = "http://203.0.113.10:9090/api/app/leave/leaveComplete/" + taskId + "?status=" + encodeQueryValue(check) + "&content=" + encodeQueryValue(proposal);
			post(2,url);
			break;
		default:
			break;
		}
	}

	/**
	 * Java requires every platform to support UTF-8, so the catch branch is not expected to run.
	 * It only converts the checked exception into an unchecked one.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
