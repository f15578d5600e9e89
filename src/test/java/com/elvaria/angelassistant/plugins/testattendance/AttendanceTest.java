/*
 * Tests the attendance screens against a stub server loaded with the "testattendance" fixtures.
 * The daily list is checked for rendering, for its month, identity, department and name filters,
 * and for retrying a page that failed to load. The monthly detail is checked for its counts, for
 * an absence explanation sent by PUT, for month navigation, and for clearing itself on an error
 * answer. Expected month values come from month(), which works from the current clock, so the
 * checks do not depend on the day the tests run.
 */
package com.elvaria.angelassistant.plugins.testattendance;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.elvaria.angelassistant.plugins.testattendance.activity.DailyAttendanceActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 考勤: 日常考勤(筛选)、月度考勤详情与缺勤说明 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	/**
	 * List and detail endpoint paths, used to script answers and to read the last request.
	 */
	private static final String LIST = "/api/app/attendance/list";
	private static final String GET = "/api/app/attendance/get";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("testattendance");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动时 FunctionManageActivity 给的附加值 */
	private static Intent menu(String roleGroup, String roleId) {
		return AppTestSupport.menu(roleGroup, roleId, "", "考勤");
	}

	/**
	 * Clicks a button inside the latest alert dialog. Used to confirm the wheel pickers and the
	 * explanation input.
	 */
	private static void submit(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
	}

	/**
	 * Shifts the current month by add and formats it as yyyyMM. Calendar carries the year over, so
	 * add -1 in January gives December of the year before.
	 */
	private static String month(int add) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, add);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	@Test
	public void dailyAttendanceFiltersAndOpensMonth() {
		// The static department list is reset to one entry, id 12.
		Constants.depEntity.clear();
		DeptEntity dep = new DeptEntity();
		dep.setId("12");
		dep.setName("内科");
		Constants.depEntity.add(dep);
		DailyAttendanceActivity a = Robolectric.buildActivity(DailyAttendanceActivity.class, menu("1", "0007")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		// The first load asks for the current month.
		assertEquals(month(0), server.last(LIST).fields().get("month"));
		assertEquals("张三", text(row, R.id.daily_attendance_item_name));
		assertEquals("全勤", text(row, R.id.daily_attendance_item_state));
		assertEquals("缺勤2", text(list.getAdapter().getView(2, null, list), R.id.daily_attendance_item_state));

		a.findViewById(R.id.selection_search_for_manager_by_month).performClick();
		submit(R.id.dialog_submit);	// 滚轮不动: 第 4 项
		// The title shows only the two-digit month picked.
		assertEquals("04", text(a, R.id.selection_search_for_manager_by_month));
		a.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		submit(R.id.dialog_submit);
		// The identity picker's default choice is shown in the title here and is sent as SXS
		// below.
		assertEquals("实习生", text(a, R.id.selection_search_for_manager_by_identfy));
		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		// The department chooser is a dialog list. Item 0 is the only department seeded.
		AppTestSupport.clickItem((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_room_lv), 0);
		assertEquals("内科", text(a, R.id.public_dep_search_first_dep));
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张 三");
		// Clearing makes last(LIST) null until the search request arrives, so the wait cannot
		// match the earlier load.
		server.clear();
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(LIST) != null && list.getAdapter().getCount() == 4);
		Map<String, String> q = server.last(LIST).fields();
		assertEquals("1", q.get("curPage"));
		// The year comes from today and the month from the picker. monthDate is the first day of
		// that month.
		assertEquals(month(0).substring(0, 4) + "04", q.get("month"));
		assertEquals(month(0).substring(0, 4) + "-04-01", q.get("monthDate"));
		assertEquals("SXS", q.get("userType"));
		assertEquals("12", q.get("depId"));
		// The name is sent exactly as typed, inner space included.
		assertEquals("张 三", q.get("userName"));

		// Item 1, the first data row, opens that person's monthly detail with id u1 and the
		// caller's role group.
		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(AttendanceManagementActvitity.class.getName(), open.getComponent().getClassName());
		assertEquals("u1", open.getStringExtra("id"));
		assertEquals("1", open.getStringExtra("roleGroup"));
	}

	@Test
	public void dailyAttendancePageThatFailedToLoadIsAskedForAgain() {
		String row = "{\"id\":\"u1\",\"userName\":\"张三\",\"month\":\"2024-03\",\"userType\":\"SXS\",\"absenteeismDays\":\"0\"}";
		// Ten identical rows make a full page, so load-more is offered.
		server.answer(LIST, "{\"status\":{\"code\":\"0\"},\"data\":[" + String.join(",", Collections.nCopies(10, row)) + "]}");
		DailyAttendanceActivity a = Robolectric.buildActivity(DailyAttendanceActivity.class, menu("1", "0007")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 10);
		AppTestSupport.loadMoreFails(server, LIST, a, list);
		AppTestSupport.loadMore(list);
		// Twelve rows: the retried second page adds two. The request still asks for page 2, so the
		// failed page was not skipped.
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 12);
		assertEquals("2", server.last(LIST).fields().get("curPage"));
	}

	@Test
	public void monthlyDetailWithAbsenceReasonAndMonthPaging() {
		// 待办与推送 "打卡提醒" 打开时给的附加值
		Intent todo = new Intent().putExtra("id", "u1").putExtra("roleGroup", "3");
		AttendanceManagementActvitity a = Robolectric.buildActivity(AttendanceManagementActvitity.class, todo).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_attendance_management_detail_name).equals("张三"));
		// The detail request uses the current month and the id from the extras.
		assertEquals(month(0), server.last(GET).fields().get("month"));
		assertEquals("u1", server.last(GET).fields().get("id"));
		assertEquals("实习生", text(a, R.id.activity_attendance_management_detail_identfy));
		assertEquals("共2天", text(a, R.id.activity_attendance_management_total_days));
		assertEquals("0天", text(a, R.id.activity_attendance_management_absenteeism));
		AdapterView<?> rows = (AdapterView<?>) a.findViewById(R.id.activity_attendance_management_detaillv);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("事假1天", text(rows.getAdapter().getView(1, null, rows), R.id.holder_attendance_detail_item_leave_type));

		// 没有打卡记录的一天: 学员填写缺勤说明
		View clock = rows.getAdapter().getView(0, null, rows);
		// A day with no clock record shows the explanation button to this role group.
		assertEquals("无打卡记录", text(clock, R.id.holder_attendance_detail_item_leave_type));
		View explain = clock.findViewById(R.id.holder_attendance_detail_item_leave_operation);
		assertEquals(View.VISIBLE, explain.getVisibility());
		explain.performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_input_content)).setText("堵车 迟到&补卡");
		submit(R.id.dialog_input_submit);
		AppTestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The clock record id c1 is part of the path. The request must be a PUT.
		StubServer.Request sent = server.last("/api/app/attendance/clock/modify/c1");
		assertEquals("PUT", sent.method());
		// Text containing a space and an ampersand must arrive unchanged after form encoding.
		assertEquals("堵车 迟到&补卡", sent.fields().get("interpret"));

		a.findViewById(R.id.common_titlebar_next_month).performClick();
		// The current month has no next month, so the screen refuses with a toast.
		AppTestSupport.waitFor(() -> "已经是本月数据".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.common_titlebar_previous_month).performClick();
		// Stepping back asks for month(-1).
		AppTestSupport.waitFor(() -> month(-1).equals(server.last(GET).fields().get("month")));

		// 学员从菜单 "我的考勤" 打开: 不带 id, 按当前用户查询
		server.clear();
		// The menu launch has no id, so the request must name the user through userId.
		Robolectric.buildActivity(AttendanceManagementActvitity.class, menu("3", "0031")).setup();
		AppTestSupport.waitFor(() -> server.last(GET) != null);
		assertTrue(server.last(GET).fields().containsKey("userId"));
	}

	@Test
	public void monthWithAnErrorAnswerShowsNoAttendanceOfTheMonthBefore() {
		AttendanceManagementActvitity a = Robolectric.buildActivity(AttendanceManagementActvitity.class,
				new Intent().putExtra("id", "u1").putExtra("roleGroup", "3")).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_attendance_management_detail_name).equals("张三"));
		// An error status with empty data answers the previous-month request.
		server.answer(GET, "{\"status\":{\"code\":\"1\",\"msg\":\"无数据\"},\"data\":\"\"}");
		a.findViewById(R.id.common_titlebar_previous_month).performClick();
		// Name, total days and rows are all reset, so nothing from the month shown before stays on
		// screen.
		AppTestSupport.waitFor(() -> text(a, R.id.activity_attendance_management_detail_name).equals("暂无"));
		assertEquals("0天", text(a, R.id.activity_attendance_management_total_days));
		assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.activity_attendance_management_detaillv)).getAdapter().getCount());
	}
}
