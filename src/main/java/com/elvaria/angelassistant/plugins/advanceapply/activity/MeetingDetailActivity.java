/*
 * Shows one academic conference application and lets the user either submit it or audit it.
 * onCreate reads the record id and roleGroup from the intent, and onInitializedUI binds the views
 * and starts a chain of GET requests: detail (code 1), then sponsor dictionary (4), then type
 * dictionary (5). onRefreshUI runs only after the last of these, so the dictionaries are already
 * there to turn codes into display text. The text watcher and radio group keep content and status
 * current; onClick combines them with taskId, which onRefreshUI sets, to post a submit (code 2) or
 * an audit (code 3), and either success closes the screen.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ConMemberEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.DictionaryCodeEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingDetailEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingProcessEntity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.ApproveRecordAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.ReviewMessageEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailActivity extends BaseNetActivity implements View.OnClickListener{

	private TextView uiTitleTv = null;
	private ScrollView scrollView = null;
	private TextView applicantNameTv = null;
	private TextView applicantTimeTv = null;
	private TextView depNameTv = null;
	private TextView membersTv = null;
	private TextView conferenceTypeTv = null;
	private TextView conferenceTimeTv = null;
	private TextView conferencePlaceTv = null;
	private TextView conferenceNameTv = null;
	private TextView sponsorTv = null;
	private TextView contentTv = null;
	private TextView remarkTv = null;
	private MyListView stateRecordLv = null;
	/**
	 * Record id from the intent; it goes into the detail and submit URLs.
	 */
	private String id = "";
	/**
	 * "3" selects submitter mode in onRefreshUI and onClick; any other value selects audit mode.
	 */
	private String roleGroup = "";
	private MeetingDetailEntity detail = null;
	private LinearLayout approveLayout = null;
	private LinearLayout recordLayout = null;
	private Button submitBtn = null;
	private RadioGroup approveGroup = null;
	private EditText suggestionEdit = null;
	/**
	 * Empty until a radio button is checked; onClick will not send an audit while it is empty.
	 */
	private String status = "";
	private String content = "";
	/**
	 * Filled from hisProcess in onRefreshUI and used twice in the audit URL; it stays empty if the
	 * detail has no task id.
	 */
	private String taskId = "";
	/**
	 * Sponsor dictionary from request 4, whose children map the sponsor codes in the detail to
	 * display values.
	 */
	private DictionaryCodeEntity dwCode = null;
	/**
	 * Conference type dictionary from request 5, used the same way for the conference type code.
	 */
	private DictionaryCodeEntity typeCode = null;
	
	private ApproveRecordAdapter recordAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_detail);
		// The caller must supply both extras, because roleGroup is later dereferenced with equals.
		id = getIntent().getExtras().getString("id");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		onInitializedUI();
	}

	@SuppressWarnings("deprecation")
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("学术会议详情");
		scrollView = (ScrollView) findViewById(R.id.scollview);
		scrollView.smoothScrollTo(0, 0);
		
		applicantNameTv = (TextView) findViewById(R.id.activity_meeting_detail_apply_name);
		depNameTv = (TextView) findViewById(R.id.activity_meeting_detail_depname);
		conferenceTypeTv = (TextView) findViewById(R.id.activity_meeting_detail_conferencetype);
		membersTv = (TextView) findViewById(R.id.activity_meeting_detail_members);
		conferenceTimeTv = (TextView) findViewById(R.id.activity_meeting_detail_meeting_time);
		conferencePlaceTv = (TextView) findViewById(R.id.activity_meeting_detail_meeting_place);
		conferenceNameTv = (TextView) findViewById(R.id.activity_meeting_detail_meeting_name);
		contentTv = (TextView) findViewById(R.id.activity_meeting_detail_meeting_content);
		remarkTv = (TextView) findViewById(R.id.activity_leave_detail_remark);
		applicantTimeTv = (TextView) findViewById(R.id.activity_meeting_detail_apply_date);
		sponsorTv = (TextView) findViewById(R.id.activity_meeting_detail_sponsor);
		stateRecordLv = (MyListView) findViewById(R.id.activity_meeting_detail_approve_result_list);
		recordLayout = (LinearLayout) findViewById(R.id.activity_meeting_detail_record_layout);
		approveLayout = (LinearLayout) findViewById(R.id.activity_meeting_detail_approve_layout);
		approveGroup = (RadioGroup) findViewById(R.id.activity_meeting_detail_approve_group);
		suggestionEdit = (EditText) findViewById(R.id.activity_meeting_detail_approve_suggestion);
		submitBtn = (Button) findViewById(R.id.activity_meeting_detail_submit);
		submitBtn.setOnClickListener(this);
		
		// Request 1 starts the chain that ends in onRefreshUI.
		onLoadScoreDataSet();
		
		suggestionEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Updated on every keystroke, so the trimmed text is current when submit is
				// pressed.
				content = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		approveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the agree and disagree buttons set status, and nothing here resets it to
				// empty once it is chosen.
				switch (checkedId) {
				case R.id.activity_meeting_detail_agree_approve:
					status = "通过";
					break;
				case R.id.activity_meeting_detail_disagree_approve:
					status = "驳回";
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void onLoadScoreDataSet(){
		String url  = "http://203.0.113.10:9090/api/app/AcademicConference/conferenceDetail?id="+id;
		get(1, url);
	}
	
	@SuppressWarnings("deprecation")
	private void onRefreshUI(){
		// detail is null when the detail response was never parsed.
		if(detail != null){
			if(detail.getSponsor() != null){
				// The sponsor code is matched against the dictionary children. With no match, the
				// view keeps its layout text; if several children share the code, the last one
				// wins because the loop does not stop.
				if(dwCode != null && dwCode.getChild() != null && dwCode.getChild().size() > 0){
					for(int i = 0; i < dwCode.getChild().size(); i++){
						if(detail.getSponsor().equals(dwCode.getChild().get(i).getCode())){
							sponsorTv.setText(dwCode.getChild().get(i).getValue());
						}
					}
				}
			}else{
				sponsorTv.setText("暂无");
			}
			
			if(detail.getConferenceType() != null){
				if(typeCode != null && typeCode.getChild() != null && typeCode.getChild().size() > 0){
					for(int i = 0; i < typeCode.getChild().size(); i++){
						if(detail.getConferenceType().equals(typeCode.getChild().get(i).getCode())){
							conferenceTypeTv.setText(typeCode.getChild().get(i).getValue());
						}
					}
				}
			}else{
				conferenceTypeTv.setText("暂无");
			}
			// Names are joined with "、", so users A, B and C show as "A、B、C". An empty or null
			// list leaves the view unchanged.
			if(detail.getConferenceUserList() != null && detail.getConferenceUserList().size() > 0){
				String people = "";
				for(int i = 0; i < detail.getConferenceUserList().size(); i++){
					if(i == 0){
						people = detail.getConferenceUserList().get(i).getUserName();
					}else{
						people = people+"、"+detail.getConferenceUserList().get(i).getUserName();
					}
				}
				membersTv.setText(people);
			}
			applicantNameTv.setText(detail.getApplicantName() != null ? detail.getApplicantName() : "无");
			depNameTv.setText(detail.getHosdeptName() != null ? detail.getHosdeptName() : "无");
			conferenceNameTv.setText(detail.getName() != null ? detail.getName() : "无");
			conferencePlaceTv.setText(detail.getAddress() != null ? detail.getAddress() : "无");
			// A missing end gives the start followed by " 至 " and nothing after it; a missing
			// start gives a blank before the separator.
			conferenceTimeTv.setText((detail.getStartTime() != null ? detail.getStartTime() : "")+" 至 "+(detail.getEndTime() != null ? detail.getEndTime() : ""));
			contentTv.setText(detail.getContent() != null ? detail.getContent() : "无");
			remarkTv.setText(detail.getRemark() != null ? detail.getRemark() : "无");
			applicantTimeTv.setText(detail.getApplicantTime() != null ? detail.getApplicantTime() : "无");
			// hisProcess supplies both the taskId needed for auditing and the approval log.
			if(detail.getHisProcess() != null){
				if(detail.getHisProcess().getTaskId() != null){
					taskId = detail.getHisProcess().getTaskId();
				}
				if(detail.getHisProcess().getListHisTaskLog() != null && detail.getHisProcess().getListHisTaskLog().size() > 0){
					// Each log entry is copied into a ReviewMessageEntity so that
					// ApproveRecordAdapter, set to type 2, can show the time, approver, message
					// and state.
					List<ReviewMessageEntity> messageList = new ArrayList<ReviewMessageEntity>();
					for(int i = 0; i < detail.getHisProcess().getListHisTaskLog().size(); i++){
						ReviewMessageEntity message = new ReviewMessageEntity();
						message.setCreateTime(detail.getHisProcess().getListHisTaskLog().get(i).getCreateTime());
						message.setCreateUserName(detail.getHisProcess().getListHisTaskLog().get(i).getSpUserName());
						message.setReviewMess(detail.getHisProcess().getListHisTaskLog().get(i).getMess());
						message.setSpState(detail.getHisProcess().getListHisTaskLog().get(i).getStatus());
						messageList.add(message);
					}
					recordLayout.setVisibility(View.VISIBLE);
					recordAdapter = new ApproveRecordAdapter(MeetingDetailActivity.this, messageList);
					recordAdapter.setType(2);
					stateRecordLv.setAdapter(recordAdapter);
				}else{
					recordLayout.setVisibility(View.GONE);
				}
			}
			// Submitter mode never shows the approve panel. The button is shown, labelled for
			// reporting, only for NOT_SUBMIT; the other three listed statuses hide it, and any
			// other status leaves it as the layout set it.
			if(roleGroup.equals("3")){
				approveLayout.setVisibility(View.GONE);
				if(detail.getStatus() != null){
					if(detail.getStatus().equals("NOT_SUBMIT")){
						submitBtn.setVisibility(View.VISIBLE);
						submitBtn.setText("上报");
					}else if(detail.getStatus().equals("NOT_AUDIT")){
						submitBtn.setVisibility(View.GONE);
					}else if(detail.getStatus().equals("AUDIT_FAILURE")){
						submitBtn.setVisibility(View.GONE);
					}else if(detail.getStatus().equals("AUDIT_SUCCESS")){
						submitBtn.setVisibility(View.GONE);
					}
				}
			}else{
				// Audit mode shows the panel and the button only when the status is NOT_AUDIT and
				// hasSp is the string "true". A NOT_AUDIT detail without hisProcess leaves both
				// views as the layout set them.
				if(detail.getStatus() != null){
					if(detail.getStatus().equals("NOT_AUDIT")){
						if(detail.getHisProcess() != null){
							if(detail.getHisProcess().getHasSp() != null && detail.getHisProcess().getHasSp().equals("true")){
								approveLayout.setVisibility(View.VISIBLE);
								submitBtn.setVisibility(View.VISIBLE);
								submitBtn.setText("提交审核");
							}else{
								approveLayout.setVisibility(View.GONE);
								submitBtn.setVisibility(View.GONE);
							}
						}
					}else{
						approveLayout.setVisibility(View.GONE);
						submitBtn.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	// Request codes: 1 detail, 2 submit, 3 audit, 4 sponsor dictionary, 5 type dictionary
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The "status" field is itself JSON text, parsed a second time to read code. Any code
			// other than "0" is ignored without a message.
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			if(code.equals("0")){
				if(requestCode == 1){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					// The detail is stored but not shown until both dictionaries have arrived.
					detail = gson.fromJson(resultString, MeetingDetailEntity.class);
					String url = "http://203.0.113.10:9090/api/dictionary/getByCode/XSHY_ZBDW";
					get(4, url);
				}else if(requestCode == 2){
					ToastUtil.showMessage("上报成功");
					finish();
				}else if(requestCode == 3){
					ToastUtil.showMessage("审核成功");
					finish();
				}else if(requestCode == 4){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					dwCode = gson.fromJson(resultString, DictionaryCodeEntity.class);
					
					String url = "http://203.0.113.10:9090/api/dictionary/getByCode/XSHY_HYLX";
					get(5, url);
				}else if(requestCode == 5){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					typeCode = gson.fromJson(resultString, DictionaryCodeEntity.class);
					// This is the only place the details are drawn; if request 4 or 5 fails, only
					// the failure toast appears and the fields stay at their layout values.
					onRefreshUI();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_meeting_detail_submit:
			// Submitters post straight away, while auditors must first pick approve or reject.
			if(roleGroup.equals("3")){
				onSubmitMeeting(1);
			}else{
				if(!status.equals("")){
					onSubmitMeeting(2);
				}else{
					ToastUtil.showMessage("请审核完再提交");
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Type 1 posts a submit as request 2; any other type posts an audit as request 3.
	 */
	private void onSubmitMeeting(int type){
		String url = "";
		if(type == 1){
			url = "http://203.0.113.10:9090/api/app/AcademicConference/submit?id="+id;
			post(2, url);
		}else{
			// taskId appears both in the path and as a query parameter. status and content are
			// URL-encoded into the query string.
			url = "http://203.0.113.10:9090/api/app/AcademicConference/audit/"+taskId+"?taskId="+taskId+"&status="+Uri.encode(status)+"&content="+Uri.encode(content);
			post(3, url);
		}
	}
}
