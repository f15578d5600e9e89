/*
 * Exercises the rotation screens against the rotate stub server, with the global user id set to 9
 * before each test. A test opens a screen through a menu intent, whose role arguments pick the
 * endpoint family that is called. It then waits for the canned data, checks what the rows show,
 * and presses filters or rows. Follow-up screens are started by hand from the intent Robolectric
 * recorded. Requests are checked through the fields the server received, and the teacher and
 * department endpoints pack their filters as JSON in a dbParams field.
 */
package com.elvaria.angelassistant.plugins.rotate;

import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.rows;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.text;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.rotate.activity.DepartmentListActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.RotatePersonActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.RotateSelectionActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.StudentRotateActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.TeacherRotateActivity;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** 轮转：我的轮转、轮转查询(汇总、人员、详情)、学员动态、轮转科室 */
@RunWith(RobolectricTestRunner.class)
public class RotateTest {

	private static final String API = "/api/app/traineeRotary/arrangeRotary";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("rotate");
		// Constants.userentity is static state shared by every test; the department and teacher
		// requests are expected to carry this id as "userId":9.
		Constants.userentity.id = 9L;
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void studentPlanListsDeptsAndShowsCheckInCode() {
		StudentRotateActivity a = start(StudentRotateActivity.class,
				menu(StudentRotateActivity.class, "3", "0031", "SXS", "我的轮转"));
		ListView list = a.findViewById(R.id.base_listview);
		// The canned plan has two departments.
		AppTestSupport.waitFor(() -> rows(list) == 2);
		// text() joins every visible label with |, so this pins both the values and their order on
		// the row.
		assertEquals("外科|2024-02-01至2024-03-01|4周|王老师|已轮转|", text(dataRow(list, 1)));
		View code = dataRow(list, 0).findViewById(R.id.layout_listitem_student_rotate_report_code);
		// The first row carries the check-in code button; clicking it opens a dialog whose QR
		// ImageView must end up with a drawable.
		assertEquals(View.VISIBLE, code.getVisibility());
		code.performClick();
		ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_qrcode_img);
		assertNotNull(qr.getDrawable());
	}

	@Test
	public void selectionSummarySendsFilters() {
		RotateSelectionActivity a = start(RotateSelectionActivity.class,
				menu(RotateSelectionActivity.class, "1", "0007", "JYC", "轮转查询"));
		TextView total = a.findViewById(R.id.activity_rotate_selection_totalnums);
		// The totals are filled asynchronously; waiting for 10 marks the first summary load as
		// done.
		AppTestSupport.waitFor(() -> "10".contentEquals(total.getText()));
		assertEquals("3", ((TextView) a.findViewById(R.id.activity_rotate_selection_sxs)).getText().toString());
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张三");
		((EditText) a.findViewById(R.id.join_dep_start_time_ed)).setText("2024-01-01");
		// Clearing recorded requests makes the next waitFor match the search click, not the first
		// load.
		server.clear();
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "/manage/getSumRotaryUser") != null);
		assertEquals("张三", server.last(API + "/manage/getSumRotaryUser").fields().get("userName"));
		assertEquals("2024-01-01", server.last(API + "/manage/getSumRotaryUser").fields().get("startTime"));
	}

	@Test
	public void roleIdPicksTeacherOrDeptEndpoints() {
		// Both screens use role 2 but differ in the second argument: 0013 is expected to call the
		// teacher endpoints and 0016 the dep endpoints. Each start waits for its own path.
		start(RotateSelectionActivity.class, menu(RotateSelectionActivity.class, "2", "0013", "LS", "学员轮转"));
		AppTestSupport.waitFor(() -> server.last(API + "/teacher/getSumRotaryUser") != null);
		start(RotateSelectionActivity.class, menu(RotateSelectionActivity.class, "2", "0016", "DBMS", "学员轮转"));
		AppTestSupport.waitFor(() -> server.last(API + "/dep/getSumRotaryUser") != null);
	}

	/** 科主任从学员轮转的查看详情进入人员列表 */
	private RotatePersonActivity openPeople() {
		RotateSelectionActivity sel = start(RotateSelectionActivity.class,
				menu(RotateSelectionActivity.class, "2", "0006", "KEZR", "学员轮转"));
		// The see-detail button records an intent to the people list, which is then started by
		// hand.
		sel.findViewById(R.id.activity_rotate_selection_see_detailbtn).performClick();
		return start(RotatePersonActivity.class, shadowOf(sel).getNextStartedActivity());
	}

	@Test
	public void peopleListFiltersByNameAndOpensStudent() {
		RotatePersonActivity p = openPeople();
		ListView list = p.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertTrue(text(dataRow(list, 0)).contains("张三"));
		((EditText) p.findViewById(R.id.public_name_search_edit)).setText("张");
		// No search button is pressed: editing the name field alone re-queries dep/getRotaryUsers
		// with the partial name.
		AppTestSupport.waitFor(() -> "张".equals(server.last(API + "/dep/getRotaryUsers").fields().get("userName")));
		// Position 1 is the first person, one past the header slot.
		AppTestSupport.clickItem(list, 1);
		Intent info = shadowOf(p).getNextStartedActivity();
		// userId 7 and userType SXS come from the canned person row.
		assertEquals(7L, info.getLongExtra("userId", 0));
		assertEquals("SXS", info.getStringExtra("userType"));
	}

	@Test
	public void peopleListThatFailsToLoadOffersRetry() {
		// This is set before the screen opens, so the very first load gets HTTP 500 with an empty
		// body.
		server.answer(API + "/dep/getRotaryUsers", 500, "");
		RotatePersonActivity p = openPeople();
		// When the load fails, the loaded view is shown and the loading view is hidden.
		AppTestSupport.waitFor(() -> p.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, p.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void studentDetailShowsCurrentDeptAndPlan() {
		RotatePersonActivity p = openPeople();
		ListView people = p.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(people) == 1);
		AppTestSupport.clickItem(people, 1);
		RotateInfoActivity r = start(RotateInfoActivity.class, shadowOf(p).getNextStartedActivity());
		TextView dep = r.findViewById(R.id.activity_rotate_info_depname);
		AppTestSupport.waitFor(() -> dep.getText().toString().contains("内科"));
		// The person's id 7 passes through the intent into the getRotaryTable request.
		assertEquals("7", server.last(API + "/getRotaryTable").fields().get("userId"));
		// The spacing is part of the assertion.
		assertEquals("轮转周期  4  周", ((TextView) r.findViewById(R.id.activity_rotate_info_ts)).getText().toString());
		assertEquals(2, rows((ListView) r.findViewById(R.id.base_listview)));
	}

	/**
	 * Returns the raw dbParams JSON string; callers match substrings such as "userId":9 instead of
	 * parsing it.
	 */
	private static String dbParams(StubServer.Request request) {
		return request.fields().get("dbParams");
	}

	@Test
	public void teacherDynamicsSortsDeptsAndReloadsOnPickedFilters() {
		TeacherRotateActivity t = start(TeacherRotateActivity.class,
				menu(TeacherRotateActivity.class, "2", "0005", "DJLS", "学员动态"));
		ExpandableListView ev = t.findViewById(R.id.expandListView);
		// The adapter is attached once the reply is handled, so waiting for it avoids reading a
		// null adapter.
		AppTestSupport.waitFor(() -> ev.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = ev.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// The children of the single group are expected in this order, 外科 before 儿科.
		assertEquals("外科", ((RotaryDept) adapter.getChild(0, 0)).getDepName());
		assertEquals("儿科", ((RotaryDept) adapter.getChild(0, 1)).getDepName());
		assertTrue(dbParams(server.last(API + "/teacher/getRotaryUsers")).contains("\"userId\":9"));

		// 开始时间: 日期框选定后发 "After" 广播, 页面按新条件重新加载
		t.findViewById(R.id.hos_lists_commind).performClick();
		// The date is left unchanged, so the beginTime sent is the picker's starting value,
		// 2014-08-23.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> dbParams(server.last(API + "/teacher/getRotaryUsers")).contains("\"beginTime\":\"2014-08-23\""));

		// 毕业年份: 年份框停在初始时间的年份, 选定后按年份重新加载
		t.findViewById(R.id.hos_lists_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> dbParams(server.last(API + "/teacher/getRotaryUsers")).contains("\"years\":\"2014\""));

		// 轮转状态: 轮转进行中 → 99
		t.findViewById(R.id.hos_lists_state).performClick();
		// The state filter is a PopupWindow, found through the application shadow rather than as a
		// dialog.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView states = popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level);
		AppTestSupport.clickItem(states, 3);
		AppTestSupport.waitFor(() -> dbParams(server.last(API + "/teacher/getRotaryUsers")).contains("\"status\":\"99\""));
	}

	@Test
	public void departmentListOpensTeacherDynamicsForDept() {
		DepartmentListActivity a = start(DepartmentListActivity.class,
				menu(DepartmentListActivity.class, "2", "0006", "KEZR", "轮转科室"));
		ListView list = a.findViewById(R.id.department_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		// The department list request also carries the global user id 9 in dbParams.
		assertTrue(dbParams(server.last("/interfaces/hospital/rotaryDept/getDepId.action")).contains("\"userId\":9"));
		// Each row shows only the department name.
		assertEquals("内科|", text(dataRow(list, 0)));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Cleared so that the next check sees only requests from the new TeacherRotateActivity.
		server.clear();
		start(TeacherRotateActivity.class, next);
		AppTestSupport.waitFor(() -> server.last(API + "/teacher/getRotaryUsers") != null);
		// The clicked department's depId 5 travels in the intent into the teacher query.
		assertTrue(dbParams(server.last(API + "/teacher/getRotaryUsers")).contains("\"depId\":5"));
	}
}
