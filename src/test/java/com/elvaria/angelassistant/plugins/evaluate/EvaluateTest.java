/*
 * Robolectric tests drive the evaluation screens against a StubServer that setUp starts with the
 * "evaluate" fixtures. They check what each screen renders and what it sends. Each test builds an
 * activity from an Intent and waits until its adapter is filled from the stub's replies. It then
 * uses wheel dialogs, clicks and typed scores. Finally it reads server.last(...) for the captured
 * request, or getNextStartedActivity for the screen that would open next, and often builds that
 * Intent into the following activity. A server.answer override only takes effect if it is
 * registered before the screen that loads that endpoint is set up.
 */
package com.elvaria.angelassistant.plugins.evaluate;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.evaluate.activity.EvaluationDetailActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.EvaluationManagementActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.EvaluationObjectActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.EvaluationPageActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.MyEvaluationDetailActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.MyEvaluationObjectActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.StudentEvaluationActivity;
import com.elvaria.angelassistant.plugins.evaluate.activity.TeacherEvaluationActivity;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 评价：评价人的活动与对象、填写并提交评价、管理者的活动/对象/统计报告 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

	/**
	 * Path prefix shared by every endpoint that the tests look up with server.last or replace with
	 * server.answer.
	 */
	private static final String API = "/api/app/evaluationForm/";
	/** 一个分组 (医德, 满分 20) 下两个输入分数的子项 (守时、态度, 各 10 分) */
	private static final String GROUPED_TEMPLATE = "{\"status\":{\"code\":\"0\"},\"data\":{\"id\":\"100\","
			+ "\"evaluatedName\":\"张三\",\"templateDto\":{\"hasGroup\":\"Y\",\"hasGroupScore\":\"N\",\"templateItemList\":["
			+ "{\"tempId\":\"81\",\"title\":\"医德\",\"maxScore\":\"20\",\"scoreType\":\"INPUT\",\"child\":["
			+ "{\"title\":\"守时\",\"maxScore\":\"10\"},{\"title\":\"态度\",\"maxScore\":\"10\"}]}]}}}";
	/**
	 * Replaced in every setUp and stopped in every tearDown, so captured requests never carry over
	 * between tests.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("evaluate");
	}

	@After
	public void tearDown() {
		// Settling comes before clear and stop, so work the screens still have queued runs while
		// the stub is up.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动的附加参数 (见 FunctionManageActivity) */
	private static Intent menu(Class<?> screen, String roleGroup, String roleId) {
		// Passes the role pair through to the shared launcher, with an empty fourth argument and
		// the function title 评价.
		return AppTestSupport.menu(screen, roleGroup, roleId, "", "评价");
	}

	private static Intent open(Class<?> screen) {
		// Carries no extras; callers add exactly the extras the target screen reads.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** 滚轮选择框不动直接确定 (取第 3 项) */
	private static void confirmWheel(Activity screen, int field) {
		// Clicking the field opens the wheel AlertDialog, and pressing its submit button without
		// scrolling keeps the default entry; the tests then expect 教评学 on screen and
		// evaluationType 1 in the request.
		screen.findViewById(field).performClick();
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		wheel.findViewById(R.id.dialog_submit).performClick();
	}

	/** 分数与选项经广播回到页面，随主线程时钟稍后送达 */
	private static void settle() {
		// Advances the main looper's clock by 100 ms so that delayed deliveries run; tests call
		// this after every score change before reading any totals.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void appraiserListsActivitiesFiltersAndOpensObjects() {
		TeacherEvaluationActivity screen = Robolectric.buildActivity(TeacherEvaluationActivity.class,
				menu(TeacherEvaluationActivity.class, "2", "0005")).setup().get();
		ListView list = screen.findViewById(R.id.base_listview);
		// The list is filled asynchronously from the stub, so reading rows before the adapter
		// exists would fail.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The same position 1 is rendered here and clicked below, so the row assertions and the
		// started screen concern the same entry.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("一季度评价", text(row, R.id.evaluation_tiele));
		assertEquals("2024-01-01 ~ 2024-03-31", text(row, R.id.evaluation_date));
		assertEquals("3人已评价", text(row, R.id.evaluation_num));

		confirmWheel(screen, R.id.evalua_type);
		confirmWheel(screen, R.id.evalua_state);
		assertEquals("教评学", text(screen, R.id.evalua_type));
		// Clearing drops the initial load request, so the last() calls below can only see the
		// request made by the search click.
		server.clear();
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "appraiserEvaluated") != null);
		Map<String, String> sent = server.last(API + "appraiserEvaluated").fields();
		// Both filters come from the untouched wheels: the type arrives as 1 and the state as the
		// text false.
		assertEquals("1", sent.get("evaluationType"));
		assertEquals("false", sent.get("evaluationState"));

		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyEvaluationObjectActivity.class.getName(), next.getComponent().getClassName());
		// The activity id reaches the next screen as a long extra under the key spelled
		// evalutationId.
		assertEquals(12L, next.getLongExtra("evalutationId", 0));
	}

	@Test
	public void appraiserEvaluatesNewPeopleAndSeesGivenEvaluations() {
		MyEvaluationObjectActivity screen = Robolectric.buildActivity(MyEvaluationObjectActivity.class,
				open(MyEvaluationObjectActivity.class).putExtra("evalutationId", 12L)).setup().get();
		AdapterView<?> grid = screen.findViewById(R.id.object_gridview);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		// The id received as a long extra is sent to the server as the string field
		// evalutationActivitiesId.
		assertEquals("12", server.last(API + "GetEvaluationObject").fields().get("evalutationActivitiesId"));
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("张三", text(first, R.id.myobject_name));
		assertEquals("1人已评 ", text(first, R.id.my_participate_num));

		// Row 0 is someone not yet evaluated, so clicking it opens the entry page with the
		// activity id 12 and that person's id 5.
		AppTestSupport.clickItem(grid, 0);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(EvaluationPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(12L, page.getLongExtra("activityId", 0));
		assertEquals(5L, page.getLongExtra("evaluatedId", 0));
		AppTestSupport.clickItem(grid, 1);	// 已评价: 看我给的评价, 每次评价一页
		// Builds the detail screen directly from the captured Intent, so it receives whatever
		// extras the grid click put in.
		MyEvaluationDetailActivity detail = Robolectric.buildActivity(MyEvaluationDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewPager pager = detail.findViewById(R.id.viewPager);
		// The pager count reaches 2 only after the reply arrives; the fixture holds two
		// evaluations, one page each.
		AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 2);
		// The query shows that row 1 in the grid carries evaluatedId 6.
		assertEquals("activityId=12&evaluatedId=6", server.last(API + "myEvaluationDetail").query());
		// Each page fragment gets its EvaluationPageEntity as a serializable argument, and its
		// target name is read back from that argument.
		assertEquals("李四", ((EvaluationPageEntity) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
				.getArguments().getSerializable("EvaluationPageEntity")).getTargetName());
	}

	/**
	 * Opens the entry page for person 5 in activity 12 and waits until the name 张三 is shown, so
	 * the template is known to be applied before any input. Overrides of
	 * EvaluationStatisticsDetail must be registered before this is called.
	 */
	private EvaluationPageActivity startPage() {
		Intent intent = open(EvaluationPageActivity.class).putExtra("activityId", 12L).putExtra("evaluatedId", 5L);
		EvaluationPageActivity page = Robolectric.buildActivity(EvaluationPageActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> "张三".equals(text(page, R.id.target_name)));
		assertEquals("5", server.last(API + "EvaluationStatisticsDetail").fields().get("evaluatedId"));
		return page;
	}

	/**
	 * Clicks save and confirms with the dialog's dialog_login button, then waits for the page to
	 * finish and expects the 保存成功 toast. It returns the JSON string that the submit request
	 * carried in its data field.
	 */
	private String submit(EvaluationPageActivity page) {
		page.findViewById(R.id.evaluation_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_login).performClick();
		AppTestSupport.waitFor(() -> page.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		return server.last(API + "appraiser/submit").fields().get("data");
	}

	@Test
	public void appraiserTypesAndPicksScoresAndSubmits() {
		EvaluationPageActivity page = startPage();
		ListView items = page.findViewById(R.id.activity_evaluation_page_templv);
		// 先选后填：选项会把各项的组分抄进分数，填写的分数要靠自己记入
		ListView options = items.getAdapter().getView(1, null, items).findViewById(R.id.holder_evaluation_item_group_optionlv);
		View good = options.getAdapter().getView(0, null, options);
		assertEquals("好(5分)", text(good, R.id.holder_evaluation_option_item_content));
		// Picking the 5-point option copies that item's value into its score, which the next check
		// reads back as 5/5 分.
		good.findViewById(R.id.holder_evaluation_option_item_checked).performClick();
		settle();
		assertEquals("5/5 分", text(items.getAdapter().getView(1, null, items), R.id.holder_evaluation_item_group_score));
		View typed = items.getAdapter().getView(0, null, items);
		assertEquals("10", text(typed, R.id.holder_evaluation_item_group_maxscore));
		((EditText) typed.findViewById(R.id.holder_evaluation_item_group_inputscore)).setText("8");
		settle();

		// Item 91 was typed as 8 and item 92 came from the option as 5, so totalScore is 8 + 5 =
		// 13; id 100 and tempId 9 come from the stub's template.
		assertEquals("{\"id\":\"100\",\"tempId\":\"9\",\"activityId\":\"12\",\"evaluatedId\":\"5\",\"evaluatedName\":\"张三\","
				+ "\"evaluateResultDtoList\":[{\"tempId\":\"91\",\"score\":\"8\",\"remark\":\"\"},"
				+ "{\"tempId\":\"92\",\"score\":\"5\",\"remark\":\"\"}],\"totalScore\":\"13\"}", submit(page));
	}

	@Test
	public void groupedTemplateSumsItsChildScores() {
		// Swapping in the grouped template before startPage makes the page lay out an expandable
		// list instead of the flat one.
		server.answer(API + "EvaluationStatisticsDetail", GROUPED_TEMPLATE);
		EvaluationPageActivity page = startPage();
		ExpandableListView groups = page.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// Child 0 gets 4 and child 1 gets 5, with a settle after each, so each entry is delivered
		// before the next is typed.
		for (int child = 0; child < 2; child++) {
			View row = adapter.getChildView(0, child, false, null, groups);
			((EditText) row.findViewById(R.id.page_score_num)).setText(String.valueOf(4 + child));
			settle();
		}
		// The group header sums its children against the group maximum: 4 + 5 = 9 out of 20.
		assertEquals("9/20", text(adapter.getGroupView(0, true, null, groups), R.id.score_num_group));
		String data = submit(page);
		// A grouped template submits one result per group: tempId 81 carries the child sum 9,
		// which is also the total. Passing data as the message prints the whole body if the match
		// fails.
		assertTrue(data, data.contains("[{\"tempId\":\"81\",\"score\":\"9\",\"remark\":\"\"}],\"totalScore\":\"9\""));
	}

	@Test
	public void reusedScoreRowShowsItsOwnScoreAndADecimalIsNotCounted() {
		server.answer(API + "EvaluationStatisticsDetail", GROUPED_TEMPLATE);
		EvaluationPageActivity page = startPage();
		ExpandableListView groups = page.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		View row = adapter.getChildView(0, 0, false, null, groups);
		((EditText) row.findViewById(R.id.page_score_num)).setText("4");
		settle();
		// Child 0's view is passed back as convertView for child 1, so the empty field shows that
		// the reused row does not keep child 0's 4.
		row = adapter.getChildView(0, 1, false, row, groups);
		assertEquals("", text(row, R.id.page_score_num));
		((EditText) row.findViewById(R.id.page_score_num)).setText("5.5");
		settle();
		// The total stays 4/20, so 5.5 adds nothing.
		assertEquals("4/20", text(adapter.getGroupView(0, true, null, groups), R.id.score_num_group));
		// Binding the same view back to child 0 still shows its own 4.
		assertEquals("4", text(adapter.getChildView(0, 0, false, row, groups), R.id.page_score_num));
	}

	@Test
	public void managerSeesActivitiesObjectsAndReport() {
		EvaluationManagementActivity manage = Robolectric.buildActivity(EvaluationManagementActivity.class,
				menu(EvaluationManagementActivity.class, "1", "0007")).setup().get();
		ListView list = manage.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The wheel is left at its default, and the name field is filled before searching.
		confirmWheel(manage, R.id.evalua_type);
		((EditText) manage.findViewById(R.id.public_name_search_edit)).setText("季度");
		// Clearing here means last() returns the search request, not the initial load.
		server.clear();
		manage.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> server.last(API + "appraiserEvaluatedManage") != null);
		// Unlike the appraiser list, which sent the type as 1, the management search sends the
		// type as its label 教评学.
		assertEquals("教评学", server.last(API + "appraiserEvaluatedManage").fields().get("evaluationType"));
		assertEquals("季度", server.last(API + "appraiserEvaluatedManage").fields().get("evaluationName"));
		AppTestSupport.clickItem(list, 1);

		EvaluationObjectActivity objects = Robolectric.buildActivity(EvaluationObjectActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		ListView people = objects.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> people.getAdapter() != null);
		View row = people.getAdapter().getView(1, null, people);
		assertEquals("张三", text(row, R.id.object_name));
		// The manager's row shows the person's score 88 and the count text 2/1.
		assertEquals("88", text(row, R.id.object_score));
		assertEquals("2/1", text(row, R.id.object_score_num));
		assertEquals("12", server.last(API + "GetEvaluationObject").fields().get("evalutationActivitiesId"));
		AppTestSupport.clickItem(people, 1);

		EvaluationDetailActivity report = Robolectric.buildActivity(EvaluationDetailActivity.class,
				shadowOf(objects).getNextStartedActivity()).setup().get();
		// Waits for the maximum score 95 as the sign that the report reply has been applied.
		AppTestSupport.waitFor(() -> "95".equals(text(report, R.id.activity_evaluation_detail_max_score)));
		assertEquals("实习生", text(report, R.id.activity_evaluation_detail_identity));
		assertEquals("1", text(report, R.id.activity_evaluation_detail_unevaluated_num));
		assertEquals("activityId=12&evaluatedId=5", server.last(API + "strategy/strategyTableReport").query());
	}

	@Test
	public void studentEvaluationStarts() {
		// Only checks that the screen starts with a bare Intent without throwing.
		Robolectric.buildActivity(StudentEvaluationActivity.class).setup();
	}
}
