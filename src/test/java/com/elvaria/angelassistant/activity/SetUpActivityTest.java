/*
 * Tests the settings screen: version check against a stub server, cache clearing, the about page,
 * logout, the mobile-network download setting read by AppContext, and feedback. setUp puts a user
 * with id 7 both in Constants.userentity and as JSON under "UserEntity" in the
 * "com.elvaria.gulouapp" preferences, and logout is checked to clear both. Steps that touch the
 * server click, wait for the asynchronous answer, then check the latest dialog, toast or started
 * intent.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 设置: 版本检查、清除缓存、关于我们、注销; 意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

	/**
	 * Version-check endpoint; its default answer reports no update.
	 */
	private static final String CHECK = "/interfaces/checkUpdate.action";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("core");
		Constants.userentity = new UserEntity();
		Constants.userentity.id = 7L;
		Constants.userentity.name = "王芳";
		// commit writes at once, so the stored user is in place before any activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.elvaria.gulouapp", 0).edit()
				.putString("UserEntity", new Gson().toJson(Constants.userentity)).commit();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void versionCheckClearCacheAboutUsAndLogout() throws Exception {
		SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		a.findViewById(R.id.version_update).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The check is sent with type "ys".
		assertEquals("ys", new JSONObject(server.last(CHECK).fields().get("dbParams")).getString("type"));
		assertEquals("当前已是最新版本!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The "result" field is itself a JSON string holding ysUrl, hence the double escaping.
		server.answer(CHECK, "{\"result\":\"{\\\"ysUrl\\\":\\\"http://203.0.113.10:9090/app.apk\\\"}\"}");
		a.findViewById(R.id.version_update).performClick();
		// Waits until the message changes; String.valueOf also copes with a null or non-String
		// message.
		AppTestSupport.waitFor(() -> "有新版本，是否更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming opens ACTION_VIEW with ysUrl as the data.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://203.0.113.10:9090/app.apk", download.getDataString());

		// Mounted storage lets the external cache directory be created and cleared.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One file in the external cache and one in the image loader's disk cache, plus a bitmap
		// in its memory cache, show all three are cleared by a single click.
		File sdcard = new File(Environment.getExternalStorageDirectory(), "angelassistant/cache/a");
		File disc = new File(AppContext.getImageLoader().getDiskCache().getDirectory(), "b");
		sdcard.getParentFile().mkdirs();
		disc.getParentFile().mkdirs();
		// With && the second file is made only if the first was, and either failure fails the
		// assertion.
		assertTrue(sdcard.createNewFile() && disc.createNewFile());
		AppContext.getImageLoader().getMemoryCache().put("c", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		a.findViewById(R.id.clear_cache).performClick();
		assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(sdcard.exists() || disc.exists());
		assertTrue(AppContext.getImageLoader().getMemoryCache().keys().isEmpty());

		a.findViewById(R.id.about_us).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("版本号: 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		a.findViewById(R.id.common_titlebar_assistant).performClick();
		// The dialog's login button confirms logout and returns to the login screen.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_login).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNull(Constants.userentity.name);
		// The stored user is overwritten with an empty string, not removed, since the null default
		// is not returned.
		assertEquals("", a.getSharedPreferences("com.elvaria.gulouapp", 0).getString("UserEntity", null));
	}

	@Test
	public void downloadOn2gOr3gOnlyWhenTheSettingAllowsIt() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile UMTS network counts as 2G/3G, so the "Allow2G3GDL" setting alone
		// decides the result.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("com.elvaria.gulouapp", 0);
		settings.edit().putBoolean("Allow2G3GDL", true).commit();
		assertTrue(AppContext.isCanDowload());
		settings.edit().putBoolean("Allow2G3GDL", false).commit();
		assertFalse(AppContext.isCanDowload());
	}

	@Test
	public void feedbackCountsCharactersAndSubmitsToServer() throws Exception {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		setup.findViewById(R.id.feedback).performClick();
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
		// An empty submit gives a toast and sends nothing.
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals("您提交的意见不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests().isEmpty());

		((EditText) a.findViewById(R.id.edit)).setText("列表太慢");
		// Four characters typed leave 496 of the 500 allowed.
		assertEquals("496字", ((TextView) a.findViewById(R.id.text_number)).getText().toString());
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertFalse(a.isFinishing());	// 请求不在主线程上跑: 点击即返回, 应答随后才到
		AppTestSupport.waitFor(a::isFinishing);
		JSONObject sent = new JSONObject(server.last("/elvaria/interface/feedback.action").fields().get("dbParams"));
		assertEquals("列表太慢", sent.getString("bugRemark"));
		// userId 7 comes from the user set in setUp.
		assertEquals(7, sent.getInt("userId"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
