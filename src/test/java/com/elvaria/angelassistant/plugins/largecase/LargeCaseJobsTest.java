/*
 * Runs the large case record screens under Robolectric against a stub server with canned answers
 * for this module. The tests cover a student's department list, the situation screen with four
 * state tabs in a ViewPager, adding, editing, viewing and deleting draft cases, the detail screen
 * where a teacher passes a case, and the manager and teacher statistics lists with their filters.
 * Lists are read through firstRow, which waits until more than the header and footer exist, and
 * tab, which waits for the pager fragment and its view before returning its list. Write endpoints
 * are answered with OK just before the action, and requests are checked by path, method and
 * fields.
 */
package com.elvaria.angelassistant.plugins.largecase;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.largecase.activity.AddLargeCaseActivity;
import com.elvaria.angelassistant.plugins.largecase.activity.LargeCasesDetailActivity;
import com.elvaria.angelassistant.plugins.largecase.activity.ManageCaseActivity;
import com.elvaria.angelassistant.plugins.largecase.activity.ManageCasetSituationActivity;
import com.elvaria.angelassistant.plugins.largecase.activity.StudenCasetSituationActivity;
import com.elvaria.angelassistant.plugins.largecase.activity.StudentCaseActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** 大病历: 我的大病历、各状态页签、添加/修改/查看/删除待完善病历、详情与审核、管理列表 */
@RunWith(RobolectricTestRunner.class)
public class LargeCaseJobsTest {
	/**
	 * Every endpoint path in this test is this prefix plus a method name, sometimes with a case id
	 * appended.
	 */
	private static final String API = "/api/app/rotationProcess/caseRecord/";
	/**
	 * This is a bare success answer for write calls whose reply data the screens do not read.
	 */
	private static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"\"}}";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("largecase");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单打开插件时带的参数 (FunctionManageActivity) */
	public static Intent menu(Class<?> c, String roleGroup, String roleId, String title) {
		// The identity is passed empty. The activity class is given so the intent targets that
		// screen.
		return AppTestSupport.menu(c, roleGroup, roleId, "", title);
	}

	/** 等列表有数据, 返回第一行 (位置 1: 一个头部) */
	public static View firstRow(ListView list) {
		// The header and footer take two positions, so a count above 2 means at least one data row
		// has loaded. An empty answer leaves exactly 2, as the last test asserts.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list.getAdapter().getView(1, null, list);
	}

	private StudenCasetSituationActivity situation() {
		// The extras match what the department row passes in the first test: pod "11", department
		// "21".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), StudenCasetSituationActivity.class)
				.putExtra("podId", "11").putExtra("depId", "21").putExtra("depName", "心内科");
		return Robolectric.buildActivity(StudenCasetSituationActivity.class, in).setup().get();
	}

	/** 页签 index 的列表 (FragmentPagerAdapter 以 android:switcher:页id:序号 标记各页) */
	public static ListView tab(Activity a, int index, int listId) {
		android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
		// For index 3 the tag is "android:switcher:" + the viewPager id + ":3". The wait covers
		// fragments that are not yet created or whose view is not yet inflated.
		String tag = "android:switcher:" + R.id.viewPager + ":" + index;
		AppTestSupport.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return (ListView) fm.findFragmentByTag(tag).getView().findViewById(listId);
	}

	@Test
	public void myCasesListsDepartmentsAndOpensSituation() {
		StudentCaseActivity a = Robolectric.buildActivity(StudentCaseActivity.class,
				menu(StudentCaseActivity.class, "3", "0031", "我的大病历")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		View row = firstRow(list);
		assertEquals("心内科", text(row, R.id.student_case_name));
		assertEquals("科室总数(3)", text(row, R.id.student_case_all_num));
		// The student list request sends userId as an empty string.
		assertEquals("", server.last(API + "getUserBigcasesStatistical").fields().get("userId"));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StudenCasetSituationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("podId"));
		assertEquals("21", next.getStringExtra("depId"));
		assertEquals("心内科", next.getStringExtra("depName"));
	}

