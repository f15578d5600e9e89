/*
 * Tests how opened push notifications and WeChat callbacks route the user. openNotification
 * imitates the JPush "notification opened" broadcast with an extra JSON whose ID is "42" and whose
 * MODEL is given, runs the main looper so the receiver acts, then returns the intent the
 * application started. With a bare UserEntity both models tried open the login screen; with a
 * token the MODEL picks the screen, the ID travels in a model-specific extra, and the role's
 * identify decides roleGroup for disease and skill reviews. The WeChat tests call
 * WXEntryActivity.onResp directly, and no stub server is used in this file.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.elvaria.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.elvaria.angelassistant.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** 点开极光通知按 MODEL 打开界面; 微信授权回调把 code 交给登录页 */
@RunWith(RobolectricTestRunner.class)
public class PushAndWeChatTest {

	/** 像极光 SDK 那样发出"通知被点开"的广播, 返回由此打开的界面 */
	private static Intent openNotification(String model) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to the app's own receivers.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ID\":\"42\",\"MODEL\":\"" + model + "\"}"));
		// Delivers the broadcast so the receiver has started its screen before the intent is read.
		ShadowLooper.idleMainLooper();
		// The screen is started from the application context, so it is read from the application's
		// shadow.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationOpensTheScreenOfItsModel() {
		Constants.userentity = new UserEntity();	// 未登录: 打开登录页
		assertEquals(LoginBaseActivity.class.getName(), openNotification("DISEASERECORD_PUSH_MODEL").getComponent().getClassName());
		assertEquals(LoginBaseActivity.class.getName(), openNotification("LEAVE_PUSH_MODEL").getComponent().getClassName());
		// A token "t" and one role "DJLS" make the user count as logged in.
		Constants.userentity = new Gson().fromJson("{\"token\":\"t\",\"roleList\":[{\"identify\":\"DJLS\"}]}", UserEntity.class);
		// Each row holds the model, the expected screen, and the extra that must carry "42", or
		// null when none is checked.
		Object[][] models = { { "LEAVE_PUSH_MODEL", LeaveDetailActivity.class, "leaveId" },
				{ "ROTARY_THEMATIC_REVIEW_MODEL", ApplicationActivity.class, null },
				{ "ROTARY_SURVEYEMPIRICAL_MODEL", ApplicationActivity.class, null },
				{ "ROTARY_SCIENTIFIC_RESEARCH_MODEL", LogDetailActivity.class, "id" },
				{ "ROTARY_GRADUATION_APPRSISE_MODEL", GraduationDetailActivity.class, "id" },
				{ "ROTARY_BIGDEP_EXAM_MODEL", LargeDepDetailActivity.class, "examinationId" },
				{ "DEPEXAMINATION_PUSH_MODEL", ExaminDetailActivity.class, "depExaminationId" },
				{ "DEPEXAMINATION_SELF_PUSH_MODEL", ExaminDetailActivity.class, "depExaminationId" },
				{ "DEPEXAMINATION_TEACHCER_PUSH_MODEL", ExaminDetailActivity.class, "depExaminationId" },
				{ "TEACHACTIVITY_PUSH_MODEL", SummaryActivity.class, "teachingId" },
				{ "CLOCK_REMIND", AttendanceManagementActvitity.class, "id" } };
		for (Object[] m : models) {
			Intent screen = openNotification((String) m[0]);
			// The model name is the failure message, so a failing row names itself.
			assertEquals(m[0].toString(), ((Class<?>) m[1]).getName(), screen.getComponent().getClassName());
			if (m[2] != null) {
				assertEquals("42", screen.getStringExtra((String) m[2]));
			}
		}

		// 病种/技能审核: 带教类角色按 roleGroup "2" 打开, 其他角色按 "3"
		Intent disease = openNotification("DISEASERECORD_PUSH_MODEL");
		assertEquals(TeacherDiseaseActivity.class.getName(), disease.getComponent().getClassName());
		assertEquals("病种审核", disease.getStringExtra("functionTitle"));
		assertEquals("2", disease.getStringExtra("roleGroup"));
		assertEquals("DJLS", disease.getStringExtra("identfy"));
		// Switching to role "SXS" changes roleGroup from "2" to "3".
		Constants.userentity = new Gson().fromJson("{\"token\":\"t\",\"roleList\":[{\"identify\":\"SXS\"}]}", UserEntity.class);
		Intent skill = openNotification("SKILLRECORD_PUSH_MODEL");
		assertEquals("技能操作审核", skill.getStringExtra("functionTitle"));
		assertEquals("3", skill.getStringExtra("roleGroup"));
	}

	@Test
	public void weChatAuthCodeReachesLoginReceiver() {
		LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
		// 下一步去微信的令牌服务 (外部服务): 这里只记下登录页交给它的地址
		List<String> next = new ArrayList<String>();
		// Bound to the main looper, so its messages arrive only after idleMainLooper below.
		login.mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				next.add(msg.what + " " + msg.obj);
			}
		};
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp resp = new SendAuth.Resp();	// 微信授权成功的应答
		resp.errCode = 0;
		resp.code = "wx-code-1";
		wx.onResp(resp);
		ShadowLooper.idleMainLooper();
		assertTrue(wx.isFinishing());
		// Exactly one message: the callback hands the code on once.
		assertEquals(1, next.size());
		// msg.what is 1 and obj is the token request address, which carries the code as a query
		// parameter.
		assertTrue(next.get(0), next.get(0).startsWith("1 https://api.weixin.qq.com/sns/oauth2/access_token?"));
		assertTrue(next.get(0), next.get(0).contains("&code=wx-code-1&"));
	}

	@Test
	public void weChatPayResultShowsItsCode() {
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// BaseResp leaves errCode at 0, so the dialog shows "支付结果：0".
		wx.onResp(new BaseResp() {	// 微信支付成功的应答 (类型 5)
			@Override
			public int getType() {
				return 5;
			}
		});
		assertEquals("支付结果：0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
