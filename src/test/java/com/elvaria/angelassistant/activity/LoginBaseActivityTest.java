package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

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
		JSONObject sent = new JSONObject(server.last("/api/login").fields().get("dbParams"));
		assertEquals("13900000000", sent.getString("username"));
		assertEquals("secret1", sent.getString("password"));
		assertEquals("王芳", Constants.userentity.name);
		String saved = activity.getSharedPreferences("com.elvaria.gulouapp", 0).getString("UserEntity", null);
		assertNotNull(saved);
		assertTrue(saved.contains("王芳"));
	}

	@Test
	public void emptyPhoneOrShortPasswordSendsNothing() {
		login("", "secret1");
		assertEquals("手机号不能为空或不匹配", ShadowToast.getTextOfLatestToast());
		login("13900000000", "12345");
		assertEquals("密码不能为空或小于6位", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void serverErrorShowsItsMessage() {
		server.answer("/api/login", "{\"status\":{\"code\":\"1\",\"msg\":\"密码错误\"}}");
		login("13900000000", "secret1");
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
	}
}
