/*
 * Robolectric tests for the exam monitoring screens run against a StubServer that setUp starts
 * with the "exammonitor" fixtures. open() launches the monitor with menu extras and waits for the
 * room grid of the first scene. room() renders one grid cell and reduces it to the room number
 * plus 考核中 or 空, using the resource its status icon was created from. A scene is switched through
 * the popup window's list, which reloads the grid. A clicked room starts ExamScheduleActivity,
 * whose title bar button opens MonitorDetailActivity for that room.
 */
package com.elvaria.angelassistant.plugins.exammonitor;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.exammonitor.activity.ExamMonitorActivity;
import com.elvaria.angelassistant.plugins.exammonitor.activity.ExamScheduleActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.MonitorDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 考核监控: 场次与考场、切换场次、考场时间表、室内监控、开始考核 */
@RunWith(RobolectricTestRunner.class)
public class ExamMonitorTest {

	/**
	 * Path prefix of the monitor endpoints read back through server.last.
	 */
	private static final String API = "/api/app/scene/monitor/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("exammonitor");
	}

	@After
	public void tearDown() {
		// Pending main-thread work is settled before the stub is cleared and stopped.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单"考核监控"打开, 等首个场次的考场到达 */
	private ExamMonitorActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamMonitorActivity.class);
		intent.putExtra("roleGroup", "1");
		intent.putExtra("roleId", "0007");
		intent.putExtra("identfy", "");
		intent.putExtra("functionTitle", "考核监控");
		intent.putExtra("userId", 0);
		ExamMonitorActivity a = Robolectric.buildActivity(ExamMonitorActivity.class, intent).setup().get();
		AdapterView<?> grid = a.findViewById(R.id.activity_exam_monitor_room_gv);
		// The rooms arrive after the scenes, so this waits on the grid rather than on the scene
		// label.
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		return a;
	}

	/** 格子第 position 个考场: 房间号 + 状态图标的资源 */
	private static String room(Activity a, int position) {
		AdapterView<?> grid = a.findViewById(R.id.activity_exam_monitor_room_gv);
		View cell = grid.getAdapter().getView(position, null, grid);
		ImageView icon = cell.findViewById(R.id.holder_exam_room_item_status);
		// Only the practise_room_state2x resource reads as 考核中; any other icon reads as 空.
		int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
		return text(cell, R.id.holder_exam_room_item_name) + (res == R.drawable.practise_room_state2x ? "考核中" : "空");
	}

	@Test
	public void scenesAndTheFirstScenesRooms() {
		ExamMonitorActivity a = open();
		assertEquals("内科技能考核", text(a, R.id.activity_exam_monitor_select_project));
		// The first scene has two rooms: 101 in use and 102 free.
		assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.activity_exam_monitor_room_gv)).getAdapter().getCount());
		assertEquals("101考核中", room(a, 0));
		assertEquals("102空", room(a, 1));
	}

	@Test
	public void switchSceneReloadsRoomsWithThatScenesStatus() {
		ExamMonitorActivity a = open();
		a.findViewById(R.id.activity_exam_monitor_select_project).performClick();
		// The scene picker is a popup window, reached through the application's shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppTestSupport.clickItem((ListView) popup.findViewById(R.id.chlevel_popwind_lv_level), 1);
		// The grid reloads asynchronously; waiting for a count of 1 tells the new scene's rooms
		// from the previous two.
		AppTestSupport.waitFor(() -> ((AdapterView<?>) a.findViewById(R.id.activity_exam_monitor_room_gv)).getAdapter()
				.getCount() == 1);
		assertEquals("外科技能考核", text(a, R.id.activity_exam_monitor_select_project));
		assertEquals("201空", room(a, 0));	// 场次已结束: 不再显示考核中
	}

	@Test
	public void roomTimetable() {
		ExamMonitorActivity monitor = open();
		// Room 0 opens the timetable, which asks for room 21 at station 11.
		AppTestSupport.clickItem((AdapterView<?>) monitor.findViewById(R.id.activity_exam_monitor_room_gv), 0);
		Intent intent = shadowOf(monitor).getNextStartedActivity();
		ExamScheduleActivity a = Robolectric.buildActivity(ExamScheduleActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.activity_exam_schedule_lv);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("roomId=21&stationId=11", server.last(API + "room/get").query());
		// The header fields are joined with |, and the exam time keeps its double space before the
		// hours.
		assertEquals("101|心肺复苏|王老师,李老师|15分钟|2024-05-06  08:00~ 11:30",
				text(a, R.id.exam_room) + "|" + text(a, R.id.exam_content) + "|" + text(a, R.id.exam_examiner) + "|"
						+ text(a, R.id.sub_time) + "|" + text(a, R.id.exam_time));
		View first = list.getAdapter().getView(0, null, list);
		// The slot text begins with a space before each time.
		assertEquals(" 08:00- 08:15 张三 已结束 88", text(first, R.id.holder_exam_schedule_item_time) + " "
				+ text(first, R.id.holder_exam_schedule_item_examinee) + " "
				+ text(first, R.id.holder_exam_schedule_item_status) + " " + text(first, R.id.holder_exam_schedule_item_score));
		View second = list.getAdapter().getView(1, null, list);
		// A session still in progress has an empty score, which leaves the trailing space.
		assertEquals("李四 考核中 ", text(second, R.id.holder_exam_schedule_item_examinee) + " "
				+ text(second, R.id.holder_exam_schedule_item_status) + " " + text(second, R.id.holder_exam_schedule_item_score));
	}

	@Test
	public void inRoomVideoButtonOpensTheMonitorOfThisRoom() {
		// Builds the Intent by hand with string ids, the form the timetable reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamScheduleActivity.class);
		intent.putExtra("roomId", "21");
		intent.putExtra("stationId", "11");
		ExamScheduleActivity a = Robolectric.buildActivity(ExamScheduleActivity.class, intent).setup().get();
		Button video = a.findViewById(R.id.common_titlebar_assistant);
		assertEquals("室内监控", video.getText().toString());
		video.performClick();
		Intent monitor = shadowOf(a).getNextStartedActivity();
		assertEquals(MonitorDetailActivity.class.getName(), monitor.getComponent().getClassName());
		// The room id goes on to the monitor screen as the string extra id.
		assertEquals("21", monitor.getStringExtra("id"));
		// The reply is registered before MonitorDetailActivity is set up, because the room is
		// loaded during setup.
		server.answer("/api/app/monitor/room/get/21", "{\"status\":{\"code\":\"0\"},\"data\":{\"id\":\"21\",\"roomNum\":\"101\"}}");
		MonitorDetailActivity m = Robolectric.buildActivity(MonitorDetailActivity.class, monitor).setup().get();
		// The title is built from the roomNum in that reply.
		AppTestSupport.waitFor(() -> "101房间视频监控".equals(text(m, R.id.common_titlebar_title)));
	}

	@Test
	public void startExamSendsTheChosenScenesStartAndShowsTheAnswer() {
		ExamMonitorActivity a = open();
		a.findViewById(R.id.activity_exam_monitor_start_exam).performClick();
		AppTestSupport.waitFor(() -> "考核已开始".equals(ShadowToast.getTextOfLatestToast()));
		// Starting the first scene is a POST to start/1.
		assertEquals("POST", server.last(API + "start/1").method());

		// After switching to the second scene, a start is refused with the 场次未发布 toast.
		a.findViewById(R.id.activity_exam_monitor_select_project).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppTestSupport.clickItem((ListView) popup.findViewById(R.id.chlevel_popwind_lv_level), 1);
		a.findViewById(R.id.activity_exam_monitor_start_exam).performClick();
		AppTestSupport.waitFor(() -> "场次未发布, 不能开始考核".equals(ShadowToast.getTextOfLatestToast()));
	}

}
