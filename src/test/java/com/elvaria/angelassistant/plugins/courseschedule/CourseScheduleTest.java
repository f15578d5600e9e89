/*
 * Robolectric tests that run the course schedule screens against a stub HTTP server, which setUp
 * creates and tearDown stops for every test. Each test launches an activity with menu-style extras
 * and waits for the server's reply to fill a list or a field. It then clicks or touches views and
 * checks both the rendered text and the fields of the last request the server recorded for an
 * endpoint. The two timetable tests share touchTodaysFirstPeriod, which finds today's column in
 * the week grid and touches its first-period cell, and weekAgain, which steps back one week and
 * touches that cell again.
 */
package com.elvaria.angelassistant.plugins.courseschedule;

import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.GoToSDCard;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.courseschedule.activity.CourseScheduleActivity;
import com.elvaria.angelassistant.plugins.courseschedule.activity.ManagerCourseActivity;
import com.elvaria.angelassistant.plugins.courseschedule.activity.MyCourseActivity;
import com.elvaria.angelassistant.plugins.courseschedule.activity.ScheduleDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** 课程表：课程列表、课程详情与附件下载、我的周课表、管理周课表 */
@RunWith(RobolectricTestRunner.class)
public class CourseScheduleTest {

	/**
	 * A new server for each test; the assertions read the requests it recorded through last(path)
	 * and count(path).
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("courseschedule");
	}

	@After
	public void tearDown() {
		// Lets the app's queued work finish before the proxy is cleared and the server is stopped.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Builds the intent the menu would send, with only the role group varying: "1" opens the admin
	 * views and "3" the personal timetable.
	 */
	private static Intent menu(String roleGroup) {
		return AppTestSupport.menu(roleGroup, "0007", "JYC", "课程安排");
	}

	/** 本周课表的应答：今天第一节 (T1) 有一门课 */
	private static String todaysTimetable() {
		// The date key comes from today's date, so the single course (id CA1, period key x-T1)
		// always falls inside the current week, whatever day the test runs.
		return "{\"status\":{\"code\":\"0\"},\"data\":{\"" + DateUtil.getSystemDate()
				+ "\":{\"x-T1\":[{\"courseArrangeId\":\"CA1\",\"courseContent\":\"解剖\"}]}}}";
	}

	/** 点周课表第一节里今天那一格，返回这一格 */
	private static TextView touchTodaysFirstPeriod(Activity screen, String[] weekDays) {
		// The week grid: each row is a period and each column a weekday.
		ListView week = (ListView) screen.findViewById(R.id.listview);
		int day = 0;
		// Entries of printWeekdays start with their date, so this finds today's index; it relies
		// on today being one of those entries.
		while (!weekDays[day].startsWith(DateUtil.getSystemDate())) {
			day++;
		}
		int[] cells = {R.id.activities1, R.id.activities2, R.id.activities3, R.id.activities4, R.id.activities5,
				R.id.activities6, R.id.activities7};
		int column = cells[day];
		// Two rows, with row 0's cell for today showing the course mark, means the timetable reply
		// has been applied to the adapter.
		AppTestSupport.waitFor(() -> week.getAdapter().getCount() == 2
				&& text(week.getAdapter().getView(0, null, week), column).equals("课"));
		// A fresh row view built with a null convertView; the touch goes to this view directly,
		// not to a child attached to the list.
		TextView cell = (TextView) week.getAdapter().getView(0, null, week).findViewById(column);
		// Only an ACTION_DOWN at (1,1) is sent, and the callers expect that alone to trigger the
		// course-detail request.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Returned so the caller can touch the same, now stale, cell after the week changes.
		return cell;
	}

