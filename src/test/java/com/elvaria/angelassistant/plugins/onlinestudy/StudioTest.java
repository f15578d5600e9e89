/*
 * Robolectric tests cover the video part of online study against a per-test stub server: the video
 * library with search, type and sort, the player with comments and progress saving, watch history,
 * and screens started from the menu. Screens are started from a study tile, from a menu Intent, or
 * from an Intent built by hand, and each later screen is opened from the Intent the previous one
 * started. Player tests first register media info, either through cacheVideo or for a served URL,
 * so that the shadow player knows the duration and the create listener fills the player field.
 * Some waits read the private fields path and isCaching by reflection.
 */
package com.elvaria.angelassistant.plugins.onlinestudy;

import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.next;
import static com.elvaria.angelassistant.plugins.onlinestudy.StudyScreens.open;
import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.RepublishCommentActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.StudioHomeActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.StudioKindActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.StudioListActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.StudioPracticeActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.WatchingRecordActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.WebcastCourseActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** 在线学习·视频：视频库、视频播放与评论、观看记录、示例页 (视频分类、直播课程、发表评论) */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {

	private StubServer server;
	/**
	 * Set only by the create listener that a test registers, so it stays null in tests that never
	 * build a player; it is a field because a lambda cannot assign to a local variable.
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

	/** 以前看过：缓存目录里已有这段视频 (v1, 90 秒)；播放器建好时记下 */
	private File cacheVideo() throws Exception {
		// External storage is marked as mounted before the file is written under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The player test asserts that video v1 plays from exactly this path.
		File cached = new File(Environment.getExternalStorageDirectory(), "VideoCache/v1.mp4.mp4");
		cached.getParentFile().mkdirs();
		// The three bytes are arbitrary, because the shadow player takes its duration from the
		// registered MediaInfo and not from the file.
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		// MediaInfo takes the duration and the preparation delay in milliseconds: 90000 ms is 90
		// s, which the screen shows as 00:01:30, and the player prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new MediaInfo(90000, 0));
		// Must be registered before the practice screen is opened, so that the player built there
		// is captured.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		return cached;
	}

	/** 学习页“微视频” → 视频库，等视频到了 */
	private StudioHomeActivity library() {
		StudioHomeActivity a = open(StudyScreens.tile(R.id.activity_anytime_learn_bystudio), StudioHomeActivity.class);
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.activity_studio_home_recent_course_gv);
		// The grid of recent videos gets its adapter only after the video query has been answered.
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		return a;
	}

	private String lastVideoQuery(String field) {
		return server.last("/api/app/video/query").fields().get(field);
	}

	/** 菜单 (FunctionManageActivity) 启动时给的附加值 */
	private static Intent menu(Class<?> screen, String title) {
		// Passes the fixed values below and the title to AppTestSupport.menu, which returns the
		// Intent that starts the given screen.
		return AppTestSupport.menu(screen, "3", "0031", "", title);
	}

	@Test
	public void videoLibrarySearchTypeAndSort() {
		StudioHomeActivity a = library();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.activity_studio_home_recent_course_gv);
		View video = row(grid, 0);
		assertEquals("第一讲", text(video, R.id.holder_studio_course_item_name));
		// The 90-second video is shown as hours, minutes and seconds.
		assertEquals("00:01:30", text(video, R.id.holder_studio_course_item_time));

		((EditText) a.findViewById(R.id.common_titlebar_title)).setText("心电");
		AppTestSupport.waitFor(() -> "心电".equals(lastVideoQuery("name")));
		// The video library uses its own popup anchor and grid, and the same 0, 0 pick is expected
		// to send typeId t11.
		StudyScreens.pickType(a.findViewById(R.id.activity_course_study_select_course), R.id.course_type_child_body_item_gv, 0, 0);
		AppTestSupport.waitFor(() -> "t11".equals(lastVideoQuery("typeId")));
		a.findViewById(R.id.activity_course_study_selections).performClick();
		// The sort popup is the latest popup window of the application shadow, so it must be read
		// right after the click that opened it.
		View sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		sort.findViewById(R.id.course_selections_popupwindow_sortby_mostviews).performClick();
		// The sort choice is applied only when the ensure button is clicked, after which sortby
		// VIEWNUM is expected in the next query.
		sort.findViewById(R.id.course_selections_popupwindow_ensure_btn).performClick();
		AppTestSupport.waitFor(() -> "VIEWNUM".equals(lastVideoQuery("sortby")));

		AppTestSupport.clickItem(grid, 0);
		Intent play = next(a, StudioPracticeActivity.class);
		assertEquals("v1", play.getStringExtra("id"));
		// A video opened from the library carries type 1, while one opened from watch history
		// carries type 2.
		assertEquals(1, play.getIntExtra("type", 0));
		a.findViewById(R.id.common_titlebar_record).performClick();
		assertEquals("VIDEO", next(a, WatchingRecordActivity.class).getStringExtra("types"));
	}

	@Test
	public void videoPlayerCommentsAndCachedPlaybackWithProgress() throws Exception {
		// Runs before the library opens, so that the cached file and the create listener exist
		// before the practice screen starts.
		File cached = cacheVideo();

		StudioHomeActivity home = library();
		AppTestSupport.clickItem((AdapterView<?>) home.findViewById(R.id.activity_studio_home_recent_course_gv), 0);
		StudioPracticeActivity a = open(next(home, StudioPracticeActivity.class), StudioPracticeActivity.class);
		AdapterView<?> comments = (AdapterView<?>) a.findViewById(R.id.activity_teaching_outling_course_comment_lv);
		// The wait covers three asynchronous results together: the comment list is bound, the end
		// time comes from the 90-second media info, and the envs request has been made.
		AppTestSupport.waitFor(() -> comments.getAdapter() != null && text(a, R.id.activity_studio_practice_end_time).equals("00:01:30")
				&& server.last("/api/envs") != null);
		assertEquals("心电图讲解", text(a, R.id.activity_studio_practice_introduce));
		assertEquals("00:00:00", text(a, R.id.activity_studio_practice_play_time));
		assertEquals("VIDEO", server.last("/api/app/comment/listPage").fields().get("types"));
		assertEquals("王芳", text(row(comments, 0), R.id.holder_course_comment_item_username));

		// Clearing the recorded requests means the listPage wait below passes only on the comment
		// list fetched again after the comment is added.
		server.clear();
		((EditText) a.findViewById(R.id.activity_course_comment_detail_reply_ed)).setText("不错 & 好");
		a.findViewById(R.id.activity_course_comment_detail_reply_btn).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/comment/listPage") != null);
		Map<String, String> sent = server.last("/api/app/comment/add").fields();
		// The ampersand and the Chinese text must arrive unchanged in the form field.
		assertEquals("不错 & 好", sent.get("comments"));
		assertEquals("v1", sent.get("resourceId"));

		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		// The first click is expected to start playback from the cached file.
		AppTestSupport.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(cached.getPath()), player.getDataSource());
		// Moving the main looper forward two seconds lets the play position advance before the
		// next click.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The second click on the same button is expected to send the progress to saveProgress.
		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/video/saveProgress") != null);
		sent = server.last("/api/app/video/saveProgress").fields();
		assertEquals("v1", sent.get("videoId"));
		assertEquals("0", sent.get("status"));
		assertTrue(Integer.parseInt(sent.get("times")) > 0);
		// The saved times value, formatted by StudioPracticeActivity.getTime, must match the play
		// time shown on screen.
		assertEquals(StudioPracticeActivity.getTime(Integer.parseInt(sent.get("times"))), text(a, R.id.activity_studio_practice_play_time));
	}

	@Test
	public void watchedVideoPlaysOnFromTheSavedProgress() throws Exception {
		cacheVideo();

		// 观看记录点开的视频 (type 2)：上次看到 30 秒
		StudioPracticeActivity a = open(new Intent(RuntimeEnvironment.getApplication(), StudioPracticeActivity.class)
				.putExtra("id", "v1").putExtra("type", 2), StudioPracticeActivity.class);
		// 视频地址要等 envs 的应答处理完才有 (之前点播放只提示“正在加载视频地址...”)
		AppTestSupport.waitFor(() -> text(a, R.id.activity_studio_practice_end_time).equals("00:01:30")
				&& !"".equals(ReflectionHelpers.getField(a, "path")));
		// Type 2 makes the screen resume from the saved progress, 30 seconds here, which the stub
		// provides for this video.
		assertEquals("00:00:30", text(a, R.id.activity_studio_practice_play_time));
		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/video/saveProgress") != null);
		// A value above 30 shows that playback resumed from the saved point and moved forward
		// instead of starting from zero.
		assertTrue(Integer.parseInt(server.last("/api/app/video/saveProgress").fields().get("times")) > 30);
	}

	@Test
	public void videoWhoseCacheDownloadStoppedStreamsFromTheServerAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String served = "http://203.0.113.10:9090/files/v1.mp4";
		// Nothing is written to the cache in this test, so media info is registered for the served
		// URL itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(served), new MediaInfo(90000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		Intent watched = new Intent(RuntimeEnvironment.getApplication(), StudioPracticeActivity.class)
				.putExtra("id", "v1").putExtra("type", 2);
		StudioPracticeActivity a = open(watched, StudioPracticeActivity.class);
		// The path field is empty until the envs answer has been processed.
		AppTestSupport.waitFor(() -> !"".equals(ReflectionHelpers.getField(a, "path")));
		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
		// 边播边缓存没有下完 (服务端没给这个文件); 下次打开仍从服务端播放
		AppTestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(a, "isCaching"));
		StudioPracticeActivity again = open(watched, StudioPracticeActivity.class);
		AppTestSupport.waitFor(() -> !"".equals(ReflectionHelpers.getField(again, "path")));
		// The second screen must still use the served URL, so the incomplete download is not
		// treated as a cached copy.
		assertEquals(served, ReflectionHelpers.getField(again, "path"));
	}

	@Test
	public void watchingHistoryOfVideosAndCourses() {
		StudioHomeActivity home = library();
		home.findViewById(R.id.common_titlebar_record).performClick();
		WatchingRecordActivity videos = open(next(home, WatchingRecordActivity.class), WatchingRecordActivity.class);
		AdapterView<?> list = (AdapterView<?>) videos.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The path key must match the history request path exactly as written.
		assertEquals("VIDEO", server.last("/api//app/userHistory/query").fields().get("types"));
		assertEquals("第一讲", text(row(list, 1), R.id.holder_studio_record_item_name));
		AppTestSupport.clickItem(list, 1);
		Intent play = next(videos, StudioPracticeActivity.class);
		assertEquals("v1", play.getStringExtra("id"));
		// Items opened from watch history start playback with type 2.
		assertEquals(2, play.getIntExtra("type", 0));

		// The record button is clicked without waiting for the course list, because only the
		// history screen's Intent is needed.
		CourseStudyActivity catalogue = open(StudyScreens.tile(R.id.activity_anytime_learn_bycourse), CourseStudyActivity.class);
		catalogue.findViewById(R.id.common_titlebar_record).performClick();
		WatchingRecordActivity courses = open(next(catalogue, WatchingRecordActivity.class), WatchingRecordActivity.class);
		AdapterView<?> courseList = (AdapterView<?>) courses.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> courseList.getAdapter() != null);
		assertEquals("心电图入门", text(row(courseList, 1), R.id.holder_studio_record_item_name));
		AppTestSupport.clickItem(courseList, 1);
		// A course row in the history opens the course detail screen with the course id, not the
		// video player.
		assertEquals("c1", next(courses, CourseDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void videoKindsLiveCoursesAndPublishingAPostGoThroughTheServer() {
		StudioKindActivity kinds = open(menu(StudioKindActivity.class, "视频分类"), StudioKindActivity.class);
		AdapterView<?> kindList = (AdapterView<?>) kinds.findViewById(R.id.activity_studio_kind_lv);
		AppTestSupport.waitFor(() -> kindList.getAdapter() != null);
		// The stub answers with exactly one kind.
		assertEquals(1, kindList.getAdapter().getCount());
		assertEquals("临床", text(row(kindList, 0), R.id.holder_course_kind_item_name));
		AppTestSupport.clickItem(kindList, 0);
		StudioListActivity videos = open(next(kinds, StudioListActivity.class), StudioListActivity.class);
		AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.activity_studio_list_gv);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null);
		// Picking the kind sends its id as typeId in the video list query.
		assertEquals("g1", lastVideoQuery("typeId"));
		assertEquals("第一讲", text(row(grid, 0), R.id.holder_studio_course_item_name));

		WebcastCourseActivity live = open(menu(WebcastCourseActivity.class, "直播课程"), WebcastCourseActivity.class);
		AdapterView<?> days = (AdapterView<?>) live.findViewById(R.id.activity_webcast_course_lv);
		AppTestSupport.waitFor(() -> days.getAdapter() != null);
		// Each of the two rows is a day that holds a nested list of lessons.
		assertEquals(2, days.getAdapter().getCount());
		View day = row(days, 0);
		assertEquals("2024-09-01", text(day, R.id.webcast_course_header_item_date));
		// The lesson is read from the list view inside the day row.
		View lesson = row((AdapterView<?>) day.findViewById(R.id.webcast_course_body_item_lv), 0);
		// Name and start time are joined with a space so that one assertion checks both.
		assertEquals("内科查房示范 09:00开始", text(lesson, R.id.webcast_item_course_name) + " " + text(lesson, R.id.webcast_item_start_time));

		RepublishCommentActivity post = open(menu(RepublishCommentActivity.class, "发表评论"), RepublishCommentActivity.class);
		// On this screen the title-bar assistant button is the publish button.
		assertEquals("发布", text(post, R.id.common_titlebar_assistant));
		((EditText) post.findViewById(R.id.activity_republish_comment_title)).setText("查房心得");
		((EditText) post.findViewById(R.id.activity_republish_comment_content)).setText("先看病历 & 再问诊");
		post.findViewById(R.id.common_titlebar_assistant).performClick();
		// The screen finishes after publishing, and only then is the add request read.
		AppTestSupport.waitFor(post::isFinishing);
		Map<String, String> sent = server.last("/api/app/posts/add").fields();
		// Both fields are joined with a bar, which checks that each arrives unchanged, including
		// the ampersand.
		assertEquals("查房心得|先看病历 & 再问诊", sent.get("title") + "|" + sent.get("content"));
	}
}
