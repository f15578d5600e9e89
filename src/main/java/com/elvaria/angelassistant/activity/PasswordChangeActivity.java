/*
 * Lets the user set a new password once an earlier step has passed the phone number and SMS code
 * in the launching intent. The submit handler checks both password fields, then posts the phone,
 * the code and the new password to the reset endpoint. The JSON reply decides between two
 * outcomes: a success toast that opens the main tab screen, or a toast with the server's error.
 */
package com.elvaria.angelassistant.activity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.utils.Toolkit;
import com.elvaria.anhuiapp.R;

/**
 * 修改密码 Activity
 */
public class PasswordChangeActivity extends BaseNetActivity {

	/**
	 * APP标签
	 */
	private static String TAG = "DoctorChangePwdActivity";

	private EditText editNewPassword = null; // 新密码输入框
	private EditText editConfirmNewPwd = null; // 确认新密码输入框;
	private String strConfirmNewPwd = null; // 确认密码
	private String strNewPassword = null; // 新密码
	private String strCaptchaCode = null; // 验证码
	private String strMobile = null; // Mobile
	private UserEntity user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_change);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("修改密码");
		editNewPassword = (EditText) findViewById(R.id.changepwd_new_password);
		editConfirmNewPwd = (EditText) findViewById(R.id.changepwd_confirm_new_password);
		// The Mobile and Captcha extras are read once here and sent unchanged on submit; they stay
		// null when the extras are absent.
		Intent intent = getIntent();
		if (intent != null) {
			strMobile = intent.getStringExtra("Mobile");
			strCaptchaCode = intent.getStringExtra("Captcha");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 提交修改新密码
	 * 
	 * @param view
	 */
	public void onSubmitChangePwd(View view) {
		// Both fields are trimmed before validation and comparison, so leading or trailing spaces
		// are ignored.
		strNewPassword = editNewPassword.getText().toString().trim();
		strConfirmNewPwd = editConfirmNewPwd.getText().toString().trim();
		// If either field fails Toolkit.validatePassword, the empty-password message is shown,
		// whatever the actual reason.
		if (!Toolkit.validatePassword(strNewPassword)
				|| !Toolkit.validatePassword(strConfirmNewPwd)) {
			showToast("密码不能为空");
		} else {
			if (strNewPassword.equals(strConfirmNewPwd)) {
				HashMap<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("phoneNum", strMobile);
				paramMap.put("verifyCode", strCaptchaCode);
				paramMap.put("password", strNewPassword);
				// Request code 1 is handed through to the network callbacks, though
				// onNetworkSuccess does not look at it.
				post(1, URLs.RESET_PASSWORDS, getEnclosureParams(paramMap));
			} else {
				showToast("两次密码不一致,请检查后重新输入!");
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// Only the string "true" in result counts as success; a missing key gives an empty
			// string and falls to the error branch.
			if ("true".equals(jsonObject.optString("result"))) {
				showToast("修改成功");
				// This screen is not finished here, so it stays on the back stack beneath the main
				// tab screen.
				Intent intent = new Intent(this, Tab_MainActivity.class);
				startActivity(intent);
			} else {
				showToast("修改失败 " + jsonObject.optString("error"));
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON only prints the trace, and no toast is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		String info = "请求失败 " + (reason == null ? "" : reason);
		// Two toasts are queued: the failure reason first, then the general hint.
		showToast(info);
		showToast("请检查您的信息或网络连接!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
