/*
 * Robolectric tests for screens reached from the personal center (my applications, a not-yet-open
 * page) and for the teacher library, its detail page and the user's own archive, with list data
 * served by a stub server. open() builds a fresh personal center, clicks one row and returns the
 * intent it started, which the test then uses to build the target screen. Lists load
 * asynchronously, so tests wait on AppTestSupport.rows or on the adapter before reading rows with
 * dataRow or straight from the adapter. One test also drives a pull-to-refresh gesture and checks
 * that the list reloads from a changed answer.
 */
package com.elvaria.angelassistant.activity;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 个人中心打开的我的申请、暂未开放页; 菜单打开的师资库和详情; 我的师资档案 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest {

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
	 * Gives null when the clicked row starts nothing, so the following buildActivity would get no
	 * intent.
	 */
	private static Intent open(int row) {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(row).performClick();
		return shadowOf(center).getNextStartedActivity();
	}

	@Test
	public void myApplicationsListItsRows() {
		Activity a = Robolectric.buildActivity(MyApplicationActivity.class, open(R.id.my_application)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		// The default answer yields two data rows.
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		View row = AppTestSupport.dataRow(list, 1);
		assertEquals("毕业答辩申请", text(row, R.id.holder_my_application_name));
		assertEquals("已通过", text(row, R.id.holder_my_application_state));
		// The "loaded" view is hidden once the first load finishes.
		assertEquals(View.GONE, a.findViewById(R.id.loaded).getVisibility());

		// 下拉松手: 重新取列表, 头部收起
		server.answer("/api/app/application/list-by-self",
				"{\"status\":{\"code\":\"0\"},\"data\":[{\"applicationName\":\"请假申请\",\"applicationState\":\"审核中\"}]}");
		// Each pair is {action, y}; x stays at 10. Down at 0, then moves to 50 and 500, then up at
		// 500, drags the list far below its top before release.
		for (float[] touch : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 50 },
				{ MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, (int) touch[0], 10, touch[1], 0));
		}
		// A single row proves the list was fetched again and now shows the new answer.
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 1);
		assertEquals("请假申请", text(AppTestSupport.dataRow(list, 0), R.id.holder_my_application_name));
		// Adapter position 0 holds the pull header; the collapse is read from its first child's
		// height.
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertEquals(0, header.getLayoutParams().height);
	}

	@Test
	public void unpublishedFeaturePage() {
		Activity a = Robolectric.buildActivity(UnPushFunctionActivity.class, open(R.id.my_order)).setup().get();
		// The title bar is looked up from the decor view instead of the activity.
		assertEquals("暂未开放", text(a.getWindow().getDecorView(), R.id.common_titlebar_title));
	}

	@Test
	public void teacherLibraryListsTeachersAndOpensDetail() {
		// The library screen is opened with its extras given directly; userId is passed as an int.
		TeacherDataActivity a = Robolectric.buildActivity(TeacherDataActivity.class, new Intent()
				.putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "JYC")
				.putExtra("functionTitle", "师资库").putExtra("userId", 0)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		// Waiting for the adapter, not a row count, because rows are read from the adapter by
		// position below.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first page is requested as curPage "0".
		assertEquals("0", server.last("/api/app/archives/teach/list").fields().get("curPage"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李明", text(row, R.id.holder_teacher_data_item_name));
		assertEquals("承担临床带教", text(row, R.id.holder_teacher_data_item_major));
		assertEquals("不承担理论授课", text(row, R.id.holder_teacher_data_item_duty));
		assertEquals("暂无", text(list.getAdapter().getView(2, null, list), R.id.holder_teacher_data_item_school));

		// Clicking position 2 sends that teacher's id "32" to the detail screen.
		AppTestSupport.clickItem(list, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("32", detail.getStringExtra("id"));
		TeacherDataDetailActivity d = Robolectric.buildActivity(TeacherDataDetailActivity.class, detail).setup().get();
		ListView info = (ListView) d.findViewById(R.id.teacher_data_detail_list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(info) == 1);
		assertEquals("师资详情-赵磊", text(d, R.id.common_titlebar_title));
		assertEquals("副教授", text(AppTestSupport.dataRow(info, 0), R.id.holder_teacher_data_item_job));
		d.findViewById(R.id.common_titlebar_assistant).performClick();
		Intent chat = shadowOf(d).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with TypeFlag 1002 and a LiteContacts built from the teacher, contact
		// id "8032" and name "赵磊".
		assertEquals(1002, chat.getIntExtra("TypeFlag", 0));
		assertEquals("8032", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getContactid());
		assertEquals("赵磊", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getName());

		server.clear();
		// The user's own archive needs no intent and loads a single row.
		TeacherDetailActivity mine = Robolectric.buildActivity(TeacherDetailActivity.class).setup().get();
		ListView own = (ListView) mine.findViewById(R.id.teacher_data_detail_list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(own) == 1);
		assertEquals("李明", text(AppTestSupport.dataRow(own, 0), R.id.holder_teacher_data_item_name));
	}
}
