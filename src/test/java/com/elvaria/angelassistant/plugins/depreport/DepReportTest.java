/*
 * Robolectric tests for the department check-in screens, run against a stub server that is started
 * and stopped around each test. They cover the manager's per-department overview and its filter,
 * the department detail with its two tabs, the list of trainees seen by the department and teacher
 * roles, and assigning teachers. Before building an activity, a test sets static Constants fields
 * (the department list or the user's department), which the screens read. It waits for the list
 * adapter, reads row views or clicks them, and asserts on the fields the server recorded under the
 * API prefix.
 */
package com.elvaria.angelassistant.plugins.depreport;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.depreport.activity.AssignTeacherActivity;
import com.elvaria.angelassistant.plugins.depreport.activity.ManageReportActivity;
import com.elvaria.angelassistant.plugins.depreport.activity.ManageReportDetailActivity;
import com.elvaria.angelassistant.plugins.depreport.activity.TeacherReportActivity;
import com.elvaria.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 科室报到：管理者按科室看报到、科室详情、老师/科室看学员报到与二维码、分配带教老师 */
@RunWith(RobolectricTestRunner.class)
public class DepReportTest {

	/**
	 * Shared prefix for the check-in endpoints; each request path adds the action name after it.
	 */
	private static final String API = "/api/app/rotationProcess/rotaryDepSign/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("depreport");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动的附加参数 (见 FunctionManageActivity) */
	static Intent menu(Class<?> screen, String roleGroup, String roleId) {
		// The roleId picks the view: tests use 0007 for the manager screen, 0006 for a view that
		// sends searchUserType "dep", and 0005 for one that sends "teacher".
		return AppTestSupport.menu(screen, roleGroup, roleId, "", "报到");
	}

	/**
	 * Builds a department entry with only an id and a name, as the screens read it from Constants.
	 */
	private static DeptEntity dept(String id, String name) {
		DeptEntity dept = new DeptEntity();
		dept.setId(id);
		dept.setName(name);
		return dept;
	}

