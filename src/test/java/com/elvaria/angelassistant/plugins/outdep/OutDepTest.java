/*
 * Tests the end-of-rotation assessment screens against a StubServer loaded with "outdep" fixtures.
 * Covered are the trainee's application and summary, grading by teacher and by department, the
 * manager's list, and the final summary. The usual path is list screen, then a clicked row, then
 * ExaminDetailActivity built from the Intent that row started. The int extra "type" checked on
 * that Intent differs by route: 2 for the trainee, 3 for the teacher, 4 for the department, 1 for
 * the manager. Constants.userentity.sign is shared static state: setUp gives the user a stored
 * signature path and tearDown clears it, so every test starts with a signed user unless it nulls
 * the field itself.
 */
package com.elvaria.angelassistant.plugins.outdep;

import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.OK;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.rows;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.text;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.AutographActivity;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminSummaryActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ManageExaminActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.StudentExaminActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.TeacherExaminActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 出科考核：学员申请与小结、带教老师/科室评定(含签名)、管理端列表与查看、出科汇总 */
@RunWith(RobolectricTestRunner.class)
public class OutDepTest {

	private static final String API = "/api/app/rotationProcess/outDepAppraise";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("outdep");
		// teacherGradesExamWithSignature expects this path back in signUrl;
		// teacherWithoutSignatureSignsFirst nulls it to force the signing step.
		Constants.userentity.sign = "sign/9.png";
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		// Reset here because the field is static and outlives the test.
		Constants.userentity.sign = null;
		server.clearProxy();
		server.stop();
	}

	/**
	 * Waits until the list holds exactly count rows, as counted by MenuLaunch.rows, before
	 * returning it.
	 */
	private static ListView loaded(android.app.Activity a, int count) {
		ListView list = a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == count);
		return list;
	}

	@Test
	public void studentAppliesForExamWithSummary() {
		StudentExaminActivity a = start(StudentExaminActivity.class,
				menu(StudentExaminActivity.class, "3", "0031", "SXS", "出科考核"));
		View shown = dataRow(loaded(a, 1), 0);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.student_examin_ll).getVisibility());
		shown.findViewById(R.id.student_examin_tv).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(2, open.getIntExtra("type", 0));
		ExaminDetailActivity d = start(ExaminDetailActivity.class, open);
		TextView name = d.findViewById(R.id.user_name);
		// contentEquals compares the CharSequence from getText with the expected text, which is
		// filled in once the detail reply arrives.
		AppTestSupport.waitFor(() -> "张三".contentEquals(name.getText()));
		((EditText) d.findViewById(R.id.examin_detail_summary)).setText("本科室轮转小结");
		// The trainee's summary is sent with PUT to userAddComment, with record id 11 in the path
		// and the text in comment.
		server.answer(API + "/userAddComment/11", OK);
		d.findViewById(R.id.examin_preserve_btn).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		assertEquals("PUT", server.last(API + "/userAddComment/11").method());
		assertEquals("本科室轮转小结", server.last(API + "/userAddComment/11").fields().get("comment"));
	}

	@Test
	public void studentListWithNoDataShowsRetryView() {
		// data null for the trainee list must show the retry view and hide the loading view.
		server.answer(API + "/user/graduateExaminerList", "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":null}");
		StudentExaminActivity a = start(StudentExaminActivity.class,
				menu(StudentExaminActivity.class, "3", "0031", "SXS", "出科考核"));
		View retry = a.findViewById(R.id.loaded);
		AppTestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	/** 带教老师(0005)或科室(0006)打开学员出科考核列表, 点第 row 行的考核按钮 */
	private ExaminDetailActivity gradeRow(String roleId, String identfy, int row, int type) {
		TeacherExaminActivity a = start(TeacherExaminActivity.class,
				menu(TeacherExaminActivity.class, "2", roleId, identfy, "出科考核审核"));
		ListView list = loaded(a, 2);
		// The list asks from 15 days before today. The expected value comes from the same DateUtil
		// calls, so the check holds on any run date.
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), -15),
				server.last(API + "/teacher/graduateExaminerList").fields().get("graduateStartTime"));
		// The row's assessment text view is clicked, not the row itself. The row index decides
		// which record opens: e1 for row 0 in the teacher test, e2 for row 1 in the department
		// test.
		dataRow(list, row).findViewById(R.id.teacher_examin_tv).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(type, open.getIntExtra("type", 0));
		return start(ExaminDetailActivity.class, open);
	}

	@Test
	public void teacherGradesExamWithSignature() {
		ExaminDetailActivity d = gradeRow("0005", "DJLS", 0, 3);
		TextView name = d.findViewById(R.id.user_name);
		AppTestSupport.waitFor(() -> "张三".contentEquals(name.getText()));
		// Checks the start of the first case-record row's text; the message argument prints the
		// whole text if the check fails.
		String required = text(dataRow((ListView) d.findViewById(R.id.case_record_list), 0));
		assertTrue(required, required.startsWith("肺炎|10|8|80%|"));
		((EditText) d.findViewById(R.id.examin_detail_teacher_comments)).setText("合格");
		((EditText) d.findViewById(R.id.theory_score)).setText("90");
		server.answer(API + "/teacherAddComment/e1", OK);
		d.findViewById(R.id.examin_preserve_btn).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		Map<String, String> sent = server.last(API + "/teacherAddComment/e1").fields();
		assertEquals("合格", sent.get("comment"));
		assertEquals("90", sent.get("theoryExamScore"));
		// minerDays "1" is sent although the test never types it.
		assertEquals("1", sent.get("minerDays"));
		assertEquals("sign/9.png", sent.get("signUrl"));
	}

	@Test
	public void teacherWithoutSignatureSignsFirst() {
		// Without a stored signature, saving must start AutographActivity for a result and send no
		// teacherAddComment request.
		Constants.userentity.sign = null;
		ExaminDetailActivity d = gradeRow("0012", "DS", 0, 3);
		((EditText) d.findViewById(R.id.examin_detail_teacher_comments)).setText("合格");
		d.findViewById(R.id.examin_preserve_btn).performClick();
		ShadowActivity.IntentForResult sign = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(AutographActivity.class.getName(), sign.intent.getComponent().getClassName());
		assertNull(server.last(API + "/teacherAddComment/e1"));
		// A result with code 1003 and a new path stores that path in the shared user entity; no
		// follow-up save is checked.
		shadowOf(d).receiveResult(sign.intent, 1003, new Intent().putExtra("sign", "sign/new.png"));
		assertEquals("sign/new.png", Constants.userentity.sign);
	}

	@Test
	public void deptGradesUnqualifiedWithMakeupRotation() {
		ExaminDetailActivity d = gradeRow("0006", "KEZR", 1, 4);
		((EditText) d.findViewById(R.id.examin_detail_dep_comments)).setText("不合格");
		// Marking the record unqualified makes the request carry depQualified NO_QUALIFIED and
		// isMakeupRotary "1".
		d.findViewById(R.id.examin_unqualified_rbtn).performClick();
		server.answer(API + "/depAddComment/e2", OK);
		d.findViewById(R.id.examin_preserve_btn).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		Map<String, String> sent = server.last(API + "/depAddComment/e2").fields();
		assertEquals("NO_QUALIFIED", sent.get("depQualified"));
		assertEquals("1", sent.get("isMakeupRotary"));
		assertEquals("不合格", sent.get("comment"));
	}

	@Test
	public void managerFiltersByDeptAndViewsDetailWithSignature() {
		// The department popup lists the "all" entry (id 000) at position 0 and the department
		// with id 5 at position 1. The search must send that 5 as depId.
		DeptEntity all = new DeptEntity();
		all.setId("000");
		all.setName("全部");
		DeptEntity dep = new DeptEntity();
		dep.setId("5");
		dep.setName("内科");
		Constants.depEntity = new ArrayList<DeptEntity>(Arrays.asList(all, dep));
		ManageExaminActivity a = start(ManageExaminActivity.class,
				menu(ManageExaminActivity.class, "1", "0007", "JYC", "出科考核管理"));
		ListView list = loaded(a, 1);
		assertTrue(text(dataRow(list, 0)).contains("合格"));
		Map<String, String> sent = server.last(API + "/manager/graduateExaminerList").fields();
		assertEquals("SXS", sent.get("studentType"));
		// The manager list asks up to 15 days after today and sends studentType SXS.
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), 15), sent.get("graduateEndTime"));
		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Picks position 1 in the department popup; the search button below then sends the new
		// query.
		AppTestSupport.clickItem((ListView) popup.getContentView().findViewById(R.id.chlevel_popwind_lv_level), 1);
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> "5".equals(server.last(API + "/manager/graduateExaminerList").fields().get("depId")));

		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("type", 0));
		ExaminDetailActivity d = start(ExaminDetailActivity.class, open);
		TextView comment = d.findViewById(R.id.examin_detail_teacher_comments);
		AppTestSupport.waitFor(() -> "表现良好".contentEquals(comment.getText()));
		// 图片地址取自 /api/envs, 签名从那里下载
		AppTestSupport.waitFor(() -> server.last("/files/sign.png") != null);
	}

	@Test
	public void examSummarySendsTheSummary() {
		ExaminSummaryActivity s = start(ExaminSummaryActivity.class,
				menu(ExaminSummaryActivity.class, "3", "0032", "ZYY", "出科汇总"));
		((EditText) s.findViewById(R.id.summary_edit)).setText("收获很大");
		server.answer(API + "/userAddSummary", OK);
		s.findViewById(R.id.summary_btn).performClick();
		// Waits for the screen to finish and for the success toast in the same condition.
		AppTestSupport.waitFor(() -> s.isFinishing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收获很大", server.last(API + "/userAddSummary").fields().get("summary"));
	}
}
