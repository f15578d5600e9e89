/*
 * Handles password recovery on one screen in two steps: requesting an SMS code for a phone number,
 * then submitting that number, the code and a new password. The send button starts a 60-second
 * countdown and posts the SMS request. A reply whose result is "true" marks the number as verified
 * and remembers it in strMobile. The commit click checks that flag, checks that the number is
 * unchanged, that the code has six characters and that both password fields are non-empty and
 * equal. It then posts the reset through a shared synchronous client and closes the screen on
 * success. Failed sends reset the countdown.
 */
package com.elvaria.angelassistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.TimeCountListener;
import com.elvaria.angelassistant.utils.Toolkit;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码 Activity
 */
public class PasswordForgetActivity extends BaseNetActivity implements
		View.OnClickListener {

	/**
	 * APP标签
	 */
	private static String TAG = "ForgetPasswordActivity";
	private Button btnNextOpt = null; // 下一步按钮
	private EditText editMobile = null; // 手机号输入框
	private EditText editCaptchaCode = null; // 验证码输入框
	private Button btnSendCaptchaCode = null; // 获取验证码按钮
	private String strMobile = null; // Mobile
	private String tempMobile = null; // 临时存放Mobile,发送短信验证码的手机号,以防止用户发送短信验证码前后的手机号不一致
	private String strCaptchaCode = null; // 验证码
	private TimeCountListener timeCount = null; // 倒计时线程类
	/**
	 * Set only when the SMS reply reports "true"; the commit handler refuses to go on until then.
	 */
	private boolean isValidateMobile = false; // 是否发送短信验证码
	
	private EditText modify_password,modify_password_submit;
	
	private Button commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_forget);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("忘记密码");
		editMobile = (EditText) findViewById(R.id.forgotpwd_et_mobile);
		editCaptchaCode = (EditText) findViewById(R.id.forgotpwd_et_captchacode);
		btnSendCaptchaCode = (Button) findViewById(R.id.forgotpwd_send_captchacode);
		
		modify_password = (EditText)findViewById(R.id.forgotpwd_et_modify_pwd);
		modify_password_submit = (EditText)findViewById(R.id.forgotpwd_et_modify_pwd_submit);
		commit=(Button) findViewById(R.id.forgotpwd_et_commit_pwd);
		commit.setOnClickListener(this);
		// 初始化倒计时线程
		timeCount = new TimeCountListener(btnSendCaptchaCode, 60000, 1000);
	}

	/**
	 * 发送短信获取验证码
	 * 
	 * @param view
	 */
	public void onSendCaptchaCode(View view) {
		tempMobile = editMobile.getText().toString().trim();
		// Only a number accepted by Toolkit.validateMobile starts the countdown and the request;
		// otherwise the field shows the error as a red hint and takes focus.
		if (Toolkit.validateMobile(tempMobile)) {
			// The button is disabled before the request goes out, so repeated taps cannot send
			// several codes while the countdown runs.
			btnSendCaptchaCode.setEnabled(false);
			btnSendCaptchaCode.setBackgroundResource(R.color.bg);
			btnSendCaptchaCode.setTextColor(getResources().getColor(
					R.color.white));
			timeCount.start();
			// 发送短信获取验证码请求URL
			onSendNetRequest(tempMobile, CODE_SMS);
		} else {
			String mobileError = "手机号不能为空或不匹配";
			showToast(mobileError);
			editMobile.setHint(mobileError);
			editMobile.setHintTextColor(Color.RED);
			editMobile.requestFocus();
		}
	}

	/**
	 * 发送短信验证码请求
	 * 
	 * @param mobile
	 *            手机号码
	 * @param requestCode
	 *            网络请求对应的Code
	 */
	private void onSendNetRequest(String mobile, int requestCode) {
		// Only CODE_SMS is handled; any other request code does nothing.
		if (requestCode == CODE_SMS) {
			String requestUrl = "http://203.0.113.10:9090/elvaria/interface/smsSend.action";
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("phoneNum", mobile);
			paramMap.put("appName", "金医");
			paramMap.put("smsMessage", "修改密码");
			paramMap.put("sendType", "1");
			post(CODE_SMS, requestUrl, getEnclosureParams(paramMap));
			// strMobile is set as soon as the request is posted, before any reply; the success
			// path sets it again from tempMobile.
			strMobile = mobile;
		}
	}

	/**
	 * 设置EditText上错误信息
	 * 
	 * @param mobileError
	 *            错误信息
	 * @param view
	 *            EditText
	 */
	private void onSetEditTextError(String mobileError, EditText view) {
		showToast(mobileError);
		view.setHint(mobileError);
		view.setHintTextColor(Color.RED);
		view.requestFocus();
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			String requestErrorInfo = null; // 错误信息
			String requestResult = null; // 请求结果
			if (requestCode == CODE_SMS) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// getString throws when error or result is missing, so such a reply lands in the
				// catch and shows no toast.
				requestErrorInfo = jsonObject.getString("error");// 错误信息
				requestResult = jsonObject.getString("result"); // 请求结果
				Log.i("info", "requestErrorInfo: " + requestErrorInfo);
				Log.i("info", "requestResult: " + requestResult);
				// There are three outcomes: "false" shows a failure toast, "true" marks the number
				// verified, and any other value shows the server error and resets the countdown.
				if ("false".equals(requestResult)) {

					showToast("发送短信验证码失败 "
							+ (requestErrorInfo == null ? "" : requestErrorInfo));
				} else {

					if (requestResult != null) {
						if (requestResult.equals("true")) {

							showToast("稍后会收到验证码短信, 请耐心等待.");
							isValidateMobile = true;
							strMobile = tempMobile;
						} else {
							showToast(requestErrorInfo == null ? ""
									: requestErrorInfo);
							if (timeCount != null) {
								// cancel stops the ticks, and onFinish is then called directly so
								// the countdown's finishing work runs at once instead of at the
								// end of the 60 seconds.
								timeCount.cancel();
								timeCount.onFinish();
							}
						}
					} else {
						showToast("发送短信验证码失败 "
								+ (requestErrorInfo == null ? ""
										: requestErrorInfo));
						if (timeCount != null) {
							timeCount.cancel();
							timeCount.onFinish();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// For the SMS request the send button is re-enabled and the countdown reset; the generic
		// toasts below are shown for every request code.
		if (requestCode == CODE_SMS) {
			ToastUtil.showMessage("验证码发送失败");
			btnSendCaptchaCode.setEnabled(true);
			if (timeCount != null) {
				timeCount.cancel();
				timeCount.onFinish();
			}
		}
		String info = "请求失败 " + (reason == null ? "" : reason);
		showToast(info);
		showToast("请检查您的信息或网络连接!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown and runs its finishing work when the screen is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount.onFinish();
		}

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgotpwd_et_commit_pwd:
			if (isValidateMobile) {
				// Reads the raw, untrimmed field text and compares it with the number the code was
				// sent to, so editing the number after requesting a code is rejected.
				tempMobile = editMobile.getText().toString();
				strCaptchaCode = editCaptchaCode.getText().toString();
				Log.i("TAG", "code length:" + strCaptchaCode.length());
				if (tempMobile.equals(strMobile)) {
					// Only the length is checked, and it must be exactly 6 characters; the content
					// is not checked here.
					if (strCaptchaCode != null && strCaptchaCode.length() == 6) {
						
						// The password fields are trimmed before the emptiness and equality
						// checks, and the trimmed text is what modifyPasswordSubmit sends.
						if (  modify_password.getText().toString().trim().equals("")  || modify_password_submit.getText().toString().trim().equals("") ) {
							Toast.makeText(this, "修改密码或确认密码不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if (  modify_password.getText().toString().trim().equals( modify_password_submit.getText().toString().trim() ) ) {
							
							modifyPasswordSubmit();
							
						}else{
							Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
						}
						
						
					} else {
						String captchaError = "验证码不能为空或不等于6位";
						onSetEditTextError(captchaError, editCaptchaCode);
					}
				} else {
					String mobileError = "验证前和验证后的的手机号不一致!";
					onSetEditTextError(mobileError, editMobile);
				}
			} else {
				showToast("手机号没有验证/验证失效, 请重试!");
			}
			break;

		default:
			break;
		}
		
	}

	
	/**
	 * A single client shared by every instance of this screen; its onRequestFailed returns null
	 * for any failure.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	
	
	//忘记密码修改提交
	public void modifyPasswordSubmit(){
		// The number and code are read again and trimmed here, so the request carries trimmed
		// values even though onClick compared the untrimmed number.
		tempMobile = editMobile.getText().toString().trim();
		strCaptchaCode = editCaptchaCode.getText().toString().trim();
		
		String url = "http://203.0.113.10:9090/elvaria/interface/resetPassword.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("phoneNum", tempMobile);
		paramMap.put("verifyCode", strCaptchaCode);
		paramMap.put("password",modify_password.getText().toString().trim());
		// Utils.getHttpEntity turns the parameter map into the request body.
		HttpEntity entity = Utils.getHttpEntity(this, paramMap);
		// The reply is handled by the handler below, which is built with this activity and the
		// same url.
		syncHttpClient.post(PasswordForgetActivity.this, url, entity, null,
				new MsgpackHttpResponseHandler(this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						success(response);
					}

					@Override
					public void onFailure(Throwable error) {
						failure();
					}

					private void success(JSONObject response) {
						try {

							// parseData throws when result is missing; the catch only prints the
							// trace, so no toast appears.
							parseData(response);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					private void failure(){
						// Shared by transport failures and by replies whose result is not "true".
						Toast.makeText(PasswordForgetActivity.this, "修改失败，请检查您的验证码", Toast.LENGTH_SHORT).show();
					}
					
					private void parseData(JSONObject response)throws Exception {
						if (!"true".equals(response.getString("result"))) {
							failure();
							return;
						}
						Toast.makeText(PasswordForgetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						// The screen closes only after the server confirms the reset.
						PasswordForgetActivity.this.finish();
					}
				});
	}
}
