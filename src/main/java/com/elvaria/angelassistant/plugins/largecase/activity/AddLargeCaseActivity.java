/*
 * Shows a form of four case fields (hospitalization number, patient name, bed, ward area) in one
 * of three modes chosen by the pageType extra: 1 adds a case, 2 edits one and any other value
 * shows it read-only. onCreate reads the extras, then initViews sets the title, locks or unlocks
 * the fields and prefills them; the submit button validates the fields and sends them as one
 * Gson-serialized "data" parameter. A response whose status code is "0" closes the activity.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largecase.bean.SubmitCaseEntity;
import com.elvaria.angelassistant.plugins.largecase.bean.UserLargeCaseEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLargeCaseActivity extends BaseActivity {
	private static final String TAG = "AddLargeCaseActivity";

	private TextView uiTitle = null;

	/**
	 * Stays -1 only when getIntent() returns null, which initViews treats as read-only with empty
	 * fields.
	 */
	int pageType = -1;

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private EditText hospitalizationNumEdt;
	private EditText patientNameEdt;
	private EditText bedNumEdt;
	private EditText inpatientAreaEdt;

	private Button addCaseBtn;
	private UserLargeCaseEntity userCaseEntity;

	public String depId = "";
	public String depName = "";
	public String podId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_large_case);
		Intent intent = getIntent();
		if (null != intent) {
			// getExtras() must be non-null here; a missing pageType key reads as 0, which loads
			// the entity and opens read-only without prefilling.
			pageType = intent.getExtras().getInt("pageType");
			if (pageType == 1) {
				depId = intent.getExtras().getString("depId");
				depName = intent.getExtras().getString("depName");
				podId = intent.getExtras().getString("podId");
			} else {
				// Every mode but 1 loads the case to edit or show; modes 2 and 3 later dereference
				// it, so it must be present then.
				userCaseEntity = (UserLargeCaseEntity) intent.getExtras()
						.getSerializable("UserLargeCaseEntity");
			}
		}
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.add_large_case));

		hospitalizationNumEdt = (EditText) findViewById(R.id.add_cese_hospitalization_num);
		patientNameEdt = (EditText) findViewById(R.id.add_case_patient_name);
		bedNumEdt = (EditText) findViewById(R.id.add_case_bed_num);
		inpatientAreaEdt = (EditText) findViewById(R.id.add_case_inpatient_area);
		addCaseBtn = (Button) findViewById(R.id.add_case_btn);
		if (pageType == 1) {
			uiTitle.setText(getResources().getString(R.string.add_large_case));
			addCaseBtn.setVisibility(View.VISIBLE);
		} else if (pageType == 2) {
			uiTitle.setText(getResources().getString(R.string.modify_large_case));
			addCaseBtn.setVisibility(View.VISIBLE);
		} else {
			uiTitle.setText(getResources().getString(R.string.see_large_case));
			addCaseBtn.setVisibility(View.GONE);
			hospitalizationNumEdt.setFocusable(false);
			hospitalizationNumEdt.setFocusableInTouchMode(false);
			patientNameEdt.setFocusable(false);
			patientNameEdt.setFocusableInTouchMode(false);
			bedNumEdt.setFocusable(false);
			bedNumEdt.setFocusableInTouchMode(false);
			inpatientAreaEdt.setFocusable(false);
			inpatientAreaEdt.setFocusableInTouchMode(false);
		}
		// For example pageType 3 reaches here with all fields locked and the button gone, and
		// still gets the case values shown.
		if (pageType == 2 || pageType == 3) {
			hospitalizationNumEdt.setText(userCaseEntity.getHospitalizationNum());
			patientNameEdt.setText(userCaseEntity.getPatientName());
			bedNumEdt.setText(userCaseEntity.getPatientBed());
			inpatientAreaEdt.setText(userCaseEntity.getCaseArea());
		}
		addCaseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The form is only read when Utils.isFastClick() returns true; otherwise the tap
				// does nothing.
				if (Utils.isFastClick()) {
					String strHospitalizationNum = hospitalizationNumEdt
							.getText().toString();

					String strPatientName = patientNameEdt.getText()
							.toString();
					String strBedNum = bedNumEdt.getText().toString();
					String strArea = inpatientAreaEdt.getText().toString();
					// Fields are checked in screen order and only the first empty one is reported;
					// an entry of spaces counts as filled because nothing is trimmed.
					if (strHospitalizationNum != null
							&& !strHospitalizationNum.equals("")) {
						if (strPatientName != null
								&& !strPatientName.equals("")) {
							if (strBedNum != null && !strBedNum.equals("")) {
								if (strArea != null && !strArea.equals("")) {
									// Any pageType other than 1 or 2 passes validation and sends
									// nothing.
									if (pageType == 1) {
										AddCaseSelect(strHospitalizationNum,
												strPatientName, strBedNum,
												strArea);
									} else if (pageType == 2) {
										ModifyCaseSelect(
												strHospitalizationNum,
												strPatientName, strBedNum,
												strArea);
									}
								} else {
									ToastUtil.showMessage("请填写病区");
								}
							} else {
								ToastUtil.showMessage("请填写床号");
							}
						} else {
							ToastUtil.showMessage("请填写患者名称");
						}
					} else {
						ToastUtil.showMessage("请填写病例号");
					}
				}
			}
		});
	}

	/*
	 * 修改大病例 接口
	 */
	private void ModifyCaseSelect(String hospitalizationNum,
			String patientName, String bedNum, String caseArea) {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/editBePerfectedDeatil";

		// The edit request identifies the case by the caseId of the loaded entity, whereas adding
		// sends the department and podId extras instead.
		SubmitCaseEntity submitCase = new SubmitCaseEntity();
		submitCase.setCaseId(userCaseEntity.getCaseId());
		submitCase.setHospitalizationNum(hospitalizationNum);
		submitCase.setPatientName(patientName);
		submitCase.setBedNumber(bedNum);
		submitCase.setCaseArea(caseArea);
		String json = new Gson().toJson(submitCase);
		RequestParams rparams = new RequestParams();
		// The whole entity travels as one JSON string in the "data" parameter.
		rparams.put("data", json);

		httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(this,
				url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					ToastUtil.showMessage("修改失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			// 解析数据
			private void parseData(JSONObject response) throws JSONException {
				// The "status" value is itself a JSON string decoded into StateEntity; a missing
				// key throws JSONException and ends in the failure toast above.
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);
				// Only code "0" counts as success; getCode() must be non-null, since equals is
				// called on it.
				if (stateEntity.getCode().equals("0")) {
					AddLargeCaseActivity.this.finish();
					ToastUtil.showMessage("修改成功");
				} else {
					ToastUtil.showMessage("修改失败");
				}
			}
		});
	}

	/*
	 * 新增大病例接口
	 */
	private void AddCaseSelect(String hospitalizationNum, String patientName,
			String bedNum, String caseArea) {

		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/addBePerfectedDeatil";

		SubmitCaseEntity submitCase = new SubmitCaseEntity();
		// podId, depId and depName are the values read from the extras in onCreate for pageType 1.
		submitCase.setPodId(podId);
		submitCase.setDepId(depId);
		submitCase.setDepName(depName);
		submitCase.setHospitalizationNum(hospitalizationNum);
		submitCase.setPatientName(patientName);
		submitCase.setBedNumber(bedNum);
		submitCase.setCaseArea(caseArea);
		String json = new Gson().toJson(submitCase);
		RequestParams rparams = new RequestParams();
		rparams.put("data", json);

		// Adding uses POST where editing uses PUT; the response is handled the same way, with its
		// own toast text.
		httpClient.post(this, url, rparams, null,
				new MsgpackHttpResponseHandler(this, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							ToastUtil.showMessage("添加失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					// 解析数据
					private void parseData(JSONObject response)
							throws JSONException {
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						// On code "0" the activity closes before the toast is shown; any other
						// code leaves the form open for another try.
						if (stateEntity.getCode().equals("0")) {
							AddLargeCaseActivity.this.finish();
							ToastUtil.showMessage("添加成功");
						} else {
							ToastUtil.showMessage("添加失败");
						}
					}
				});
	}

	@Override
	public void onTitlebarBackKey(View v) {
		// The title bar back action closes the form without saving or asking.
		this.finish();
	}
}
