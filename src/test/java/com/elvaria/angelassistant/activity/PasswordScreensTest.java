/*
 * Robolectric tests that drive the forgot-password, registration and settings password-change
 * screens against a stub server and check both the toasts shown and the JSON each request carried
 * in its "dbParams" form field. Most tests build each next screen from the intent the previous
 * screen started, so they follow the app's own navigation. Requests are answered off the main
 * thread, so results are awaited with AppTestSupport.waitFor instead of being checked right after
 * a click. Each test gets its own server from setUp, and tearDown settles, clears the proxy and
 * stops it.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvaria.angelassistant.bean.UserEntity;
import com.google.gson.Gson;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 忘记密码、注册、修改密码 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

	/**
	 * Records every request by path for the current test, and can be given a fixed answer for a
	 * path with answer().
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps recorded requests and answer overrides from leaking into the
		// next test.
		server = AppTestSupport.startServer("core");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Replaces the whole text at once; a non-EditText id fails with ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the most recent request to the path and parses its "dbParams" field as JSON; if
	 * nothing was sent to that path yet, server.last gives null and this throws.
	 */
	private JSONObject sent(String path) throws Exception {
		return new JSONObject(server.last(path).fields().get("dbParams"));
	}

	/** 布局最后的按钮 (没有 id, 由 XML onClick 接到界面) */
	private static View lastButton(Activity a) {
		// The content frame's first child is the inflated layout root, and the button must stay
		// its last child or lastButton clicks the wrong view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return layout.getChildAt(layout.getChildCount() - 1);
	}

	@Test
	public void forgotPasswordFromLoginLinkSendsCodeAndResets() throws Exception {
		// The forgot screen is built from the intent the login link started, not from a blank
		// intent.
		LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
		login.findViewById(R.id.login_base_forget).performClick();
		PasswordForgetActivity a = Robolectric.buildActivity(PasswordForgetActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		// Seven digits do not pass the mobile check, so a toast is shown and no request leaves the
		// app.
		type(a, R.id.forgotpwd_et_mobile, "1390000");
		a.findViewById(R.id.forgotpwd_send_captchacode).performClick();
		assertEquals("手机号不能为空或不匹配", ShadowToast.getTextOfLatestToast());
		// An empty request log proves validation runs before any network call.
		assertTrue(server.requests().isEmpty());

		type(a, R.id.forgotpwd_et_mobile, "13900000000");
		a.findViewById(R.id.forgotpwd_send_captchacode).performClick();
		AppTestSupport.waitFor(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sms = sent("/elvaria/interface/smsSend.action");
		assertEquals("13900000000", sms.getString("phoneNum"));
		// The forgot-password flow sends sendType "1"; registration below sends "0".
		assertEquals("1", sms.getString("sendType"));

		type(a, R.id.forgotpwd_et_captchacode, "123456");
		type(a, R.id.forgotpwd_et_modify_pwd, "newpass1");
		type(a, R.id.forgotpwd_et_modify_pwd_submit, "newpass1");
		a.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
		assertFalse(a.isFinishing());	// 请求不在主线程上跑: 点击即返回, 应答随后才到
		AppTestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject reset = sent("/elvaria/interface/resetPassword.action");
		assertEquals("13900000000", reset.getString("phoneNum"));
		assertEquals("123456", reset.getString("verifyCode"));
		assertEquals("newpass1", reset.getString("password"));
		// The screen closes only after the success answer has arrived and its toast was shown.
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerFillsCodeFromSmsAndReturnsToLogin() throws Exception {
		LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
		login.findViewById(R.id.login_base_register).performClick();
		PersonalRegistrActivity a = Robolectric.buildActivity(PersonalRegistrActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(a, R.id.ed_personal_mobile, "13900000001");
		a.findViewById(R.id.btn_capchacode).performClick();
		AppTestSupport.waitFor(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
		// Registration asks for the SMS code with sendType "0".
		assertEquals("0", sent("/elvaria/interface/smsSend.action").getString("sendType"));

		// 短信到达: 收件箱最新一条里的 6 位数字填入验证码框
		RoboCursor inbox = new RoboCursor();
		// A one-column, one-row fake inbox whose body holds the six digits 654321.
		inbox.setColumnNames(List.of("body"));
		inbox.setResults(new Object[][] { { "您的注册验证码为654321，5分钟内有效" } });
		shadowOf(a.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
		// The cursor is installed before notifyChange, so any query the change triggers sees the
		// new message.
		a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		AppTestSupport.waitFor(() -> "654321".equals(((EditText) a.findViewById(R.id.ed_personal_code)).getText().toString()));

		type(a, R.id.ed_personal_password, "secret9");
		type(a, R.id.ed_personal_confirmpassword, "secret9");
		// The register button has no id, so it is reached by position in the layout.
		lastButton(a).performClick();
		// A started activity marks the end of the asynchronous registration, after which the
		// request can be inspected.
		AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		JSONObject reg = sent("/elvaria/interface/regSysEmployee.action");
		assertEquals("13900000001", reg.getString("phoneNum"));
		assertEquals("654321", reg.getString("verifyCode"));
		assertEquals("secret9", reg.getString("password"));
		assertEquals("恭喜您, 注册成功!", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity takes the intent that was only peeked at while waiting and checks
		// that it leads to login.
		assertEquals(LoginBaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordFromSettingsNeedsTwoEqualPasswordsOfSixCharacters() throws Exception {
		// The user is put both in the static Constants.userentity and as JSON under "UserEntity"
		// in preferences, so SetUpActivity finds the mobile whichever of the two it reads.
		Constants.userentity = new UserEntity();
		Constants.userentity.mobile = "13900000002";
		RuntimeEnvironment.getApplication().getSharedPreferences("com.elvaria.gulouapp", 0).edit()
				.putString("UserEntity", new Gson().toJson(Constants.userentity)).commit();
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		setup.findViewById(R.id.change_password).performClick();
		Intent change = shadowOf(setup).getNextStartedActivity();
		// The mobile reaches the change screen only through the "Mobile" extra.
		assertEquals("13900000002", change.getStringExtra("Mobile"));
		PasswordChangeActivity a = Robolectric.buildActivity(PasswordChangeActivity.class, change).setup().get();
		// A three-character pair is refused with the same toast as an empty password.
		type(a, R.id.changepwd_new_password, "abc");
		type(a, R.id.changepwd_confirm_new_password, "abc");
		lastButton(a).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.changepwd_new_password, "abcdef");
		// Six characters each but differing in the last one gives the mismatch toast, and nothing
		// is started.
		type(a, R.id.changepwd_confirm_new_password, "abcdeg");
		lastButton(a).performClick();
		assertEquals("两次密码不一致,请检查后重新输入!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).peekNextStartedActivity());
		// Only the confirmation is retyped; the new-password field still holds "abcdef".
		type(a, R.id.changepwd_confirm_new_password, "abcdef");
		lastButton(a).performClick();
		AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The settings flow uses the same reset endpoint as the forgot flow, with phoneNum taken
		// from the extra.
		JSONObject reset = sent("/elvaria/interface/resetPassword.action");
		assertEquals("13900000002", reset.getString("phoneNum"));
		assertEquals("abcdef", reset.getString("password"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Success leads to the main tab screen rather than back to settings.
		assertEquals(Tab_MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordResetRefusedStaysOpen() throws Exception {
		// The refusal answer is set before the screen exists, so the reset request gets it instead
		// of the default.
		server.answer("/elvaria/interface/resetPassword.action", "{\"error\":\"验证码错误\",\"result\":\"false\"}");
		// Built with no intent, skipping the login screen.
		PasswordForgetActivity a = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
		type(a, R.id.forgotpwd_et_mobile, "13900000000");
		a.findViewById(R.id.forgotpwd_send_captchacode).performClick();
		AppTestSupport.waitFor(() -> "稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.forgotpwd_et_captchacode, "000000");
		type(a, R.id.forgotpwd_et_modify_pwd, "newpass1");
		type(a, R.id.forgotpwd_et_modify_pwd_submit, "newpass1");
		a.findViewById(R.id.forgotpwd_et_commit_pwd).performClick();
		// A toast other than the SMS one means the reset answer has been handled; the exact text
		// is then pinned.
		AppTestSupport.waitFor(() -> !"稍后会收到验证码短信, 请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改失败，请检查您的验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
