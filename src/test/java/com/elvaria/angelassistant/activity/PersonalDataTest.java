/*
 * Robolectric tests for the personal data screen, its single-field edit screen and the signature
 * pad, all of which read and write the static Constants.userentity that setUp fills with a known
 * user. Edits go back through startActivityForResult: the test builds the child screen from the
 * recorded intent, then hands the child's result code and intent back to the parent with
 * receiveResult. Pressing back on the data screen sends the profile as a PUT to SAVE, whose form
 * fields are then checked. The stub server also serves the signature image and accepts the
 * signature upload.
 */
package com.elvaria.angelassistant.activity;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 个人资料: 查看、改性别、改一项资料、保存; 手写签名上传 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	/**
	 * The profile save endpoint; it is called with PUT when the data screen is left.
	 */
	private static final String SAVE = "/api/app/archives/modify/basic-by-self";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("core");
		// Every test starts from this user; sex "GIRL" is shown as "女", and the sign file name is
		// fetched under /files/.
		UserEntity user = new UserEntity();
		user.name = "王芳";
		user.sex = "GIRL";
		user.doctor = "市一院";
		user.dept = new DeptEntity();
		user.dept.setName("外科");
		user.mobile = "13900000000";
		user.email = "wf@example.org";
		user.sign = "sign.png";
		Constants.userentity = user;
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void viewChangeSexEditEmailAndSave() {
		PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		assertEquals("王芳", text(a, R.id.persondata_name));
		assertEquals("女", text(a, R.id.persondata_sex));
		assertEquals("市一院", text(a, R.id.persondata_company));
		assertEquals("外科", text(a, R.id.persondata_department));
		// 签名图片的地址前缀来自 api/envs
		ImageView sign = (ImageView) a.findViewById(R.id.persondata_sign);
		AppTestSupport.waitFor(() -> sign.getDrawable() != null);
		// The image request reaching /files/sign.png shows the signature was loaded through the
		// server.
		assertNotNull(server.last("/files/sign.png"));

		a.findViewById(R.id.persondata_layout_sex).performClick();
		// This button in the latest dialog switches the shown sex to "男".
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_sex_man_dialog_cancle).performClick();
		assertEquals("男", text(a, R.id.persondata_sex));

		((View) a.findViewById(R.id.persondata_email).getParent()).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		// Item id 9 selects the email field in the edit screen; 6 selects the department in the
		// next test.
		assertEquals(9, edit.intent.getIntExtra("userDatumItemId", -1));
		PersonalDataUpdateActivity update = Robolectric.buildActivity(PersonalDataUpdateActivity.class, edit.intent).setup().get();
		assertEquals("修改邮箱", text(update, R.id.common_titlebar_title));
		EditText field = (EditText) update.findViewById(R.id.update_personaldata);
		assertEquals("wf@example.org", field.getText().toString());
		field.setText("fang@example.org");
		update.findViewById(R.id.common_titlebar_assistant).performClick();
		// Saving the edit sets result code 1001, which the parent expects.
		assertEquals(1001, shadowOf(update).getResultCode());
		// The result is delivered by hand, and the earlier sex change survives it.
		shadowOf(a).receiveResult(edit.intent, 1001, shadowOf(update).getResultIntent());
		assertEquals("fang@example.org", text(a, R.id.persondata_email));
		assertEquals("男", text(a, R.id.persondata_sex));

		a.findViewById(R.id.common_titlebar_backkey).performClick();
		AppTestSupport.waitFor(() -> server.last(SAVE) != null);
		assertEquals("PUT", server.last(SAVE).method());
		// The shown "男" is saved as "BOY".
		assertEquals("BOY", server.last(SAVE).fields().get("sex"));
		assertEquals("fang@example.org", server.last(SAVE).fields().get("email"));
		assertEquals("13900000000", server.last(SAVE).fields().get("mobile"));
		assertEquals("sign.png", server.last(SAVE).fields().get("sign"));
	}

	@Test
	public void departmentEditChangesTheDepartmentNotTheHospital() {
		// Built without a parent, so only the edit screen's own write can change what a later data
		// screen shows.
		PersonalDataUpdateActivity update = Robolectric.buildActivity(PersonalDataUpdateActivity.class,
				new Intent().putExtra("userDatumItemId", 6)).setup().get();
		assertEquals("修改科室名称", text(update, R.id.common_titlebar_title));
		EditText field = (EditText) update.findViewById(R.id.update_personaldata);
		assertEquals("外科", field.getText().toString());
		field.setText("内科");
		update.findViewById(R.id.common_titlebar_assistant).performClick();
		// A new data screen reads the department from the shared user, showing the edit changed
		// the department and left the hospital alone.
		PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		assertEquals("内科", text(a, R.id.persondata_department));
		assertEquals("市一院", text(a, R.id.persondata_company));
	}

	/**
	 * Down and event times and the meta state are all 0; only action and position matter here.
	 */
	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void drawnSignatureIsUploadedAndReturned() {
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		data.findViewById(R.id.persondata_layout_sign).performClick();
		ShadowActivity.IntentForResult draw = shadowOf(data).getNextStartedActivityForResult();
		AutographActivity a = Robolectric.buildActivity(AutographActivity.class, draw.intent).setup().get();
		a.findViewById(R.id.sign_preserve_linear).performClick();
		// Saving an empty pad gives a toast and no upload.
		AppTestSupport.waitFor(() -> "您没有签名".equals(ShadowToast.getTextOfLatestToast()));

		View pad = a.findViewById(R.id.autograph_view);
		// Gives the pad explicit 300 by 150 bounds so that all three touch points fall inside it.
		pad.layout(0, 0, 300, 150);
		touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
		touch(pad, MotionEvent.ACTION_UP, 220, 60);
		a.findViewById(R.id.sign_preserve_linear).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		// The uploaded body carries a PNG image, whose header contains the ASCII letters "PNG".
		assertTrue(server.last("/api/file/upload/static").body().contains("PNG"));
		// Result code 1003 returns the server's stored path "sign/7.png" in the "sign" extra.
		assertEquals(1003, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("sign/7.png", result.getStringExtra("sign"));

		// The parent stores the new path in the shared user and loads the image again.
		shadowOf(data).receiveResult(draw.intent, 1003, result);
		assertEquals("sign/7.png", Constants.userentity.sign);
		assertNotNull(((ImageView) data.findViewById(R.id.persondata_sign)).getDrawable());
	}

	@Test
	public void profileWithoutNameOrSexSavesNeitherIdNorGirl() {
		// With name and sex null, neither field is sent, while mobile from setUp still is.
		Constants.userentity.id = 7L;
		Constants.userentity.name = null;
		Constants.userentity.sex = null;
		PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		a.findViewById(R.id.common_titlebar_backkey).performClick();
		AppTestSupport.waitFor(() -> server.last(SAVE) != null);
		assertNull(server.last(SAVE).fields().get("name"));
		assertNull(server.last(SAVE).fields().get("sex"));
		assertEquals("13900000000", server.last(SAVE).fields().get("mobile"));
	}
}
