/*
 * Robolectric tests that drive the large-department appraisal list and detail screens against a
 * stub HTTP server, which is started per test from the "largedep" reply set. Each test opens the
 * list screen with menu extras for one role and waits for the single listed row. It then opens the
 * detail screen through an item click or the row's evaluate view, and checks both the rendered
 * fields and the form fields the server recorded. Tests that need a different reply register it
 * with server.answer before the screen sends the request.
 */
package com.elvaria.angelassistant.plugins.largedep;

import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.OK;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.rows;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.text;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.largedep.activity.StudentLargeDepActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** 大科考核：学员/教育处列表, 查看详情, 学员小结, 教育处评定 */
@RunWith(RobolectricTestRunner.class)
public class LargeDepTest {

	/**
	 * Base path shared by the list, detail and comment endpoints; tests append a suffix and read
	 * back the last request recorded for it.
	 */
	private static final String API = "/api/app/rotationProcess/outBigDepAppraise";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("largedep");
	}

	@After
	public void tearDown() {
		// Settling comes first so background requests finish while the server is still up; only
		// then are the proxy and server torn down.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Returns only after the list reports exactly one data row, which the default list reply
	 * yields, so callers never see a half-loaded list.
	 */
	private static ListView loaded(StudentLargeDepActivity a) {
		ListView list = a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		return list;
	}

	/** 列表第一行的 评价 按钮打开的详情 */
	private static LargeDepDetailActivity evaluate(StudentLargeDepActivity a, String type) {
		View shown = dataRow(loaded(a), 0);
		shown.findViewById(R.id.large_evaluate_tv).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(type, open.getStringExtra("type"));
		LargeDepDetailActivity d = start(LargeDepDetailActivity.class, open);
		TextView leave = d.findViewById(R.id.activity_large_dep_detail_leave_days);
		AppTestSupport.waitFor(() -> "6".contentEquals(leave.getText()));
		return d;
	}

	@Test
	public void studentListOpensDetailToView() {
		StudentLargeDepActivity a = start(StudentLargeDepActivity.class,
				menu(StudentLargeDepActivity.class, "3", "0031", "SXS", "大科考核"));
		ListView list = loaded(a);
		assertTrue(text(dataRow(list, 0)).startsWith("内科大科|2024/01/01-2024/06/01|"));
		// Adapter position 1 is the first data row, because position 0 of this list is taken by a
		// header.
		AppTestSupport.clickItem(list, 1);
		LargeDepDetailActivity d = start(LargeDepDetailActivity.class, shadowOf(a).getNextStartedActivity());
		TextView name = d.findViewById(R.id.user_name);
		AppTestSupport.waitFor(() -> "张三".contentEquals(name.getText()));
		// The detail request must carry the groupNo of the clicked row.
		assertEquals("g1", server.last(API + "/get").fields().get("groupNo"));
		assertEquals("5%", ((TextView) d.findViewById(R.id.activity_large_dep_detail_deficitratio)).getText().toString());
		ListView deps = d.findViewById(R.id.dep_lv);
		assertTrue(text(dataRow(deps, 0)).startsWith("心内科 - 出科情况|合格|"));
		// The row is fetched again after the click so the assertions read the view as it is once
		// expanded.
		dataRow(deps, 0).findViewById(R.id.dep_situation_item_check_state).performClick();	// 展开
		View dep = dataRow(deps, 0);
		assertEquals("病假     2天", ((TextView) dep.findViewById(R.id.dep_situation_item_sickdays)).getText().toString());
		assertEquals("事假     1天", ((TextView) dep.findViewById(R.id.dep_situation_item_personaldays)).getText().toString());
		// When the screen is only viewing, the save button is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.examin_preserve_btn).getVisibility());
	}

	@Test
	public void studentSubmitsSummary() {
		// The student role expects type "2", which opens the summary form.
		LargeDepDetailActivity d = evaluate(start(StudentLargeDepActivity.class,
				menu(StudentLargeDepActivity.class, "3", "0033", "YJS", "大科考核")), "2");
		((EditText) d.findViewById(R.id.examin_detail_summary)).setText("大科轮转小结");
		// The OK reply is registered before saving; the screen finishing then shows the submission
		// went through.
		server.answer(API + "/addUserComment", OK);
		d.findViewById(R.id.examin_preserve_btn).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		Map<String, String> sent = server.last(API + "/addUserComment").fields();
		assertEquals("3", sent.get("rtId"));
		assertEquals("g1", sent.get("groupNo"));
		assertEquals("大科轮转小结", sent.get("comment"));
	}

	@Test
	public void educationOfficeEvaluatesWithScores() {
		// Role group "1" expects type "3", the management evaluation form.
		LargeDepDetailActivity d = evaluate(start(StudentLargeDepActivity.class,
				menu(StudentLargeDepActivity.class, "1", "0007", "JYC", "大科考核管理")), "3");
		// The theory score comes prefilled from the detail reply and is later sent unchanged.
		assertEquals("80", ((EditText) d.findViewById(R.id.theory_score)).getText().toString());
		server.answer(API + "/addManageComment/x1", OK);
		// With the comment field still empty the click sends nothing, so no request is recorded.
		d.findViewById(R.id.examin_preserve_btn).performClick();	// 意见为空: 不提交
		assertNull(server.last(API + "/addManageComment/x1"));
		((EditText) d.findViewById(R.id.examin_detail_dep_comments)).setText("同意出科");
		// Selecting the unqualified option is sent as depQualified "NO_QUALIFIED".
		d.findViewById(R.id.examin_unqualified_rbtn).performClick();
		((EditText) d.findViewById(R.id.skill_score)).setText("75");
		d.findViewById(R.id.examin_preserve_btn).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		Map<String, String> sent = server.last(API + "/addManageComment/x1").fields();
		assertEquals("同意出科", sent.get("comment"));
		assertEquals("NO_QUALIFIED", sent.get("depQualified"));
		assertEquals("80", sent.get("theoryExamScore"));
		assertEquals("75", sent.get("skillExamScore"));
	}

	@Test
	public void leaveDaysAddEveryNumericCount() {
		// Leave days are the sum of the numeric counts only: 1 + 3 = 4, and the empty sickDays
		// value is skipped rather than failing the parse.
		server.answer(API + "/get", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":{\"userName\":\"张三\","
				+ "\"minerDays\":\"1\",\"sickDays\":\"\",\"personalDays\":\"3\"}}");
		// Opens the detail screen directly with its extras, without going through the list.
		LargeDepDetailActivity d = start(LargeDepDetailActivity.class, new Intent().putExtra("rtId", "3")
				.putExtra("groupNo", "g1").putExtra("type", "1"));
		TextView name = d.findViewById(R.id.user_name);
		AppTestSupport.waitFor(() -> "张三".contentEquals(name.getText()));
		assertEquals("4", ((TextView) d.findViewById(R.id.activity_large_dep_detail_leave_days)).getText().toString());
	}

	@Test
	public void listWithNullDataReloadsOnResume() {
		// A null data list still ends in the loaded state rather than an error.
		server.answer(API + "/pagelist", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":null}");
		ActivityController<StudentLargeDepActivity> c = Robolectric.buildActivity(StudentLargeDepActivity.class,
				menu(StudentLargeDepActivity.class, "3", "0031", "SXS", "大科考核")).setup();
		AppTestSupport.waitFor(() -> c.get().findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		server.answer(API + "/pagelist", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":[{\"greatName\":\"内科大科\",\"rtId\":\"3\"}]}");
		// The new reply is registered first; pausing and resuming triggers a reload, and loaded
		// waits for the one row it returns.
		c.pause().resume();
		loaded(c.get());
	}
}