	/**
	 * Admin list: checks the row contents, then filters by department, then opens the detail
	 * screen.
	 */
	@Test
	public void adminCourseListFiltersByDepartmentAndOpensDetail() {
		DeptEntity dept = new DeptEntity();
		dept.setId("D1");
		dept.setName("内科");
		// Replaces the shared department list, so item 0 of the department dialog is D1.
		Constants.depEntity.clear();
		Constants.depEntity.add(dept);
		CourseScheduleActivity screen = start(CourseScheduleActivity.class, menu("1"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		// Header and footer views are subtracted so that only data rows are counted; exactly one
		// is expected.
		AppTestSupport.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// Position 1 is the first data row, because the list carries a header at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("03月", text(row, R.id.layout_course_schedule_item_date_month));
		assertEquals("解剖", text(row, R.id.layout_course_schedule_item_name));

		screen.findViewById(R.id.dep_selection_tv).performClick();
		AppTestSupport.clickItem((ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv), 0);
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		// The search is done once a request to the page-list endpoint carries depId D1.
		AppTestSupport.waitFor(() -> "D1".equals(server.last("/api/app/weekSet/manageWeekSetTimeTablesPageList").fields().get("depId")));
		// The default search start is today minus 15 days, computed by WanaDate(today, -15).
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), -15),
				server.last("/api/app/weekSet/manageWeekSetTimeTablesPageList").fields().get("courseBeginTime"));

		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScheduleDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's courseArrangeId and the launching role group are both passed on to the detail
		// screen.
		assertEquals("CA1", detail.getStringExtra("courseArrangeId"));
		assertEquals("1", detail.getStringExtra("roleGroup"));
	}

	@Test
	public void courseDetailShowsFieldsAndDownloadsAFile() throws Exception {
		// Serves four bytes for the attachment URL, so the download can be checked by its length
		// and its content.
		server.answer("/upload/files/a.pdf", "PDF1");
		Intent intent = new Intent();
		intent.putExtra("roleGroup", "1");
		intent.putExtra("courseArrangeId", "CA1");
		ScheduleDetailActivity screen = start(ScheduleDetailActivity.class, intent);
		View page = screen.getWindow().getDecorView();
		// The course name only appears after the manageGetCourse reply has been rendered, so this
		// wait also ensures the request was sent.
		AppTestSupport.waitFor(() -> text(page, R.id.activity_course_schedule_detail_coursename).equals("解剖"));
		assertEquals("CA1", server.last("/api/app/weekSet/manageGetCourse").fields().get("courseArrangeId"));
		assertEquals("王", text(page, R.id.activity_course_schedule_detail_teachername));
		assertEquals("暂无", text(page, R.id.activity_course_schedule_detail_courseaddress));

		GridView files = (GridView) screen.findViewById(R.id.activity_course_schedule_detail_filegv);
		AppTestSupport.clickItem(files, 0);
		// The file is saved under the SD path with the name taken from the URL.
		File saved = new File(GoToSDCard.getSDPATH() + "a.pdf");
		// Waiting for the full 4 bytes of "PDF1" keeps the read below from seeing a partly written
		// file.
		AppTestSupport.waitFor(() -> saved.length() == 4);
		assertEquals("PDF1", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// 下载好了就打开它
		AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(saved), open.getData());
	}

	@Test
	public void myTimetableShowsTheWeekAndTheTouchedCourse() {
		// Personal timetable: checks the week query, then the touch, then changing weeks.
		server.answer("/api/app/weekSet/userTimeTablesList", todaysTimetable());
		ActivityController<MyCourseActivity> c = Robolectric.buildActivity(MyCourseActivity.class,
				menu("3").setClass(RuntimeEnvironment.getApplication(), MyCourseActivity.class)).setup();
		MyCourseActivity screen = c.get();
		c.pause().resume();
		String[] weekDays = DateUtil.printWeekdays();
		TextView cell = touchTodaysFirstPeriod(screen, weekDays);
		// Each entry is "date weekday", so splitting on the space gives Monday's date, which the
		// query sends as courseBeginTime.
		String monday = weekDays[0].split(" ")[0];
		assertEquals(monday, server.last("/api/app/weekSet/userTimeTablesList").fields().get("courseBeginTime"));
		ListView picked = (ListView) screen.findViewById(R.id.selected_activities_listview);
		AppTestSupport.waitFor(() -> picked.getAdapter().getCount() == 1);
		// Settling before counting gives any second detail request time to arrive and fail the
		// count.
		AppTestSupport.settle();
		assertEquals(1, server.count("/api/app/weekSet/userGetCourse"));	// 暂停又回来后, 一次点击仍只问一次
		assertEquals("CA1", server.last("/api/app/weekSet/userGetCourse").fields().get("courseArrangeIds"));
		assertEquals("授课老师  王", text(picked.getAdapter().getView(0, null, picked), R.id.teach_name));

		// 翻到下一周后，还显示着的上周那一格对不上任何课：空的课程编号照发，不再崩溃
		screen.findViewById(R.id.next_week).performClick();
		AppTestSupport.waitFor(() -> DateUtil.WanaDate(monday, 7)
				.equals(server.last("/api/app/weekSet/userTimeTablesList").fields().get("courseBeginTime")));
		// The stale cell from last week now maps to no course, yet touching it must still send the
		// request.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AppTestSupport.waitFor(() -> "".equals(server.last("/api/app/weekSet/userGetCourse").fields().get("courseArrangeIds")));

		// 翻回本周: 再取一次的这周的课不叠在先前的上面
		weekAgain(screen, "/api/app/weekSet/userTimeTablesList", "/api/app/weekSet/userGetCourse", monday);
		assertEquals("CA1", server.last("/api/app/weekSet/userGetCourse").fields().get("courseArrangeIds"));
	}

	/**
	 * The admin timetable goes through the same steps against the manage endpoints, with the
	 * detail reply overridden to carry a course content.
	 */
	@Test
	public void adminTimetableAsksForTheTouchedCourses() {
		server.answer("/api/app/weekSet/manageWeekSetTimeTablesPageList", todaysTimetable());
		server.answer("/api/app/weekSet/manageGetCourse", "{\"status\":{\"code\":\"0\"},\"data\":[{\"courseContent\":\"解剖\"}]}");
		ActivityController<ManagerCourseActivity> c = Robolectric.buildActivity(ManagerCourseActivity.class,
				menu("1").setClass(RuntimeEnvironment.getApplication(), ManagerCourseActivity.class)).setup();
		ManagerCourseActivity screen = c.get();
		c.pause().resume();
		String[] weekDays = DateUtil.printWeekdays();
		String monday = weekDays[0].split(" ")[0];
		touchTodaysFirstPeriod(screen, weekDays);
		ListView picked = (ListView) screen.findViewById(R.id.selected_activities_listview);
		AppTestSupport.waitFor(() -> picked.getAdapter().getCount() == 1);
		assertEquals("CA1", server.last("/api/app/weekSet/manageGetCourse").fields().get("courseArrangeIds"));
		assertEquals("课程内容  解剖", text(picked.getAdapter().getView(0, null, picked), R.id.course_content));
		AppTestSupport.settle();
		assertEquals(1, server.count("/api/app/weekSet/manageGetCourse"));	// 暂停又回来后, 一次点击仍只问一次

		// 翻到下一周再翻回: 这周的课只记一次
		screen.findViewById(R.id.next_week).performClick();
		// The query for the following week starts at monday plus 7 days.
		AppTestSupport.waitFor(() -> DateUtil.WanaDate(monday, 7)
				.equals(server.last("/api/app/weekSet/manageWeekSetTimeTablesPageList").fields().get("courseBeginTime")));
		weekAgain(screen, "/api/app/weekSet/manageWeekSetTimeTablesPageList", "/api/app/weekSet/manageGetCourse", monday);
		assertEquals("CA1", server.last("/api/app/weekSet/manageGetCourse").fields().get("courseArrangeIds"));
	}

	/** 点上一周回到 monday 那周, 等课表取回, 再点今天第一节, 等它问过课程详情 (detail) */
	private void weekAgain(Activity screen, String timetable, String detail, String monday) {
		// Steps back to the week that starts at monday and waits for its timetable query, so the
		// grid is rebuilt before the cell is touched.
		screen.findViewById(R.id.previous_week).performClick();
		AppTestSupport.waitFor(() -> monday.equals(server.last(timetable).fields().get("courseBeginTime")));
		AppTestSupport.settle();
		// Taken after settle, so only detail requests caused by the new touch raise the count.
		long asked = server.count(detail);
		touchTodaysFirstPeriod(screen, DateUtil.printWeekdays());
		AppTestSupport.waitFor(() -> server.count(detail) > asked);
	}
}