	@Test
	public void managerSeesDepartmentsOpensDetailAndFilters() {
		// "000" comes first and "7" second, so popup item 1 below picks id 7, which is later sent
		// as depId_3.
		Constants.depEntity = new ArrayList<DeptEntity>(Arrays.asList(dept("000", "全部"), dept("7", "内科")));
		ManageReportActivity screen = Robolectric.buildActivity(ManageReportActivity.class,
				menu(ManageReportActivity.class, "1", "0007")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// Position 1 is the first data row, after the list header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("内科", text(row, R.id.manage_report_dep));
		assertEquals("应到  5人", text(row, R.id.manage_report_should));
		assertEquals("未到  2人", text(row, R.id.manage_report_not));

		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ManageReportDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the end time that the filter currently shows.
		assertEquals(text(screen, R.id.view_search_by_endtime1), detail.getStringExtra("endTime"));

		screen.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		// Item 3 of the identity dialog is the choice that is sent as userType SXS.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.findViewById(R.id.public_dep_search_first_dep).performClick();
		// The first-level department picker is a PopupWindow, so it is reached through the
		// application shadow rather than through a dialog.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppTestSupport.clickItem((ListView) popup.findViewById(R.id.chlevel_popwind_lv_level), 1);
		// Clears the recorded requests, so last() below can only return the request made by the
		// search button.
		server.clear();
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "managePageList") != null);
		Map<String, String> sent = server.last(API + "managePageList").fields();
		assertEquals("SXS", sent.get("userType"));
		assertEquals("7", sent.get("depId_3"));
		// The start time sent is the one the filter shows on screen.
		assertEquals(text(screen, R.id.view_search_by_starttime1), sent.get("searchBeginTime"));
	}

	/**
	 * Department detail: the header text, one list request per tab, the row popup, and switching
	 * tabs.
	 */
	@Test
	public void departmentDetailLoadsBothTabsAndShowsReportPopup() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageReportDetailActivity.class);
		// The entity carries only depId and depName; the screen's title and requests read from
		// these.
		intent.putExtra("DepReportEntity", new Gson().fromJson(
				"{\"depId\":\"7\",\"depName\":\"内科\"}", DepReportEntity.class));
		intent.putExtra("startTime", "2024-01-01");
		intent.putExtra("endTime", "2024-01-31");
		ManageReportDetailActivity screen = Robolectric.buildActivity(ManageReportDetailActivity.class, intent)
				.setup().get();
		assertEquals("内科", text(screen, R.id.report_detail_dep));
		// The two date extras are shown with slashes and joined by a tilde.
		assertEquals("2024/01/01~2024/01/31", text(screen, R.id.report_detail_time));
		// Two requests at start-up, one per tab, told apart by isRegister: REGISTER for one and
		// NO_REGISTER for the other.
		AppTestSupport.waitFor(() -> server.requests().size() >= 2);
		assertEquals(new HashSet<String>(Arrays.asList("REGISTER", "NO_REGISTER")), server.requests().stream()
				.map(r -> r.fields().get("isRegister")).collect(Collectors.toSet()));
		assertEquals("7", server.last(API + "manageDepUserPageList").fields().get("depId_3"));

		ViewPager pager = screen.findViewById(R.id.viewPager);
		// The first base_listview found under the pager, which the click below expects to be the
		// checked-in list.
		ListView reported = pager.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> reported.getAdapter() != null);
		// Clicking a row opens a dialog whose title carries the member's name and which also shows
		// that member's teacher.
		AppTestSupport.clickItem(reported, 1);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("报到信息-张三", text(popup.getWindow().getDecorView(), R.id.dialog_report_title));
		assertEquals("李四", text(popup.getWindow().getDecorView(), R.id.dialog_report_teacher));

		screen.findViewById(R.id.btn_doctor).performClick();
		// The doctor button moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void departmentRoleSeesStudentsFiltersByCheckInAndShowsQrCode() {
		// The department role reads the user's department from Constants, so it is set before the
		// activity is built.
		Constants.userentity.dept = dept("7", "内科");
		TeacherReportActivity screen = Robolectric.buildActivity(TeacherReportActivity.class,
				menu(TeacherReportActivity.class, "2", "0006")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("dep", server.last(API + "teacherPageList").fields().get("searchUserType"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三", text(row, R.id.teacher_report_name));
		// In the department role the branch layout is shown, and its button starts an activity
		// with the row's podId.
		assertEquals(View.VISIBLE, row.findViewById(R.id.branch_ll).getVisibility());
		row.findViewById(R.id.teacher_report_branch).performClick();
		assertEquals("88", shadowOf(screen).getNextStartedActivity().getStringExtra("podId"));

		screen.findViewById(R.id.view_search_by_type).performClick();
		// Item 1 of the type dialog filters by check-in state and is sent as isRegister REGISTER.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// 防重复点击：离上次点击须过一段时间
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		// Clears the recorded requests, so only the filtered search can satisfy the wait below.
		server.clear();
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "teacherPageList") != null);
		assertEquals("REGISTER", server.last(API + "teacherPageList").fields().get("isRegister"));

		// The title-bar button also goes through the click interval, so the clock is moved again.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		screen.findViewById(R.id.common_titlebar_assistant).performClick();
		ImageView qr = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_report_qrcode_img);
		// The QR dialog holds a 300-pixel-wide bitmap.
		assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void teacherRoleHasNoQrCodeAndCannotAssign() {
		// With roleId 0005 the list query sends "teacher", the QR button is hidden, and rows show
		// the allot area in place of the branch area.
		TeacherReportActivity screen = Robolectric.buildActivity(TeacherReportActivity.class,
				menu(TeacherReportActivity.class, "2", "0005")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("teacher", server.last(API + "teacherPageList").fields().get("searchUserType"));
		assertEquals(View.GONE, screen.findViewById(R.id.common_titlebar_assistant).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.branch_ll).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.stay_allot_ll).getVisibility());
	}

	@Test
	public void reusedRowOfAMemberWithoutCheckInStateShowsNoState() {
		// The first member has a check-in state and the second has neither isRegister nor
		// teacherUserNames.
		server.answer(API + "teacherPageList", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":["
				+ "{\"userName\":\"张三\",\"podId\":\"88\",\"isRegister\":\"REGISTER\",\"teacherUserNames\":\"\",\"podClass\":\"SXS\"},"
				+ "{\"userName\":\"李四\",\"podId\":\"89\",\"podClass\":\"SXS\"}]}");
		TeacherReportActivity screen = Robolectric.buildActivity(TeacherReportActivity.class,
				menu(TeacherReportActivity.class, "2", "0005")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.stay_allot_ll).getVisibility());
		// The view from position 1 is passed back as convertView, so the second member is bound
		// onto a row where the allot area was visible.
		row = list.getAdapter().getView(2, row, list);
		assertEquals("李四", text(row, R.id.teacher_report_name));
		// The reused row hides the allot area for a member without a state, so the first member's
		// state does not carry over.
		assertEquals(View.GONE, row.findViewById(R.id.stay_allot_ll).getVisibility());
	}

	@Test
	public void assignTeachersSendsTheCheckedOnes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignTeacherActivity.class);
		intent.putExtra("podId", "88");
		AssignTeacherActivity screen = Robolectric.buildActivity(AssignTeacherActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// Position 1 is the first teacher of the reply.
		assertEquals("王老师", text(list.getAdapter().getView(1, null, list), R.id.assign_thecher_name));
		screen.findViewById(R.id.assign_determine_btn).performClick();
		// Confirming with nothing checked shows this toast; the activity is not expected to finish
		// here.
		AppTestSupport.waitFor(() -> "您还没有选择".equals(ShadowToast.getTextOfLatestToast()));

		((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.assign_thecher_check)).setChecked(true);
		// 勾选的广播随主线程时钟稍后送达
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Position 2, the second teacher, is now checked, so the confirm goes ahead.
		screen.findViewById(R.id.assign_determine_btn).performClick();
		AppTestSupport.waitFor(() -> screen.isFinishing() && "分配成功".equals(ShadowToast.getTextOfLatestToast()));
		// teacherInfo is JSON holding the podId from the intent and the id and name of the one
		// checked teacher.
		assertEquals("{\"podId\":\"88\",\"teacherIds\":\"8\",\"teacherNames\":\"赵老师\"}",
				server.last(API + "addRotaryTeachers").fields().get("teacherInfo"));
		assertEquals("POST", server.last(API + "addRotaryTeachers").method());
	}
}
