/*
 * Robolectric tests drive the affair screens against a stub server and check both what each screen
 * shows and what it sends. The list test loads rows, opens the view page with pageType 1, uses the
 * swipe buttons to open the modify page with pageType 2 and to delete, opens the add page from the
 * title bar, and then searches by name and type. The add test fills the form, picks a type and a
 * room, takes a photo whose upload runs on the calling thread, and submits. The detail test loads
 * one record, changes the people count and sends it back with PUT.
 */
package com.elvaria.angelassistant.plugins.affair;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.affair.activity.AddAffairActivity;
import com.elvaria.angelassistant.plugins.affair.activity.AffairManageActivity;
import com.elvaria.angelassistant.plugins.affair.activity.AffairManageDetailActivity;
import com.elvaria.angelassistant.plugins.affair.bean.RoomList;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 事务管理: 列表与搜索、删除; 添加事务(会议室、照片); 详情与修改 */
@RunWith(RobolectricTestRunner.class)
public class AffairTest {

	/**
	 * A new stub server is started for each test in setUp; the assertions read the requests it
	 * recorded through last(path).
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started with the plugin name "affair", and each test talks only to this
		// instance.
		server = AppTestSupport.startServer("affair");
	}

	@After
	public void tearDown() {
		// Teardown runs settle first, then clears the proxy, then stops the server, so the server
		// stays up until settle returns.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 防重复点击的间隔 */
	private static void pause() {
		// This only advances the main looper clock by one second, running any tasks that fall due
		// in that window.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** 在筛选框里选第 index 项 */
	private static void choose(int index) {
		// This clicks the item in whichever alert dialog was opened last, so it must run right
		// after the filter dialog is opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void affairListSearchEditAndDelete() {
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "事务管理").putExtra("userId", 0);
		AffairManageActivity a = Robolectric.buildActivity(AffairManageActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		Map<String, String> q = server.last("/api/app/affair/list").fields();
		// The expected bounds come from the same DateUtil.WanaDate call at offsets -15 and 15 from
		// the system date, so the check follows today's date instead of fixed strings.
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), -15), q.get("startTimeBegin"));
		assertEquals(DateUtil.WanaDate(DateUtil.getSystemDate(), 15), q.get("startTimeEnd"));
		// Data rows are read from position 1 onward, and nothing is asserted about position 0.
		View row = row(list, 1);
		assertEquals("王老师", text(row, R.id.affair_name));
		assertEquals("集中培训", text(row, R.id.affair_state));
		assertEquals("2030-05-06 08:00~2030-05-06 10:00", text(row, R.id.affair_date));
		assertEquals("考核", text(row(list, 2), R.id.affair_state));

		AppTestSupport.clickItem(list, 1);
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(1, look.getIntExtra("pageType", 0));
		assertEquals("a1", look.getStringExtra("id"));
		// The swipe area is child 1 of the row view. Its child 0 is the modify button and its
		// child 1 is the delete button.
		ViewGroup swipe = (ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1);
		swipe.getChildAt(0).performClick();	// 修改
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(AffairManageDetailActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("pageType", 0));
		swipe.getChildAt(1).performClick();	// 删除
		// The delete finishes asynchronously, so the test waits for the success toast before it
		// checks that a DELETE reached removes/a1.
		AppTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("DELETE", server.last("/api/app/affair/removes/a1").method());

		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals(AddAffairActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		((EditText) a.findViewById(R.id.view_search_by_user_use)).setText("接待");
		// The type filter takes item 0, which the search later sends as affairType FOCUS. The
		// pause keeps the search click from falling inside the repeat-click interval.
		a.findViewById(R.id.view_search_by_type).performClick();
		choose(0);
		pause();
		a.findViewById(R.id.public_dep_search_btn).performClick();
		// The wait keys on affairName, because the first list request, sent when the screen loads,
		// carries no name.
		AppTestSupport.waitFor(() -> "接待".equals(server.last("/api/app/affair/list").fields().get("affairName")));
		assertEquals("FOCUS", server.last("/api/app/affair/list").fields().get("affairType"));
	}

	@Test
	public void affairListWithNullDataShowsTheEmptyView() {
		server.answer("/api/app/affair/list", "{\"status\":{\"code\":\"0\"},\"data\":null}");
		AffairManageActivity a = Robolectric.buildActivity(AffairManageActivity.class,
				AppTestSupport.menu("1", "0007", "", "事务管理")).setup().get();
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void addAffairWithRoomAndPhoto() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// 图片上传在当前线程做完
		// Both lists are static and outlive a single test, so they are emptied here; otherwise the
		// check that mDataList holds exactly one entry would count images from earlier tests.
		Constants.AddImageList.clear();
		AddAffairActivity.mDataList.clear();
		ActivityController<AddAffairActivity> c = Robolectric.buildActivity(AddAffairActivity.class,
				new Intent().putExtra("pageType", 2)).setup();
		AddAffairActivity a = c.get();
		// The first wait only shows that the room list was requested. A fixed one-second wait on
		// wall-clock time follows it.
		AppTestSupport.waitFor(() -> server.last("/api/app/room/select/list") != null);
		long asked = System.currentTimeMillis();
		AppTestSupport.waitFor(() -> System.currentTimeMillis() - asked > 1000);	// 会议室列表的应答已到 (页面上看不出)

		((EditText) a.findViewById(R.id.add_affair_name)).setText("接待检查");
		((EditText) a.findViewById(R.id.add_affair_receiving_object)).setText("卫健委");
		((EditText) a.findViewById(R.id.add_affair_people_num)).setText("10");
		((EditText) a.findViewById(R.id.add_affair_start_date)).setText("2030-05-06");
		((EditText) a.findViewById(R.id.add_affair_start_time)).setText("08:00");
		a.findViewById(R.id.add_affair_type).performClick();
		// Item 2 of the type dialog shows as 考核 and is later sent as affairType EXAM.
		choose(2);
		assertEquals("考核", text(a.getWindow().getDecorView(), R.id.add_affair_type));
		pause();
		a.findViewById(R.id.add_affair_place).performClick();
		// The room picker is the latest dialog. Checking row 1 and confirming puts its number 102
		// into the place field, and its id r2 is later sent as roomIds.
		View rooms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AdapterView<?> roomList = (AdapterView<?>) rooms.findViewById(R.id.chlevel_popwind_lv_level);
		((CheckBox) row(roomList, 1).findViewById(R.id.item_room_check)).setChecked(true);
		AppTestSupport.waitFor(() -> ((RoomList) roomList.getAdapter().getItem(1)).isCheck());	// 广播送达
		rooms.findViewById(R.id.dialog_report_confirm).performClick();
		assertEquals("102", text(a.getWindow().getDecorView(), R.id.add_affair_place));

		AppTestSupport.clickItem((AdapterView<?>) a.findViewById(R.id.gridview), 0);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_dialog_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo path is taken from the EXTRA_OUTPUT Uri that the activity put in the camera
		// intent. Three bytes are written there before RESULT_OK is delivered with null data, so
		// the activity has to read the photo from the path it chose.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The controller goes through pause and resume after the result, and the upload request is
		// expected only after that.
		c.pause().resume();
		AppTestSupport.waitFor(() -> server.last("/api/file/upload") != null);
		// One photo taken gives exactly one entry in the static mDataList.
		assertEquals(1, AddAffairActivity.mDataList.size());

		pause();
		a.findViewById(R.id.add_affair_btn).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.last("/api/app/affair/add").fields();
		assertEquals("接待检查", sent.get("affairName"));
		// startTime joins the date field and the time field with a space and appends ":00"
		// seconds: "2030-05-06" and "08:00" become "2030-05-06 08:00:00".
		assertEquals("2030-05-06 08:00:00", sent.get("startTime"));
		assertEquals("卫健委", sent.get("receptionObject"));
		assertEquals("EXAM", sent.get("affairType"));
		assertEquals("10", sent.get("peopleNum"));
		// isRoom is YES because a room was chosen. fileIds f1 is the id returned by the upload.
		assertEquals("YES", sent.get("isRoom"));
		assertEquals("r2", sent.get("roomIds"));
		assertEquals("102", sent.get("roomNums"));
		assertEquals("f1", sent.get("fileIds"));
	}

	@Test
	public void affairDetailShownThenModified() {
		// The modify page opens for id a1, and its fields are filled from the stub detail answer.
		AffairManageDetailActivity a = Robolectric.buildActivity(AffairManageDetailActivity.class,
				new Intent().putExtra("pageType", 2).putExtra("id", "a1")).setup().get();
		View v = a.getWindow().getDecorView();
		AdapterView<?> files = (AdapterView<?>) a.findViewById(R.id.gridview);
		AppTestSupport.waitFor(() -> files.getAdapter() != null);
		AppTestSupport.waitFor(() -> server.last("/files/a.png") != null);	// 附件图按 networkHttp 取
		assertEquals("接待检查", text(v, R.id.detail_affair_name));
		assertEquals("2030-05-06", text(v, R.id.detail_affair_start_date));
		assertEquals("10:00", text(v, R.id.detail_affair_end_time));
		assertEquals("101", text(v, R.id.detail_affair_place));

		((EditText) a.findViewById(R.id.detail_affair_people_num)).setText("12");
		a.findViewById(R.id.detail_affair_btn).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The modify request is a PUT to modify/a1.
		StubServer.Request sent = server.last("/api/app/affair/modify/a1");
		assertEquals("PUT", sent.method());
		Map<String, String> f = sent.fields();
		// Only peopleNum was edited; startTime, roomIds, roomNums and fileIds must come back
		// exactly as they were loaded.
		assertEquals("EXAM", f.get("affairType"));	// 未改类型: 原样送回
		assertEquals("2030-05-06 08:00:00", f.get("startTime"));
		assertEquals("12", f.get("peopleNum"));
		assertEquals("r1", f.get("roomIds"));
		assertEquals("101", f.get("roomNums"));
		// The two attachment ids are sent joined by a comma with no spaces.
		assertEquals("f7,f8", f.get("fileIds"));
	}
}
