/*
 * Runs the personal sign-up screen in two steps, first requesting an SMS captcha for the entered
 * mobile number and then posting number, password and captcha to the register endpoint.
 * onSendCaptcha starts the button countdown, posts the SMS request with request code CODE_SMS and
 * registers an SMS content observer tied to the code field. onNetworkSuccess parses "error" and
 * "result" and routes by request code, and only a "true" SMS result sets isValidateMobile, which
 * onCheckRegisterParameter requires before it validates the fields and calls
 * onSendRegisterRequest. A successful registration opens the login screen and closes this one.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.SmsContent;
import com.elvaria.angelassistant.utils.TimeCountListener;
import com.elvaria.angelassistant.utils.Toolkit;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRegistrActivity extends BaseNetActivity {

	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};

	private Button btn_capchacode;
	
	private EditText ed_personal_mobile;
	private EditText ed_personal_code;
	private EditText ed_personal_password;
	private EditText ed_personal_confirmpassword;

	private String strCaptchaCode;
	private String strPassword;
	private String strConfrimPwd;

	/**
	 * tempMobile is the number read from the field at the latest send or check, and strMobile is
	 * the number a captcha was requested for; registration goes ahead only when the two match.
	 */
	private String tempMobile = null;
	private String strMobile = null;

	private TimeCountListener timeCount = null;

	private SmsContent smsContent = null;

	/**
	 * Set to true only when the SMS endpoint answers "true", and nothing in this class resets it,
	 * so one successful send unlocks every later register attempt.
	 */
	private boolean isValidateMobile = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_registr);

		TextView title = (TextView) this.findViewById(R.id.common_titlebar_title);
		title.setText("个人注册");

		ed_personal_mobile = (EditText) this.findViewById(R.id.ed_personal_mobile);
		ed_personal_code = (EditText) this.findViewById(R.id.ed_personal_code);
		ed_personal_password = (EditText) this.findViewById(R.id.ed_personal_password);
		ed_personal_confirmpassword = (EditText) this.findViewById(R.id.ed_personal_confirmpassword);
		btn_capchacode = (Button) this.findViewById(R.id.btn_capchacode);

		// Built once with 60000 and 1000 and bound to the captcha button; each send restarts it,
		// and cancel() followed by onFinish() is used throughout to end it early.
		timeCount = new TimeCountListener(btn_capchacode, 60000, 1000);
		
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	public void onSendCaptcha(View view) {

		tempMobile = ed_personal_mobile.getText().toString().trim();

		String requestUrl = "http://203.0.113.10:9090/elvaria/interface/smsSend.action";

		// An invalid number never starts the countdown or the request; the error goes to the
		// mobile field's hint through onSetEditTextError.
		if (Toolkit.validateMobile(tempMobile)) {
			// The button is disabled before the request goes out, so taps during the countdown
			// cannot send a second request.
			btn_capchacode.setEnabled(false);
			btn_capchacode.setBackgroundResource(R.color.bg);
			btn_capchacode.setTextColor(getResources().getColor(R.color.white));
			timeCount.start();

			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("phoneNum", tempMobile);
			paramMap.put("appName", "金医");
			paramMap.put("smsMessage", "注册");
			paramMap.put("sendType", "0");

			post(CODE_SMS, requestUrl, getEnclosureParams(paramMap));

			// Recorded at send time and again when the server confirms, so a later edit of the
			// field is caught by the comparison in onCheckRegisterParameter.
			strMobile = tempMobile;

			// Any observer from an earlier send is removed first, so repeated sends leave exactly
			// one observer registered.
			if (smsContent != null) {
				getContentResolver().unregisterContentObserver(smsContent);
			}
			SmsContent content = new SmsContent(this, new Handler(),ed_personal_code);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
			smsContent = content;
			
		} else {
			String mobileError = "手机号不能为空或不匹配";
			onSetEditTextError(mobileError, ed_personal_mobile);
		}

	}

	private void onSendRegisterRequest() {
		String requestUrl = "http://203.0.113.10:9090/elvaria/interface/regSysEmployee.action";

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("phoneNum", strMobile);
		paramMap.put("password", strPassword);
		paramMap.put("verifyCode", strCaptchaCode);

		// Request code 1 is what onNetworkSuccess uses to route the reply to
		// onProcessRegisterRequestResult.
		post(1, requestUrl, getEnclosureParams(paramMap));

	}

	public void onCheckRegisterParameter(View view) {

		if (isValidateMobile) {
			tempMobile = ed_personal_mobile.getText().toString().trim();

			strPassword = ed_personal_password.getText().toString().trim();
			strConfrimPwd = ed_personal_confirmpassword.getText().toString().trim();
			// The captcha is read without trim, so the length check below counts any spaces too;
			// it must be exactly 6 characters.
			strCaptchaCode = ed_personal_code.getText().toString();

			Log.i("TAG", "regMobile:" + strMobile);

			// Example: a code was sent to number A and the field now holds B, so the error is
			// shown and nothing is posted.
			if (tempMobile.equals(strMobile)) {

				if (TextUtils.isEmpty(strCaptchaCode) || (strCaptchaCode.length() != 6)) {
					String error = "验证码不能为空或不等于6位";
					onSetEditTextError(error, ed_personal_code);
				} else {

					if (!Toolkit.validatePassword(strPassword) && !Toolkit.validatePassword(strConfrimPwd)) {
						String error = "密码不能为空或小于6位";
						onSetEditTextError(error, ed_personal_password);
					} else {

						if (strPassword.equals(strConfrimPwd)) {
							onSendRegisterRequest();
						} else {
							String error = "您两次密码输入的不同";
							onSetEditTextError(error, ed_personal_confirmpassword);
						}
					}
				}
			} else {
				String mobileError = "验证前和验证后的的手机号不一致!";
				onSetEditTextError(mobileError, ed_personal_mobile);
			}
		} else {
			showToast("手机号没有验证/验证失效, 请重试!");
		}
	}

	/**
	 * The message is shown both as a toast and as the field's red hint; the hint is only visible
	 * while the field is empty.
	 */
	private void onSetEditTextError(String error, EditText view) {
		showToast(error);
		view.setHintTextColor(Color.RED);
		view.requestFocus();
		view.setHint(error);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		String requestErrorInfo = null;
		String requestResult = null;

		try {
			// getString throws when a key is missing, which skips the rest of the block; a reply
			// with "error" but no "result" leaves requestResult null, and both handlers treat that
			// as a failure.
			JSONObject jsonObject = new JSONObject(jsonData);
			requestErrorInfo = jsonObject.getString("error");
			requestResult = jsonObject.getString("result");

			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			Log.i("info", "requestResult: " + requestResult);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (requestCode == CODE_SMS) {
			onProcessSMSRequestResult(requestErrorInfo, requestResult);
		}

		if (requestCode == 1) {
			onProcessRegisterRequestResult(requestErrorInfo, requestResult);
		}

	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {

		// For the SMS request the countdown is ended at once so the number can be resent; a failed
		// register request leaves the button alone.
		if (requestCode == CODE_SMS) {
			if (timeCount != null) {
				timeCount.cancel();
				timeCount.onFinish();
			}
		}
		
		String info = "请求失败 " + (reason == null ? "" : reason);

		showToast(info);
		showToast("请检查您的信息或网络连接!");

	}

	/**
	 * "false" only shows the server error; "true" marks the number as verified; any other text or
	 * a missing result shows the error and ends the countdown.
	 */
	private void onProcessSMSRequestResult(String requestErrorInfo, String requestResult) {

		if ("false".equals(requestResult)) {
			showToast("发送短信验证码失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
		} else {
			if (requestResult != null) {
				if (requestResult.equals("true")) {
					showToast("稍后会收到验证码短信, 请耐心等待.");
					isValidateMobile = true;
					strMobile = tempMobile;
				} else {
					showToast((requestErrorInfo == null ? "" : requestErrorInfo));
					if (timeCount != null) {
						timeCount.cancel();
						timeCount.onFinish();
					}
				}
			}else{
				showToast("发送短信验证码失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
				if (timeCount != null) {
					timeCount.cancel();
					timeCount.onFinish();
				}
			}
		}
	}

	private void onProcessRegisterRequestResult(String requestErrorInfo, String requestResult) {

		if ("false".equals(requestResult)) {
			showToast("注册失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
		} else {
			if (requestResult != null) {
				if (requestResult.equals("true")) {
					showToast("恭喜您, 注册成功!");

					// After a successful registration the login screen is started and this
					// activity is finished, so back does not return here.
					Intent intent = new Intent(this, LoginBaseActivity.class);
					startActivity(intent);
					
					this.finish();
					
				} else {
					showToast((requestErrorInfo == null ? "" : requestErrorInfo));
				}
			}else{
				showToast("注册失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is removed and cleared so it does not outlive the activity, and the
		// countdown is stopped below for the same reason.
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
			smsContent = null;
		}
		if (timeCount != null) {
			timeCount.cancel();
			timeCount.onFinish();
		}
	}
	
}
