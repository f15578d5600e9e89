/*
 * Shows one ending-study report and lets the current role submit its part. onCreate reads
 * roleGroup and, except for role group "3", the reportId. initViews then locks or hides fields by
 * role, and onLoadDataSet fetches the report with request code 1. onNetworkSuccess fills the
 * fields and, depending on the role and on which assessments already exist, reveals the submit
 * button and unlocks fields. onClick validates the input and calls onSubmitStudyData, which POSTs
 * with request code 2; its success shows a toast and closes the screen. The studyEntity set by the
 * load is read by the submit, so the load must succeed first.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.EndingStudyDetailEntity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EndingStudyDetailActivity extends BaseNetActivity implements
		View.OnClickListener {

	private TextView uiTitle = null;

	// 填报数据
	private EditText userNameEt, absenteeismNumEt, illnessNumEt, matterNumEt,
			rewardEt, punishEt, firmEt, firmDepEt;
	private Button endingBtn;
	private LinearLayout firmLL, firmDepLL;
	private RelativeLayout endingRL;
	private TextView noDataTv;

	/**
	 * Every branch keys on this value, with separate handling for "3", for "2" and for all other
	 * values.
	 */
	String roleGroup = "";
	String reportId = "";
	/**
	 * Not assigned anywhere in the code shown, so each submit sends it as an empty value.
	 */
	String fileIds = "";

	/**
	 * Set by a successful load response. onSubmitStudyData reads its report id.
	 */
	EndingStudyDetailEntity studyEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ending_study_detail);
		Intent intent = getIntent();
		if (intent != null) {
			roleGroup = intent.getExtras().getString("roleGroup");
			// For role group "3", reportId stays "", so the load request sends an empty reportId.
			if (!roleGroup.equals("3")) {
				reportId = intent.getExtras().getString("reportId");
			}
		}
		initViews();
		onLoadDataSet();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.ending_study));

		noDataTv = (TextView) findViewById(R.id.detail_ending_no_data);

		userNameEt = (EditText) findViewById(R.id.detail_ending_user_name);
		absenteeismNumEt = (EditText) findViewById(R.id.detail_ending_absenteeism_num);
		illnessNumEt = (EditText) findViewById(R.id.detail_ending_illness_num);
		matterNumEt = (EditText) findViewById(R.id.detail_ending_matter_num);
		rewardEt = (EditText) findViewById(R.id.detail_ending_reward);
		punishEt = (EditText) findViewById(R.id.detail_ending_punish);
		firmEt = (EditText) findViewById(R.id.ending_study_firm);
		firmDepEt = (EditText) findViewById(R.id.ending_study_dep_firm);
		endingBtn = (Button) findViewById(R.id.ending_study_btn);
		firmLL = (LinearLayout) findViewById(R.id.ending_study_firm_ll);
		firmDepLL = (LinearLayout) findViewById(R.id.ending_study_dep_firm_ll);

		endingRL = (RelativeLayout) findViewById(R.id.detail_ending_rL);

		endingBtn.setOnClickListener(this);

		// Role group "3" locks and hides the department-opinion row and leaves the self-assessment
		// editable. Role group "2" locks the self-assessment and shows the container. Every other
		// value locks both fields and shows the container.
		if (roleGroup.equals("3")) {
			firmDepEt.setFocusable(false);
			firmDepEt.setFocusableInTouchMode(false);
			firmDepLL.setVisibility(View.GONE);
		} else if (roleGroup.equals("2")) {
			endingRL.setVisibility(View.VISIBLE);
			firmEt.setFocusable(false);
			firmEt.setFocusableInTouchMode(false);
		} else {
			firmEt.setFocusable(false);
			firmEt.setFocusableInTouchMode(false);
			firmDepEt.setFocusable(false);
			firmDepEt.setFocusableInTouchMode(false);
			endingRL.setVisibility(View.VISIBLE);
		}
	}

	private void onLoadDataSet() {
		// A missing extra (null) and the literal string "null" are both turned into an empty id.
		if (reportId == null || "null".equals(reportId)) {
			reportId = "";
		}
		String url = "http://203.0.113.10:9090/api/app/inStudy"
				+ "/endStudy/getReport?reportId=" + encodeParam(reportId);
		get(1, url);
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Role group "3" posts to userAddReport with selfAssessment, and every other role posts to
	 * userEditReport with eduExpertOpinion. Both send the five counts, fileIds and type=SB. The
	 * report id is appended to the path after the hyphen without encoding. Request code 2 makes a
	 * successful response close the screen.
	 */
	private void onSubmitStudyData(String strFirm, String firmDep,
			String absenteeismNum, String illnessNum, String matterNum,
			String reward, String punish) {
		String url;
		if (roleGroup.equals("3")) {
			url = "http://203.0.113.10:9090/api/app/inStudy"
					+ "/endStudy/userAddReport-"
					+ studyEntity.getReportId() + "?selfAssessment="
					+ encodeParam(strFirm) + "&minerDays=" + encodeParam(absenteeismNum) + "&sickDays="
					+ encodeParam(illnessNum) + "&personalDays=" + encodeParam(matterNum)
					+ "&rewardNum=" + encodeParam(reward) + "&penaltyNum=" + encodeParam(punish)
					+ "&fileIds=" + encodeParam(fileIds) + "&type=SB";
		} else {
			url = "http://203.0.113.10:9090/api/app/inStudy"
					+ "/endStudy/userEditReport-"
					+ studyEntity.getReportId() + "?eduExpertOpinion="
					+ encodeParam(firmDep) + "&minerDays=" + encodeParam(absenteeismNum) + "&sickDays="
					+ encodeParam(illnessNum) + "&personalDays=" + encodeParam(matterNum)
					+ "&rewardNum=" + encodeParam(reward) + "&penaltyNum=" + encodeParam(punish)
					+ "&fileIds=" + encodeParam(fileIds) + "&type=SB";
		}
		post(2, url);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			if (statusObject.getString("code").equals("0")) {
				// Code 1 is the report load. Any other request code here is the submit, which
				// shows the "saved" toast and finishes.
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					studyEntity = gson.fromJson(resultString,
							EndingStudyDetailEntity.class);
					if (studyEntity != null) {
						// Each value that Utils.isEmpty reports as empty is shown as "".
						userNameEt
								.setText(Utils.isEmpty(studyEntity.getUserName()) ? ""
										: studyEntity.getUserName());
						absenteeismNumEt
								.setText(Utils.isEmpty(studyEntity.getMinerDays()) ? ""
										: studyEntity.getMinerDays());
						illnessNumEt
								.setText(Utils.isEmpty(studyEntity.getSickDays()) ? ""
										: studyEntity.getSickDays());
						matterNumEt
								.setText(Utils.isEmpty(studyEntity.getPersonalDays()) ? ""
										: studyEntity.getPersonalDays());
						rewardEt
								.setText(Utils.isEmpty(studyEntity.getRewardNum()) ? ""
										: studyEntity.getRewardNum());
						punishEt
								.setText(Utils.isEmpty(studyEntity.getPenaltyNum()) ? ""
										: studyEntity.getPenaltyNum());
						// For role group "3", an existing self-assessment reveals the opinion row
						// and shows no button, which makes the form view-only. Without a
						// self-assessment, the submit button is shown.
						if (roleGroup.equals("3")) {
							if (studyEntity.getSelfAssessment() != null
									&& !studyEntity.getSelfAssessment().equals(
											"")) {
								firmDepLL.setVisibility(View.VISIBLE);
								endingRL.setVisibility(View.VISIBLE);
							} else {
								endingBtn.setVisibility(View.VISIBLE);
								endingRL.setVisibility(View.VISIBLE);
							}
						} else if (roleGroup.equals("2")) {
							// For role group "2", fields become editable only when a
							// self-assessment exists and no department opinion does. In that case
							// six fields are unlocked and the button is shown. Each requestFocus
							// call moves the focus, so it ends on punishEt.
							if (studyEntity.getSelfAssessment() != null
									&& !studyEntity.getSelfAssessment().equals(
											"")) {
								if (studyEntity.getEduExpertOpinion() != null
										&& !studyEntity.getEduExpertOpinion()
												.equals("")) {
									firmDepEt.setFocusableInTouchMode(false);
									firmDepEt.setFocusable(false);
								} else {
									firmDepEt.setFocusableInTouchMode(true);
									firmDepEt.setFocusable(true);
									firmDepEt.requestFocus();
									endingBtn.setVisibility(View.VISIBLE);
									absenteeismNumEt
											.setFocusableInTouchMode(true);
									absenteeismNumEt.setFocusable(true);
									absenteeismNumEt.requestFocus();
									illnessNumEt.setFocusableInTouchMode(true);
									illnessNumEt.setFocusable(true);
									illnessNumEt.requestFocus();
									matterNumEt.setFocusableInTouchMode(true);
									matterNumEt.setFocusable(true);
									matterNumEt.requestFocus();
									rewardEt.setFocusableInTouchMode(true);
									rewardEt.setFocusable(true);
									rewardEt.requestFocus();
									punishEt.setFocusableInTouchMode(true);
									punishEt.setFocusable(true);
									punishEt.requestFocus();
								}
							} else {
								firmDepEt.setFocusableInTouchMode(false);
								firmDepEt.setFocusable(false);
							}
						}
						// These two assignments run after the role branches, for every role group.
						firmEt
								.setText(Utils.isEmpty(studyEntity
										.getSelfAssessment()) ? "" : studyEntity
										.getSelfAssessment());
						firmDepEt.setText(Utils.isEmpty(studyEntity
								.getEduExpertOpinion()) ? "" : studyEntity
								.getEduExpertOpinion());
					}
				} else {
					ToastUtil.showMessage("保存成功");
					finish();
				}
			} else {
				// A non-zero code, whether from the load or the submit, shows the server's msg in
				// noDataTv.
				String msg = statusObject.getString("msg");
				noDataTv.setText(msg);
				noDataTv.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failure only shows a toast. The fields keep their values and nothing is retried.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ending_study_btn:
			if (Utils.isFastClick()) {
				String strFirm = firmEt.getText().toString();
				String firmDep = firmDepEt.getText().toString();
				String absenteeismNum = absenteeismNumEt.getText().toString();
				String illnessNum = illnessNumEt.getText().toString();
				String matterNum = matterNumEt.getText().toString();
				String reward = rewardEt.getText().toString();
				String punish = punishEt.getText().toString();
				// Role group "3" requires only the self-assessment, and the counts may be left
				// empty. Every other role requires all five counts and the department opinion.
				if (roleGroup.equals("3")) {
					if (absenteeismNum == null) {
						absenteeismNum = "";
					}
					if (illnessNum == null) {
						illnessNum = "";
					}
					if (matterNum == null) {
						matterNum = "";
					}
					if (reward == null) {
						reward = "";
					}
					if (punish == null) {
						punish = "";
					}
					if (strFirm != null && !strFirm.equals("")) {
						onSubmitStudyData(strFirm, firmDep, absenteeismNum,
								illnessNum, matterNum, reward, punish);
					} else {
						ToastUtil.showMessage("请填写自我鉴定");
					}
				} else {
					// The fields are checked in order, and the first empty one stops the submit
					// with its own message. For example, with absent days filled in but sick days
					// empty, the toast asks for the sick days.
					if (absenteeismNum == null || absenteeismNum.equals("")) {
						ToastUtil.showMessage("请填写旷工天数");
					} else if (illnessNum == null || illnessNum.equals("")) {
						ToastUtil.showMessage("请填写病假天数");
					} else if (matterNum == null || matterNum.equals("")) {
						ToastUtil.showMessage("请填写事假天数");
					} else if (reward == null || reward.equals("")) {
						ToastUtil.showMessage("请填写奖励次数");
					} else if (punish == null || punish.equals("")) {
						ToastUtil.showMessage("请填写惩罚次数");
					} else if (firmDep == null || firmDep.equals("")) {
						ToastUtil.showMessage("请填写科室鉴定");
					} else {
						onSubmitStudyData(strFirm, firmDep, absenteeismNum,
								illnessNum, matterNum, reward, punish);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
