/*
 * Drives the research-log screens under Robolectric against a stub HTTP server that is started for
 * each test with the "researchwork" fixture set. Each test builds an activity from an intent,
 * clicks its views and polls with AppTestSupport.waitFor until a condition holds. It then checks
 * the last request recorded for a path, or the next intent the activity started. Tests that need a
 * reply other than the fixture register it with server.answer before the activity is built,
 * because the screens load as soon as they are set up.
 */
package com.elvaria.angelassistant.plugins.researchwork;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.researchwork.activity.AddLogActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.ScientificLogActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.UserLogActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 科研日志：我的日志、新建、修改、删除、管理者查询、详情审核 */
@RunWith(RobolectricTestRunner.class)
public class ResearchLogTest {

	/**
	 * Common path prefix; tests append add, remove/{id}, modifySubmit/{id}, modifyState/{id},
	 * get/{id} and pageList to it.
	 */
	private static final String LOG = "/api/app/rotationProcess/scientificResearchLog/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("researchwork");
		// Both picture lists are static, so clearing them keeps pictures picked in one test out of
		// the next test's add screen.
		Constants.AddImageList.clear();
		AddLogActivity.mDataList.clear();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Opens the user's own log list the way the menu launches it, with role group "3". It waits
	 * until the list has an adapter, which means the first page reply has been bound and rows can
	 * be read.
	 */
	private UserLogActivity myLogs() {
		UserLogActivity logs = Robolectric.buildActivity(UserLogActivity.class,
				Rw.menu(UserLogActivity.class, "3", "0033")).setup().get();
		ListView list = (ListView) logs.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return logs;
	}

	@Test
	public void myLogsListRowsOpenDetailAndNewLog() {
		UserLogActivity logs = myLogs();
		ListView list = (ListView) logs.findViewById(R.id.swipe_listview);
		// Positions count the list's header, so the first log is at position 1.
		View first = row(list, 1);
		assertEquals("日志一", text(first, R.id.holder_log_item_logtitle));
		assertEquals("未上报", text(first, R.id.holder_log_item_spstate));
		assertEquals("通过", text(row(list, 2), R.id.holder_log_item_spstate));

		// Position 2 is the passed log with id 8, so the detail intent carries "8" and the role
		// group from the menu intent.
		AppTestSupport.clickItem(list, 2);
		Intent detail = shadowOf(logs).getNextStartedActivity();
		assertEquals(LogDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("roleGroup"));

		// The top-right icon starts a new log with type 1, while editing from the swipe menu sends
		// type 2.
		logs.findViewById(R.id.right_top_icon).performClick();
		Intent add = shadowOf(logs).getNextStartedActivity();
		assertEquals(AddLogActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra("type", 0));
	}

	@Test
	public void newLogUploadsPickedPictureOnceAndSaves() throws Exception {
		// The add reply carries data "9" instead of null, built by replacing null in Rw.OK.
		server.answer(LOG + "add", Rw.OK.replace("null", "\"9\""));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddLogActivity.class);
		intent.putExtra("type", 1);
		ActivityController<AddLogActivity> controller = Robolectric.buildActivity(AddLogActivity.class, intent).setup();
		AddLogActivity add = controller.get();
		EditText title = (EditText) add.findViewById(R.id.activity_add_log_subject);
		// Tapping grid cell 0 opens a picture-source dialog, and choosing photo opens the bucket
		// chooser. With nothing picked yet, the limit sent is 9.
		AppTestSupport.clickItem((GridView) add.findViewById(R.id.gridview), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_photo).performClick();
		Intent gallery = shadowOf(add).getNextStartedActivity();
		assertEquals(ImageChooseBucketActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(9, gallery.getIntExtra("can_add_image_size", 0));

		// 相册选完图片放在 Constants.AddImageList, 回到本界面
		File picture = File.createTempFile("log", ".png");
		// Three bytes are written so the temp file is not empty when it is uploaded.
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		ImageItem item = new ImageItem();
		item.sourcePath = picture.getPath();
		// Pausing, adding to AddImageList and resuming acts out the return from the gallery, and
		// the upload is triggered from that resume.
		controller.pause();
		Constants.AddImageList.add(item);
		controller.resume();
		AppTestSupport.waitFor(() -> server.last("/api/file/upload") != null);
		// A second pause and resume checks that resuming again does not upload the same picture
		// again; the count check below expects exactly one upload.
		controller.pause().resume();

		title.setText("随访 一");
		// 上传的应答到了才有 fid, 此前点保存只提示; 每 300 毫秒再点一次
		long[] next = { 0 };
		AppTestSupport.waitFor(() -> {
			// It clicks only while no add request has been seen, so no second save is sent once
			// one goes through; until then the save is retried every 300 ms.
			if (server.last(LOG + "add") == null && System.currentTimeMillis() > next[0]) {
				add.findViewById(R.id.activity_add_log_save).performClick();
				next[0] = System.currentTimeMillis() + 300;
			}
			return server.last(LOG + "add") != null;
		});
		StubServer.Request sent = server.last(LOG + "add");
		assertEquals("随访 一", sent.fields().get("logTitle"));
		// "f1" is the fid from the stub's upload reply, so seeing it proves the save used the
		// finished upload.
		assertEquals("f1", sent.fields().get("fid"));
		assertEquals(1, server.requests().stream().filter(r -> r.path().equals("/api/file/upload")).count());
		AppTestSupport.waitFor(add::isFinishing);
	}

