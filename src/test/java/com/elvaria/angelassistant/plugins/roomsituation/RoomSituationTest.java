/*
 * Tests the room-status screens under Robolectric against a stub server with the "roomsituation"
 * fixtures. The first test loads rooms for today and then for a typed date, switches to the CAD
 * drawing view and counts the drawing images fetched through the proxy. The other tests check the
 * reload view shown on a null room list and the rows of a booking detail. Each test waits on
 * polled conditions before reading views or the requests the server recorded.
 */
package com.elvaria.angelassistant.plugins.roomsituation;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.elvaria.angelassistant.plugins.roomsituation.activity.RoomOrderDetailActivity;
import com.elvaria.angelassistant.plugins.roomsituation.activity.RoomSituationActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 房间状况: 按日期查房间、CAD 视图、预约详情 */
@RunWith(RobolectricTestRunner.class)
public class RoomSituationTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("roomsituation");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void roomsByDateAndCadView() {
		// The menu intent is built by hand here, with userId as an int 0.
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "房间状况").putExtra("userId", 0);
		RoomSituationActivity a = Robolectric.buildActivity(RoomSituationActivity.class, menu).setup().get();
		// The list view can be absent at first, so it is checked for null before its adapter is
		// read.
		AppTestSupport.waitFor(() -> a.findViewById(R.id.base_listview) != null
				&& ((AdapterView<?>) a.findViewById(R.id.base_listview)).getAdapter() != null);
		// The first load asks for today's date.
		assertEquals(DateUtil.getSystemDate(), server.last("/api/app/centerSchedule/list").fields().get("date"));
		// Each list row holds a grid of rooms; row 1 is the first data row.
		AdapterView<?> rooms = (AdapterView<?>) row((AdapterView<?>) a.findViewById(R.id.base_listview), 1)
				.findViewById(R.id.ordinary_choice_grid);
		View room = row(rooms, 0);
		assertEquals("3-05", text(room, R.id.item_room_child_room_num));
		// The room's state icon is checked by the resource its drawable was created from.
		assertEquals(R.drawable.room_assess_state,
				shadowOf(((ImageView) room.findViewById(R.id.item_room_child_room_img)).getDrawable()).getCreatedFromResId());

		((EditText) a.findViewById(R.id.ordinary_view_date)).setText("2030-05-06");
		a.findViewById(R.id.ordinary_view_search_btn).performClick();
		AppTestSupport.waitFor(() -> "2030-05-06".equals(server.last("/api/app/centerSchedule/list").fields().get("date")));

		// After the click, the button's label changes and the pager shows item 1, the drawing
		// view.
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals("普通", text(a.getWindow().getDecorView(), R.id.common_titlebar_assistant));
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		// 图纸来自后台, 接在文件服务地址后; 当前页和相邻页的图经代理取自替身服务 (取不到时显示替代图)
		AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path().startsWith("/files/cad/")).count() == 2);
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.material_atlas_page_num));
		assertEquals("3", text(a.getWindow().getDecorView(), R.id.material_atlas_page_total));
		assertEquals(1, server.requests().stream().filter(r -> r.path().equals("/files/cad/floor3.png")).count());
	}

	@Test
	public void dayWithNullRoomListShowsReloadView() {
		// A success status with null data.
		server.answer("/api/app/centerSchedule/list", "{\"status\":{\"code\":\"0\"},\"data\":null}");
		RoomSituationActivity a = Robolectric.buildActivity(RoomSituationActivity.class,
				AppTestSupport.menu("1", "0007", "", "房间状况")).setup().get();
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded) != null
				&& a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void bookingDetailShowsItsRows() {
		RoomOrderDetailActivity a = Robolectric.buildActivity(RoomOrderDetailActivity.class,
				new Intent().putExtra("id", "o1")).setup().get();	// 由我的预约 (MyOrderRoomActivity) 的一行打开
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The count excludes the header and footer, and position 2 is the second booking row.
		assertEquals(2, AppTestSupport.rows(list));
		View row = row(list, 2);
		assertEquals("韩梅梅", text(row, R.id.holder_room_order_item_name));
		assertEquals("心内科", text(row, R.id.holder_room_order_item_dep));
	}
}
