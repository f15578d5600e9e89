/*
 * Shows one graduation appraisal, chosen by the id passed in the launching intent, and lets a
 * department comment be added to it. onCreate loads the record as request 1, and the reply fills
 * the read-only fields and decides whether the department comment box can be edited. Tapping
 * submit posts the comment as request 2, and a success reply to that request closes the screen.
 * Both requests come back through onNetworkSuccess or onNetworkFail, which tell them apart only by
 * request code.
 */
package com.elvaria.angelassistant.plugins.graduation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GraduationDetailActivity extends BaseNetActivity implements View.OnClickListener {
	private TextView uiTitle = null;
	private TextView subjectTv, attendanceTv, illnessTv, matterTv, absenteeismTv;
	private EditText appraisalEdit, depAppraisalEdit;
	private Button submitBtn;
	/**
	 * Holds the appraisal id from the intent extra "id", which is appended to the load URL.
	 */
	String id = "";
	/**
	 * Starts as an empty entity and is replaced by the parsed record once request 1 succeeds;
	 * submit reads its appraisal id.
	 */
	private GraduationEntity graduationEntity = new GraduationEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graduation_detail);
		Intent intent = getIntent();
		// The intent must carry extras with an "id" string, as ManageGraduationActivity supplies.
		id = intent.getExtras().getString("id");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.graduation_detail));
		subjectTv = (TextView)findViewById(R.id.graduation_subject);
		attendanceTv = (TextView)findViewById(R.id.graduation_attendance);
		illnessTv = (TextView)findViewById(R.id.graduation_illness);
		matterTv = (TextView)findViewById(R.id.graduation_matter);
		absenteeismTv = (TextView)findViewById(R.id.graduation_absenteeism);
		appraisalEdit = (EditText)findViewById(R.id.graduation_appraisal);
		depAppraisalEdit = (EditText)findViewById(R.id.graduation_dep_appraisal);
		submitBtn = (Button)findViewById(R.id.graduation_submit);
		submitBtn.setOnClickListener(this);

		onLoadDataSet();
	}
	/**
	 * Request code 1 marks this load, so onNetworkSuccess can tell its reply apart from the reply
	 * to a submit.
	 */
	private void onLoadDataSet() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/get/" + id;
		get(1, url);
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(final int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status field holds its own JSON text, so it is parsed a second time to read
			// code; a code of "0" means success.
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			if (code.equals("0")) {
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					if (resultString != null) {
						Gson gson = new Gson();
						graduationEntity = gson.fromJson(resultString,
								GraduationEntity.class);
						if(graduationEntity != null) {
							// A non-empty unit comment means the department has already commented,
							// so the submit button is hidden and the field shows it read-only.
							if (graduationEntity.getUnitComment() != null && !graduationEntity.getUnitComment().equals("")) {
								depAppraisalEdit.setText(graduationEntity.getUnitComment());
								submitBtn.setVisibility(View.GONE);
								depAppraisalEdit.setFocusableInTouchMode(false);
								depAppraisalEdit.setFocusable(false);
							} else {
								submitBtn.setVisibility(View.VISIBLE);
								depAppraisalEdit.setFocusableInTouchMode(true);
								depAppraisalEdit.setFocusable(true);
							}
							// Values that Utils.isEmpty judges empty are written as "", which
							// leaves those views blank.
							subjectTv.setText(Utils.isEmpty(graduationEntity.getPracticeSubject())?"": graduationEntity.getPracticeSubject());
							attendanceTv.setText(Utils.isEmpty(graduationEntity.getAbsenceDays())?"": graduationEntity.getAbsenceDays());
							illnessTv.setText(Utils.isEmpty(graduationEntity.getSickDays())?"": graduationEntity.getSickDays());
							matterTv.setText(Utils.isEmpty(graduationEntity.getPersonalDays())?"": graduationEntity.getPersonalDays());
							absenteeismTv.setText(Utils.isEmpty(graduationEntity.getMinerDays())?"": graduationEntity.getMinerDays());
							appraisalEdit.setText(Utils.isEmpty(graduationEntity.getSelfComment())?"": graduationEntity.getSelfComment());
						}
					}
				} else {
					// Any request code other than 1 is the submit; when it succeeds, a toast is
					// shown and the screen closes.
					ToastUtil.showMessage("保存成功");
					finish();
				}
			} else if (requestCode != 1) {
				showToast("保存失败, 请重试!");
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.graduation_submit:
				// Submission goes ahead only when Utils.isFastClick() returns true, and an empty
				// comment sends nothing.
				if (Utils.isFastClick()) {
					String depAppraisal = depAppraisalEdit.getText().toString();
					if (depAppraisal != null && !depAppraisal.equals("")) {
						// The comment is URL-encoded into the query string, followed by czType=SB.
						String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/manageAdd/" + graduationEntity.getAppraisalId()
								+ "?comment=" + Uri.encode(depAppraisal) + "&czType=SB";
						post( 2, url);
					}
				}

				break;
		}
	}
}
