/*
 * Tests the to-do list against a stub server loaded with the "core" data set: zero-based paging
 * through curPage, pull-to-refresh, a failed page load, and the screen each row type opens, plus
 * the study-live list and the to-do detail it leads to. Each step first scripts a reply with
 * server.answer where needed, then acts, then reads the request the stub recorded with
 * server.last(path). The adapter counts below are two more than the data rows, and the first
 * fixture page holds ten rows: 10 + 2 = 12.
 */
package com.elvaria.angelassistant.activity;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 待办事项: 刷新、加载更多、按类型打开; 待办详情 */
@RunWith(RobolectricTestRunner.class)
public class TodoActivityTest {

	/**
	 * The same path is answered, read back and used to locate the fixture file for the refresh
	 * step, so changing it also changes which file is read.
	 */
	private static final String LIST = "/api/app/toDoList/listPage";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("core");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Delivers a synthetic touch at x = 10 straight to the list. The three calls that follow form
	 * a 200-pixel downward drag (down at 0, move to 200, up at 200), which the list treats as
	 * pull-to-refresh.
	 */
	private static void pull(ListView list, int action, float y) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void pullLoadMoreAndRowsOpenTheirScreens() throws Exception {
		// Supplies the extras a menu launch would carry. userId is an int here, while the other
		// extras are strings.
		TodoActivity a = Robolectric.buildActivity(TodoActivity.class, new Intent()
				.putExtra("roleGroup", "3").putExtra("roleId", "0007").putExtra("identfy", "JYC")
				.putExtra("functionTitle", "待办事项").putExtra("userId", 0)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first load asks for page "0", so this list counts pages from zero.
		assertEquals("0", server.last(LIST).fields().get("curPage"));
		// Position 1 is the first data row, because position 0 is the pull-to-refresh header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("出科考核", ((TextView) first.findViewById(R.id.todo_item_title)).getText().toString());
		assertEquals("请完成自评", ((TextView) first.findViewById(R.id.todo_item_contet)).getText().toString());

		// 满一页(10 条)才有"查看更多"
		server.answer(LIST, "{\"status\":{\"code\":\"0\"},\"data\":[{\"id\":\"11\",\"title\":\"第二页\",\"types\":\"RESERVE\"}]}");
		AppTestSupport.loadMore(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("1", server.last(LIST).fields().get("curPage"));

		// 下拉刷新: 重新取第一页
		server.answer(LIST, new String(Files.readAllBytes(Paths.get("src/test/resources/server/core" + LIST + ".json")), StandardCharsets.UTF_8));
		pull(list, MotionEvent.ACTION_DOWN, 0);
		pull(list, MotionEvent.ACTION_MOVE, 200);
		pull(list, MotionEvent.ACTION_UP, 200);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("0", server.last(LIST).fields().get("curPage"));
		// 第 1 页没取到: 已有的行留着; 再点仍取第 1 页
		AppTestSupport.loadMoreFails(server, LIST, a, list);
		AppTestSupport.loadMore(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals("1", server.last(LIST).fields().get("curPage"));

		// Parallel tables for rows 1 to 8: row i + 1 must open screens[i] with the id
		// String.valueOf(i + 1) under idKeys[i]. Only the first three rows, which all open the
		// exam detail, also carry an int "type" of 3, 2 or 4.
		Class<?>[] screens = { ExaminDetailActivity.class, ExaminDetailActivity.class, ExaminDetailActivity.class,
				SummaryActivity.class, LeaveDetailActivity.class, AttendanceManagementActvitity.class,
				LargeDepDetailActivity.class, ApplicationActivity.class };
		String[] idKeys = { "depExaminationId", "depExaminationId", "depExaminationId", "teachingId", "leaveId", "id",
				"examinationId", "id" };
		int[] examTypes = { 3, 2, 4 };
		for (int i = 0; i < screens.length; i++) {
			AppTestSupport.clickItem(list, i + 1);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), next.getStringExtra(idKeys[i]));
			if (i < 3) {
				// getIntExtra defaults to 0, so a missing type fails here instead of passing
				// unnoticed.
				assertEquals(examTypes[i], next.getIntExtra("type", 0));
			}
		}
		AppTestSupport.clickItem(list, 9);	// RESERVE: 不打开
		assertNull(shadowOf(a).getNextStartedActivity());
		// Row 10's type has no matching screen, so it shows a toast instead of starting an
		// activity.
		AppTestSupport.clickItem(list, 10);
		AppTestSupport.waitFor(() -> "没有此类型".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void studyLiveRowsComeFromServerAndOpenTheirTodoDetail() {
		// With two data rows, the loaded view stays hidden. Clicking position 2 selects data row 1
		// because the header takes position 0, and that row carries id "12".
		AnyTimeLearnActivity learn = Robolectric.buildActivity(AnyTimeLearnActivity.class).setup().get();
		ListView lives = (ListView) learn.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(lives) == 2);
		assertEquals("外科缝合技能", text(AppTestSupport.dataRow(lives, 1), R.id.holder_course_live_room_item_name));
		assertEquals(View.GONE, learn.findViewById(R.id.loaded).getVisibility());
		AppTestSupport.clickItem(lives, 2);
		Intent next = shadowOf(learn).getNextStartedActivity();
		assertEquals("12", next.getStringExtra("id"));

		// The captured intent is fed straight into the detail screen, so the id chosen on the list
		// is the id the detail screen loads.
		TodoDetailActivity detail = Robolectric.buildActivity(TodoDetailActivity.class, next).setup().get();
		ListView todo = (ListView) detail.findViewById(R.id.todo_detail_list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(todo) == 1);
		assertEquals("出科考核", text(AppTestSupport.dataRow(todo, 0), R.id.todo_item_title));
		assertEquals("待办详情", text(detail, R.id.common_titlebar_title));
	}

	@Test
	public void studyLiveHeaderTapOpensNothing() {
		AnyTimeLearnActivity learn = Robolectric.buildActivity(AnyTimeLearnActivity.class).setup().get();
		ListView lives = (ListView) learn.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(lives) == 2);
		AppTestSupport.clickItem(lives, 0);	// 下拉刷新的表头
		assertNull(shadowOf(learn).getNextStartedActivity());
	}

	@Test
	public void studyLiveWithNullDataShowsReload() {
		// A null data field makes the list show its reload view and hide the loading view, instead
		// of showing an empty list.
		server.answer("/api/app/course/main/next-play", "{\"status\":{\"code\":\"0\"},\"data\":null}");
		AnyTimeLearnActivity learn = Robolectric.buildActivity(AnyTimeLearnActivity.class).setup().get();
		AppTestSupport.waitFor(() -> learn.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, learn.findViewById(R.id.loading).getVisibility());
	}
}
