/*
 * Tests, under Robolectric, the graduate-work screens: defense applications, defense summaries,
 * graduation audits, mid-term exams and the training plan. Each test builds an activity from
 * Rw.menu with a role group and a role id, then waits through loadedList for the first list answer
 * from the stub server. It then clicks through filters, rows and detail screens. Assertions cover
 * both the text shown and the method and fields of the requests the server recorded. Detail
 * activities are built from the Intent captured from the list screen, so they get the same extras
 * a real launch would carry.
 */
package com.elvaria.angelassistant.plugins.researchwork;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvaria.angelassistant.plugins.researchwork.activity.AnswerApplicationActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.AuditingDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.AuditingRecordActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.DefenseApplicationDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.DefenseSummaryDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.MetaphaseExamActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.TrainPlanActivity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.support.Wheels;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** 答辩、答辩汇总、毕业审核、中期考核、培养计划 */
@RunWith(RobolectricTestRunner.class)
public class GraduateWorkTest {

	/**
	 * Prefix shared by the defense list path and the per-id audit paths.
	 */
	private static final String DEFENSE = "/api/app/defense/application/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A new stub server for the researchwork plugin is started before each test and stopped
		// after it.
		server = AppTestSupport.startServer("researchwork");
	}

	@After
	public void tearDown() {
		// Work still running is settled before the server goes away.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * An adapter is set only once the first answer has been bound, so this wait marks the list as
	 * loaded. It takes a parent view because the lists live either in a pager page or in the
	 * content root.
	 */
	private static ListView loadedList(View parent) {
		ListView list = (ListView) parent.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void officeFiltersDefenseApplicationsAndPassesOne() {
		// Scripting an OK answer for the d1 audit lets the submit succeed, so the detail activity
		// finishes.
		server.answer(DEFENSE + "jycAudit/d1", Rw.OK);
		AnswerApplicationActivity defense = Robolectric.buildActivity(AnswerApplicationActivity.class,
				Rw.menu(AnswerApplicationActivity.class, "1", "0007")).setup().get();
		View page = Rw.page(defense, 0);
		ListView list = loadedList(page);
		// Position 1 is the first data row, as the training plan test shows with its two rows at
		// positions 1 and 2.
		assertEquals("教育处待审核", text(row(list, 1), R.id.holder_defense_apply_item_status));
		// The initial load already sends a resultStatus field, even before any filter is picked.
		assertTrue(server.requests().stream().anyMatch(r -> r.fields().containsKey("resultStatus")));

		page.findViewById(R.id.status_selection_tv).performClick();
		// Submitting the status dialog without moving it keeps the default choice, which is the
		// label checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		assertEquals("教育处待审核", text(page, R.id.status_selection_tv));
		((EditText) page.findViewById(R.id.public_name_search_edit)).setText("张三");
		page.findViewById(R.id.answertime_search_btn).performClick();
		// The status label shown is sent as the code JYCDSH. The typed name travels in the same
		// search request as applicantName.
		AppTestSupport.waitFor(() -> "JYCDSH".equals(server.last(DEFENSE + "jycAudit/list").fields().get("status")));
		assertEquals("张三", server.last(DEFENSE + "jycAudit/list").fields().get("applicantName"));

		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(defense).getNextStartedActivity();
		assertEquals(DefenseApplicationDetailActivity.class.getName(), open.getComponent().getClassName());
		// The detail activity is built from the captured Intent, so it receives the same id extra
		// the row click put there.
		DefenseApplicationDetailActivity detail = Robolectric.buildActivity(DefenseApplicationDetailActivity.class, open)
				.setup().get();
		// The submit button becomes visible only after the detail answer has been bound, so the
		// fields below are filled by then.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.activity_defense_application_detail_submit)
				.getVisibility() == View.VISIBLE);
		assertEquals("硕士", text(detail, R.id.activity_defense_application_detail_speciallist));
		ListView members = (ListView) detail.findViewById(R.id.activity_defense_application_detail_memberlv);
		assertEquals("刘教授", text(row(members, 0), R.id.holder_defense_member_item_name));
		((RadioButton) detail.findViewById(R.id.activity_defense_application_detail_agree)).setChecked(true);
		((EditText) detail.findViewById(R.id.activity_defense_application_detail_suggestion)).setText("同意 答辩");
		detail.findViewById(R.id.activity_defense_application_detail_submit).performClick();
		// The detail activity finishes only after a successful submit, so this wait also confirms
		// the PUT got an answer.
		AppTestSupport.waitFor(detail::isFinishing);
		StubServer.Request sent = server.last(DEFENSE + "jycAudit/d1");
		assertEquals("PUT", sent.method());
		// Choosing agree sends status TG, and the typed suggestion goes out as auditOpinion.
		assertEquals("TG", sent.fields().get("status"));
		assertEquals("同意 答辩", sent.fields().get("auditOpinion"));
	}

	@Test
	public void defenseSummaryPageListsDefensesAndOpensDetail() {
		AnswerApplicationActivity defense = Robolectric.buildActivity(AnswerApplicationActivity.class,
				Rw.menu(AnswerApplicationActivity.class, "2", "0012")).setup().get();
		// 第三页只能滑入: 两个标签都不选中, 页面停在第三页
		ViewPager pager = (ViewPager) defense.findViewById(R.id.viewPager);
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(((RadioButton) defense.findViewById(R.id.radio_score)).isChecked());
		assertFalse(((RadioButton) defense.findViewById(R.id.radio_vote)).isChecked());
		// Page 2 still loads its own list when reached by swiping.
		ListView list = loadedList(Rw.page(defense, 2));
		View row = row(list, 1);
		assertEquals("05月", text(row, R.id.holder_defense_summary_item_month));
		assertEquals("一号楼", text(row, R.id.holder_defense_summary_item_place));
		// The summary list request carries a defenseSpecialist field.
		assertTrue(server.requests().stream().anyMatch(r -> r.fields().containsKey("defenseSpecialist")));

		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(defense).getNextStartedActivity();
		assertEquals(DefenseSummaryDetailActivity.class.getName(), open.getComponent().getClassName());
		// Clicking the score tab moves the pager back to page 0. The Intent was captured earlier,
		// so the detail can still be built from it.
		defense.findViewById(R.id.radio_score).performClick();
		assertEquals(0, pager.getCurrentItem());
		DefenseSummaryDetailActivity detail = Robolectric.buildActivity(DefenseSummaryDetailActivity.class, open)
				.setup().get();
		assertEquals("答辩汇总详情", text(detail, R.id.common_titlebar_title));
		assertEquals("张三", text(detail, R.id.defense_summary_detail_name));
		// The summary time is shown with minutes, in the form yyyy-MM-dd HH:mm.
		assertEquals("2024-05-06 09:00", text(detail, R.id.defense_summary_detail_time));
		assertEquals("一号楼", text(detail, R.id.defense_summary_detail_place));
		assertEquals("是", text(detail, R.id.defense_summary_detail_predefense));
	}

	@Test
	public void researchOfficeAuditsGraduationAndOpensAttachment() {
		String path = "/api/app/graduation/application/";
		// An OK answer for the g1 audit lets the submit finish the detail activity.
		server.answer(path + "jysAudit/g1", Rw.OK);
		AuditingRecordActivity records = Robolectric.buildActivity(AuditingRecordActivity.class,
				Rw.menu(AuditingRecordActivity.class, "2", "0011")).setup().get();
		ListView list = loadedList(records.findViewById(android.R.id.content));
		assertEquals("张三", text(row(list, 1), R.id.holder_auditing_record_item_username));
		((EditText) records.findViewById(R.id.public_name_search_edit)).setText("张 三");
		records.findViewById(R.id.activity_auditing_record_search).performClick();
		// The search sends the typed text, inner space included, as the name field of audit/list.
		AppTestSupport.waitFor(() -> "张 三".equals(server.last(path + "audit/list").fields().get("name")));

		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(records).getNextStartedActivity();
		// The row's id reaches the detail through the id extra.
		assertEquals("g1", open.getStringExtra("id"));
		AuditingDetailActivity detail = Robolectric.buildActivity(AuditingDetailActivity.class, open).setup().get();
		// The approval layout appears once the detail has loaded, which is the point where the
		// review list and file name are filled.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.activity_leave_detail_approved_layout)
				.getVisibility() == View.VISIBLE);
		ListView reviews = (ListView) detail.findViewById(R.id.activity_leave_detail_audit_list);
		assertEquals("审核人    王导师", text(row(reviews, 0), R.id.itme_open_subject_audit_name));

		// 附件下载到 SD 卡后用查看器打开
		assertEquals("lunwen.txt", text(detail, R.id.activity_auditing_detail_file));
		detail.findViewById(R.id.activity_auditing_detail_file).performClick();
		// The file is fetched before the viewer starts, so the test waits for a started activity
		// instead of taking it at once.
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith("/lunwen.txt"));
		// The latest request of all is the file download, so the fetch happens on click and is not
		// prefetched with the detail.
		assertEquals("/upload/files/lunwen.txt", server.requests().get(server.requests().size() - 1).path());

		((RadioButton) detail.findViewById(R.id.activity_leave_detail_approved_operation_agree)).setChecked(true);
		((EditText) detail.findViewById(R.id.activity_leave_detail_approved_suggestion)).setText("同意 毕业");
		detail.findViewById(R.id.activity_leave_detail_approved_submit).performClick();
		AppTestSupport.waitFor(detail::isFinishing);
		StubServer.Request sent = server.last(path + "jysAudit/g1");
		// Agreeing at this stage sends status JYSTG, not the TG used by the defense audit.
		assertEquals("JYSTG", sent.fields().get("status"));
		assertEquals("同意 毕业", sent.fields().get("auditOpinion"));
	}

	@Test
	public void searchWithNoMatchEmptiesGraduationList() {
		String path = "/api/app/graduation/application/audit/list";
		AuditingRecordActivity records = Robolectric.buildActivity(AuditingRecordActivity.class,
				Rw.menu(AuditingRecordActivity.class, "2", "0011")).setup().get();
		ListView list = loadedList(records.findViewById(android.R.id.content));
		// The default answer gives one row. The empty answer scripted next replaces it only for
		// the search that follows.
		assertEquals(1, Rw.rows(list));
		server.answer(path, "{\"status\":{\"code\":\"0\"},\"data\":[]}");
		records.findViewById(R.id.activity_auditing_record_search).performClick();
		// The reload view appears once the empty answer has been handled, so the row count below
		// reflects the cleared list.
		AppTestSupport.waitFor(() -> records.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		// 查无结果时不再留着上次的行 (点它会越界)
		assertEquals(0, Rw.rows(list));
	}

	@Test
	public void tutorScoresMidTermExamAndListReloads() {
		String path = "/api/app/midterm/examination/";
		// An OK answer for add lets the submit trigger a reload of the list.
		server.answer(path + "add", Rw.OK);
		MetaphaseExamActivity exams = Robolectric.buildActivity(MetaphaseExamActivity.class,
				Rw.menu(MetaphaseExamActivity.class, "2", "0012")).setup().get();
		ListView list = loadedList(exams.findViewById(android.R.id.content));
		View row = row(list, 1);
		assertEquals("张三", text(row, R.id.metaphase_username));
		((EditText) row.findViewById(R.id.metaphase_input_score)).setText("90");
		row.findViewById(R.id.metaphase_input_score_grade).performClick();
		// Grade item 0 is what later goes out as conclusion "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Rw.later();
		// Counting list requests before submitting lets the wait below detect the reload that
		// follows a successful add.
		int loads = (int) server.requests().stream().filter(r -> r.path().equals(path + "list")).count();
		row.findViewById(R.id.metaphase_submit).performClick();
		AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path().equals(path + "list")).count() > loads);
		StubServer.Request sent = server.last(path + "add");
		assertEquals("1", sent.fields().get("conclusion"));
		assertEquals("90", sent.fields().get("score"));
		// The userId comes from the row's data, not from anything typed.
		assertEquals("u1", sent.fields().get("userId"));

		// 教育处 (角色组 1) 只查看: 按姓名查询, 显示评分和评级
		server.answer(path + "queryList", "{\"status\":{\"code\":\"0\"},\"data\":[{\"name\":\"李四\",\"score\":\"85\",\"conclusion\":\"2\"}]}");
		MetaphaseExamActivity query = Robolectric.buildActivity(MetaphaseExamActivity.class,
				Rw.menu(MetaphaseExamActivity.class, "1", "0007")).setup().get();
		ListView rows = loadedList(query.findViewById(android.R.id.content));
		assertEquals("良", text(row(rows, 1), R.id.metaphase_score_grade));
		((EditText) query.findViewById(R.id.username_selection_ed)).setText("李四");
		// Rw.later() runs between typing the name and clicking search.
		Rw.later();
		query.findViewById(R.id.public_dep_search_btn).performClick();
		// The typed name reaches the queryList request as name.
		AppTestSupport.waitFor(() -> "李四".equals(server.last(path + "queryList").fields().get("name")));
	}

	@Test
	public void trainingPlanLoadsItsRowsWithTheChosenState() {
		String path = "/api/app/training/plan/list";
		TrainPlanActivity plan = Robolectric.buildActivity(TrainPlanActivity.class,
				Rw.menu(TrainPlanActivity.class, "1", "0007")).setup().get();
		ListView list = loadedList(plan.findViewById(android.R.id.content));
		assertEquals(2, Rw.rows(list));
		assertEquals("李华的培养计划.doc", text(row(list, 1), R.id.holder_train_plan_item_filename));
		assertEquals("未审核", text(row(list, 2), R.id.holder_train_plan_item_status));
		// With no state picked, the first request sends status as an empty string.
		assertEquals("", server.last(path).fields().get("status"));

		plan.findViewById(R.id.state_selection_tv).performClick();
		// Wheel position 2 selects the state whose label is then sent as status text, and the same
		// text becomes the selector's label.
		Wheels.pick((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_year), 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		AppTestSupport.waitFor(() -> "未审核".equals(server.last(path).fields().get("status")));
		assertEquals("未审核", text(plan, R.id.state_selection_tv));
	}
}