	@Test
	public void draftLogEditedFromSwipeMenuIsReportedWithItsPictures() {
		// Log 7 is the draft shown in row 1.
		server.answer(LOG + "modifySubmit/7", Rw.OK);
		UserLogActivity logs = myLogs();
		ListView list = (ListView) logs.findViewById(R.id.swipe_listview);
		// Swipe-menu items have no id, so they are found by their text.
		Rw.withText(row(list, 1), "修改").performClick();
		Intent edit = shadowOf(logs).getNextStartedActivity();
		assertEquals(2, edit.getIntExtra("type", 0));

		AddLogActivity add = Robolectric.buildActivity(AddLogActivity.class, edit).setup().get();
		GridView pictures = (GridView) add.findViewById(R.id.selected_gridview);
		AppTestSupport.waitFor(() -> pictures.getAdapter() != null);
		// The stored log's two pictures are shown in selected_gridview, and their fids are sent
		// back joined as "a,b".
		assertEquals(2, pictures.getAdapter().getCount());
		assertEquals("日志一", ((EditText) add.findViewById(R.id.activity_add_log_subject)).getText().toString());
		add.findViewById(R.id.activity_add_log_report).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		StubServer.Request sent = server.last(LOG + "modifySubmit/7");
		assertEquals("PUT", sent.method());
		assertEquals("a,b", sent.fields().get("fid"));
		// editTime is the stored log's date from the fixture, not today.
		assertEquals("2024-01-02", sent.fields().get("editTime"));
	}

	@Test
	public void onlyDraftLogIsDeletedThenListReloads() {
		server.answer(LOG + "remove/7", Rw.OK);
		UserLogActivity logs = myLogs();
		ListView list = (ListView) logs.findViewById(R.id.swipe_listview);
		// Row 2 is the passed log 8; deleting it is refused with a toast, and no remove/8 request
		// is made.
		Rw.withText(row(list, 2), "删除").performClick();
		assertEquals("只能删除未上报的记录", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(LOG + "remove/8"));

		// Deleting the draft must add two requests: the delete at index loads, then the list
		// reload at loads+1. For example, with 3 earlier requests the delete is at 3 and pageList
		// is at 4.
		int loads = server.requests().size();
		Rw.withText(row(list, 1), "删除").performClick();
		AppTestSupport.waitFor(() -> server.requests().size() > loads + 1);
		assertEquals("DELETE", server.last(LOG + "remove/7").method());
		assertEquals(LOG + "pageList", server.requests().get(loads + 1).path());
	}

	@Test
	public void managerLogsFilterByTitleAndDateAndOpenDetail() {
		// The manager list path lacks the /app segment that LOG has.
		String path = "/api/rotationProcess/scientificResearchLog/managePageList";
		ScientificLogActivity logs = Robolectric.buildActivity(ScientificLogActivity.class,
				Rw.menu(ScientificLogActivity.class, "2", "0012")).setup().get();
		ListView list = (ListView) logs.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("年届   2020届", text(row(list, 1), R.id.holder_log_item_year));

		((EditText) logs.findViewById(R.id.public_name_search_edit)).setText("随访 记录");
		((EditText) logs.findViewById(R.id.join_dep_start_time_ed)).setText("2024-01-01 08:00");
		logs.findViewById(R.id.public_dep_search_btn).performClick();
		// The first load sends no logTitle, so this waits for the search request rather than the
		// initial one.
		AppTestSupport.waitFor(() -> server.last(path).fields().containsKey("logTitle"));
		assertEquals("随访 记录", server.last(path).fields().get("logTitle"));
		assertEquals("2024-01-01 08:00", server.last(path).fields().get("searchStartTime"));

		// Row 1 opens log 3 with the manager's role group "2".
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(logs).getNextStartedActivity();
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals("2", detail.getStringExtra("roleGroup"));
	}

	@Test
	public void managerPassesUnauditedLogFromDetail() {
		server.answer(LOG + "modifyState/3", Rw.OK);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogDetailActivity.class);
		intent.putExtra("roleGroup", "2");
		intent.putExtra("id", "3");
		LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class, intent).setup().get();
		// The submit button exists only once the detail has loaded, so waiting for it keeps the
		// later clicks from running too early.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.fragment_log_detail_submit) != null);
		assertEquals("病例随访", text(detail, R.id.common_titlebar_title));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_log_detail_managelayout).getVisibility());

		((RadioButton) detail.findViewById(R.id.activity_leave_detail_agree_approve)).setChecked(true);
		detail.findViewById(R.id.fragment_log_detail_submit).performClick();
		AppTestSupport.waitFor(detail::isFinishing);
		assertEquals("PASS", server.last(LOG + "modifyState/3").fields().get("disState"));
	}

	@Test
	public void detailThatFailsToLoadShowsNoEarlierLog() {
		// get/5 answers with a nonzero status code and null data.
		server.answer(LOG + "get/5", "{\"status\":{\"code\":\"1\",\"msg\":\"无此日志\"},\"data\":null}");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LogDetailActivity.class);
		intent.putExtra("roleGroup", "3");
		intent.putExtra("id", "3");
		// A first detail loads log 3 and shows its title, so the next assertion can check that
		// this title does not carry over to a different instance whose load fails.
		LogDetailActivity first = Robolectric.buildActivity(LogDetailActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> "病例随访".equals(text(first, R.id.common_titlebar_title)));

		LogDetailActivity other = Robolectric.buildActivity(LogDetailActivity.class, new Intent(intent).putExtra("id", "5"))
				.setup().get();
		// It waits for both the get/5 request and the closing of the loading dialog, so the
		// failure has been handled before the title is read.
		AppTestSupport.waitFor(() -> server.last(LOG + "get/5") != null && !other.loading.isShowing());
		assertNotEquals("病例随访", text(other, R.id.common_titlebar_title));
		other.findViewById(R.id.common_titlebar_assistant).performClick();
		// With no log loaded, the assistant button starts nothing.
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
