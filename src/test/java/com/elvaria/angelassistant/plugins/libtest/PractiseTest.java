/*
 * Robolectric tests for the question-bank practice screens: answering questions, the study
 * statistics page, the error book and the favourites list. Each test seeds the database through
 * the helpers below, builds activities against a StubServer, and then checks both what the screen
 * shows and what was written back through LTSubjectDao and LTSubjectPackageDao. Questions are
 * looked up by question id and user 0, so the helpers and the intents from fromTree must use the
 * same user and tree. setUp empties both tables, so each test sees only the rows it creates.
 */
package com.elvaria.angelassistant.plugins.libtest;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.activity.LTCollecteActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTErrorActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.angelassistant.plugins.libtest.activity.LTStudyGradeProgressActivity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.j256.ormlite.table.TableUtils;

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
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 题库练习: 做题、学习统计、错题本、收藏夹 (本地题目都按用户 0、题库树 201 保存) */
@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

	/**
	 * Fresh stub backend per test; server.last(path) returns what a screen sent to that path,
	 * which the tests use to check request fields.
	 */
	private StubServer server;
	/**
	 * Robolectric's application context, shared by the DAOs and the preference lookups.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Started before any activity is built, so the practice screen's first content request
		// reaches it.
		server = AppTestSupport.startServer("libtest");
		DatabaseHelper db = DatabaseHelper.getDatabaseHelper(app);
		// The database helper outlives a single test, so both tables are emptied here; leftover
		// rows from an earlier test would change question counts and the error and favourite
		// lists.
		TableUtils.clearTable(db.getConnectionSource(), LTSubjectPackage.class);
		TableUtils.clearTable(db.getConnectionSource(), LTSubjectEntity.class);
	}

	@After
	public void tearDown() {
		// Settling runs while the server is still up; only then is the proxy cleared and the
		// server stopped.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 已存的单选题: 选项 甲/乙, 正确答案 A */
	private LTSubjectEntity subject(long tmId, boolean done, boolean error, boolean collected) {
		// Saves through LTSubjectDao.update and returns the same object, so a test can change
		// fields and call update again, as aBlankKeepsEveryLetterTyped does to turn it into a
		// fill-in question.
		LTSubjectEntity s = new LTSubjectEntity();
		s.setUserId(0L);
		s.setTreeId(201L);
		s.setTmId(tmId);
		s.setTmBasetx("单选题");
		s.setTmContent("题" + tmId);
		s.setTmSelect0("甲");
		s.setTmSelect1("乙");
		s.setTmAnswer("A");
		s.setDone(done);
		s.setError(error);
		s.setCollected(collected);
		new LTSubjectDao(app).update(s);
		return s;
	}

	private LTSubjectEntity stored(long tmId) {
		// Reads the row for this question id and user 0 back from the database, giving the state
		// the screens persisted rather than the object the test built.
		return new LTSubjectDao(app).query(Long.valueOf(tmId), Long.valueOf(0L));
	}

	/** 已下载的题库包 7 (心内科, 题库树 201) */
	private LTSubjectPackage pack(String errors, String collects) {
		LTSubjectPackage p = new LTSubjectPackage();
		p.setId(7L);
		p.setUserId(0L);
		p.setTreeId(201L);
		p.setTreeFieldName("心内科");
		p.setDloadLocal(true);
		p.setDbLocalPath(app.getFilesDir() + "/lib7/package.db");
		// An empty list such as "" splits into one empty element, which is passed on as null;
		// "302" adds one error id. Stored sign strings put a comma after each id, for example
		// "301,".
		for (String id : errors.split(",")) {
			p.addErrorSign(id.isEmpty() ? null : Long.valueOf(id));
		}
		for (String id : collects.split(",")) {
			// Same split for favourites; each id is marked collected with true.
			p.updateCollectSign(id.isEmpty() ? null : Long.valueOf(id), true);
		}
		new LTSubjectPackageDao(app).update(p);
		return p;
	}

	private LTSubjectPackage storedPack() {
		// Every package a test stores has id 7, so the first match is the one just saved.
		return new LTSubjectPackageDao(app).query("id", 7L).get(0);
	}

	/** 分类树点开"心内科"时给练习页的附加值 */
	private static Intent fromTree() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTStartPractiseActivity.class);
		// Tag 0 is the mode the statistics page's continue button also sends.
		intent.putExtra("subjectLibTag", 0);
		// Sent to the server as treeRoad inside the content request's dbParams, checked in the
		// first test.
		intent.putExtra("treeRoad", "1-201-");
		intent.putExtra("treeId", 201L);
		intent.putExtra("treeFieldName", "心内科");
		return intent;
	}

	private static LTStartPractiseActivity practise(Intent intent) {
		// setup() drives the activity to resumed; questions arrive asynchronously, so the pager
		// adapter is awaited before any test touches it.
		LTStartPractiseActivity a = Robolectric.buildActivity(LTStartPractiseActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> a.subjectViewPager.getAdapter() != null);
		return a;
	}

	/** 翻到第 index 题, 等选项到齐, 返回选项列表 */
	private static ListView options(LTStartPractiseActivity a, int index) {
		// With smoothScroll false the page switches at once. FragmentPagerAdapter tags each page
		// fragment as android:switcher:<pager id>:<position>, which is how the page is found; the
		// fragment and then its options are awaited in that order.
		a.subjectViewPager.setCurrentItem(index, false);
		String tag = "android:switcher:" + R.id.question_practice_viewpager + ":" + index;
		AppTestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		ListView options = a.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.frag_practice_content_listview);
		AppTestSupport.waitFor(() -> options.getAdapter().getCount() > 0);
		return options;
	}

	private static void choose(ListView options, int position) {
		// getView with a null convertView inflates a detached row bound to that option, and
		// clicking its item layout fires the same listener a tap would. Position 0 is option A, 1
		// is B.
		options.getAdapter().getView(position, null, options).findViewById(R.id.frag_exam_item_layout).performClick();
	}

	private static void waitToast(String text) {
		AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 统计页的按钮打开练习页时给的题库标示 */
	private static int tagOfNext(Activity a) {
		// getNextStartedActivity takes the most recent start request off the queue, so each call
		// consumes one intent; the statistics test relies on exactly one start per click.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LTStartPractiseActivity.class.getName(), next.getComponent().getClassName());
		// -1 means the extra was absent.
		return next.getIntExtra("subjectLibTag", -1);
	}

	@Test
	public void practiseRightAnswerMovesOnWrongAnswerOpensTheAnalysis() throws Exception {
		LTStartPractiseActivity a = practise(fromTree());
		// The content request carries paging and tree filter as a JSON string in dbParams: start
		// row 0, page length 100, tree road 1-201-.
		JSONObject asked = new JSONObject(server.last("/elvaria/interface/tm/content.action").fields().get("dbParams"));
		assertEquals("0 100 1-201-", asked.get("iDisplayStart") + " " + asked.get("iDisplayLength") + " " + asked.get("treeRoad"));
		assertEquals("心内科", text(a, R.id.common_titlebar_title));
		// The stub answers with three questions; 301 is at index 0 and 302 at index 1, as the
		// stored checks at the end show.
		assertEquals(3, a.subjectViewPager.getAdapter().getCount());
		ListView first = options(a, 0);
		assertEquals("B 100-120次/分", text(first.getAdapter().getView(1, null, first), R.id.frag_exam_item_logo) + " "
				+ text(first.getAdapter().getView(1, null, first), R.id.frag_exam_item_content));
		// B is the right answer for 301 (it ends done without an error), so the pager moves on to
		// index 1 by itself.
		choose(first, 1);
		AppTestSupport.waitFor(() -> a.subjectViewPager.getCurrentItem() == 1);

		choose(options(a, 1), 1);	// 正确答案是 A
		View page = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.question_practice_viewpager + ":1").getView();
		// A wrong answer keeps the page and reveals the explanation with the user's letter instead
		// of advancing.
		AppTestSupport.waitFor(() -> page.findViewById(R.id.frag_practice_detail_explain_layout).getVisibility() == View.VISIBLE);
		assertEquals("用户答案:B", text(page, R.id.frag_practice_useranswer));
		assertEquals(1, a.subjectViewPager.getCurrentItem());
		// Each outcome is persisted per question: 302 flagged as an error, 301 done and not an
		// error.
		assertTrue(stored(302).isError());
		assertTrue(stored(301).isDone() && !stored(301).isError());
	}

	@Test
	public void aBlankKeepsEveryLetterTyped() {
		// The fill-in question reuses the single-choice helper with its type changed and options
		// cleared; the option columns then hold the typed blank answers.
		LTSubjectEntity s = subject(1, false, false, false);
		s.setTmBasetx("填空题");
		s.setTmContent("心率___次, 血压___");
		s.setTmSelect0(null);
		s.setTmSelect1(null);
		new LTSubjectDao(app).update(s);
		LTStartPractiseActivity a = practise(fromTree());
		String tag = "android:switcher:" + R.id.question_practice_viewpager + ":0";
		AppTestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		ListView blanks = a.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.frag_practice_question_listview);
		EditText first = blanks.getAdapter().getView(0, null, blanks).findViewById(R.id.question_item_answer);
		// Two separate appends mimic typing letter by letter; the stored first blank must hold
		// both, 75, not only the last letter.
		first.append("7");
		first.append("5");
		assertEquals("75", stored(1).getTmSelect0());
	}

	@Test
	public void favouriteTogglesAndTheQuitPositionIsWhereTheNextVisitStarts() {
		LTStartPractiseActivity a = practise(fromTree());
		options(a, 1);
		// Collecting acts on the current page, question 302 at index 1; a second click undoes it,
		// and each change has its own toast.
		a.collectSubject.performClick();
		waitToast("已成功收藏了本题!");
		assertEquals("已收藏", a.collectSubject.getText().toString());
		assertTrue(stored(302).isCollected());
		a.collectSubject.performClick();
		waitToast("已取消对本题的收藏!");
		assertFalse(stored(302).isCollected());

		// Back asks for confirmation in a dialog; confirming finishes the screen and saves the
		// current page index in preferences under the tree name.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_determine).performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, a.getSharedPreferences("com.elvaria.gulouapp", Context.MODE_PRIVATE).getInt("心内科", -1));
		LTStartPractiseActivity again = practise(fromTree());	// 这次题目从本地读
		assertEquals(1, again.subjectViewPager.getCurrentItem());
	}

	@Test
	public void statisticsCountsAndItsFiveButtons() {
		// These three rows give one of each count: 303 is unanswered, 302 is wrong, and 303 is
		// also the favourite.
		subject(301, true, false, false);
		subject(302, true, true, false);
		subject(303, false, false, true);
		Intent intent = new Intent(app, LTStudyGradeProgressActivity.class);
		intent.putExtra("treeId", 201L);
		intent.putExtra("treeFieldName", "心内科");
		LTStudyGradeProgressActivity a = Robolectric.buildActivity(LTStudyGradeProgressActivity.class, intent).setup().get();
		assertEquals("未答题目(1) 错题(1) 收藏(1)", text(a, R.id.activity_ltstudy_grade_undo_subject) + " "
				+ text(a, R.id.activity_ltstudy_grade_error_subject) + " " + text(a, R.id.activity_ltstudy_grade_collection_subject));
		int[] buttons = { R.id.activity_ltstudy_grade_continue_practise, R.id.activity_ltstudy_grade_error_subject,
				R.id.activity_ltstudy_grade_undo_subject, R.id.activity_ltstudy_grade_collection_subject };
		// The button index equals the subjectLibTag it sends: 0 continue, 1 errors, 2 unanswered,
		// 3 favourites.
		for (int tag = 0; tag < 4; tag++) {
			a.findViewById(buttons[tag]).performClick();
			assertEquals(tag, tagOfNext(a));
		}
		a.findViewById(R.id.activity_ltstudy_grade_repeat_practise).performClick();	// 重新练习: 先清掉作答和错题
		waitToast("已清除所有的错题!");
		assertEquals(0, tagOfNext(a));
		// Repeat practice resets the done and error flags of these questions before starting tag
		// 0.
		assertFalse(stored(302).isError() || stored(302).isDone() || stored(301).isDone());
	}

	@Test
	public void errorBookListsPackagesWithErrorsOpensTheirErrorsAndClears() {
		subject(301, true, false, false);
		subject(302, true, true, false);
		// Package 7 records 302 as its only error, so the error book shows one row with count 1.
		pack("302", "");
		LTErrorActivity a = Robolectric.buildActivity(LTErrorActivity.class).setup().get();
		ListView list = a.findViewById(R.id.ploadlistview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("心内科 1", text(row, R.id.question_title) + " " + text(row, R.id.question_number));
		((ToggleButton) a.findViewById(R.id.eq_switch)).setChecked(true);
		assertTrue(a.getSharedPreferences("com.elvaria.gulouapp", Context.MODE_PRIVATE).getBoolean("isRempveError", false));

		// Tapping the package starts practice with SubjectLibTag 1; that intent is reused below to
		// build the screen, which holds only the one wrong question.
		AppTestSupport.clickItem(list, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("SubjectLibTag", -1));
		LTStartPractiseActivity redo = practise(intent);	// 只练这个包的错题
		assertEquals("心内科", text(redo, R.id.common_titlebar_title));
		assertEquals(1, redo.subjectViewPager.getAdapter().getCount());

		// The title bar's assistant button clears errors in three places: the list, the package's
		// error count and each question's error flag.
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		waitToast("已清除所有的错题!");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, storedPack().getErrorSubjectCount());
		assertFalse(stored(302).isError());
	}

	@Test
	public void errorBookDropsAPackageThatIsGoneWhenItComesBack() throws Exception {
		pack("302", "");
		ActivityController<LTErrorActivity> screen = Robolectric.buildActivity(LTErrorActivity.class).setup();
		ListView list = screen.get().findViewById(R.id.ploadlistview);
		assertEquals(1, list.getAdapter().getCount());
		// The package is deleted behind the open screen; pause then resume makes the list reload,
		// so the vanished package drops out.
		TableUtils.clearTable(DatabaseHelper.getDatabaseHelper(app).getConnectionSource(), LTSubjectPackage.class);
		screen.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void favouritesListPackagesWithFavouritesOpensThemAndClears() {
		subject(301, false, false, false);
		subject(303, false, false, true);
		// Only 303 is collected, so the favourites row for package 7 shows count 1 and tag 3
		// practice shows that one question.
		pack("", "303");
		LTCollecteActivity a = Robolectric.buildActivity(LTCollecteActivity.class).setup().get();
		ListView list = a.findViewById(R.id.ploadlistview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("心内科 1", text(row, R.id.question_title) + " " + text(row, R.id.question_number));

		AppTestSupport.clickItem(list, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("SubjectLibTag", -1));
		assertEquals(1, practise(intent).subjectViewPager.getAdapter().getCount());	// 只有收藏的题

		// Clearing favourites empties the list, zeroes the package's favourite count and unflags
		// the question.
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		waitToast("已清除所有的收藏题目!");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, storedPack().getCollectSubjectCount());
		assertFalse(stored(303).isCollected());
	}

	@Test
	public void practisingAPackageRecordsItsErrorsAndFavouritesForTheBooks() {
		subject(301, false, false, false);
		subject(302, false, false, false);
		// Started from a package instead of the tree: the TPackage extra carries package 7, and
		// wrong answers and favourites are then written into its sign strings.
		Intent intent = new Intent(app, LTStartPractiseActivity.class);	// 我的题库点开题库包
		intent.putExtra("SubjectLibTag", 0);
		intent.putExtra("TPackage", pack("", ""));
		LTStartPractiseActivity a = practise(intent);
		choose(options(a, 0), 1);	// 答错
		// The error sign is saved asynchronously, so the count is awaited before collecting.
		AppTestSupport.waitFor(() -> storedPack().getErrorSubjectCount() == 1);
		a.collectSubject.performClick();
		// 301 is the only question answered and collected here, so each sign holds just "301,".
		assertEquals("301,", storedPack().getErrorSubjectSign());
		assertEquals("301,", storedPack().getCollectSubjecSign());
	}

	@Test
	public void aWrongAnswerIsRecordedWhenItsIdEndsAnotherRecordedId() {
		subject(1, false, false, false);
		Intent intent = new Intent(app, LTStartPractiseActivity.class);
		intent.putExtra("SubjectLibTag", 0);
		// The package already records 301; a wrong answer to question 1 must still be appended
		// even though "301," ends with "1,", giving "301,1," and count 2.
		intent.putExtra("TPackage", pack("301", ""));
		LTStartPractiseActivity a = practise(intent);
		choose(options(a, 0), 1);	// 答错
		AppTestSupport.waitFor(() -> storedPack().getErrorSubjectCount() == 2);
		assertEquals("301,1,", storedPack().getErrorSubjectSign());
	}

}
