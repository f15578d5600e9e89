/*
 * Shows the appraisal returned by a request that carries no id, and lets a self comment be
 * submitted only while none is stored. onCreate fetches the record as request 1, and the reply
 * fills the attendance fields and sets whether the comment box can be edited. Submit posts the
 * comment as request 2, and a success reply closes the screen. Both results arrive in
 * onNetworkSuccess, which tells them apart by request code.
 */
package com.elvaria.angelassistant.plugins.graduation.activity;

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

public class StudentGraduationActivity extends BaseNetActivity implements View.OnClickListener {
	private TextView uiTitle = null;
	private TextView subjectTv, attendanceTv, illnessTv, matterTv, absenteeismTv;
	private EditText appraisalEdit;
	private Button submitBtn;
	/**
	 * Stays empty until request 1 succeeds; submit reads its appraisal id.
	 */
	private GraduationEntity graduationEntity = new GraduationEntity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_graduation);
		initViews();
	}
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.graduation));
		subjectTv = (TextView)findViewById(R.id.graduation_subject);
		attendanceTv = (TextView)findViewById(R.id.graduation_attendance);
		illnessTv = (TextView)findViewById(R.id.graduation_illness);
		matterTv = (TextView)findViewById(R.id.graduation_matter);
		absenteeismTv = (TextView)findViewById(R.id.graduation_absenteeism);
		appraisalEdit = (EditText)findViewById(R.id.graduation_appraisal);
		submitBtn = (Button)findViewById(R.id.graduation_submit);
		// The comment box starts read-only and shows the empty entity's self comment until the
		// record arrives and decides whether the box becomes editable.
		appraisalEdit.setFocusableInTouchMode(false);
		appraisalEdit.setFocusable(false);
		appraisalEdit.setText(graduationEntity.getSelfComment());
		submitBtn.setOnClickListener(this);

		onLoadDataSet();
	}
	private void onLoadDataSet() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/userGet";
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
			String status = jsonObject.getString("status");
			// The status field is itself JSON text, so it is parsed again for code; a code of "0"
			// means success.
			String code = new JSONObject(status).getString("code");
			// With a non-zero code, neither request changes the screen or shows a message.
			if (code.equals("0")) {
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					if (resultString != null) {
						Gson gson = new Gson();
						graduationEntity = gson.fromJson(resultString,
								GraduationEntity.class);
						if(graduationEntity != null) {
							// A stored self comment is shown read-only and submit is hidden, so a
							// comment can be sent only while none exists.
							if (graduationEntity.getSelfComment() != null && !graduationEntity.getSelfComment().equals("")) {
								submitBtn.setVisibility(View.GONE);
								appraisalEdit.setFocusableInTouchMode(false);
								appraisalEdit.setFocusable(false);
								appraisalEdit.setText(graduationEntity.getSelfComment());
							} else {
								submitBtn.setVisibility(View.VISIBLE);
								appraisalEdit.setFocusableInTouchMode(true);
								appraisalEdit.setFocusable(true);
							}
							// Values that Utils.isEmpty judges empty are written as "", which
							// leaves those views blank.
							subjectTv.setText(Utils.isEmpty(graduationEntity.getPracticeSubject())?"": graduationEntity.getPracticeSubject());
							attendanceTv.setText(Utils.isEmpty(graduationEntity.getAbsenceDays())?"": graduationEntity.getAbsenceDays());
							illnessTv.setText(Utils.isEmpty(graduationEntity.getSickDays())?"": graduationEntity.getSickDays());
							matterTv.setText(Utils.isEmpty(graduationEntity.getPersonalDays())?"": graduationEntity.getPersonalDays());
							absenteeismTv.setText(Utils.isEmpty(graduationEntity.getMinerDays())?"": graduationEntity.getMinerDays());
						}
					}
				} else {
					// Request 2 is the submit; when it succeeds, a toast is shown and the screen
					// closes.
					ToastUtil.showMessage("保存成功");
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * Any failed request, whether load or submit, gets the same toast and leaves the screen open.
	 */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.graduation_submit:
				// Nothing is sent unless Utils.isFastClick() returns true and the comment is not
				// empty.
				if (Utils.isFastClick()) {
					String appraisal = appraisalEdit.getText().toString();
					if (appraisal != null && !appraisal.equals("")) {
						// The appraisal id follows an underscore in the path, and the comment goes
						// URL-encoded into the query string.
						String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/userAdd/_" + graduationEntity.getAppraisalId()
								+ "?comment=" + Uri.encode(appraisal) + "&czType=SB";
						post(2, url);
					}
				}

				break;
		}
	}
}
