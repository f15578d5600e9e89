/*
 * Robolectric tests for the online exam flow run against a StubServer that setUp starts with the
 * "exam" fixtures. list() opens the paper list with menu extras. start() opens the first paper and
 * keeps the detail ActivityController in the exam field, so tearDown can destroy it. page() moves
 * the ViewPager and finds that page's fragment by the tag FragmentPagerAdapter gives it, and
 * choose() clicks an option row. Answers are read from the static Constants.examAnswers, and
 * submissions from the dbParams JSON of submitExam.action.
 */
package com.elvaria.angelassistant.plugins.exam;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 在线考试: 试卷列表、开始考试、作答、答题卡、交卷、到时自动交卷 */
@RunWith(RobolectricTestRunner.class)
public class ExamOnlineTest {

	/**
	 * Path prefix of the paper endpoints; the time-up tests also use it to find the fixture file
	 * under src/test/resources/server/exam.
	 */
	private static final String PAPER = "/elvaria/interface/exam/paper/";
	private StubServer server;
	/**
	 * Set only by start(); it stays null in tests that never open an exam.
	 */
	private ActivityController<ExamOnlineDetailActivity> exam;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("exam");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		// The guard covers tests that only used the paper list.
		if (exam != null) {
			exam.destroy();	// 停掉倒计时
		}
		server.clearProxy();
		server.stop();
	}

	/** 菜单"在线考试"打开试卷列表 */
	private ExamOnlineActivity list() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOnlineActivity.class);
		intent.putExtra("roleGroup", "3");
		intent.putExtra("roleId", "0031");
		intent.putExtra("identfy", "");
		intent.putExtra("functionTitle", "在线考试");
		// userId is put as an int.
		intent.putExtra("userId", 0);
		ExamOnlineActivity a = Robolectric.buildActivity(ExamOnlineActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.ploadlistview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return a;
	}

	/** 点开第一份试卷 (开考中), 等题目页到齐 */
	private ExamOnlineDetailActivity start() {
		ExamOnlineActivity a = list();
		// Position 1 is the paper in progress; the refusal test clicks positions 2 to 4.
		AppTestSupport.clickItem((ListView) a.findViewById(R.id.ploadlistview), 1);
		// Keeps the controller rather than the activity, because tearDown needs it to destroy the
		// screen.
		exam = Robolectric.buildActivity(ExamOnlineDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		ViewPager pager = exam.get().myViewPager;
		// Questions come from startExam.action asynchronously; the pager has no adapter until they
		// arrive.
		AppTestSupport.waitFor(() -> pager.getAdapter() != null);
		return exam.get();
	}

	/** 翻到第 index 页, 返回该页碎片的视图 */
	private static View page(ExamOnlineDetailActivity a, int index) {
		// Switches without animation, then idles the looper so the page's fragment is created
		// before the tag lookup.
		a.myViewPager.setCurrentItem(index, false);
		ShadowLooper.idleMainLooper();
		// The tag has the form android:switcher:<pager id>:<index>, built the same way here.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index)
				.getView();
	}

	/** 题目页上第 position 个选项 */
	private static void choose(View page, int position) {
		ListView options = page.findViewById(R.id.frag_exam_content_listview);
		// The row comes from getView with no convertView, and the click lands on its
		// frag_exam_item_layout.
		options.getAdapter().getView(position, null, options).findViewById(R.id.frag_exam_item_layout).performClick();
	}

	/** 交卷请求里 dbParams 的 json */
	private JSONObject submitted() throws Exception {
		// dbParams is a JSON string inside a form field, so it is parsed before fields are read.
		return new JSONObject(server.last(PAPER + "submitExam.action").fields().get("dbParams"));
	}

	@Test
	public void paperListRefusesPapersOutsideTheirWindowOrAlreadyTaken() {
		ExamOnlineActivity a = list();
		ListView list = a.findViewById(R.id.ploadlistview);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("内科出科理论 开始中", text(row, R.id.exam_online_item_title) + " " + text(row, R.id.exam_online_item_state));
		assertEquals("未开始", text(list.getAdapter().getView(2, null, list), R.id.exam_online_item_state));
		// Positions 2, 3 and 4 map to not started, ended and already taken through i + 2.
		String[] refused = { a.getString(R.string.examNotStart), a.getString(R.string.examEnd), a.getString(R.string.examRepeat) };
		for (int i = 0; i < 3; i++) {
			String message = refused[i];
			AppTestSupport.clickItem(list, i + 2);
			// Waits for each toast rather than reading it at once; no screen may open for any of
			// the three.
			AppTestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void startExamShowsOnePagePerQuestionThenTheAnswerCard() {
		ExamOnlineDetailActivity a = start();
		// Strips every non-digit from dbParams: a body such as {"paperId":5} reduces to "5", so
		// the request can carry no other digits.
		assertEquals("5", server.last(PAPER + "startExam.action").fields().get("dbParams").replaceAll("\\D", ""));
		assertEquals(6, a.myViewPager.getAdapter().getCount());	// 5 题 (共用题干的子题展开) + 答题卡
		View first = page(a, 0);
		assertEquals("单选题 1/5 成人胸外按压深度", text(first, R.id.frag_exam_question_tx) + " "
				+ text(first, R.id.frag_exam_question_num) + text(first, R.id.frag_exam_question_all_nums) + " "
				+ text(first, R.id.frag_exam_question_title));
		// Page 1 is a sub-question of a shared stem, and its title begins with the case text.
		assertTrue(text(page(a, 1), R.id.frag_exam_question_title).startsWith("患者男, 60岁, 胸痛2小时"));
		assertEquals("多选题", text(page(a, 2), R.id.frag_exam_question_tx));
		// Page 3 is a fill-in question with two blank rows.
		assertEquals(2, ((ListView) page(a, 3).findViewById(R.id.frag_practice_completion_listview)).getAdapter().getCount());
		assertEquals("问答题", text(page(a, 4), R.id.frag_exam_question_tx));
	}

	@Test
	public void answerEachKindOfQuestion() {
		ExamOnlineDetailActivity a = start();
		choose(page(a, 0), 1);	// 单选: 选中即翻到下一题
		// The pager moves on its own after a single choice, so the test waits for item 1.
		AppTestSupport.waitFor(() -> a.myViewPager.getCurrentItem() == 1);
		View multi = page(a, 2);
		choose(multi, 0);
		choose(multi, 2);
		// The blanks list is read from page 3; the text is set on rows from getView with no
		// convertView.
		ListView blanks = page(a, 3).findViewById(R.id.frag_practice_completion_listview);
		((EditText) blanks.getAdapter().getView(0, null, blanks).findViewById(R.id.completion_answer)).setText("36");
		((EditText) blanks.getAdapter().getView(1, null, blanks).findViewById(R.id.completion_answer)).setText("37");
		((EditText) page(a, 4).findViewById(R.id.frag_exam_edit_answer)).setText("评估、呼救、按压");
		// Answers are keyed by question number. Question 2 was never answered, so it is absent.
		// Option indices become letters (1 → B; 0 and 2 → AC), and the two blanks are joined as
		// 36@#@37.
		assertEquals("{1=B, 3=AC, 4=36@#@37, 5=评估、呼救、按压}", Constants.examAnswers.toString());
	}

	@Test
	public void answerCardMarksAnsweredQuestionsAndJumps() {
		ExamOnlineDetailActivity a = start();
		choose(page(a, 0), 0);
		// The card dialog's grid has 5 cells, one per question; the extra pager page is not
		// counted.
		a.findViewById(R.id.exam_online_card).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = dialog.findViewById(R.id.exam_online_dialog_gridview);
		assertEquals(5, grid.getAdapter().getCount());
		View answered = grid.getAdapter().getView(0, null, grid);
		View open = grid.getAdapter().getView(3, null, grid);
		// Answered cells use the exam_selected background and unanswered ones exam_normal, told
		// apart by the resource the drawable was created from.
		assertEquals(R.drawable.exam_selected, shadowOf(answered.findViewById(R.id.exam_card_dialog_answer).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.exam_normal, shadowOf(open.findViewById(R.id.exam_card_dialog_answer).getBackground()).getCreatedFromResId());
		// Clicking cell 3 moves the pager straight to page 3.
		AppTestSupport.clickItem(grid, 3);
		assertEquals(3, a.myViewPager.getCurrentItem());
		AdapterView<?> card = page(a, 5).findViewById(R.id.frag_exam_answer_gridview);	// 最后一页也是答题卡
		AppTestSupport.clickItem(card, 4);
		assertEquals(4, a.myViewPager.getCurrentItem());
	}

	@Test
	public void submitFromTheAnswerCardSendsTheAnswersAndShowsTheMark() throws Exception {
		ExamOnlineDetailActivity a = start();
		choose(page(a, 0), 1);
		((EditText) page(a, 4).findViewById(R.id.frag_exam_edit_answer)).setText("先按压");
		// Submitting from the last page asks for confirmation, and the dialog's submit button
		// sends the paper.
		page(a, 5).findViewById(R.id.frag_exam_answer_submit_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		// Both finishing and the score toast are required, so a toast alone cannot pass.
		AppTestSupport.waitFor(() -> a.isFinishing() && "提交成功,您的分数为90.0".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = submitted();
		// The keys show that pages 0 to 4 hold questions 11, 15, 12, 13 and 14. Question 11 got B
		// and question 14 got the typed text, and question 15 is sent as single choice. markId 900
		// and paperId 5 come from the stub.
		assertEquals("B|先按压|单选题|900|5|11;15;12;13;14;", sent.getString("da11") + "|" + sent.getString("da14") + "|"
				+ sent.getString("bType15") + "|" + sent.get("markId") + "|" + sent.get("paperId") + "|" + sent.get("tmIdList"));
	}

	@Test
	public void timeUpAutoSubmits() throws Exception {
		// Reads the fixture file and rewrites paperTime from 30 to 0, so the countdown runs out as
		// soon as the exam opens.
		String paper = new String(Files.readAllBytes(Paths.get("src/test/resources/server/exam" + PAPER + "startExam.action.json")), "UTF-8");
		server.answer(PAPER + "startExam.action", paper.replace("\"paperTime\":30", "\"paperTime\":0"));
		ExamOnlineDetailActivity a = start();
		// The time-up dialog appears on its own, so the test waits for it to show.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("时间已到", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);	// 5 秒后自动交卷
		AppTestSupport.waitFor(() -> a.isFinishing() && "提交成功,您的分数为90.0".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("60", submitted().get("times").toString());
	}

	@Test
	public void submitWithoutAScoreKeepsTheExamOpenForRetry() {
		// This reply has a markId but no score, which the screen treats as a failed submission.
		server.answer(PAPER + "submitExam.action", "{\"result\":{\"markId\":900}}");
		ExamOnlineDetailActivity a = start();
		// Pressing the title bar back key with a null view opens the same submit confirmation.
		a.onTitlebarBackKey(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		AppTestSupport.waitFor(() -> "提交失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void submitInTheTimeUpDialogSendsThePaperOnce() throws Exception {
		String paper = new String(Files.readAllBytes(Paths.get("src/test/resources/server/exam" + PAPER + "startExam.action.json")), "UTF-8");
		server.answer(PAPER + "startExam.action", paper.replace("\"paperTime\":30", "\"paperTime\":0"));
		ExamOnlineDetailActivity a = start();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Submits by hand in the time-up dialog, then lets the 5-second auto-submit delay pass;
		// the count of 1 shows the paper is not sent again.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, server.count(PAPER + "submitExam.action"));
	}
}
