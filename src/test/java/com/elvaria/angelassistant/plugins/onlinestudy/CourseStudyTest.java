/*
 * Robolectric tests for the online course flow: the course catalogue, a course's detail screen
 * with teaching plan, lesson files, discussion room and video player, and the more-info screen
 * with notices, outline, lesson tests, quality rating and comments. The private helpers chain in
 * order (catalogue, then detail of the first course, then more info), each waiting for its data
 * before returning, so a test starts from the deepest screen it needs. The video test uses
 * Robolectric's shadow media player, whose state the test reads and whose clock it advances, and
 * checks the progress sent on pause.
 */
package com.elvaria.angelassistant.plugins.onlinestudy;

import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.next;
import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.open;
import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseNoticeDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.TeachingPlanDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.TestWorkActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.WatchingRecordActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** 在线学习·课程：课程目录、课程详情与课件视频、更多信息 (公告、大纲、评测作业、质量评测、评论) */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {

	private StubServer server;
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener in the video
	 * test and unused elsewhere.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("onlinestudy");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 学习页“按课程” → 课程目录，等列表到了 */
	private CourseStudyActivity catalogue() {
		// Opens the catalogue from the by-course tile; the list adapter is set only once courses
		// arrive, so it is awaited.
		CourseStudyActivity a = open(StudyScreens.tile(R.id.activity_anytime_learn_bycourse), CourseStudyActivity.class);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return a;
	}

	/** 目录点第一门课 → 课程详情，等课程信息到了 */
	private CourseDetailActivity detail() {
		CourseStudyActivity a = catalogue();
		// Position 1 opens course c1, the course every later assertion expects.
		AppTestSupport.clickItem((AdapterView<?>) a.findViewById(R.id.base_listview), 1);
		CourseDetailActivity d = open(next(a, CourseDetailActivity.class), CourseDetailActivity.class);
		// Waiting for both the course name and the /api/envs request means the detail screen's
		// startup requests have gone out before a test clicks on it.
		AppTestSupport.waitFor(() -> text(d, R.id.activity_course_detail_name).equals("心电图入门")
				&& server.last("/api/envs") != null);
		return d;
	}

	/** 详情“更多” → 更多课程信息，等六个标签页建好 */
	private CourseMoreInfoActivity moreInfo() {
		CourseDetailActivity d = detail();
		d.findViewById(R.id.activity_course_detail_more_info).performClick();
		CourseMoreInfoActivity m = open(next(d, CourseMoreInfoActivity.class), CourseMoreInfoActivity.class);
		// The more-info screen has six tabs whose radio buttons appear after setup, so the count
		// is awaited.
		AppTestSupport.waitFor(() -> ((RadioGroup) m.findViewById(R.id.rg_nav_content)).getChildCount() == 6);
		AppTestSupport.waitFor(() -> true);
		return m;
	}

	/** 本节的子行 (课件或评测) */
	private static View lessonRow(Activity a) {
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.expandListView);
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();
		// Checks that the first group is lesson 1 before returning its first child, the row
		// holding that lesson's files or tests.
		assertEquals("第1节", text(adapter.getGroupView(0, true, null, lv), R.id.holder_chapter_group_item_name));
		return adapter.getChildView(0, 0, true, null, lv);
	}

	@Test
	public void catalogueListsCoursesFiltersByTypeAndName() {
		CourseStudyActivity a = catalogue();
		View course = row((AdapterView<?>) a.findViewById(R.id.base_listview), 1);
		assertEquals("心电图入门", text(course, R.id.holder_course_item_coursename));
		assertEquals("李明  主讲", text(course, R.id.holder_course_item_keyspeaker));

		// Choosing a type queries again with its typeId; the title-bar edit text is the name
		// filter, sent as name.
		StudyScreens.pickType(a.findViewById(R.id.activity_course_study_select_course), R.id.course_type_child_body_item_gv, 1, 0, 0);
		AppTestSupport.waitFor(() -> "t21".equals(server.last("/api/app/course/main/query-by-type").fields().get("typeId")));
		((EditText) a.findViewById(R.id.common_titlebar_title)).setText("心电");
		AppTestSupport.waitFor(() -> "心电".equals(server.last("/api/app/course/main/query-by-type").fields().get("name")));

		// The record button opens watching records for type COURSE.
		a.findViewById(R.id.common_titlebar_record).performClick();
		assertEquals("COURSE", next(a, WatchingRecordActivity.class).getStringExtra("types"));
		AppTestSupport.clickItem((AdapterView<?>) a.findViewById(R.id.base_listview), 1);
		assertEquals("c1", next(a, CourseDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void courseDetailPlanFilesDiscussionAndLessonVideoSavingProgress() {
		// Mounted external storage lets the screen cache video; the registered MediaInfo gives the
		// URL a 90000 ms duration and no preparation delay, hence the end time 00:01:30.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10:9090/files/v1.mp4"), new MediaInfo(90000, 0));
		// Captures each new player's shadow so the test can read its state.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		CourseDetailActivity d = detail();

		// 教学计划 → 计划详情
		AdapterView<?> plan = (AdapterView<?>) d.findViewById(R.id.fragment_course_teaching_plan_lv);
		View lesson = row(plan, 0);
		assertEquals("第1节", text(lesson, R.id.course_chapter_item_number));
		// The detail button inside the plan row, not the row itself, opens the plan detail.
		lesson.findViewById(R.id.course_chapter_item_detail).performClick();
		TeachingPlanDetailActivity p = open(next(d, TeachingPlanDetailActivity.class), TeachingPlanDetailActivity.class);
		assertEquals("2课时", text(p, R.id.activity_teaching_plan_detail_lesson_time));
		assertEquals("心电图基础", text(p, R.id.activity_teaching_plan_detail_content));
		assertEquals("入门", text(p, R.id.activity_teaching_plan_detail_introduction));
		assertEquals("心电图机", text(p, R.id.activity_teaching_plan_detail_tool));

		// 课件：点课前的视频，取视频信息
		d.findViewById(R.id.activity_course_detail_teaching_file).performClick();
		AdapterView<?> before = (AdapterView<?>) lessonRow(d).findViewById(R.id.holder_chapter_child_item_before_class_file_lv);
		assertEquals("第一讲", text(row(before, 0), R.id.holder_course_file_item_name));
		AppTestSupport.clickItem(before, 0);
		// Choosing the video loads its info and shows its duration; the play time already reads
		// 00:00:30, not zero.
		AppTestSupport.waitFor(() -> text(d, R.id.activity_studio_practice_end_time).equals("00:01:30"));
		assertEquals("00:00:30", text(d, R.id.activity_studio_practice_play_time));

		// 讨论室：消息只留在本页
		d.findViewById(R.id.activity_course_detail_comment_room).performClick();
		((EditText) d.findViewById(R.id.fragment_course_comment_room_ed)).setText("P波看不清");
		// The message is added to the room list on this screen with the user's name; no request is
		// checked for it.
		d.findViewById(R.id.fragment_course_comment_room_send).performClick();
		View message = row((AdapterView<?>) d.findViewById(R.id.base_listview), 1);
		assertEquals("王小明：", text(message, R.id.holder_course_comment_room_item_name));
		assertEquals("P波看不清", text(message, R.id.holder_course_comment_room_item_content).trim());

		// 播放 (准备好后 onPrepared 开播)，几秒后暂停：上报观看进度
		d.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
		// Advancing the main looper three seconds moves the shadow player's position on, so the
		// pause has a nonzero time to report.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The same button toggles; this second click pauses and sends progress with status 0 and
		// times, and the play-time text must match getTime of that same value.
		d.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/video/saveProgress") != null);
		Map<String, String> sent = server.last("/api/app/video/saveProgress").fields();
		assertEquals("v1", sent.get("videoId"));
		assertEquals("0", sent.get("status"));
		assertEquals(CourseDetailActivity.getTime(Integer.parseInt(sent.get("times"))),
				text(d, R.id.activity_studio_practice_play_time));
		assertTrue(Integer.parseInt(sent.get("times")) > 0);

		// 边播边缓存没有下完 (服务端没给这个文件): 再点这段视频仍从服务端播放, 不放没下完的缓存
		AppTestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(d, "isCaching"));
		AppTestSupport.clickItem(before, 0);
		AppTestSupport.waitFor(() -> server.count("/api/app/video/info/v1") == 2);
		AppTestSupport.settle();
		assertEquals("http://203.0.113.10:9090/files/v1.mp4", ReflectionHelpers.getField(d, "path"));
	}

	@Test
	public void moreInfoNoticesWithDetailAndOutline() {
		CourseMoreInfoActivity m = moreInfo();
		// The notices tab reuses the teaching-plan list id; its query carries course id c1.
		AdapterView<?> notices = (AdapterView<?>) m.findViewById(R.id.fragment_course_teaching_plan_lv);
		AppTestSupport.waitFor(() -> notices.getAdapter() != null);
		assertEquals("c1", server.last("/api/app/courseNotices/query").fields().get("courseId"));
		AppTestSupport.clickItem(notices, 0);
		CourseNoticeDetailActivity n = open(next(m, CourseNoticeDetailActivity.class), CourseNoticeDetailActivity.class);
		assertEquals("开课通知", text(n, R.id.activity_course_notice_detail_name));
		assertEquals("周一开课", text(n, R.id.activity_course_notice_detail_content));

		// The outline tab's text is already loaded on the same screen.
		assertEquals("心电图大纲", text(m, R.id.fragment_course_outline_content));
	}

	@Test
	public void lessonTestChoosesAnswersAndSaves() {
		CourseMoreInfoActivity m = moreInfo();
		// The before-class test button opens the test screen with type BEFORE, whose questions are
		// queried by plan id p1.
		lessonRow(m).findViewById(R.id.holder_chapter_child_item_before_class_test).performClick();
		Intent work = next(m, TestWorkActivity.class);
		assertEquals("BEFORE", work.getStringExtra("type"));
		TestWorkActivity t = open(work, TestWorkActivity.class);
		AdapterView<?> subjects = (AdapterView<?>) t.findViewById(R.id.activity_test_work_subjectlv);
		AppTestSupport.waitFor(() -> subjects.getAdapter() != null);
		assertEquals("p1", server.last("/api/app/courseTestingQuestions/query").fields().get("planId"));

		View radio = row(subjects, 0);
		assertEquals("单选题", text(radio, R.id.holder_test_work_subject_item_type));
		AdapterView<?> options = (AdapterView<?>) radio.findViewById(R.id.holder_test_work_subject_item_optionlv);
		// Tapping option row 1 checks o2 and leaves o1 unchecked; the second question is free
		// text.
		row(options, 1).findViewById(R.id.holder_subject_single_chioce_item_layout).performClick();
		((EditText) row(subjects, 1).findViewById(R.id.holder_test_work_subject_item_answer_content)).setText("心房除极");
		t.findViewById(R.id.activity_test_work_save_subject).performClick();

		AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = server.last("/api/app/courseTestingQuestions/save").fields();
		assertEquals("c1", sent.get("courseId"));
		assertEquals("BEFORE", sent.get("type"));
		String answers = sent.get("answers");
		// answers is JSON text, so key order and values are matched by regex instead of parsing:
		// o1 unchecked must come before o2 checked.
		assertTrue(answers, answers.matches(".*\"id\":\"o1\"[^}]*\"checked\":false.*\"id\":\"o2\"[^}]*\"checked\":true.*"));
		assertTrue(answers, answers.contains("\"answer\":\"心房除极\""));
	}

	@Test
	public void qualityRatingLoadsTheItemsAddsUpTheChosenScoresAndSubmits() {
		CourseMoreInfoActivity m = moreInfo();
		AdapterView<?> items = (AdapterView<?>) m.findViewById(R.id.fragment_course_quality_evaluate_optionlv);
		AppTestSupport.waitFor(() -> items.getAdapter().getCount() == 2);
		assertEquals("讲解清晰", text(row(items, 0), R.id.holder_course_quality_evaluate_title));
		// Great on item 0 is worth 10 and bad on item 1 is worth 2, so the total shows 12分 and the
		// items are sent with points 10 and 2.
		row(items, 0).findViewById(R.id.holder_course_quality_evaluate_ztyx_great).performClick();
		row(items, 1).findViewById(R.id.holder_course_quality_evaluate_ztyx_bad).performClick();
		AppTestSupport.waitFor(() -> text(m, R.id.fragment_course_quality_evaluate_ztdf).equals("12分"));

		// The overall impression is a separate choice, sent as impression next to the summed point
		// and the feedback text as remark.
		m.findViewById(R.id.fragment_course_quality_evaluate_ztyx_good).performClick();
		((EditText) m.findViewById(R.id.fragment_course_quality_evaluate_fk)).setText("多举病例");
		m.findViewById(R.id.fragment_course_quality_evaluate_submit).performClick();
		AppTestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = server.last("/api/app/evaluate/save").fields();
		assertEquals("c1 12 良好 多举病例", sent.get("courseId") + " " + sent.get("point") + " " + sent.get("impression") + " " + sent.get("remark"));
		assertTrue(sent.get("evaluates"), sent.get("evaluates").matches(".*\"title\":\"讲解清晰\".*\"point\":\"10\".*\"point\":\"2\".*"));
	}

	@Test
	public void qualityRatingSavedBeforeShowsAndSubmitsItsTotal() {
		// Saved points 8 and 4 come back as the chosen scores, so the total reads 12 without any
		// clicks and is submitted again as point 12.
		server.answer("/api/app/evaluate/get-by-self", "{\"status\":{\"code\":\"0\"},\"data\":["
				+ "{\"title\":\"讲解清晰\",\"great\":\"10\",\"good\":\"8\",\"avg\":\"6\",\"bad\":\"4\",\"point\":\"8\"},"
				+ "{\"title\":\"互动答疑\",\"great\":\"5\",\"good\":\"4\",\"avg\":\"3\",\"bad\":\"2\",\"point\":\"4\"}]}");
		CourseMoreInfoActivity m = moreInfo();
		AppTestSupport.waitFor(() -> text(m, R.id.fragment_course_quality_evaluate_ztdf).equals("12分"));
		m.findViewById(R.id.fragment_course_quality_evaluate_submit).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/evaluate/save") != null);
		assertEquals("12", server.last("/api/app/evaluate/save").fields().get("point"));
	}

	@Test
	public void courseCommentsListAndAdd() {
		CourseMoreInfoActivity m = moreInfo();
		AdapterView<?> comments = (AdapterView<?>) m.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> comments.getAdapter() != null);
		assertEquals("COURSE", server.last("/api/app/comment/listPage").fields().get("types"));
		View first = row(comments, 1);
		assertEquals("王芳", text(first, R.id.holder_course_comment_item_username));
		assertEquals("讲得好", text(first, R.id.holder_course_comment_item_content));

		// Clearing recorded requests makes the awaited listPage request the reload after the add,
		// not the one from opening the screen.
		server.clear();
		((EditText) m.findViewById(R.id.fragment_course_comment_room_ed)).setText(" 很有帮助 & 谢谢 ");
		// Surrounding spaces are trimmed before sending while the ampersand reaches the server
		// unchanged; after the add the list reloads and the input is emptied.
		m.findViewById(R.id.fragment_course_comment_room_send).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/comment/listPage") != null);
		Map<String, String> sent = server.last("/api/app/comment/add").fields();
		assertEquals("很有帮助 & 谢谢", sent.get("comments"));
		assertEquals("c1", sent.get("resourceId"));
		assertEquals("", text(m, R.id.fragment_course_comment_room_ed));
	}

	@Test
	public void courseCommentsThatFailToLoadOfferARetry() {
		// A 500 with an empty body makes the comment load fail.
		server.answer("/api/app/comment/listPage", 500, "");
		CourseMoreInfoActivity m = moreInfo();
		// The loading and loaded views are looked up in the list's parent; after the failure
		// loaded is shown and loading hidden.
		View page = (View) m.findViewById(R.id.base_listview).getParent();
		AppTestSupport.waitFor(() -> page.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
	}
}
