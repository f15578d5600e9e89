/*
 * Tests the advanced-study screens against the "advanceapply" data set: filters on the application
 * review list, the month-exam list and the secretary's review, the exam-person search, the
 * end-of-study list and trainee report, receipts, and the exam summary's department filter. Most
 * tests start a screen with menu extras, wait for the stub's rows, act on the screen, and then
 * read the last request the stub recorded for a path. The package-visible helpers menu and next
 * are also used by AcademicMeetingTest.
 */
package com.elvaria.angelassistant.plugins.advanceapply;

import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.rows;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.advanceapply.activity.AdvanceApplicationActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.CreateMonthExamActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.EndingStudyActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.EndingStudyDetailActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.ExamPersonActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.ExamSummaryActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.MonthExamActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.MonthExamDetailActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.ReceiptDetailActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.SearchReceiptActivity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.support.Wheels;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** 进修：外出/来院/结束进修审核、月度考核、考核人员、结业、回执、考核汇总 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceStudyTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("advanceapply");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动时带的参数 (FunctionManageActivity) */
	static Intent menu(String roleGroup, String roleId, String title) {
		// Always passes "JYC" as identfy, so callers give only the role group, role id and title.
		return AppTestSupport.menu(roleGroup, roleId, "JYC", title);
	}

	static String next(Activity activity) {
		// Expects that the previous action started an activity, and returns that activity's class
		// name for comparison.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** 拨动最近打开的滚轮框到第 index 项并确定 */
	private static void pick(int index) {
		// Acts on whichever dialog opened last, so it must follow directly on the click that opens
		// the wheel dialog. Every wheel dialog here uses the same wheel and submit ids.
		Wheels.pick((WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_year), index);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();
	}

	@Test
	public void advanceApplicationsLoadWithTheMenuTypeAndPickedFilters() {
		String path = "/api/app/inStudy/application/pageList";
		AdvanceApplicationActivity screen = start(AdvanceApplicationActivity.class, menu("1", "0007", "外出进修审核"));
		assertEquals("外出进修审核", text(screen, R.id.common_titlebar_title));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 1);
		assertEquals("主治医师", text(dataRow(list, 0), R.id.holder_auditing_record_item_specialty));
		// With this menu title, the first list request carries type "1".
		assertEquals("1", server.last(path).fields().get("type"));

		screen.findViewById(R.id.state_selection_tv).performClick();
		// Index 2 on the state wheel sends the unreviewed status. Index 2 on the job wheel sends
		// that title as identfy.
		pick(2);
		AppTestSupport.waitFor(() -> "未审核".equals(server.last(path).fields().get("status")));
		screen.findViewById(R.id.job_selection_tv).performClick();
		pick(2);
		AppTestSupport.waitFor(() -> "主治医师".equals(server.last(path).fields().get("identfy")));
		screen.findViewById(R.id.start_time_ed).performClick();
		// Accepts the date dialog's default. The date shown in the field is the value the request
		// must carry.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String start = text(screen, R.id.start_time_ed);
		AppTestSupport.waitFor(() -> start.equals(server.last(path).fields().get("startTime")));
		// The earlier state filter is still sent with the date search, so filters accumulate
		// instead of replacing each other.
		assertEquals("未审核", server.last(path).fields().get("status"));
	}

	@Test
	public void stateDialogOpenedAfterAJobPickStartsAtAll() {
		String path = "/api/app/inStudy/application/pageList";
		AdvanceApplicationActivity screen = start(AdvanceApplicationActivity.class, menu("1", "0007", "外出进修审核"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 1);
		screen.findViewById(R.id.job_selection_tv).performClick();
		// After the job wheel is moved to index 3, a state dialog confirmed without moving must
		// still yield state item 0 ("全部"). This checks that each dialog's wheel position is kept
		// separate.
		pick(3);
		AppTestSupport.waitFor(() -> "副主任医师".equals(server.last(path).fields().get("identfy")));
		// 状态框不拨动直接确定: 取状态表的第 0 项, 而不是刚才职称滚轮的位置
		screen.findViewById(R.id.state_selection_tv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();
		assertEquals("全部", text(screen, R.id.state_selection_tv));
	}

	@Test
	public void monthExamListSearchesAndOpensDetailAndPeople() {
		// Role id "0016" is passed on to the detail screen and is what makes its review button
		// appear.
		MonthExamActivity screen = start(MonthExamActivity.class, menu("1", "0016", "月度考核"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("待审核", text(dataRow(list, 0), R.id.holder_month_exam_item_status));
		// 月份框: 选定的年月 (yyyy-MM) 随搜索发出
		screen.findViewById(R.id.activity_month_exam_date_edit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the month dialog writes the year and month as yyyy-MM. That same text is sent
		// as reviewTime with the search.
		AppTestSupport.waitFor(() -> text(screen, R.id.activity_month_exam_date_edit).matches("\\d{4}-\\d{2}"));
		String month = text(screen, R.id.activity_month_exam_date_edit);
		((EditText) screen.findViewById(R.id.public_name_search_edit)).setText("张 三");
		screen.findViewById(R.id.activity_month_exam_searchbtn).performClick();
		// The name goes out exactly as typed, with its inner space.
		AppTestSupport.waitFor(() -> "张 三".equals(server.last("/api/app/inStudy/monthlyReview/pageListManage").fields().get("userName")));
		assertEquals(month, server.last("/api/app/inStudy/monthlyReview/pageListManage").fields().get("reviewTime"));
		// 搜索先清空列表 (空列表露出 loaded), 回复到达后 loaded 再隐藏
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.loaded).getVisibility() == View.GONE);
		assertEquals(1, rows(list));

		// The detail intent carries the row id and the menu's role id. The title bar's assistant
		// button opens the exam-person list.
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(MonthExamDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("M1", detail.getStringExtra("id"));
		assertEquals("0016", detail.getStringExtra("roleId"));
		screen.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals(ExamPersonActivity.class.getName(), next(screen));
	}

	@Test
	public void monthExamReviewSendsTheSecretarysMarks() {
		Intent intent = new Intent();
		intent.putExtra("id", "M1");
		intent.putExtra("roleId", "0016");
		MonthExamDetailActivity screen = start(MonthExamDetailActivity.class, intent);
		View submit = screen.findViewById(R.id.activity_month_exam_detail_btn);
		AppTestSupport.waitFor(() -> submit.getVisibility() == View.VISIBLE);
		((CheckBox) screen.findViewById(R.id.month_exam_detail_money_check)).setChecked(true);
		((EditText) screen.findViewById(R.id.activity_month_exam_detail_money_second)).setText("2");
		submit.performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		StubServer.Request review = server.last("/api/app/inStudy/monthlyReview/review-M1");
		assertEquals("PUT", review.method());
		assertEquals("Y", review.fields().get("hasRedEnvelope"));
		assertEquals("2", review.fields().get("redEnvelopeCount"));
		assertEquals("1", review.fields().get("lateArrivalTimes"));
		assertEquals("GOOD", review.fields().get("attitudeTowardPatient"));
	}

	@Test
	public void examPeopleSearchByNameAndOpenTheForm() {
		ExamPersonActivity screen = start(ExamPersonActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("李四", text(dataRow(list, 0), R.id.holder_exam_person_item_username));
		((EditText) screen.findViewById(R.id.public_name_search_edit)).setText("李 四");
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		// The search sends the typed name as userName. Tapping the row then opens the month-exam
		// form.
		AppTestSupport.waitFor(() -> "李 四".equals(server.last("/api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers").fields().get("userName")));
		AppTestSupport.clickItem(list, 1);
		assertEquals(CreateMonthExamActivity.class.getName(), next(screen));
	}

	@Test
	public void endingStudyEndsASubjectAndReloads() {
		EndingStudyActivity screen = start(EndingStudyActivity.class, menu("1", "0007", "结业管理"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(EndingStudyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping the row opens the report with its reportId. The row's end button instead posts
		// the subject id as subjectsIds and reloads the list, which gives two list requests.
		assertEquals("R1", detail.getStringExtra("reportId"));
		dataRow(list, 0).findViewById(R.id.ending_tv).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/inStudy/endStudy/add") != null);
		assertEquals("S1", server.last("/api/app/inStudy/endStudy/add").fields().get("subjectsIds"));
		AppTestSupport.waitFor(() -> server.requests().stream()
				.filter(r -> r.path().equals("/api/app/inStudy/endStudy/pageList")).count() == 2);
	}

	@Test
	public void traineeSubmitsTheEndOfStudyReport() {
		// Role group "3" and role id "0034" open the trainee's own report, where submit is shown
		// once the report has loaded.
		EndingStudyDetailActivity screen = start(EndingStudyDetailActivity.class, menu("3", "0034", "我的结业报告"));
		View submit = screen.findViewById(R.id.ending_study_btn);
		AppTestSupport.waitFor(() -> submit.getVisibility() == View.VISIBLE);
		assertEquals("张三", text(screen.getWindow().getDecorView(), R.id.detail_ending_user_name));
		((EditText) screen.findViewById(R.id.ending_study_firm)).setText("收获很大");
		submit.performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		StubServer.Request sent = server.last("/api/app/inStudy/endStudy/userAddReport-R1");
		assertEquals("收获很大", sent.fields().get("selfAssessment"));
		// minerDays and type are not entered by the test, so these values come from the screen's
		// own defaults or from the loaded report.
		assertEquals("0", sent.fields().get("minerDays"));
		assertEquals("SB", sent.fields().get("type"));
	}

	@Test
	public void receiptsListAndDetail() {
		SearchReceiptActivity screen = start(SearchReceiptActivity.class, menu("1", "0007", "回执查询"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("张三", text(dataRow(list, 0), R.id.holder_receipt_item_name));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		// The receipt row passes userId, and the detail sends it back in its get request before it
		// fills the payment fields.
		assertEquals("U1", detail.getStringExtra("userId"));

		ReceiptDetailActivity receipt = start(ReceiptDetailActivity.class, detail);
		View page = receipt.getWindow().getDecorView();
		AppTestSupport.waitFor(() -> text(page, R.id.activity_receipt_detail_paymethods).equals("现金"));
		assertEquals("U1", server.last("/api/app/inStudy/returnReceipt/get").fields().get("userId"));
		assertEquals("一院", text(page, R.id.activity_receipt_detail_hospital));
		assertEquals("半年", text(page, R.id.activity_receipt_detail_reporttime));
		assertEquals("3000", text(page, R.id.activity_receipt_detail_paymoney));
	}

	@Test
	public void receiptSearchWithNoRowsEmptiesTheList() {
		SearchReceiptActivity screen = start(SearchReceiptActivity.class, menu("1", "0007", "回执查询"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		// An empty data array empties the list and shows the loaded view, rather than keeping the
		// previous row.
		server.answer("/api/app/inStudy/returnReceipt/pageList", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":[]}");
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}

	@Test
	public void examSummaryFiltersByDepartment() {
		DeptEntity all = new DeptEntity();
		all.setId("000");
		all.setName("全部");
		DeptEntity dept = new DeptEntity();
		dept.setId("D1");
		dept.setName("内科");
		// Constants.depEntity is a static list, so it is cleared before filling: the "全部" entry
		// with id 000 sits at index 0 and D1 at index 1. Clicking dialog position 1 therefore
		// picks D1, which the search then sends as depId.
		Constants.depEntity.clear();
		Constants.depEntity.add(all);
		Constants.depEntity.add(dept);
		ExamSummaryActivity screen = start(ExamSummaryActivity.class, menu("1", "0007", "考核汇总"));
		ListView list = (ListView) screen.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		// The red-envelope cell shows the count and the amount together in one string.
		assertEquals("1次，200元", text(dataRow(list, 0), R.id.holder_exam_summary_item_redenvelope));
		screen.findViewById(R.id.dep_selection_tv).performClick();
		ListView depts = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv);
		AppTestSupport.clickItem(depts, 1);
		screen.findViewById(R.id.search_btn).performClick();
		AppTestSupport.waitFor(() -> "D1".equals(server.last("/api/app/inStudy/monthlyReview/staticPageList").fields().get("depId")));
	}
}
