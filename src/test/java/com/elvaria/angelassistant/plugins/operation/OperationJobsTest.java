/*
 * Tests the surgery-record screens against a StubServer loaded with "operation" fixtures. Each
 * test builds an Activity, waits for its replies, and clicks views. It then checks the Intent
 * started next, or the method and fields of the last request sent to an endpoint under API. setUp
 * starts a fresh server per test. tearDown settles pending work before it clears the proxy and
 * stops the server, so no request carries into the next test. Replies a test depends on are
 * stubbed with server.answer before the click that sends them. situation() opens the state tabs
 * with the same student extras for several tests. The tab, first-row and menu helpers come from
 * LargeCaseJobsTest.
 */
package com.elvaria.angelassistant.plugins.operation;

import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.firstRow;
import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.menu;
import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.tab;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.operation.activity.AddOperationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.ManageOperationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.ManageOperationSituationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.ModifyOperationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.elvaria.angelassistant.plugins.operation.activity.StudentOperationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.StudentOperationSituationActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 手术: 我的手术、各状态页签、添加、修改与删除待完善、详情与审核、管理列表 */
@RunWith(RobolectricTestRunner.class)
public class OperationJobsTest {
	/**
	 * Prefix joined to each endpoint name. Stubs and server.last lookups both use API + name, so a
	 * wrong name shows up as a null request.
	 */
	private static final String API = "/api/app/rotationProcess/surgeryOperation/";
	/**
	 * Success reply with status code "0" and data "55". After an add answered with it,
	 * addOperationSavesThenReports expects the modify request to carry id 55 and the submit path
	 * to be submit/55.
	 */
	private static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":\"55\"}";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("operation");
	}

	@After
	public void tearDown() {
		// Settles first so callbacks still queued from the test run while the server is up.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Carries the podId and roleId that myOperationsListOpensSituation sees in the Intent from the
	 * list click, plus roleGroup "3", so the situation tests start where that click leads.
	 */
	private StudentOperationSituationActivity situation() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), StudentOperationSituationActivity.class)
				.putExtra("podId", "11").putExtra("roleGroup", "3").putExtra("roleId", "0031");
		return Robolectric.buildActivity(StudentOperationSituationActivity.class, in).setup().get();
	}

	/**
	 * Sets the field text directly, without key events; the screens tested here read the value
	 * back when a button is pressed.
	 */
	private static void set(android.app.Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	@Test
	public void myOperationsListOpensSituation() {
		StudentOperationActivity a = Robolectric.buildActivity(StudentOperationActivity.class,
				menu(StudentOperationActivity.class, "3", "0031", "我的手术")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		assertEquals("需要总量(3)", text(firstRow(list), R.id.student_operation_all_num));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StudentOperationSituationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("podId"));
		assertEquals("0031", next.getStringExtra("roleId"));
	}

	@Test
	public void situationTabsListByStateAndOpenDetailOrAdd() {
		StudentOperationSituationActivity a = situation();
		ListView examine = tab(a, 1, R.id.swipe_listview);
		View row = firstRow(examine);
		assertEquals("王五", text(row, R.id.operation_situation_patient));
		assertEquals("一助", text(row, R.id.operation_situation_job));
		// Collects the cstate field of every recorded request. The set equality fails if opening
		// the screen skipped any of the four states, or sent a request without cstate (which adds
		// null).
		Set<String> states = new HashSet<String>();
		for (StubServer.Request r : server.requests()) {
			states.add(r.fields().get("cstate"));
		}
		assertEquals(Set.of("PASS", "SUBMIT", "REJECT", "NO_SUBMIT"), states);
		AppTestSupport.clickItem(examine, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OperationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("51", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("roleGroup"));
		// The top-right icon must start a screen with the same podId; only that extra is checked.
		a.findViewById(R.id.right_top_icon).performClick();
		assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra("podId"));
	}

	/**
	 * Looks up the latest popup on every call, so it follows whichever popup the last department
	 * click showed.
	 */
	private static ListView depList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.chlevel_popwind_lv_level);
	}

	@Test
	public void addOperationSavesThenReports() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddOperationActivity.class).putExtra("podId", "11");
		AddOperationActivity a = Robolectric.buildActivity(AddOperationActivity.class, in).setup().get();
		// 科室列表到达之前, 弹出的列表是空的
		AppTestSupport.waitFor(() -> {
			// Clicks the department field again on each poll until the popup lists at least one
			// entry.
			a.findViewById(R.id.add_operation_dep).performClick();
			return depList().getAdapter().getCount() > 0;
		});
		ListView deps = depList();
		// Choosing the first department is what makes the add request carry depId "4" below.
		AppTestSupport.clickItem(deps, 0);
		set(a, R.id.add_operation_name, "阑尾切除");
		set(a, R.id.add_operation_patient, "王五");
		set(a, R.id.add_operation_case, "R02");
		set(a, R.id.add_operation_job, "术者");
		set(a, R.id.operation_detail_proposal, "顺利");
		// Stubbed before the save click so the add reply hands the screen id 55.
		server.answer(API + "add", OK);
		a.findViewById(R.id.operation_preservation_btn).performClick();
		// The success toast shows the add round trip has finished; reading server.last earlier
		// could find nothing.
		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject data = new JSONObject(server.last(API + "add").fields().get("data"));
		assertEquals("4", data.getString("depId"));
		assertEquals("11", data.getString("podId"));
		// The job typed as 术者 is sent as the code PERFORMER, not as the text; the edit test
		// likewise expects AHELP for 一助.
		assertEquals("PERFORMER", data.getString("intraoperativePosition"));
		assertEquals("R02", data.getString("recordNo"));
		set(a, R.id.add_operation_patient, "赵六");	// 保存后又改了
		// The record was saved and then changed, so reporting must first PUT modify with id 55 and
		// the new patient name, then PUT submit/55. The assertNull at the end checks that the
		// combined addSubmit path was not used.
		server.answer(API + "modify", OK);
		server.answer(API + "submit/55", OK);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);	// 防重复点击的间隔
		a.findViewById(R.id.operation_report_btn).performClick();
		// The screen finishing marks the end of both requests.
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request saved = server.last(API + "modify");
		assertEquals("PUT", saved.method());
		data = new JSONObject(saved.fields().get("data"));
		assertEquals("55", data.getString("id"));
		assertEquals("赵六", data.getString("patientName"));
		assertEquals("PUT", server.last(API + "submit/55").method());
		assertNull(server.last(API + "addSubmit"));
	}

	@Test
	public void draftTabEditsOperation() throws Exception {
		StudentOperationSituationActivity a = situation();
		ListView drafts = tab(a, 3, R.id.swipe_listview);
		firstRow(drafts);
		// Calls the long-click listener directly at position 1 with a null view. The dialog it
		// opens offers edit and delete behind the dialog_login and dialog_cancel ids.
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login).performClick();	// 修改
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ModifyOperationActivity.class.getName(), edit.getComponent().getClassName());
		ModifyOperationActivity m = Robolectric.buildActivity(ModifyOperationActivity.class, edit).setup().get();
		// Waits for the getDetail reply for id 51 to fill the form, so the edit and the submit
		// below act on a loaded record.
		AppTestSupport.waitFor(() -> text(m, R.id.add_operation_name).equals("阑尾切除"));
		assertEquals("51", server.last(API + "getDetail").fields().get("id"));
		assertEquals("一助", text(m, R.id.add_operation_job));
		set(m, R.id.add_operation_patient, "钱七");
		server.answer(API + "modifySubmit", OK);
		m.findViewById(R.id.operation_report_btn).performClick();
		AppTestSupport.waitFor(m::isFinishing);
		StubServer.Request r = server.last(API + "modifySubmit");
		assertEquals("PUT", r.method());
		JSONObject data = new JSONObject(r.fields().get("data"));
		assertEquals("51", data.getString("id"));
		assertEquals("钱七", data.getString("patientName"));
		// The job came from getDetail and goes back unchanged as its code, not as the displayed
		// text.
		assertEquals("AHELP", data.getString("intraoperativePosition"));
	}

	@Test
	public void draftTabDeletesOperation() {
		StudentOperationSituationActivity a = situation();
		ListView drafts = tab(a, 3, R.id.swipe_listview);
		firstRow(drafts);
		// Stubbed before the dialog click, because the delete action sends remove/51 with DELETE
		// right away.
		server.answer(API + "remove/51", OK);
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();	// 删除
		AppTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("DELETE", server.last(API + "remove/51").method());
	}

	@Test
	public void situationTabsWithoutDataShowEmpty() {
		// Null data for the list endpoint, stubbed before the screen is built, so the first load
		// of every tab comes back empty.
		server.answer(API + "surgeryOperationList", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":null}");
		StudentOperationSituationActivity a = situation();
		for (int i = 0; i < 4; i++) {
			// The empty view is a sibling of each tab's list and is reached through the list's
			// parent. Each of the four tabs is waited on in turn.
			View empty = ((View) tab(a, i, R.id.swipe_listview).getParent()).findViewById(R.id.loaded);
			AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void draftDeleteRefusedKeepsTheRow() {
		StudentOperationSituationActivity a = situation();
		ListView drafts = tab(a, 3, R.id.swipe_listview);
		firstRow(drafts);
		// Status code "1" is a refusal. The screen shows the failure toast, and the list still
		// holds its one row.
		server.answer(API + "remove/51", "{\"status\":{\"code\":\"1\",\"msg\":\"\"},\"data\":\"\"}");
		drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();	// 删除
		AppTestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.waitFor(() -> AppTestSupport.rows(drafts) == 1);
	}

	@Test
	public void detailShownAndTeacherApprovesWithOpinion() {
		// roleGroup "2" with type "examine" is what makes the approve/reject bar (btn_ll) visible.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OperationDetailActivity.class).putExtra("id", "51")
				.putExtra("roleGroup", "2").putExtra("roleId", "0005").putExtra("type", "examine");
		OperationDetailActivity a = Robolectric.buildActivity(OperationDetailActivity.class, in).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.detail_operation_name).equals("阑尾切除"));
		assertEquals("一助", text(a, R.id.operation_detail_job));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_ll).getVisibility());
		// The first approve, with the opinion empty, is refused on the screen with a toast;
		// modifyState is not stubbed yet.
		a.findViewById(R.id.operation_agree_btn).performClick();
		AppTestSupport.waitFor(() -> "审批意见不能为空".equals(ShadowToast.getTextOfLatestToast()));
		set(a, R.id.operation_detail_proposal, "同意");
		server.answer(API + "modifyState", OK);
		a.findViewById(R.id.operation_agree_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request r = server.last(API + "modifyState");
		assertEquals("51", r.fields().get("id"));
		// Approving sends state PASS with the typed opinion as reviewMess, keyed by the record id.
		assertEquals("PASS", r.fields().get("state"));
		assertEquals("同意", r.fields().get("reviewMess"));
	}

	@Test
	public void manageListOpensSituationForReview() {
		ManageOperationActivity t = Robolectric.buildActivity(ManageOperationActivity.class,
				menu(ManageOperationActivity.class, "2", "0005", "手术审核")).setup().get();
		ListView list = (ListView) t.findViewById(R.id.base_listview);
		assertEquals("张三", text(firstRow(list), R.id.manage_operation_student_name));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(ManageOperationSituationActivity.class.getName(), next.getComponent().getClassName());
		ManageOperationSituationActivity s = Robolectric.buildActivity(ManageOperationSituationActivity.class, next).setup().get();
		ListView examine = tab(s, 1, R.id.swipe_listview);
		firstRow(examine);
		AppTestSupport.clickItem(examine, 1);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals("0005", detail.getStringExtra("roleId"));
		assertEquals("examine", detail.getStringExtra("type"));

		// A second launch with roleGroup "1" and roleId "0007". Its page request must send depId
		// as an empty string, not leave it out.
		Robolectric.buildActivity(ManageOperationActivity.class, menu(ManageOperationActivity.class, "1", "0007", "手术管理")).setup();
		AppTestSupport.waitFor(() -> server.last(API + "pageListManage") != null);
		assertEquals("", server.last(API + "pageListManage").fields().get("depId"));
	}
}
