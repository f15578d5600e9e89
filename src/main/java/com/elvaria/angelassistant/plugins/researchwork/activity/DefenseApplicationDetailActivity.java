/*
 * Shows one defense application fetched by id and, when its loaded status matches the viewer's
 * role, lets that viewer approve or reject it with an opinion. onCreate reads the id, role group
 * and role id from the intent extras, then onInitializedUI binds the views and listeners and
 * starts the load. The reply reaches onNetworkSuccess, which stores the parsed entity in detail
 * and calls onRefreshUI to fill the fields and show or hide the audit form. The radio group and
 * the text box write into the shared status and auditOpinion fields, which onSubmit sends in a PUT
 * to an endpoint chosen by role.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.adapter.DefenseMemberAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseApplyEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答辩申请详情
 */
public class DefenseApplicationDetailActivity extends
		BaseNetActivity {

	private TextView uiTitleTv = null;// UI标题文本框
	private TextView defenseSpecialTv = null;// 答辩专家组
	private TextView defenseTimeTv = null;// 答辩时间
	private TextView defensePlaceTv = null;// 答辩地点
	private TextView isPreDefenseTv = null;// 是否申请预答辩
	private TextView degreeTypeTv = null;// 学位类型
	private TextView tutorNameTv = null;// 导师
	private TextView trainPlanTv = null;// 培养计划
	private TextView isApplyTv = null;// 开题审批表
	private TextView isReportTv = null;// 开题报告表
	private MyListView memberLv = null;// 成员列表
	private LinearLayout approveLayout = null;// 审核布局
	private EditText suggestionEdit = null;// 建议
	private Button submitBtn = null;// 提交
	private RadioGroup defenseGroup = null;// 同意,不同意
	
	private DefenseMemberAdapter memberAdapter = null;// 成员适配器
	private DefenseApplyEntity detail = null;// 答辩申请详情
	
	/**
	 * Appended to both the detail and the audit request paths and also sent as a form field on
	 * submit.
	 */
	private String id = null; // 答辩申请id
	private String roleGroup = null; // 角色组别
	private String roleId = null; // 角色ID
	/**
	 * Holds the new status for the submit, not the loaded one; it stays null until a radio button
	 * is checked, and the submit button refuses to send while it is null or empty.
	 */
	private String status = null;// 状态(TG,JYCBH,JYSBH,JYCDSH,JYSDSH,DSBH,DSDSH)
	/**
	 * Stays null if the user never types, so the submit then sends no usable opinion.
	 */
	private String auditOpinion = null; // 审核意见
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense_application_detail);
		
		// getExtras() is dereferenced directly, so this screen must be started with a bundle
		// carrying these three strings; roleGroup and roleId are later compared with equals and
		// must not be null.
		id = getIntent().getExtras().getString("id");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		roleId = getIntent().getExtras().getString("roleId");
		
		onInitializedUI();
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("答辩申请详情");
		
		defenseSpecialTv = (TextView) findViewById(R.id.activity_defense_application_detail_defense_special);
		defenseTimeTv = (TextView) findViewById(R.id.activity_defense_application_detail_defense_time);
		defensePlaceTv = (TextView) findViewById(R.id.activity_defense_application_detail_defense_place);
		isPreDefenseTv = (TextView) findViewById(R.id.activity_defense_application_detail_ispredefense);
		degreeTypeTv = (TextView) findViewById(R.id.activity_defense_application_detail_speciallist);
		tutorNameTv = (TextView) findViewById(R.id.activity_defense_application_detail_tutorname);
		trainPlanTv = (TextView) findViewById(R.id.activity_defense_application_detail_trainplan_fillstate);
		isApplyTv = (TextView) findViewById(R.id.activity_defense_application_detail_application_fillstate);
		isReportTv = (TextView) findViewById(R.id.activity_defense_application_detail_report_fillstate);
		approveLayout = (LinearLayout) findViewById(R.id.activity_defense_application_detail_uncross_layout);
		suggestionEdit = (EditText) findViewById(R.id.activity_defense_application_detail_suggestion);
		submitBtn = (Button) findViewById(R.id.activity_defense_application_detail_submit);
		memberLv = (MyListView) findViewById(R.id.activity_defense_application_detail_memberlv);
		defenseGroup = (RadioGroup) findViewById(R.id.activity_defense_application_detail_group);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// status is only ever filled by the radio listener, so this check means the user
				// has picked agree or disagree; the opinion text is optional.
				if(status != null && !status.equals("")){
					onSubmit();
				}
				else{
					ToastUtil.showMessage("请审核完再提交");
				}
			}
		});
		
		defenseGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The chosen status depends on role as well as on the choice: group "2" with role
				// "0012" gives JYSDSH or DSBH, group "2" with any other role gives JYCDSH or
				// JYSBH, and any other group gives TG or JYCBH.
				switch (checkedId) {
				
				case R.id.activity_defense_application_detail_agree:
					if (roleGroup.equals("2")) {
						if (roleId.equals("0012")) {
							status = "JYSDSH";
						} else {
							status = "JYCDSH";
						}
					} else {
						status = "TG";
					}
					break;
				case R.id.activity_defense_application_detail_disagree:
					
					if (roleGroup.equals("2")) {
						if (roleId.equals("0012")) {
							status = "DSBH";
						} else {
							status = "JYSBH";
						}
					} else {
						status = "JYCBH";
					}
					break;
				}
			}
		});
		
		suggestionEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Runs on every edit, so auditOpinion always holds the latest trimmed text; text
				// made only of spaces becomes an empty string.
				auditOpinion = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Called last so that every view is bound before the reply can reach onRefreshUI.
		onLoadData();
	}
	
	/**
	 * 加载数据
	 */
	private void onLoadData(){
		
		// The id is appended to the path; request code 1 is the value onNetworkSuccess tests
		// before parsing the detail.
		String url = "http://203.0.113.1:9090/api/app/defense/application/get/" + id;
		get(1, url);
	}
	
	/**
	 * 提交
	 */
	protected void onSubmit() {

		// The endpoint follows the same role split as the radio listener and the visibility rules,
		// so each role posts to its own audit route.
		String url = "";
		if (roleGroup.equals("2")) {
			if (roleId.equals("0012")) {
				url = "http://203.0.113.1:9090/api/app/defense/application/audit/";
			} else {
				url = "http://203.0.113.1:9090/api/app/defense/application/jysAudit/";
			}
		} else {
			url = "http://203.0.113.1:9090/api/app/defense/application/jycAudit/";
		}		

		url = url + id;
		RequestParams rparams = new RequestParams();
		rparams.put("id", id);
		rparams.put("status", status);
		rparams.put("auditOpinion", auditOpinion);
		
		// Sent as a PUT rather than through the base class get, so its reply is handled by this
		// inline handler and not by onNetworkSuccess.
		httpClient.put(this, url, rparams,
				new MsgpackHttpResponseHandler(this, url,
						false) {

					public void onSuccess(org.json.JSONObject response) {

						try {
							parseData(response);
						} catch (JSONException e) {
						}
					};

					@Override
					public void onFailure(Throwable error) {

						super.onFailure(error);
						ToastUtil.showMessage("系统异常，提交失败");
					};

					private void parseData(
							org.json.JSONObject response)
							throws JSONException {

						// The reply keeps its result code inside a nested "status" object, which
						// is read as a string and parsed again.
						String statusString = response.getString("status");
						JSONObject jsonObject = new JSONObject(statusString);
						String resultCode = jsonObject.getString("code");
						// Only code "0" shows the success toast and closes the screen; any other
						// code leaves the screen open with no message.
						if (resultCode.equals("0")) {
							showToast("提交成功");
							
							finish();
						}
					}
				});
}
	
	/**
	 * 数据刷新UI
	 */
	private void onRefreshUI(){

		if(detail != null){
			
			defenseSpecialTv.setText(detail.getDefenseSpecialist());
			defenseTimeTv.setText(detail.getDefenseTime());
			defensePlaceTv.setText(detail.getDefensePlace());
			
			// "1" shows yes and any other non-null value shows no; a null value leaves the view's
			// layout text in place.
			if(detail.getIsPreDefense() != null){
				if(detail.getIsPreDefense().equals("1")){
					isPreDefenseTv.setText("是");
				}
				else{
					isPreDefenseTv.setText("否");
				}
			}
			
			// Only "MASTER" maps to master; every other non-null degree type, including unknown
			// ones, is shown as doctor.
			if(detail.getDegreeType() != null){

				if(detail.getDegreeType().equals("MASTER")){
					degreeTypeTv.setText("硕士");
				}
				else{
					degreeTypeTv.setText("博士");
				}
			}
			
			tutorNameTv.setText(detail.getTutorName());
			trainPlanTv.setText(detail.getTrainingPlan());
			isApplyTv.setText(detail.getOpenTopicApplication());
			isReportTv.setText(detail.getOpenTopicReport());
			
			// The audit form appears only when the loaded status is the one waiting for this
			// viewer: DSDSH for group "2" with role "0012", JYSDSH for the rest of group "2",
			// JYCDSH for other groups. A null status leaves visibility as set in the layout.
			if(detail.getStatus() != null){
				if (roleGroup.equals("2")) {
					if (roleId.equals("0012")) {
						if (detail.getStatus().equals("DSDSH")) {
							approveLayout.setVisibility(View.VISIBLE);
							submitBtn.setVisibility(View.VISIBLE);
						} else {
							approveLayout.setVisibility(View.GONE);
							submitBtn.setVisibility(View.GONE);
						}
					} else {
						if (detail.getStatus().equals("JYSDSH")) {
							approveLayout.setVisibility(View.VISIBLE);
							submitBtn.setVisibility(View.VISIBLE);
						} else {
							approveLayout.setVisibility(View.GONE);
							submitBtn.setVisibility(View.GONE);
						}
					}
				} else {
					if (detail.getStatus().equals("JYCDSH")) {
						approveLayout.setVisibility(View.VISIBLE);
						submitBtn.setVisibility(View.VISIBLE);
					}
					else{
						approveLayout.setVisibility(View.GONE);
						submitBtn.setVisibility(View.GONE);
					}
				}
			}
			
			// An empty or null list leaves the list view without an adapter.
			if(detail.getMemberList() != null && detail.getMemberList().size() > 0){
				
				memberAdapter = new DefenseMemberAdapter(this, detail.getMemberList());
				memberLv.setAdapter(memberAdapter);
			}
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
	
		try {
			// The body looks like {"status": {"code": ...}, "data": ...}; the nested status is
			// read as a string and parsed again.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject jsonObject2 = new JSONObject(status);
			String resultCode = jsonObject2.getString("code");
			if (resultCode.equalsIgnoreCase("0")) {
				String resultString = jsonObject.getString("data");
				
				// Only request code 1 fills detail; a reply with another code, or with a non-zero
				// result, leaves detail as it was.
				if(requestCode == 1){
					Gson gson = new Gson();
					detail = gson.fromJson(resultString, DefenseApplyEntity.class);
				}
			}
			
			// Runs even when the result code is not "0", so the view shows whatever detail already
			// holds; while detail is still null this does nothing.
			onRefreshUI();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		
		showToast("请求失败, 请重试!");
	}
}