	@Test
	public void situationTabsListByStateAndOpenDetailOrAdd() {
		StudenCasetSituationActivity a = situation();
		// Each of the four tabs loads its own list, so four requests are expected before their
		// fields are read.
		AppTestSupport.waitFor(() -> server.requests().size() >= 4);
		Set<String> states = new HashSet<String>();
		for (StubServer.Request r : server.requests()) {
			assertEquals("11", r.fields().get("podId"));
			states.add(r.fields().get("cstate"));
		}
		// Comparing as a set checks that each state is asked for once, whatever order the tabs
		// load in.
		assertEquals(Set.of("PASS", "NO_PASS", "REJECT", "DRAFT"), states);
		ListView adopt = tab(a, 0, R.id.swipe_listview);
		assertEquals("王五", text(firstRow(adopt), R.id.case_situation_patient));
		AppTestSupport.clickItem(adopt, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(LargeCasesDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the case id from the row and the role group "3" from the student's
		// context.
		assertEquals("31", detail.getStringExtra("caseId"));
		assertEquals("3", detail.getStringExtra("roleGroup"));

		a.findViewById(R.id.right_top_icon).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddLargeCaseActivity.class.getName(), add.getComponent().getClassName());
		// The add screen is opened with pageType 1. Edit uses 2, as the draft test shows.
		assertEquals(1, add.getIntExtra("pageType", 0));
		assertEquals("11", add.getStringExtra("podId"));
	}

	@Test
	public void addDraftCasePostsItsFields() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddLargeCaseActivity.class).putExtra("pageType", 1)
				.putExtra("depId", "21").putExtra("depName", "心内科").putExtra("podId", "11");
		AddLargeCaseActivity a = Robolectric.buildActivity(AddLargeCaseActivity.class, in).setup().get();
		// The answer is set after the screen is built but before the save click, because only the
		// click posts to this path.
		server.answer(API + "addBePerfectedDeatil", OK);
		((TextView) a.findViewById(R.id.add_cese_hospitalization_num)).setText("H02");
		((TextView) a.findViewById(R.id.add_case_patient_name)).setText("钱七");
		((TextView) a.findViewById(R.id.add_case_bed_num)).setText("8");
		((TextView) a.findViewById(R.id.add_case_inpatient_area)).setText("二病区");
		a.findViewById(R.id.add_case_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request r = server.last(API + "addBePerfectedDeatil");
		assertEquals("POST", r.method());
		// The case is sent as one JSON string in the form field "data", so its keys are checked
		// after parsing.
		JSONObject data = new JSONObject(r.fields().get("data"));
		assertEquals("11", data.getString("podId"));
		assertEquals("21", data.getString("depId"));
		assertEquals("H02", data.getString("hospitalizationNum"));
		assertEquals("8", data.getString("bedNumber"));
		assertEquals("二病区", data.getString("caseArea"));
	}

	@Test
	public void draftTabEditsAndViewsCase() throws Exception {
		StudenCasetSituationActivity a = situation();
		ListView drafts = tab(a, 3, R.id.swipe_listview);
		firstRow(drafts);
		// The long-click listener is called directly for position 1, the first data row. No row
		// view is needed, so null is passed.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login).performClick();	// 修改
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(2, edit.getIntExtra("pageType", 0));
		// The edit screen is built from the launched intent and arrives prefilled with the draft's
		// fields.
		AddLargeCaseActivity e = Robolectric.buildActivity(AddLargeCaseActivity.class, edit).setup().get();
		assertEquals("王五", text(e, R.id.add_case_patient_name));
		server.answer(API + "editBePerfectedDeatil", OK);
		((TextView) e.findViewById(R.id.add_case_bed_num)).setText("9");
		e.findViewById(R.id.add_case_btn).performClick();
		AppTestSupport.waitFor(e::isFinishing);
		StubServer.Request r = server.last(API + "editBePerfectedDeatil");
		// Editing uses PUT and keeps the case id "31", with only the bed number changed to "9".
		assertEquals("PUT", r.method());
		JSONObject data = new JSONObject(r.fields().get("data"));
		assertEquals("31", data.getString("caseId"));
		assertEquals("9", data.getString("bedNumber"));

		// A plain click opens the same screen in read-only form: the fields are filled and the
		// save button is gone.
		AppTestSupport.clickItem(drafts, 1);	// 查看
		Intent view = shadowOf(a).getNextStartedActivity();
		AddLargeCaseActivity v = Robolectric.buildActivity(AddLargeCaseActivity.class, view).setup().get();
		assertEquals("H01", text(v, R.id.add_cese_hospitalization_num));
		assertEquals(View.GONE, v.findViewById(R.id.add_case_btn).getVisibility());
	}

	@Test
	public void draftTabDeletesCase() {
		StudenCasetSituationActivity a = situation();
		ListView drafts = tab(a, 3, R.id.swipe_listview);
		firstRow(drafts);
		server.answer(API + "deleteBePerfectedDeatil", OK);
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();	// 删除
		AppTestSupport.waitFor(() -> server.last(API + "deleteBePerfectedDeatil") != null);
		StubServer.Request r = server.last(API + "deleteBePerfectedDeatil");
		// Delete uses DELETE and sends the case id as a field.
		assertEquals("DELETE", r.method());
		assertEquals("31", r.fields().get("caseId"));
	}

