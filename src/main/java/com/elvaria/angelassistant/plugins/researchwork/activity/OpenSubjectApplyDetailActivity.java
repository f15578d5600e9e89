/*
 * Shows one open-topic application and lets a reviewer approve or reject it at their stage.
 * onCreate reads id, roleGroup and roleId from the extras. initViews wires the controls and issues
 * the detail GET as request 1. onNetworkSuccess fills the text fields, builds up to three
 * audit-history rows from the tutor, jys and jyc fields, and reveals the audit panel when the
 * status fits the reviewer's roleId. Submitting picks the next status from the current status,
 * roleId and checkType, then posts it as request 2; on success it shows a toast and closes.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectAuditAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectApplyDetailEntity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectApplyDetailActivity extends BaseNetActivity implements View.OnClickListener {
	
	private static final String TAG = "OpenSubjectApplyDetailActivity";
	
	/**
	 * Replaced by the parsed detail on load; onClick reads its status, so submitting relies on the
	 * detail request having completed.
	 */
	private OpenSubjectApplyDetailEntity applyEntity = new OpenSubjectApplyDetailEntity();
	private List<OpenSubjectAuditEntity> auditList = null;
	
	private MyListView auditLv = null;
	private OpenSubjectAuditAdapter auditAdapter;
	
	private TextView uiTitle = null;
	private TextView applyPeopleTv = null;
	private TextView studentIdTv = null;
	private TextView classTv = null;
	private TextView phoneTv = null;
	private TextView majorTv = null;
	private TextView majorCodeTv = null;
	private TextView directionTv = null;
	private TextView paperTv = null;
	private LinearLayout auditLL;
	private RadioGroup applyGroup;
	private RadioButton agreeRbtn;
	private RadioButton rejectRbtn;
	private EditText suggestionEdit;
	private Button submitBtn;
	
	private String id = "";
	private String roleGroup = "";
	/**
	 * Compared with "0012", "0011", "0016" and "0007" to decide which audit stage this user may
	 * act on.
	 */
	private String roleId = "";
	
	/**
	 * "0" means agree and "1" means reject; it stays "0" unless the reject radio button is
	 * checked.
	 */
	String checkType = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_subject_apply_detail);
		//获取传值
		Intent intent = this.getIntent();
		if(intent != null){
			// Requires the Intent to carry extras; only the Intent itself is null-checked.
			this.id = intent.getExtras().getString("id");
			this.roleGroup = intent.getExtras().getString("roleGroup");
			this.roleId = intent.getExtras().getString("roleId");
		}
		this.initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.open_subject_apply));
		applyPeopleTv = (TextView) findViewById(R.id.detail_open_subject_apply_people);
		studentIdTv = (TextView) findViewById(R.id.detail_open_subject_student_id);
		classTv = (TextView) findViewById(R.id.detail_open_subject_apply_class);
		phoneTv = (TextView) findViewById(R.id.detail_open_subject_apply_phone);
		majorTv = (TextView) findViewById(R.id.detail_open_subject_apply_major);
		majorCodeTv = (TextView) findViewById(R.id.detail_open_subject_apply_major_code);
		directionTv = (TextView) findViewById(R.id.detail_open_subject_apply_direction);
		paperTv = (TextView) findViewById(R.id.detail_open_subject_apply_paper);
		auditLv = (MyListView) findViewById(R.id.activity_apply_detail_audit_list);
		//审核状态布局
		auditLL = (LinearLayout) findViewById(R.id.detail_open_subject_audit_ll);
		applyGroup = (RadioGroup) findViewById(R.id.detail_open_subject_apply_group);
		agreeRbtn = (RadioButton) findViewById(R.id.detail_open_subject_apply_agree);
		rejectRbtn = (RadioButton) findViewById(R.id.detail_open_subject_apply_reject);
		suggestionEdit = (EditText) findViewById(R.id.detail_open_subject_apply_suggestion);
		submitBtn = (Button) findViewById(R.id.detail_open_subject_apply_submit);
		submitBtn.setOnClickListener(this);
		applyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == agreeRbtn.getId()){
					checkType = "0";
				}else if(checkedId == rejectRbtn.getId()){
					checkType = "1";
				}
			}
		});
		//load data
		this.onLoadScoreDataSet();
	}
	
	/**
	 * @title 加载申请详情数据请求
	 * @desc  加载数据
	 */
	private  void onLoadScoreDataSet(){
		String url = "http://203.0.113.1:9090/api/app/open/topic/application/audit/get/" + id;
		// Request code 1 marks the detail load; onNetworkSuccess branches on it, and every other
		// code is treated as an audit submission.
		this.get(1, url);
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject stateJson = new JSONObject(status);
			String code = stateJson.getString("code");
			// Only code "0" is processed; any other code does nothing, with no message shown.
			if(code.equals("0")){
				if(requestCode == 1){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					applyEntity = gson.fromJson(resultString, OpenSubjectApplyDetailEntity.class);
					if(this.applyEntity != null){
						// Null or empty values are shown as an empty string.
						applyPeopleTv.setText(Utils.isEmpty(this.applyEntity.getName())?"":this.applyEntity.getName());
						studentIdTv.setText(Utils.isEmpty(this.applyEntity.getStudentId())?"":this.applyEntity.getStudentId());
						classTv.setText(Utils.isEmpty(this.applyEntity.getBoundary())?"":this.applyEntity.getBoundary());
						phoneTv.setText(Utils.isEmpty(this.applyEntity.getPhone())?"":this.applyEntity.getPhone());
						majorTv.setText(Utils.isEmpty(this.applyEntity.getSpecialtyName())?"":this.applyEntity.getSpecialtyName());
						majorCodeTv.setText(Utils.isEmpty(this.applyEntity.getSpecialtyCode())?"":this.applyEntity.getSpecialtyCode());
						directionTv.setText(Utils.isEmpty(this.applyEntity.getResearchDirection())?"":this.applyEntity.getResearchDirection());
						paperTv.setText(Utils.isEmpty(this.applyEntity.getThesisTitle())?"":this.applyEntity.getThesisTitle());
						//审核列表
						this.auditList = new ArrayList<OpenSubjectAuditEntity>();
						if(this.applyEntity.getAuditName() != null){
							OpenSubjectAuditEntity firstEntity = new OpenSubjectAuditEntity();
							firstEntity.setAuditName(this.applyEntity.getAuditName());
							firstEntity.setAuditTime(this.applyEntity.getAuditTime());
							firstEntity.setAuditOpinion(this.applyEntity.getAuditOpinion());
							
							if(applyEntity.getJysAuditName() == null || applyEntity.getJysAuditName().equals("")){
								firstEntity.setAuditStatus(this.applyEntity.getStatus());
							}
							this.auditList.add(firstEntity);
						}
						if(this.applyEntity.getJysAuditName() != null){
							OpenSubjectAuditEntity secondEntity = new OpenSubjectAuditEntity();
							secondEntity.setAuditName(this.applyEntity.getJysAuditName());
							secondEntity.setAuditTime(this.applyEntity.getJysAuditTime());
							secondEntity.setAuditOpinion(this.applyEntity.getJysAuditOpinion());
							if(applyEntity.getJycAuditName() == null || applyEntity.getJycAuditName().equals("")){
								secondEntity.setAuditStatus(this.applyEntity.getStatus());
							}
							this.auditList.add(secondEntity);
						}
						if(this.applyEntity.getJycAuditName() != null){
							OpenSubjectAuditEntity thirdEntity = new OpenSubjectAuditEntity();
							thirdEntity.setAuditName(this.applyEntity.getJycAuditName());
							thirdEntity.setAuditTime(this.applyEntity.getJycAuditTime());
							thirdEntity.setAuditOpinion(this.applyEntity.getJycAuditOpinion());
							if(applyEntity.getJycAuditName() != null && !applyEntity.getJycAuditName().equals("")){
								thirdEntity.setAuditStatus(this.applyEntity.getStatus());
							}
							this.auditList.add(thirdEntity);
						}
						// The list is never null at this point; the adapter is only set when at
						// least one row was built.
						if(this.auditList != null && this.auditList.size() > 0){
							this.auditAdapter = new OpenSubjectAuditAdapter(this);
							this.auditAdapter.setDataSet(this.auditList);
							this.auditLv.setAdapter(this.auditAdapter);
						}
						//判断审核状态控件
						if(applyEntity.getStatus() != null && !applyEntity.getStatus().equals("")){
							if(applyEntity.getStatus().equals("DSDSH") && roleId.equals("0012")){
								auditLL.setVisibility(View.VISIBLE);
							}else if(applyEntity.getStatus().equals("JYSDSH")){
								if(roleId.equals("0011") || roleId.equals("0016")){
									auditLL.setVisibility(View.VISIBLE);
								}
							}else if(applyEntity.getStatus().equals("JYCDSH") && roleId.equals("0007")){
								auditLL.setVisibility(View.VISIBLE);
							}else{
								auditLL.setVisibility(View.GONE);
							}
						}
					}
				}else{
					// Reached only for a successful submission (request code 2).
					ToastUtil.showMessage("审核成功");
					this.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed envelope or detail JSON only shows a retry toast and leaves the fields
			// as they were.
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.detail_open_subject_apply_submit:
			String suggestion = suggestionEdit.getText().toString();
			// An empty opinion blocks submission with a toast.
			if(suggestion != null && !suggestion.equals("")){
				String url = "";
				String status = "";
				// 审核意见作为查询参数传递, 需要编码
				String opinion;
				try {
					// The opinion is appended to the query string, so it is URL-encoded; UTF-8 is
					// a required charset on Java, so the fallback is not expected to run.
					opinion = URLEncoder.encode(suggestion, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					opinion = suggestion;
				}
				//1、导师审核有两种结果：同意(JYSDSH)；驳回(DSBH)
				if(applyEntity.getStatus().equals("DSDSH") && roleId.equals("0012")){
					// checkType "0" picks the approving status, anything else picks the rejecting
					// one.
					if(checkType.equals("0")){
						status = "JYSDSH";
					}else{
						status = "DSBH";
					}
					url = "http://203.0.113.1:9090/api/app/open/topic/application/tutorAudit/?ids=" + this.id + "&status=" + status
							+ "&auditOpinion=" + opinion;
				// 2、教研室审核有两种结果：同意（JYCDSH）；驳回(JYSBH)
				}else if(applyEntity.getStatus().equals("JYSDSH")){
					if(roleId.equals("0011") || roleId.equals("0016")){
						if(checkType.equals("0")){
							status = "JYCDSH";
						}else{
							status = "JYSBH";
						}
						url = "http://203.0.113.1:9090/api/app/open/topic/application/jysAudit/?ids=" + this.id + "&status=" + status
								+ "&jysAuditOpinion=" + opinion;
					}
				// 3、最终审核有两种结果：同意(TG)；驳回（JYCBH）
				}else if(applyEntity.getStatus().equals("JYCDSH") && roleId.equals("0007")){
					if(checkType.equals("0")){
						status = "TG";
					}else{
						status = "JYCBH";
					}
					url = "http://203.0.113.1:9090/api/app/open/topic/application/jycAudit/?ids=" + this.id + "&status=" + status
							+ "&jycAuditOpinion=" + opinion;
				}
				// Sent as request code 2, so its success takes the toast-and-finish branch in
				// onNetworkSuccess.
				this.post(2, url);
			}else{
				ToastUtil.showMessage("审核意见不能为空");
			}
			break;
		default:
			break;
		}
	}
}
