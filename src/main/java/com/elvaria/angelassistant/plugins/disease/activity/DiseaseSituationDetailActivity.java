/*
 * Shows the details of one disease record or skill-operation record and lets a reviewer approve or
 * reject it. onCreate reads the case id, title, state and role from the intent. initViews relabels
 * the screen for the record kind, decides whether the approve bar shows and starts a GET.
 * onNetworkSuccess turns the reply into the SituationEntity held in entity, and onRefreshUI fills
 * the text views from it. The approve and reject buttons send a PUT through examineSelect, which
 * closes the screen when the server answers code 0.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.disease.bean.SituationEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSituationDetailActivity extends BaseNetActivity implements
		View.OnClickListener {

	private static final String TAG = "DiseaseSituationDetailActivity";

	private TextView uiTitle = null;
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;

	private LinearLayout layout = null;
	private LinearLayout approveLL = null;

	private TextView depTv;
	private TextView dateTv;
	private TextView patientNameTv;
	private TextView illnessNumTv;
	private TextView diseaseNameTv;
	private TextView mainDiagnosisTv;
	private TextView secondaryDiagnosisTv;
	private TextView executiveDirectorTv;
	private TextView rescueTv;
	private TextView outcomeTv;
	private Button agreeBtn;
	private Button rejectBtn;

	/**
	 * Stays null until a load succeeds; examineSelect sends nothing while it is null, so the
	 * buttons do nothing before the details arrive.
	 */
	private SituationEntity entity = null;
	private String caseId = "";
	private String functionTitle = "";
	private String status = "";
	private String roleGroup = "";
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_situation_detail);
		// All four extras must be present, because initViews calls contains and equals on
		// functionTitle, roleGroup and status, and a missing key gives null.
		caseId = getIntent().getExtras().getString("caseId");
		functionTitle = getIntent().getExtras().getString("functionTitle");
		status = getIntent().getExtras().getString("status");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		layout = (LinearLayout) findViewById(R.id.situation_detail_disease_layout);
		approveLL = (LinearLayout) findViewById(R.id.disease_approve_layout);

		tv1 = (TextView) findViewById(R.id.situation_detail_disease_name_tv);
		tv2 = (TextView) findViewById(R.id.situation_detail_rescue_tv);
		tv3 = (TextView) findViewById(R.id.situation_detail_outcome_tv);

		depTv = (TextView) findViewById(R.id.situation_detail_dep);
		dateTv = (TextView) findViewById(R.id.situation_detail_date);
		patientNameTv = (TextView) findViewById(R.id.situation_detail_patient_name);
		illnessNumTv = (TextView) findViewById(R.id.situation_detail_illness_num);
		diseaseNameTv = (TextView) findViewById(R.id.situation_detail_disease_name);
		mainDiagnosisTv = (TextView) findViewById(R.id.situation_detail_main_diagnosis);
		secondaryDiagnosisTv = (TextView) findViewById(R.id.situation_detail_secondary_diagnosis);
		executiveDirectorTv = (TextView) findViewById(R.id.situation_detail_executive_director);
		rescueTv = (TextView) findViewById(R.id.situation_detail_rescue);
		outcomeTv = (TextView) findViewById(R.id.situation_detail_outcome);

		agreeBtn = (Button) findViewById(R.id.activity_disease_detail_agree);
		rejectBtn = (Button) findViewById(R.id.activity_disease_detail_reject);
		agreeBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);

		// The record kind depends on whether functionTitle contains the disease keyword. The same
		// three label views are reused with skill wording, and the disease-only layout is hidden
		// for skills.
		if (functionTitle.contains("病种")) {
			uiTitle.setText("病种记录详情");
			tv1.setText("病种名称");
			tv2.setText("是否抢救");
			tv3.setText("归转情况");
			layout.setVisibility(View.VISIBLE);
		} else {
			uiTitle.setText("技能操作详情");
			tv1.setText("技能操作名称");
			tv2.setText("是否成功");
			tv3.setText("失败原因");
			layout.setVisibility(View.GONE);

		}

		// The approve bar appears only for role group 2 viewing a record in the NO_PASS state;
		// role 2 with PASS, or role 1 with NO_PASS, hides it.
		if (roleGroup.equals("2") && status.equals("NO_PASS")) {
			approveLL.setVisibility(View.VISIBLE);
		} else {
			approveLL.setVisibility(View.GONE);
		}
		onLoadData();
	}

	/**
	 * 加载病种记录详情
	 */
	private void onLoadData() {
		String url = null;
		// The case id is appended to the query string as it is. Request code 1 is passed along,
		// but onNetworkSuccess does not branch on it.
		if (functionTitle.contains("病种")) {
			url = "http://203.0.113.10:9090/api/app/disease/diseaseRecords/caseDetails?caseId="
					+ caseId;
		} else {
			url = "http://203.0.113.10:9090/api/app/technique/techniqueRecords/caseDetails?caseId="
					+ caseId;
		}
		get(1, url);
	}

	/**
	 * 刷新UI
	 */
	public void onRefreshUI() {
		// Does nothing before data arrives. Empty or null text shows the placeholder 暂无, and a
		// yes/no flag shows 是 only for the exact string yes, so null, YES or any other value shows
		// 否.
		if (entity != null) {
			depTv.setText(TextUtils.isEmpty(entity.getDepName()) ? "暂无" : entity
					.getDepName());
			dateTv.setText(TextUtils.isEmpty(entity.getDate()) ? "暂无" : entity
					.getDate());
			patientNameTv.setText(TextUtils.isEmpty(entity.getPatientName()) ? "暂无"
					: entity.getPatientName());
			illnessNumTv.setText(TextUtils.isEmpty(entity.getMedicalRecordNum()) ? "暂无"
					: entity.getMedicalRecordNum());
			if (functionTitle.contains("病种")) {
				diseaseNameTv.setText(TextUtils.isEmpty(entity.getDiseaseName()) ? "暂无"
						: entity.getDiseaseName());
				mainDiagnosisTv.setText(TextUtils.isEmpty(entity
						.getMainDiagnosis()) ? "暂无" : entity.getMainDiagnosis());
				secondaryDiagnosisTv.setText(TextUtils.isEmpty(entity
						.getSecondaryDiagnosis()) ? "暂无" : entity
						.getSecondaryDiagnosis());
				executiveDirectorTv
						.setText(entity.getIsDirect() != null
								&& entity.getIsDirect().equals("yes") ? "是" : "否");
				rescueTv.setText(entity.getIsRescue() != null
						&& entity.getIsRescue().equals("yes") ? "是" : "否");
				outcomeTv.setText(TextUtils.isEmpty(entity.getOutcome()) ? "暂无"
						: entity.getOutcome());
			} else {
				// In skill mode the name, rescue and outcome views carry the technique name,
				// success flag and failure reason, matching the labels set in initViews; the
				// diagnosis and director views are left untouched.
				diseaseNameTv
						.setText(TextUtils.isEmpty(entity.getTechniqueName()) ? "暂无"
								: entity.getTechniqueName());
				rescueTv.setText(entity.getIsSuccess() != null
						&& entity.getIsSuccess().equals("yes") ? "是" : "否");
				outcomeTv
						.setText(TextUtils.isEmpty(entity.getFailureSeason()) ? "暂无"
								: entity.getFailureSeason());
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status member is read as a string and parsed again, so it must hold a JSON
			// object with a code. Only code 0 loads data; any other code leaves the screen
			// unchanged without a message.
			String status = jsonObject.getString("status");
			JSONObject jsonObject2 = new JSONObject(status);
			String code = jsonObject2.getString("code");
			if (code.equals("0")) {
				String result = jsonObject.getString("data");
				Gson gson = new Gson();
				entity = gson.fromJson(result, SituationEntity.class);
				onRefreshUI();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON, or a missing status, code or data member, ends here with a retry
			// message.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Every failed request shows the same message, whatever its request code.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		agreeBtn = (Button) findViewById(R.id.activity_disease_detail_agree);
		rejectBtn = (Button) findViewById(R.id.activity_disease_detail_reject);
		// Dispatch is by view id: the agree button sends PASS and the reject button sends REJECT
		// to examineSelect.
		switch (v.getId()) {
		case R.id.activity_disease_detail_agree: // 审核通过
			examineSelect("PASS");
			break;
		case R.id.activity_disease_detail_reject: // 驳回
			examineSelect("REJECT");
			break;
		default:
			break;
		}
	}

	/**
	 * 审核
	 * 
	 * @param cstate
	 */
	private void examineSelect(String cstate) {
		String url = null;
		if (functionTitle.contains("病种")) {
			url = "http://203.0.113.10:9090/api/app/disease/diseaseRecords/examineCase";
		} else {
			url = "http://203.0.113.10:9090/api/app/technique/techniqueRecords/examineCase";
		}
		// The id sent comes from the loaded entity, not from the caseId extra, so a review needs
		// the detail load to have succeeded first.
		if (entity == null) {
			return;
		}
		RequestParams rparams = new RequestParams();
		rparams.put("caseId", entity.getCaseId());
		rparams.put("examineResult", cstate);
		// The chosen result travels as examineResult in a PUT, and the reply reaches onSuccess as
		// a JSONObject that goes to parseData.
		httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(this,
				url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					// A reply that cannot be parsed is only logged, so the user sees neither
					// message.
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			};

			/**
			 * 解析从服务器返回的数据
			 * 
			 * @param response
			 * @throws JSONException
			 */
			private void parseData(JSONObject response) throws JSONException {
				String statusDesc = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusDesc,
						StateEntity.class);
				// Code 0 means the review was accepted, so the screen closes and a success message
				// shows; any other code keeps the screen open with a failure message.
				if (stateEntity.getCode().equals("0")) {
					DiseaseSituationDetailActivity.this.finish();
					ToastUtil.showMessage("审批成功");
				} else {
					ToastUtil.showMessage("审批失败");

				}
			}
		});
	}
}