	@Test
	public void detailShowsCaseAndTeacherPassesIt() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LargeCasesDetailActivity.class)
				.putExtra("caseId", "31").putExtra("roleGroup", "2");
		LargeCasesDetailActivity a = Robolectric.buildActivity(LargeCasesDetailActivity.class, in).setup().get();
		// With role group "2" the detail shows the review section and the pass button used below.
		AppTestSupport.waitFor(() -> text(a, R.id.patient_name).equals("赵六"));
		assertEquals("已婚", text(a, R.id.patient_marriage));
		assertEquals("冠心病", text(a, R.id.c_ryzd));
		assertEquals("医生签字:王主任", text(a, R.id.c_ryzd_qian));
		// The signer and the date are shown with their label prefixes, so the whole text is
		// compared.
		assertEquals("时间:2024-05-01", text(a, R.id.c_ryzd_date));
		ListView reviews = (ListView) a.findViewById(R.id.case_examine_list);
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("请补充", text(review, R.id.case_examine_content));
		assertEquals("驳回", text(review, R.id.case_examine_state));
		assertEquals(View.VISIBLE, a.findViewById(R.id.sick_detail_linear_layout).getVisibility());
		// The review path ends with the case id, and the decision is sent as spState.
		server.answer(API + "bigCasesReview/31", OK);
		a.findViewById(R.id.through_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request r = server.last(API + "bigCasesReview/31");
		assertEquals("PUT", r.method());
		assertEquals("PASS", r.fields().get("spState"));
	}

	@Test
	public void manageListFiltersByRoleAndOpensSituation() {
		ManageCaseActivity m = Robolectric.buildActivity(ManageCaseActivity.class,
				menu(ManageCaseActivity.class, "1", "0007", "大病历管理")).setup().get();
		ListView list = (ListView) m.findViewById(R.id.base_listview);
		assertEquals("心内科", text(firstRow(list), R.id.manage_case_dep_name));
		StubServer.Request r = server.last(API + "managerGetBigcasesStatistical");
		// The default start date is computed the same way the app computes it, 15 days before
		// today, so the check holds on any run date.
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), -15), r.fields().get("startTime"));
		assertEquals("", r.fields().get("state"));
		((TextView) m.findViewById(R.id.public_name_search_edit)).setText("Li");
		((TextView) m.findViewById(R.id.selection_search_for_manager_by_identfy)).setText("住院医");
		((TextView) m.findViewById(R.id.view_search_by_state)).setText("待审核");
		// The labels typed into the filters map to codes in the request: "住院医" becomes "ZYY" and
		// "待审核" becomes "NO_PASS".
		m.findViewById(R.id.public_dep_search_btn).performClick();
		// Waiting for userName "Li" separates the search request from the initial load, which was
		// sent to the same path.
		AppTestSupport.waitFor(() -> "Li".equals(server.last(API + "managerGetBigcasesStatistical").fields().get("userName")));
		r = server.last(API + "managerGetBigcasesStatistical");
		assertEquals("ZYY", r.fields().get("studentType"));
		assertEquals("NO_PASS", r.fields().get("state"));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(ManageCasetSituationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("podId"));
		assertEquals("1", next.getStringExtra("roleGroup"));
		// The manager's situation screen loads through userBigcasesStatisticalList, a different
		// endpoint from the student tabs.
		Robolectric.buildActivity(ManageCasetSituationActivity.class, next).setup();
		AppTestSupport.waitFor(() -> server.last(API + "userBigcasesStatisticalList") != null);

		ManageCaseActivity t = Robolectric.buildActivity(ManageCaseActivity.class,
				menu(ManageCaseActivity.class, "2", "0005", "大病历审核")).setup().get();
		AppTestSupport.waitFor(() -> server.last(API + "teacherGetBigcasesStatistical") != null);
		// With role group "2" the screen calls the teacher endpoint and hides the first department
		// filter.
		assertEquals(View.GONE, t.findViewById(R.id.public_dep_search_first_dep).getVisibility());
	}

	@Test
	public void manageListSearchWithNoDataShowsEmptyView() {
		ManageCaseActivity m = Robolectric.buildActivity(ManageCaseActivity.class,
				menu(ManageCaseActivity.class, "1", "0007", "大病历管理")).setup().get();
		ListView list = (ListView) m.findViewById(R.id.base_listview);
		firstRow(list);
		// A null data answer after a search must empty the list down to the header and footer and
		// show the loaded view.
		server.answer(API + "managerGetBigcasesStatistical", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":null}");
		m.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> m.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());	// 只剩头部和尾部
	}
}
