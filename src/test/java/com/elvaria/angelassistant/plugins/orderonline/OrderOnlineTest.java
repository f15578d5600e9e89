/*
 * Tests the reservation screens for trainees and administrators against a StubServer loaded with
 * "orderonline" fixtures. Most tests build one Activity and wait until its AdapterView has an
 * adapter, the sign that the first reply is bound. They then read rows, click, and check the
 * fields of the last request to a reserve endpoint, or the Intent or result the screen produced.
 * Each picker screen (people, models) is tested on its own for the result code and extras it
 * returns. The admin test feeds a hand-made result of the same shape back with receiveResult, so
 * it never runs the pickers. setUp and tearDown give every test its own server and settle queued
 * work before stopping it.
 */
package com.elvaria.angelassistant.plugins.orderonline;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.elvaria.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.elvaria.angelassistant.plugins.orderonline.activity.AdminiOrderOnlineActvitity;
import com.elvaria.angelassistant.plugins.orderonline.activity.MyOrderActivity;
import com.elvaria.angelassistant.plugins.orderonline.activity.MyOrderRoomActivity;
import com.elvaria.angelassistant.plugins.orderonline.activity.SelectPersonnelActivity;
import com.elvaria.angelassistant.plugins.orderonline.activity.StudendOrderOnlineActvitity;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.plugins.roomsituation.activity.RoomOrderDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 在线预约: 学员预约与我的预约, 管理员预约上课、选人员、选模型、我的预约 */
@RunWith(RobolectricTestRunner.class)
public class OrderOnlineTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("orderonline");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动时 FunctionManageActivity 给的附加值 */
	static Intent menu(Class<?> screen, String roleGroup, String roleId, String title) {
		// Passes an empty string as the fourth argument of AppTestSupport.menu, so callers here
		// give only role group, role id and title.
		return AppTestSupport.menu(screen, roleGroup, roleId, "", title);
	}

	private static String started(Activity a) {
		// Consumes the next started Intent, so a second call returns the one after it.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void studentBooksASlot() {
		StudendOrderOnlineActvitity a = Robolectric.buildActivity(StudendOrderOnlineActvitity.class,
				menu(StudendOrderOnlineActvitity.class, "3", "0031", "在线预约")).setup().get();
		AdapterView<?> times = (AdapterView<?>) a.findViewById(R.id.activity_student_order_online_lv);
		// The adapter appears once the time-slot reply is bound; the project name and query fields
		// are asserted only after that.
		AppTestSupport.waitFor(() -> times.getAdapter() != null);
		assertEquals("心肺复苏", text(a.getWindow().getDecorView(), R.id.activity_student_order_online_projectname));
		assertEquals("p1", server.last("/api/app/reserve/project/date/get").fields().get("reserveProjectId"));
		assertEquals("2030-05-06", server.last("/api/app/reserve/project/date/get").fields().get("date"));
		View slot = row(times, 0);
		assertEquals("08:00", text(slot, R.id.holder_time_room_item_starttime));
		assertEquals("预约", text(slot, R.id.holder_time_room_item_orderbtn));

		// Books in place: after the click, the test re-reads row 0 from the list until its button
		// shows the booked label. The add request carries the project, room, date and slot from
		// the fixture, with status START.
		slot.findViewById(R.id.holder_time_room_item_orderbtn).performClick();
		AppTestSupport.waitFor(() -> text(row(times, 0), R.id.holder_time_room_item_orderbtn).equals("已预约"));
		Map<String, String> sent = server.last("/api/app/reserve/project/add").fields();
		assertEquals("p1", sent.get("reserveProjectId"));
		assertEquals("心肺复苏", sent.get("reserveProjectName"));
		assertEquals("r1", sent.get("roomId"));
		assertEquals("101", sent.get("roomNum"));
		assertEquals("2030-05-06", sent.get("reserveDate"));
		assertEquals("t1", sent.get("timeSetId"));
		assertEquals("START", sent.get("status"));

		// The title bar's assistant button leads to the trainee's own reservations.
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals(MyOrderActivity.class.getName(), started(a));
	}

	@Test
	public void studentsReservationsFilteredByName() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = row(list, 1);
		assertEquals("心肺复苏", text(row, R.id.item_my_order_room_project_name));
		assertEquals("已结束", text(row, R.id.item_my_order_room_use_state));
		assertEquals("预约日期：2030-05-06", text(row, R.id.item_my_order_room_usetime));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_my_order_room_evaluate_btn).getVisibility());

		// Clears the recorded requests, so the following wait is met only by a request caused by
		// the search text, not by the first load.
		server.clear();
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("气管 插管");
		// The search is sent from the text change alone, with no button press. The query goes out
		// as typed, space included, in reservePojectName.
		AppTestSupport.waitFor(() -> server.last("/api/app/reserve/project/my/list") != null);
		assertEquals("气管 插管", server.last("/api/app/reserve/project/my/list").fields().get("reservePojectName"));
	}

	@Test
	public void adminBooksACourseInARoomSlotForChosenPeopleWithModels() throws Exception {
		AdminiOrderOnlineActvitity a = Robolectric.buildActivity(AdminiOrderOnlineActvitity.class,
				menu(AdminiOrderOnlineActvitity.class, "1", "0007", "预约上课")).setup().get();
		AdapterView<?> slots = (AdapterView<?>) a.findViewById(R.id.room_listview);
		AppTestSupport.waitFor(() -> slots.getAdapter() != null);
		assertEquals("2030-05-06", text(a.getWindow().getDecorView(), R.id.tiem_tv));
		assertEquals("2030-05-06", server.last("/api/app/reserve/room/time/select/list").fields().get("date"));

		assertEquals(View.VISIBLE, row(slots, 1).findViewById(R.id.order_room_check).getVisibility());	// 第一个房间此时段可约
		((RadioGroup) a.findViewById(R.id.rg_nav_content)).check(1);	// 第二个房间
		// check(1) above takes a view id, not a position, so this relies on the ids the screen
		// gave its room buttons; the slot rows then show the second room.
		assertEquals("已约满", text(row(slots, 1), R.id.order_room_state));
		// The wait re-reads row 0 from the list instead of keeping the view found here.
		row(slots, 0).findViewById(R.id.order_room_check).performClick();
		AppTestSupport.waitFor(() -> ((CheckBox) row(slots, 0).findViewById(R.id.order_room_check)).isChecked());

		a.findViewById(R.id.part_rbnt).performClick();
		// The person picker is started for a result but not run. The test hands back code 1002
		// with comma-joined user ids, the code that pickPeopleReturnsTheCheckedIds expects from
		// SelectPersonnelActivity.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SelectPersonnelActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(a).receiveResult(pick, 1002, new Intent().putExtra("userId", "u1,u2"));
		a.findViewById(R.id.add_model_btn).performClick();
		Intent models = shadowOf(a).getNextStartedActivityForResult().intent;
		// The model picker must be given the selected room's id, so the room has to be chosen
		// before this click.
		assertEquals("r2", models.getStringExtra("roomId"));
		ArrayList<ModelEntity> chosen = new ArrayList<ModelEntity>();
		chosen.add(new Gson().fromJson("{\"id\":\"d1\",\"deviceTypeName\":\"模拟人\"}", ModelEntity.class));
		// Sent back as a Serializable ArrayList under "LIST" with code 1001, the shape
		// pickModelsOfTheRoom expects from AddModelActivity. The chosen model then shows as the
		// first row of model_listview.
		shadowOf(a).receiveResult(models, 1001, new Intent().putExtra("LIST", (Serializable) chosen));
		assertEquals("模拟人", text(row((AdapterView<?>) a.findViewById(R.id.model_listview), 0), R.id.item_model_name));

		((EditText) a.findViewById(R.id.affair_course_name)).setText("急救课");
		((EditText) a.findViewById(R.id.affair_course_num)).setText("5");
		((EditText) a.findViewById(R.id.affair_load_num)).setText("20");
		((EditText) a.findViewById(R.id.affair_detail_matter)).setText("胸外按压");
		a.findViewById(R.id.admini_order_btn).performClick();
		// The screen finishing ends the add round trip; the toast is read only after it.
		AppTestSupport.waitFor(() -> a.isFinishing());
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// The whole order goes out as one JSON string in reservePojectRoomParam. The course count
		// maps to minNum and the load to bearingCapacity. Picked users make userType SPECIFIC, and
		// each model id is sent as derviceId inside deviceList.
		JSONObject order = new JSONObject(server.last("/api/app/reserve/poject/room/add").fields().get("reservePojectRoomParam"));
		assertEquals("急救课", order.getString("name"));
		assertEquals("5", order.getString("minNum"));
		assertEquals("胸外按压", order.getString("summary"));
		assertEquals("SPECIFIC", order.getString("userType"));
		assertEquals("u1,u2", order.getString("userIds"));
		assertEquals("r2", order.getJSONObject("reservePojectRoom").getString("roomId"));
		assertEquals("20", order.getJSONObject("reservePojectRoom").getString("bearingCapacity"));
		assertEquals("2030-05-06", order.getJSONObject("openTime").getString("date"));
		assertEquals("t1", order.getJSONObject("openTime").getString("timeSetId"));
		assertEquals("d1", order.getJSONArray("deviceList").getJSONObject(0).getString("derviceId"));

		a.findViewById(R.id.common_titlebar_assistant).performClick();
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(MyOrderRoomActivity.class.getName(), mine.getComponent().getClassName());
		// Opens the admin reservation list with int extra type 1, the same extra the
		// MyOrderRoomActivity tests start with.
		assertEquals(1, mine.getIntExtra("type", 0));
	}

	@Test
	public void adminDateWithNoRoomsRefusesModelsAndOrder() {
		// Empty room and time lists leave the admin screen with nothing to book.
		server.answer("/api/app/reserve/room/time/select/list",
				"{\"status\":{\"code\":\"0\"},\"data\":{\"timeSetList\":[],\"roomList\":[]}}");
		AdminiOrderOnlineActvitity a = Robolectric.buildActivity(AdminiOrderOnlineActvitity.class,
				menu(AdminiOrderOnlineActvitity.class, "1", "0007", "预约上课")).setup().get();
		AdapterView<?> slots = (AdapterView<?>) a.findViewById(R.id.room_listview);
		AppTestSupport.waitFor(() -> slots.getAdapter() != null);
		// With no room there is no room id to give the model picker, so the screen shows 房间信息为空
		// and starts nothing for a result.
		a.findViewById(R.id.add_model_btn).performClick();
		AppTestSupport.waitFor(() -> "房间信息为空".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		((EditText) a.findViewById(R.id.affair_course_name)).setText("急救课");
		((EditText) a.findViewById(R.id.affair_course_num)).setText("5");
		((EditText) a.findViewById(R.id.affair_detail_matter)).setText("胸外按压");
		// With no room, no add request is sent even though the text fields are filled. This is
		// checked right after the click, with no wait.
		a.findViewById(R.id.admini_order_btn).performClick();
		assertNull(server.last("/api/app/reserve/poject/room/add"));
	}

	@Test
	public void pickPeopleReturnsTheCheckedIds() {
		SelectPersonnelActivity a = Robolectric.buildActivity(SelectPersonnelActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("内科", text(row(list, 0), R.id.personnel_dep));
		((CheckBox) row(list, 1).findViewById(R.id.personnel_box)).setChecked(true);
		// Checking one box is enough; with one pick the returned userId is just "u2", with no
		// separator.
		AppTestSupport.waitFor(() -> ((CheckBox) row(list, 1).findViewById(R.id.personnel_box)).isChecked());
		a.findViewById(R.id.determine_btn).performClick();
		assertEquals(1002, shadowOf(a).getResultCode());
		assertEquals("u2", shadowOf(a).getResultIntent().getStringExtra("userId"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickModelsOfTheRoom() {
		AddModelActivity a = Robolectric.buildActivity(AddModelActivity.class,
				new Intent().putExtra("roomId", "r2")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		CheckBox second = (CheckBox) row(list, 1).findViewById(R.id.add_model_check);
		assertEquals("除颤仪", second.getText().toString());
		second.setChecked(true);
		a.findViewById(R.id.add_model_btn).performClick();
		// Only the checked second model comes back, so the list holds exactly one entry, d2.
		assertEquals(1001, shadowOf(a).getResultCode());
		List<ModelEntity> list2 = (List<ModelEntity>) shadowOf(a).getResultIntent().getSerializableExtra("LIST");
		assertEquals(1, list2.size());
		assertEquals("d2", list2.get(0).getId());
	}

	@Test
	public void adminsReservationsShowStateTargetAndCounts() {
		MyOrderRoomActivity a = Robolectric.buildActivity(MyOrderRoomActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first page is requested with pageSize 10, which the paging test below builds on.
		assertEquals("10", server.last("/api/app/reserve/poject/room/my/list").fields().get("pageSize"));
		View row = row(list, 1);
		assertEquals("急救课", text(row, R.id.about_room));
		assertEquals("待审核", text(row, R.id.about_state));
		assertEquals("特定人员", text(row, R.id.about_object));
		// The count and the minimum are shown with their labels joined to the numbers, exactly as
		// asserted.
		assertEquals("3 预约/", text(row, R.id.about_num));
		assertEquals("5最低开课人数", text(row, R.id.about_min_num));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(RoomOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("o1", detail.getStringExtra("id"));
	}

	@Test
	public void reservationsLoadTheNextPageOfTenRows() {
		// One row repeated ten times fills a page exactly, so the list offers to load more.
		String row = "{\"id\":\"o1\",\"name\":\"急救课\",\"status\":\"PENDING\",\"userType\":\"SPECIFIC\"}";
		server.answer("/api/app/reserve/poject/room/my/list", "{\"status\":{\"code\":\"0\"},\"data\":["
				+ String.join(",", Collections.nCopies(10, row)) + "]}");
		MyOrderRoomActivity a = Robolectric.buildActivity(MyOrderRoomActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 10);
		// 点表尾的查看更多: 第 2 页仍按每页 10 行取, 服务端从第 11 行给起
		AppTestSupport.loadMore(list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 20);
		// Map.of equality means page 2 sends exactly these two fields and nothing else.
		assertEquals(Map.of("curPage", "2", "pageSize", "10"), server.last("/api/app/reserve/poject/room/my/list").fields());

		// 第 3 页没取到: 已有的行留着, 不出重试页; 再点仍取第 3 页
		AppTestSupport.loadMoreFails(server, "/api/app/reserve/poject/room/my/list", a, list);
		// The stub is put back to a full page after the failed page-3 fetch, before the retry.
		server.answer("/api/app/reserve/poject/room/my/list", "{\"status\":{\"code\":\"0\"},\"data\":["
				+ String.join(",", Collections.nCopies(10, row)) + "]}");
		AppTestSupport.loadMore(list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 30);
		// The retry asks for page 3 again, so the failed fetch did not move the page on. The count
		// of 30 shows the 20 rows already shown were kept.
		assertEquals("3", server.last("/api/app/reserve/poject/room/my/list").fields().get("curPage"));
	}
}
