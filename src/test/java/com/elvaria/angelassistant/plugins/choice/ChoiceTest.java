/*
 * Robolectric tests for the graduation mutual selection screens against a stub server. The manager
 * test checks that teacher rows hold nested student grids, and that typing a name sends a list
 * request with it. The teacher test checks that some rows have no checkbox, that checked students
 * are sent in the path of a PUT, and that the student list is asked for again afterwards. The last
 * test fills one full page, makes loading more fail once, and checks that the failed page is
 * requested again.
 */
package com.elvaria.angelassistant.plugins.choice;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.choice.activity.ManageChoiceActivity;
import com.elvaria.angelassistant.plugins.choice.activity.TeacherChoiceActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 毕业互选：管理者看师生互选总览、导师勾选学员提交 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

	/**
	 * Shared path prefix; the tests append list, student/list and submitSelected/ids.
	 */
	private static final String API = "/api/app/graduation/mutual/selection/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("choice");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动的附加参数 (见 FunctionManageActivity) */
	private static Intent menu(Class<?> screen, String roleGroup, String roleId) {
		// Both screens take the same launch extras: an empty identfy and the title 双选.
		return AppTestSupport.menu(screen, roleGroup, roleId, "", "双选");
	}

	@Test
	public void managerSeesEachTeacherWithStudentsAndSearchesByName() {
		ManageChoiceActivity screen = Robolectric.buildActivity(ManageChoiceActivity.class,
				menu(ManageChoiceActivity.class, "1", "0023")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王老师", text(row, R.id.teacher_choice_name));
		GridView students = row.findViewById(R.id.manage_choice_grid);
		// Each teacher row holds its own GridView of students, and its adapter is read directly
		// from the row.
		assertEquals("乙", text(students.getAdapter().getView(1, null, students), R.id.student_choice_name));

		// Clearing before setText shows that typing alone, with no button click, sends a list
		// request with the name field.
		server.clear();
		((EditText) screen.findViewById(R.id.public_name_search_edit)).setText("王");
		AppTestSupport.waitFor(() -> server.last(API + "list") != null);
		assertEquals("王", server.last(API + "list").fields().get("name"));
	}

	@Test
	public void teacherPicksInterviewedStudentsAndSubmits() {
		TeacherChoiceActivity screen = Robolectric.buildActivity(TeacherChoiceActivity.class,
				menu(TeacherChoiceActivity.class, "2", "0012")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The row at position 2 has no visible checkbox, so it cannot be selected.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.teacher_choice_check)
				.getVisibility());
		list.getAdapter().getView(1, null, list).findViewById(R.id.teacher_choice_check).performClick();
		list.getAdapter().getView(3, null, list).findViewById(R.id.teacher_choice_check).performClick();
		// 勾选经 "ADD" 广播回到页面，随主线程时钟稍后送达
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		server.clear();
		screen.findViewById(R.id.supplies_submit).performClick();
		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The chosen ids 1 and 3 go in the path joined by a comma, with the PUT method.
		assertEquals("PUT", server.last(API + "submitSelected/1,3").method());
		// After saving, the screen requests the student list again.
		AppTestSupport.waitFor(() -> server.last(API + "student/list") != null);
	}

	@Test
	public void studentsPageThatFailedToLoadIsAskedForAgain() {
		String row = "{\"id\":\"1\",\"name\":\"甲\",\"status\":\"INTERVIEW\"}";
		// Ten copies of the same row make up the first page, and the wait below counts exactly 10
		// rows.
		server.answer(API + "student/list", "{\"status\":{\"code\":\"0\"},\"data\":[" + String.join(",", Collections.nCopies(10, row)) + "]}");
		TeacherChoiceActivity screen = Robolectric.buildActivity(TeacherChoiceActivity.class,
				menu(TeacherChoiceActivity.class, "2", "0012")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 10);
		AppTestSupport.loadMoreFails(server, API + "student/list", screen, list);
		AppTestSupport.loadMore(list);
		// After the failed attempt and one more scroll, 13 rows show.
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 13);
		// The last list request asks for curPage 1, which is the page whose first load failed.
		assertEquals("1", server.last(API + "student/list").fields().get("curPage"));
	}
}
