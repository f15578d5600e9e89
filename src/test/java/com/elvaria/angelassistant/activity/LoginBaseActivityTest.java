/*
 * Tests LoginBaseActivity against a StubServer loaded with the login sample set. The password,
 * WeChat and QQ logins each end by starting Tab_MainActivity with the account the server returned,
 * and each request body is checked through its dbParams JSON field. Other cases cover a new login
 * after a stale session, input checks that send nothing, and a server error shown as a toast.
 * setUp starts the server before the activity is built, and tearDown calls settle before it clears
 * the proxy and stops the server.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvaria.angelassistant.bean.WeiXinTokenEntity;
import com.elvaria.angelassistant.bean.WeiXinUserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginBaseActivityTest {

	private StubServer server;
	private LoginBaseActivity activity;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("login");
		activity = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Fills both fields and taps submit, the same path a user takes. The activity's own input
	 * checks run before any request is sent.
	 */
	private void login(String phone, String password) {
		((EditText) activity.findViewById(R.id.login_base_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_base_password)).setText(password);
		activity.findViewById(R.id.login_base_submit).performClick();
	}

	@Test
	public void passwordLoginOpensMainTabsAndSavesUser() throws Exception {
		login("13900000000", "secret1");
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Tab_MainActivity.class.getName(), next.getComponent().getClassName());
		// The account is sent as a JSON string in the dbParams form field, read back here from the
		// last request to /api/login.
		JSONObject sent = new JSONObject(server.last("/api/login").fields().get("dbParams"));
		assertEquals("13900000000", sent.getString("username"));
		assertEquals("secret1", sent.getString("password"));
		// 王芳 comes from the stub's login answer, not from the typed input, so this checks that the
		// reply was parsed into Constants.userentity.
		assertEquals("王芳", Constants.userentity.name);
		// The user is also saved as text under the UserEntity key in the com.elvaria.gulouapp
		// preferences file, opened with mode 0.
		String saved = activity.getSharedPreferences("com.elvaria.gulouapp", 0).getString("UserEntity", null);
		assertNotNull(saved);
		assertTrue(saved.contains("王芳"));
	}

	@Test
	public void weChatLoginsThirdStepFetchesTheUserAndOpensMainTabs() throws Exception {
		// 前两步 (微信的 access_token 与用户信息) 由微信服务应答; 第三步向本服务登录
		Constants.wxToken = new Gson().fromJson("{\"openid\":\"wx-open-1\"}", WeiXinTokenEntity.class);
		Constants.wxUserInfo = new Gson().fromJson("{\"nickname\":\"小芳\"}", WeiXinUserEntity.class);
		// Message 3 enters the handler at the third step directly, so neither WeChat call is made.
		activity.mHandler.sendEmptyMessage(3);
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(Tab_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject sent = new JSONObject(server.last("/api/login").fields().get("dbParams"));
		assertEquals("wx-open-1", sent.getString("nickId"));
		// After the login, the user's basic archive is also requested from the server.
		assertNotNull(server.last("/api/app/archives/get/basic-by-self"));
		assertEquals("王芳", Constants.userentity.name);
	}

	@Test
	public void qqLoginTakesTheTokenThenFetchesTheUserAndOpensMainTabs() throws Exception {
		Constants.QQ_OPEN_ID = "qq-open-1";
		// Message 0 starts the QQ path, with the open id already stored in Constants.
		activity.mHandler.sendEmptyMessage(0);
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(Tab_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("qq-open-1", new JSONObject(server.last("/api/login").fields().get("dbParams")).getString("nickId"));
		assertEquals("王芳", Constants.userentity.name);
	}

	@Test
	public void screenOpenedHalfAnHourAfterLoginLogsInAgainWithTheAccountInTheBody() throws Exception {
		Constants.userentity.username = "13900000000";
		// The password contains & and a space, which a query string would have to escape. The
		// checks below show both arrive unchanged in the body.
		Constants.userentity.password = "pa&ss 1";
		Constants.userentity.setToken("old");
		// A lastDate 31 minutes in the past is more than half an hour old, so opening
		// SetUpActivity logs in again with the stored account.
		Constants.userentity.lastDate = new Date(System.currentTimeMillis() - 31 * 60 * 1000);
		Robolectric.buildActivity(SetUpActivity.class).setup();
		// The wait ends once the stored token has changed from old to token-1.
		AppTestSupport.waitFor(() -> "token-1".equals(Constants.userentity.getToken()));

		StubServer.Request relogin = server.last("/api/login");
		// There is no query string, so the account travels only in the form body.
		assertNull(relogin.query());
		JSONObject sent = new JSONObject(relogin.fields().get("dbParams"));
		assertEquals("13900000000", sent.getString("username"));
		assertEquals("pa&ss 1", sent.getString("password"));
	}

	@Test
	public void emptyPhoneOrShortPasswordSendsNothing() {
		login("", "secret1");
		assertEquals("手机号不能为空或不匹配", ShadowToast.getTextOfLatestToast());
		// 12345 has five characters, one short of the six needed.
		login("13900000000", "12345");
		assertEquals("密码不能为空或小于6位", ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt reached the server.
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void serverErrorShowsItsMessage() {
		// A status code of 1 with a msg makes the activity show msg as a toast and stay on the
		// login screen.
		server.answer("/api/login", "{\"status\":{\"code\":\"1\",\"msg\":\"密码错误\"}}");
		login("13900000000", "secret1");
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// No activity was started after the error.
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
	}
}
