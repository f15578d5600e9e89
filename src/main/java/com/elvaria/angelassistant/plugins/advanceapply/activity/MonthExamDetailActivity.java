/*
 * Loads one monthly review record, shows it, and for one role and record state lets the user edit
 * and resubmit it. onCreate reads the record id and roleId from the launching intent, binds the
 * views, registers the checkbox and radio listeners, then sends a GET through the base class
 * get(). onNetworkSuccess fills every field from the parsed record and unlocks editing only when
 * the role and record state match. The submit button calls onrModifyRecord, which sends all fields
 * in a PUT and closes the screen when the server answers with code "0". The four code fields
 * strGrade, strAttitude, moneyType and rebateType are written both by the listeners and by the
 * loaded record, and are read at submit time.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MonthExamDetailEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度考核详情
 */
public class MonthExamDetailActivity extends BaseNetActivity implements
		View.OnClickListener {
	/**
	 * Views for the record; the EditTexts receive the loaded values and are made focusable and
	 * restyled only in the edit branch of onNetworkSuccess.
	 */
	private TextView userNameTv;
	private TextView depNameTv;
	private TextView monthTv;
	private EditText lateNumTv;
	private EditText leaveEarlyTv;
	private EditText leaveNumTv;
	private EditText absenteeismTv;
	private EditText violationTv;
	private EditText caseTv;
	private EditText unqualifiedTv;
	private EditText errorTv;
	private EditText accidentTv;
	private EditText complaintTv;
	private EditText moneySecondTv;
	private EditText moneyPriceTv;
	private EditText rebateSecondTv;
	private EditText rebatePriceTv;
	private EditText remarksEdit;
	private RadioGroup attitudeGroup;
	private RadioGroup gradeGroup;
	private RadioButton attitudeGoodRbtn;
	private RadioButton attitudeCommonlyRbtn;
	private RadioButton attitudeDifferenceRbtn;
	private RadioButton gradeExcellentRbtn;
	private RadioButton gradeGoodRbtn;
	private RadioButton gradeDifferenceRbtn;
	/**
	 * Each checkbox shows or hides its count and amount row (moneyRl, rebateRl) and sets moneyType
	 * or rebateType through the listeners in setListener.
	 */
	private CheckBox moneyCheck;
	private CheckBox rebateCheck;
	private RelativeLayout moneyRl;
	private RelativeLayout rebateRl;
	// 提交按钮
	private Button submitBtn;

	/**
	 * Null until the GET response parses; onrModifyRecord reads it, and this code makes the submit
	 * button visible only after it has been set.
	 */
	private MonthExamDetailEntity monthEntity;

	/**
	 * Used only for the PUT in onrModifyRecord; the GET goes through the base class get().
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Passed to get() and checked again in onNetworkSuccess, so that only the detail response
	 * fills the form.
	 */
	private static final int COMMON_GET_INDICATOR_CMD = 1;
	private TextView uiTitleTv = null;// 标题

	/**
	 * id is appended to both the GET and the PUT paths; roleId is compared with "0016" to decide
	 * whether editing is unlocked.
	 */
	String id = "";
	String roleId = "";
	/**
	 * strGrade holds OPTIMAL, GOOD or DIFF and strAttitude holds GOOD, IN or BAD; both stay empty
	 * until a radio button is checked or the record supplies a value, and they are sent as they
	 * are.
	 */
	String strGrade = "";
	String strAttitude = "";
	/**
	 * "Y", "N" or empty; an empty value is not "N", so on submit the count and amount fields are
	 * sent as typed.
	 */
	private String moneyType = "";
	private String rebateType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before onInitializedUI, because every findViewById there depends
		// on the inflated layout; the intent must carry extras, or getExtras() returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_exam_detail);
		Intent intent = getIntent();
		id = intent.getExtras().getString("id");
		roleId = intent.getExtras().getString("roleId");
		onInitializedUI();
	}

	/**
	 * 加载UI
	 */
	private void onInitializedUI() {
		// Binds every view, then registers the listeners and only after that starts the load, so
		// the listeners already exist when the response calls setChecked.
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("月度考核详情");
		userNameTv = (TextView) findViewById(R.id.activity_month_exam_detail_username);
		depNameTv = (TextView) findViewById(R.id.activity_month_exam_detail_depname);
		monthTv = (TextView) findViewById(R.id.activity_month_exam_detail_month);
		lateNumTv = (EditText) findViewById(R.id.activity_month_exam_detail_late_num);
		leaveEarlyTv = (EditText) findViewById(R.id.activity_month_exam_detail_leave_early);
		leaveNumTv = (EditText) findViewById(R.id.activity_month_exam_detail_leave_num);
		absenteeismTv = (EditText) findViewById(R.id.activity_month_exam_detail_absenteeism);
		violationTv = (EditText) findViewById(R.id.activity_month_exam_detail_violation);
		caseTv = (EditText) findViewById(R.id.activity_month_exam_detail_case);
		unqualifiedTv = (EditText) findViewById(R.id.activity_month_exam_detail_unqualified);
		errorTv = (EditText) findViewById(R.id.activity_month_exam_detail_error);
		accidentTv = (EditText) findViewById(R.id.activity_month_exam_detail_accident);
		complaintTv = (EditText) findViewById(R.id.activity_month_exam_detail_complaint);
		moneySecondTv = (EditText) findViewById(R.id.activity_month_exam_detail_money_second);
		moneyPriceTv = (EditText) findViewById(R.id.activity_month_exam_detail_money_price);
		rebateSecondTv = (EditText) findViewById(R.id.month_exam_detail_rebate_second);
		rebatePriceTv = (EditText) findViewById(R.id.month_exam_detail_rebate_price);
		remarksEdit = (EditText) findViewById(R.id.activity_month_exam_detail_remarks);
		attitudeGroup = (RadioGroup) findViewById(R.id.activity_month_exam_detail_attitude);
		gradeGroup = (RadioGroup) findViewById(R.id.activity_month_exam_detail_grade);
		attitudeGoodRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_attitude_good);
		attitudeCommonlyRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_attitude_commonly);
		attitudeDifferenceRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_attitude_difference);
		gradeExcellentRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_grade_excellent);
		gradeGoodRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_grade_good);
		gradeDifferenceRbtn = (RadioButton) findViewById(R.id.activity_month_exam_detail_grade_difference);
		moneyCheck = (CheckBox) findViewById(R.id.month_exam_detail_money_check);
		rebateCheck = (CheckBox) findViewById(R.id.month_exam_detail_rebate_check);
		moneyRl = (RelativeLayout) findViewById(R.id.month_exam_detail_money_rl);
		rebateRl = (RelativeLayout) findViewById(R.id.month_exam_detail_rebate_rl);
		submitBtn = (Button) findViewById(R.id.activity_month_exam_detail_btn);
		submitBtn.setOnClickListener(this);

		// The listeners are registered before the load; the setChecked calls in onNetworkSuccess
		// fire them, and they re-set the same code the response has just stored.
		setListener();
		onLoadScoreDataSet();
	}

	/**
	 * 提交修改
	 */
	public void onrModifyRecord() {
		// Reads each EditText as its raw text; nothing here checks that the counts, days or
		// amounts are numeric.
		String lateNum = lateNumTv.getText().toString();
		if (lateNum == null) {
			lateNum = "";
		}
		String leaveEarly = leaveEarlyTv.getText().toString();
		if (leaveEarly == null) {
			leaveEarly = "";
		}
		String leaveNum = leaveNumTv.getText().toString();
		if (leaveNum == null) {
			leaveNum = "";
		}
		String absenteeism = absenteeismTv.getText().toString();
		if (absenteeism == null) {
			absenteeism = "";
		}
		String violation = violationTv.getText().toString();
		if (violation == null) {
			violation = "";
		}
		String cases = caseTv.getText().toString();
		if (cases == null) {
			cases = "";
		}
		String unqualified = unqualifiedTv.getText().toString();
		if (unqualified == null) {
			unqualified = "";
		}
		String error = errorTv.getText().toString();
		if (error == null) {
			error = "";
		}
		String accident = accidentTv.getText().toString();
		if (accident == null) {
			accident = "";
		}
		String moneySecond = moneySecondTv.getText().toString();
		if (moneySecond == null) {
			moneySecond = "";
		}
		String moneyPrice = moneyPriceTv.getText().toString();
		if (moneyPrice == null) {
			moneyPrice = "";
		}
		String rebateSecond = rebateSecondTv.getText().toString();
		if (rebateSecond == null) {
			rebateSecond = "";
		}
		String rebatePrice = rebatePriceTv.getText().toString();
		if (rebatePrice == null) {
			rebatePrice = "";
		}
		String complaint = complaintTv.getText().toString();
		if (complaint == null) {
			complaint = "";
		}
		monthEntity.getComments();
		String remarks = remarksEdit.getText().toString();
		if (remarks == null) {
			remarks = "";
		}
		// Same record id as the GET, with the review- path instead of get-.
		String url = "http://203.0.113.10:9090/api/app/inStudy/monthlyReview/review-"
				+ id;
		RequestParams params = new RequestParams();
		// Each form field maps to one server key; the key names must match those the detail
		// response returns for the same values.
		params.put("lateArrivalTimes", lateNum);// 迟到次数
		params.put("minerDays", absenteeism);// 旷工天数
		params.put("otherBreachDiscipline", violation);// 其它 违纪情况
		params.put("classRecords", cases);// 培训上课记录情况
		params.put("unqualifiedPrescription", unqualified);// 不合格处方
		params.put("seriousMedicalErrors", error);// 严重差误条数
		params.put("medicalAccident", accident);// 医疗事故
		params.put("hasRedEnvelope", moneyType);// 是否存在“红包”现象（Y and N）
		// When red envelopes are off ("N"), the count and amount are sent empty even if the hidden
		// fields still hold text; for example, unchecking the box after typing 2 sends
		// redEnvelopeCount as "", not "2".
		if (moneyType == null || moneyType.equals("N")) {
			params.put("redEnvelopeCount", "");// 红包次数
			params.put("redEnvelopeAmount", "");// 红包金额
		} else {
			params.put("redEnvelopeCount", moneySecond);// 红包次数
			params.put("redEnvelopeAmount", moneyPrice);// 红包金额
		}
		// Same rule as the red envelope fields: "N" blanks rebateCount and rebateAmount, and any
		// other value sends them as typed.
		params.put("hasRebate", rebateType);// 有没有“回扣”现象 （Y and N）
		if (rebateType == null || rebateType.equals("N")) {
			params.put("rebateCount", "");// 回扣次数
			params.put("rebateAmount", "");// 回扣金额
		} else {
			params.put("rebateCount", rebateSecond);// 回扣次数
			params.put("rebateAmount", rebatePrice);// 回扣金额
		}
		params.put("patientComplaints", complaint);// 患者投诉事件
		params.put("attitudeTowardPatient", strAttitude);// 对患者态度
		params.put("comments", remarks);// 备注
		params.put("inspectionLevel", strGrade);// 本月质控检查情况
		params.put("leaveEarlyTimes", leaveEarly);// 早退次数
		params.put("askLeaveDays", leaveNum);// 请假天数
		// Always sent empty from this screen.
		params.put("jycMess", "");
		// Asynchronous PUT; the anonymous handler gets the parsed JSON response back and may
		// finish this activity.
		httpClient.put(MonthExamDetailActivity.this, url, params,
				new MsgpackHttpResponseHandler(MonthExamDetailActivity.this,
						url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A malformed response is only logged; the user gets no message and
							// the screen stays open.
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e("", e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Failure handling is left to the handler's default behavior.
						super.onFailure(error);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						// The status field is deserialized by Gson into StateEntity; only code "0"
						// shows the success toast and finishes, and any other code leaves the
						// screen open with no message.
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							ToastUtil.showMessage("修改成功");
							MonthExamDetailActivity.this.finish();
						}
					}
				});
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// 勾选后显示红包次数与金额
		moneyCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Fires on user taps and also when onNetworkSuccess calls setChecked with
						// a changed state, so moneyType and the row visibility stay in step with
						// the box.
						moneyType = isChecked ? "Y" : "N";
						if (isChecked) {
							moneyRl.setVisibility(View.VISIBLE);
						} else {
							moneyRl.setVisibility(View.GONE);
						}
					}
				});
		rebateCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Mirrors the red envelope listener for the rebate box, rebateType and
						// rebateRl.
						rebateType = isChecked ? "Y" : "N";
						if (isChecked) {
							rebateRl.setVisibility(View.VISIBLE);
						} else {
							rebateRl.setVisibility(View.GONE);
						}
					}
				});
		// 绑定RadioButton 对患者态度 BAD or IN or GOOD
		attitudeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A cleared group reports -1, which matches no button, so strAttitude
						// keeps its previous value.
						if (checkedId == attitudeGoodRbtn.getId()) {
							strAttitude = "GOOD";
						} else if (checkedId == attitudeCommonlyRbtn.getId()) {
							strAttitude = "IN";
						} else if (checkedId == attitudeDifferenceRbtn.getId()) {
							strAttitude = "BAD";
						}
					}
				});
		// 绑定RadioButton 本月质检情况 OPTIMAL or GOOD or DIFF
		gradeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Same mapping pattern as the attitude group; an id that matches no button
						// leaves strGrade unchanged.
						if (checkedId == gradeExcellentRbtn.getId()) {
							strGrade = "OPTIMAL";
						} else if (checkedId == gradeGoodRbtn.getId()) {
							strGrade = "GOOD";
						} else if (checkedId == gradeDifferenceRbtn.getId()) {
							strGrade = "DIFF";
						}
					}
				});
	}

	/**
	 * 月度考核查详情
	 */
	private void onLoadScoreDataSet() {
		// get() is the base class request; its result comes back through onNetworkSuccess or
		// onNetworkFail with COMMON_GET_INDICATOR_CMD as the request code.
		String url = "http://203.0.113.10:9090/api/app/inStudy/monthlyReview/get-"
				+ id;
		get(COMMON_GET_INDICATOR_CMD, url);
	}

	/**
	 * 网络连接请求返回成功
	 * 
	 * @param requestCode
	 * @param jsonData
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The status field is itself parsed again as a JSON object; only code "0" goes on to
			// read data, and any other code is ignored without a message.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject object = new JSONObject(status);
			String code = object.getString("code");
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				// Only the detail request fills the form; a success with another request code does
				// nothing after the status check.
				if (requestCode == COMMON_GET_INDICATOR_CMD) {
					Gson gson = new Gson();
					monthEntity = gson.fromJson(resultString,
							MonthExamDetailEntity.class);
					// Each text value passes through Utils.isEmpty, and an empty string is shown
					// whenever it reports the value as empty.
					if (monthEntity != null) {
						userNameTv
								.setText(Utils.isEmpty(monthEntity.getUserName()) ? ""
										: monthEntity.getUserName());
						depNameTv
								.setText(Utils.isEmpty(monthEntity.getDepName()) ? ""
										: monthEntity.getDepName());
						monthTv.setText(Utils.isEmpty(monthEntity
								.getReviewTime()) ? "" : monthEntity
								.getReviewTime());
						lateNumTv.setText(Utils.isEmpty(monthEntity
								.getLateArrivalTimes()) ? "" : monthEntity
								.getLateArrivalTimes());
						leaveEarlyTv.setText(Utils.isEmpty(monthEntity
								.getLeaveEarlyTimes()) ? "" : monthEntity
								.getLeaveEarlyTimes());
						leaveNumTv.setText(Utils.isEmpty(monthEntity
								.getAskLeaveDays()) ? "" : monthEntity
								.getAskLeaveDays());
						absenteeismTv
								.setText(Utils.isEmpty(monthEntity
										.getMinerDays()) ? "" : monthEntity
										.getMinerDays());
						violationTv.setText(Utils.isEmpty(monthEntity
								.getOtherBreachDiscipline()) ? "" : monthEntity
								.getOtherBreachDiscipline());
						caseTv.setText(Utils.isEmpty(monthEntity
								.getClassRecords()) ? "" : monthEntity
								.getClassRecords());
						unqualifiedTv.setText(Utils.isEmpty(monthEntity
								.getUnqualifiedPrescription()) ? ""
								: monthEntity.getUnqualifiedPrescription());
						errorTv.setText(Utils.isEmpty(monthEntity
								.getSeriousMedicalErrors()) ? "" : monthEntity
								.getSeriousMedicalErrors());
						accidentTv.setText(Utils.isEmpty(monthEntity
								.getMedicalAccident()) ? "" : monthEntity
								.getMedicalAccident());
						moneySecondTv.setText(Utils.isEmpty(monthEntity
								.getRedEnvelopeCount()) ? "" : monthEntity
								.getRedEnvelopeCount());
						moneyPriceTv.setText(Utils.isEmpty(monthEntity
								.getRedEnvelopeAmount()) ? "" : monthEntity
								.getRedEnvelopeAmount());
						rebateSecondTv.setText(Utils.isEmpty(monthEntity
								.getRebateCount()) ? "" : monthEntity
								.getRebateCount());
						rebatePriceTv.setText(Utils.isEmpty(monthEntity
								.getRebateAmount()) ? "" : monthEntity
								.getRebateAmount());
						complaintTv.setText(Utils.isEmpty(monthEntity
								.getPatientComplaints()) ? "" : monthEntity
								.getPatientComplaints());
						remarksEdit.setText(Utils.isEmpty(monthEntity
								.getComments()) ? "" : monthEntity.getComments());
						// A null or empty level leaves strGrade as it was; an unknown code such as
						// "XYZ" is stored in strGrade without checking any button, and submit then
						// sends "XYZ" back.
						if (monthEntity.getInspectionLevel() != null
								&& !monthEntity.getInspectionLevel().equals("")) {
							strGrade = monthEntity.getInspectionLevel();
							if (strGrade.equals("OPTIMAL")) {
								gradeExcellentRbtn.setChecked(true);
							} else if (strGrade.equals("GOOD")) {
								gradeGoodRbtn.setChecked(true);
							} else if (strGrade.equals("DIFF")) {
								gradeDifferenceRbtn.setChecked(true);
							}
						}

						// Same handling as the grade: a known code checks its button, and an
						// unknown code is kept in strAttitude and resent.
						if (monthEntity.getAttitudeTowardPatient() != null
								&& !monthEntity.getAttitudeTowardPatient()
										.equals("")) {
							strAttitude = monthEntity.getAttitudeTowardPatient();
							if (strAttitude.equals("GOOD")) {
								attitudeGoodRbtn.setChecked(true);
							} else if (strAttitude.equals("IN")) {
								attitudeCommonlyRbtn.setChecked(true);
							} else if (strAttitude.equals("BAD")) {
								attitudeDifferenceRbtn.setChecked(true);
							}
						}

						// The value is compared with the literal text "null", and a real null is
						// also skipped; anything other than "Y", including "N" or "", unchecks the
						// box and hides the row.
						if (monthEntity.getHasRedEnvelope() != null
								&& !monthEntity.getHasRedEnvelope().equals(
										"null")) {
							moneyType = monthEntity.getHasRedEnvelope();
							if (moneyType.equals("Y")) {
								moneyCheck.setChecked(true);
								moneyRl.setVisibility(View.VISIBLE);
							} else {
								moneyCheck.setChecked(false);
								moneyRl.setVisibility(View.GONE);
							}
						}
						// Same rule as the red envelope flag, applied to rebateType, rebateCheck
						// and rebateRl.
						if (monthEntity.getHasRebate() != null
								&& !monthEntity.getHasRebate().equals("null")) {
							rebateType = monthEntity.getHasRebate();
							if (rebateType.equals("Y")) {
								rebateCheck.setChecked(true);
								rebateRl.setVisibility(View.VISIBLE);
							} else {
								rebateCheck.setChecked(false);
								rebateRl.setVisibility(View.GONE);
							}
						}
						// Editing is unlocked only when roleId is "0016" and the record state is
						// "SUBMIT"; in every other case this code leaves the fields as the layout
						// defines them and never shows the submit button.
						String state = monthEntity.getState();
						if (roleId.equals("0016") && state.equals("SUBMIT")) {

							// Enables the two checkboxes so their listeners can change moneyType
							// and rebateType from user taps.
							moneyCheck.setEnabled(true);
							rebateCheck.setEnabled(true);

							submitBtn.setVisibility(View.VISIBLE);
							// Each field is made focusable and requests focus in turn, so the last
							// request, on remarksEdit, is the one that keeps focus; remarksEdit
							// also does not get the edit background.
							lateNumTv.setFocusableInTouchMode(true);
							lateNumTv.setFocusable(true);
							lateNumTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							lateNumTv.requestFocus();
							leaveEarlyTv.setFocusableInTouchMode(true);
							leaveEarlyTv.setFocusable(true);
							leaveEarlyTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							leaveEarlyTv.requestFocus();
							leaveNumTv.setFocusableInTouchMode(true);
							leaveNumTv.setFocusable(true);
							leaveNumTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							leaveNumTv.requestFocus();
							absenteeismTv.setFocusableInTouchMode(true);
							absenteeismTv.setFocusable(true);
							absenteeismTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							absenteeismTv.requestFocus();
							violationTv.setFocusableInTouchMode(true);
							violationTv.setFocusable(true);
							violationTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							violationTv.requestFocus();
							caseTv.setFocusableInTouchMode(true);
							caseTv.setFocusable(true);
							caseTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							caseTv.requestFocus();
							unqualifiedTv.setFocusableInTouchMode(true);
							unqualifiedTv.setFocusable(true);
							unqualifiedTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							unqualifiedTv.requestFocus();
							errorTv.setFocusableInTouchMode(true);
							errorTv.setFocusable(true);
							errorTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							errorTv.requestFocus();
							accidentTv.setFocusableInTouchMode(true);
							accidentTv.setFocusable(true);
							accidentTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							accidentTv.requestFocus();
							complaintTv.setFocusableInTouchMode(true);
							complaintTv.setFocusable(true);
							complaintTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							complaintTv.requestFocus();
							moneySecondTv.setFocusableInTouchMode(true);
							moneySecondTv.setFocusable(true);
							moneySecondTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							moneySecondTv.requestFocus();
							moneyPriceTv.setFocusableInTouchMode(true);
							moneyPriceTv.setFocusable(true);
							moneyPriceTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							moneyPriceTv.requestFocus();
							rebateSecondTv.setFocusableInTouchMode(true);
							rebateSecondTv.setFocusable(true);
							rebateSecondTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							rebateSecondTv.requestFocus();
							rebatePriceTv.setFocusableInTouchMode(true);
							rebatePriceTv.setFocusable(true);
							rebatePriceTv
									.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
							rebatePriceTv.requestFocus();
							remarksEdit.setFocusableInTouchMode(true);
							remarksEdit.setFocusable(true);

							remarksEdit.requestFocus();
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSON parse failure in either the outer or the status object ends up here and
			// asks the user to retry.
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Every request failure shows the same retry toast, whatever the request code or reason.
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; any other clicked view falls through to the default
		// case.
		switch (v.getId()) {
		case R.id.activity_month_exam_detail_btn:
			onrModifyRecord();
			break;

		default:
			break;
		}
	}
}
