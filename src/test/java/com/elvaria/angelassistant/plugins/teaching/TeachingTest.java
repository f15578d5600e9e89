/*
 * Exercises the teaching-activity screens under Robolectric, against a stub server loaded with the
 * "teaching" fixtures. It covers the activity list in three role groups ("3", "2" and "1"), the
 * activity detail with the student's own summary, the summary list, the fill-summary form with
 * camera and gallery photos, the week calendar, and teaching plans. Most tests start a screen and
 * wait for stub answers to fill it. They then click a view and check either the Intent that would
 * open the next screen or the fields of the last request the stub received. Static lists such as
 * Constants.depEntity, Constants.AddImageList and FillSummaryActivity.mDataList outlive a single
 * test, so the tests that depend on them reset them first.
 */
package com.elvaria.angelassistant.plugins.teaching;

import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.rows;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.teaching.activity.FillSummaryActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryListActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachActivitiesListActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachPlanActivitiesActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachPlanActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachingActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachingCalendarviewActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** 教学活动 (学员、老师、管理三种列表)、活动详情与总结、填写总结、周历、教学计划 */
@RunWith(RobolectricTestRunner.class)
public class TeachingTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("teaching");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Builds the launch extras for the given role group, with role id, identity and title held
	 * fixed.
	 */
	private static Intent menu(String roleGroup) {
		return AppTestSupport.menu(roleGroup, "0007", "JYC", "教学活动");
	}

	/**
	 * Takes the next started activity from the shadow queue and returns its class name. Each call
	 * consumes one entry, so successive calls see launches in the order they happened.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void studentListSearchesAndOpensActivityCalendarAndSummaryForm() {
		TeachingActivity screen = start(TeachingActivity.class, menu("3"));
		ListView list = (ListView) screen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		EditText search = (EditText) screen.findViewById(R.id.public_name_search_edit);
		search.setText("查房");
		// The Enter key fires the search. The test then waits until the student list request
		// carries the name filter.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppTestSupport.waitFor(() -> "查房".equals(server.last("/api/app/teachctivityManagement/generaluser/list").fields().get("activityName")));

		// The second data row, whose activity id is A2, opens the detail screen for the student
		// role group.
		dataRow(list, 1).findViewById(R.id.itembg).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(SummaryActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A2", detail.getStringExtra("teachingId"));
		// The student launch carries no userType, while the teacher launch below passes "2".
		assertNull(detail.getStringExtra("userType"));
		screen.findViewById(R.id.curriculum_schedule).performClick();
		assertEquals(TeachingCalendarviewActivity.class.getName(), next(screen));
		screen.findViewById(R.id.fill_summary).performClick();
		assertEquals(FillSummaryActivity.class.getName(), next(screen));
	}

	@Test
	public void teacherListShowsCountsAndOpensTheTeacherView() {
		TeachingActivity screen = start(TeachingActivity.class, menu("2"));
		ListView list = (ListView) screen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		View first = dataRow(list, 0);
		// Teacher rows show the sign-in count and the summary count taken from the first fixture
		// activity.
		assertEquals("签到人数 3", text(first, R.id.signcounts));
		assertEquals("总结份数 2", text(first, R.id.sammarycounts));
		first.findViewById(R.id.teaching_manager_layout).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("A1", detail.getStringExtra("teachingId"));
		assertEquals("2", detail.getStringExtra("userType"));
	}

	@Test
	public void managerListFiltersByDepartment() {
		// Two departments are seeded: index 0 with id "000" and index 1 with id D1. Clicking popup
		// item 1 therefore chooses D1.
		DeptEntity all = new DeptEntity();
		all.setId("000");
		all.setName("全部");
		DeptEntity dept = new DeptEntity();
		dept.setId("D1");
		dept.setName("内科");
		// Cleared before filling because the static list keeps its entries across tests.
		Constants.depEntity.clear();
		Constants.depEntity.addAll(Arrays.asList(all, dept));
		TeachingActivity screen = start(TeachingActivity.class, menu("1"));
		ListView list = (ListView) screen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		screen.findViewById(R.id.public_dep_search_first_dep).performClick();
		// The department picker opens as a popup window, which the shadow application records as
		// the latest one.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppTestSupport.clickItem((ListView) popup.findViewById(R.id.chlevel_popwind_lv_level), 1);
		((EditText) screen.findViewById(R.id.public_name_search_edit)).setText("讲座");
		// One press of the search button sends the chosen department and the typed name together.
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> "D1".equals(server.last("/api/app/teachctivityManagement/manageuser/list").fields().get("depId")));
		assertEquals("讲座", server.last("/api/app/teachctivityManagement/manageuser/list").fields().get("activityName"));
		dataRow(list, 0).findViewById(R.id.teaching_manager_layout).performClick();
		assertEquals(SummaryActivity.class.getName(), next(screen));
	}

	@Test
	public void teacherSeesActivityDetailAndOpensTheSummaries() {
		Intent intent = new Intent();
		intent.putExtra("teachingId", "A1");
		intent.putExtra("userType", "2");
		SummaryActivity screen = start(SummaryActivity.class, intent);
		View page = screen.getWindow().getDecorView();
		// The detail loads in the background, so the test waits for the title before checking
		// time, sign-in count and grid.
		AppTestSupport.waitFor(() -> text(page, R.id.courseName).equals("查房"));
		assertEquals("2024-03-05 08:00 至 09:00", text(page, R.id.courseTime));
		assertEquals("3", text(page, R.id.qdcount));
		assertEquals(1, ((GridView) screen.findViewById(R.id.mygridview)).getAdapter().getCount());
		screen.findViewById(R.id.summary).performClick();
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(SummaryListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("A1", list.getStringExtra("teachingId"));
	}

	@Test
	public void studentSeesOwnSummaryWithItsPhotos() {
		// 还没写总结时, 后到的活动详情不把总结份数和课件写进学员的总结与照片
		String tips = "/api/app/teachActivityTips/activity/get/A1";
		// Only the tips path gets an empty-list answer. The activity detail still comes from the
		// fixtures.
		server.answer(tips, "{\"status\":{\"code\":\"0\"},\"data\":{\"activityTipsList\":[]}}");
		Intent intent = new Intent().putExtra("teachingId", "A1");
		SummaryActivity empty = start(SummaryActivity.class, intent);
		// Waits until both the tips request has been made and the detail has filled in. Only then
		// can the empty summary and the empty grid show that the detail did not overwrite them.
		AppTestSupport.waitFor(() -> server.last(tips) != null && text(empty, R.id.courseName).equals("查房"));
		assertEquals("", text(empty, R.id.summary));
		assertEquals(0, ((GridView) empty.findViewById(R.id.mygridview)).getAdapter().getCount());

		// Dropping the canned answer lets the second screen get the fixture tips: summary text
		// plus two photos.
		server.clear();
		SummaryActivity screen = start(SummaryActivity.class, intent);
		AppTestSupport.waitFor(() -> text(screen, R.id.summary).equals("很好") && text(screen, R.id.courseName).equals("查房"));
		// The sign-in block is hidden when no userType is passed.
		assertEquals(View.GONE, screen.findViewById(R.id.qdlayout).getVisibility());
		assertEquals(2, ((GridView) screen.findViewById(R.id.mygridview)).getAdapter().getCount());
	}

	@Test
	public void summaryListShowsEachTraineesSummary() {
		Intent intent = new Intent();
		intent.putExtra("teachingId", "A1");
		SummaryListActivity screen = start(SummaryListActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("很好", text(dataRow(list, 0), R.id.summary));
		assertEquals("李", text(dataRow(list, 0), R.id.username));
	}

	@Test
	public void fillSummarySendsTheChosenActivityWithACameraPhoto() throws Exception {
		Constants.AddImageList.clear();
		FillSummaryActivity.mDataList.clear();
		FillSummaryActivity screen = start(FillSummaryActivity.class, new Intent());
		Spinner activities = (Spinner) screen.findViewById(R.id.courseName);
		// The spinner is filled from a request, so the test waits for both activities to be there.
		AppTestSupport.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
		// Choosing item 1 fills site, time and department from the second activity, whose id A2
		// later appears in the submitted data.
		activities.setSelection(1);
		AppTestSupport.waitFor(() -> text(screen, R.id.courseSite).equals("室2"));
		assertEquals("2024-03-06 10:00 至 11:00", text(screen, R.id.courseTime));
		assertEquals("内科", text(screen, R.id.department));

		// On an empty form, cell 0 of the photo grid is the add button.
		AppTestSupport.clickItem((GridView) screen.findViewById(R.id.gridview), 0);
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_dialog_take_photo).performClick();
		// The camera intent names an output file URI. Writing one byte there stands in for a taken
		// photo before RESULT_OK is returned.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1 });
		// The upload answer is set before the result is delivered, so the upload the result starts
		// receives F501.
		server.answer("/api/file/upload", "{\"status\":{\"code\":\"0\"},\"data\":\"F501\"}");
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) screen.findViewById(R.id.summary)).setText("收获很多");
		// 上传的应答到了才有照片的 id (此前提交的 fileids 为空); 每 300 毫秒再提交一次
		String add = "/api/app/teachActivityTips/add";
		// A one-element array lets the lambda update the next allowed submit time.
		long[] next = { 0 };
		AppTestSupport.waitFor(() -> {
			if (System.currentTimeMillis() > next[0]) {
				screen.findViewById(R.id.submit).performClick();
				next[0] = System.currentTimeMillis() + 300;
			}
			// A submission counts only once its fileids is non-empty, meaning the upload answer
			// has arrived.
			return server.last(add) != null && !server.last(add).fields().get("data").contains("\"fileids\":\"\"");
		});
		String data = server.last(add).fields().get("data");
		// Exact JSON: the selected activity's id, the typed text and the uploaded file id.
		assertEquals("{\"activityId\":\"A2\",\"activityTips\":\"收获很多\",\"fileids\":\"F501\"}", data);
	}

	/** 点网格的加号 (第 cell 项), 在选图对话框点 item, 返回打开的拍照或选图界面 */
	private static Intent pickPhoto(FillSummaryActivity screen, int cell, int item) {
		// The dialog opens from a grid click, so the dialog is read straight afterwards and the
		// started activity is popped from the shadow.
		AppTestSupport.clickItem((GridView) screen.findViewById(R.id.gridview), cell);
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(item).performClick();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** 拍一张照片 (第 cell 项是加号), 上传应答给出 fileId */
	private void takePhoto(FillSummaryActivity screen, int cell, String fileId) throws Exception {
		// The photo goes through the camera path with a one-byte file, and this call's fileId is
		// the upload answer.
		Intent camera = pickPhoto(screen, cell, R.id.select_dialog_take_photo);
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1 });
		server.answer("/api/file/upload", "{\"status\":{\"code\":\"0\"},\"data\":\"" + fileId + "\"}");
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** 上传的应答到了才有照片的 id; 每 300 毫秒再提交一次, 直到提交的 fileids 为 fileIds, 返回提交的 data */
	private String submitUntil(FillSummaryActivity screen, String fileIds) {
		String add = "/api/app/teachActivityTips/add";
		long[] next = { 0 };
		AppTestSupport.waitFor(() -> {
			if (System.currentTimeMillis() > next[0]) {
				screen.findViewById(R.id.submit).performClick();
				next[0] = System.currentTimeMillis() + 300;
			}
			// The closing quote is part of the pattern, so "F501" does not match a fileids value
			// that merely starts with F501.
			return server.last(add) != null && server.last(add).fields().get("data").contains("\"fileids\":\"" + fileIds + "\"");
		});
		return server.last(add).fields().get("data");
	}

	@Test
	public void fillSummaryKeepsTheFirstPhotoWhenASecondIsTaken() throws Exception {
		// Both static image lists are reset so earlier tests leave no photos behind.
		Constants.AddImageList.clear();
		FillSummaryActivity.mDataList.clear();
		FillSummaryActivity screen = start(FillSummaryActivity.class, new Intent());
		takePhoto(screen, 0, "F501");
		submitUntil(screen, "F501");
		// Cell 1 is used because the first photo now fills cell 0 and the add button has moved.
		takePhoto(screen, 1, "F502");
		submitUntil(screen, "F501,F502");	// 换掉 id 数组时提交的是 "null,F502"
	}

	@Test
	public void fillSummaryUploadsAGalleryPickedTwice() throws Exception {
		Constants.AddImageList.clear();
		FillSummaryActivity.mDataList.clear();
		FillSummaryActivity screen = start(FillSummaryActivity.class, new Intent());
		// One canned answer serves both uploads, so each pick is given the id G1.
		server.answer("/api/file/upload", "{\"status\":{\"code\":\"0\"},\"data\":\"G1\"}");
		// Pick n clicks cell n, which is the add button after n photos.
		for (int pick = 0; pick < 2; pick++) {
			Intent gallery = pickPhoto(screen, pick, R.id.select_dialog_photo);
			ImageItem image = new ImageItem();
			image.sourcePath = Files.createTempFile("pick", ".png").toString();
			Constants.AddImageList.add(image);	// 选图界面把所选的图追加进来, 结果码不变
			// The appended image must be uploaded even though the result code is RESULT_CANCELED.
			shadowOf(screen).receiveResult(gallery, Activity.RESULT_CANCELED, null);
			// The expected ids grow with each pick: "G1" first, then "G1,G1".
			submitUntil(screen, pick == 0 ? "G1" : "G1,G1");
		}
	}

	@Test
	public void weekCalendarShowsTodaysActivityAndMovesWeeks() {
		// The activity is dated today, so it falls in the week shown whatever day the test runs.
		String today = DateUtil.getSystemDate();
		server.answer("/api/app/teachctivityManagement/list", "{\"status\":{\"code\":\"0\"},\"data\":[{\"activityName\":\"查房\","
				+ "\"activityTime\":\"" + today + "\",\"recordTimes\":\"08:00-09:00\"}]}");
		TeachingCalendarviewActivity screen = start(TeachingCalendarviewActivity.class, new Intent());
		ListView week = (ListView) screen.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> week.getAdapter() != null && week.getAdapter().getCount() == 2);
		String monday = text(screen.getWindow().getDecorView(), R.id.cur_week_monday);
		// The list request starts at the Monday the screen shows.
		assertEquals(monday, server.last("/api/app/teachctivityManagement/list").fields().get("activityBeginTime"));

		int[] cells = {R.id.activities1, R.id.activities2, R.id.activities3, R.id.activities4, R.id.activities5,
				R.id.activities6, R.id.activities7};
		// The index of the weekday entry that starts with today's date picks which of the seven
		// cell ids to read.
		int day = 0;
		while (!DateUtil.printWeekdays()[day].startsWith(today)) {
			day++;
		}
		TextView cell = (TextView) week.getAdapter().getView(0, null, week).findViewById(cells[day]);
		// A day that has an activity shows the marker text in its cell.
		assertEquals("课", cell.getText().toString());
		// A touch-down event, not a click, selects the day and fills the list below.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ListView picked = (ListView) screen.findViewById(R.id.selected_activities_listview);
		AppTestSupport.waitFor(() -> picked.getAdapter().getCount() == 1);
		assertEquals("课程名称  查房", text(picked.getAdapter().getView(0, null, picked), R.id.activityName));

		// Moving to the next week asks again from Monday plus 7 days.
		screen.findViewById(R.id.next_week).performClick();
		AppTestSupport.waitFor(() -> DateUtil.WanaDate(monday, 7)
				.equals(server.last("/api/app/teachctivityManagement/list").fields().get("activityBeginTime")));
	}

	@Test
	public void teachingPlansOpenTheirActivities() {
		TeachPlanActivity screen = start(TeachPlanActivity.class, menu("1"));
		ListView plans = (ListView) screen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(plans) == 1);
		dataRow(plans, 0).findViewById(R.id.item_layout).performClick();
		Intent planIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals("P1", planIntent.getStringExtra("activityPlanId"));

		// The launch intent from the plan list is reused, so the plan id P1 reaches the
		// activity-page request.
		TeachActivitiesListActivity planScreen = start(TeachActivitiesListActivity.class, planIntent);
		ListView activities = (ListView) planScreen.findViewById(R.id.mylistview);
		AppTestSupport.waitFor(() -> rows(activities) == 2);
		assertEquals("P1", server.last("/api/app/teachctivityManagement/teachActivityPlan/activityPageList").fields().get("activityPlanId"));
		// Position 2 is the second activity, whose detail title is asserted as T2.
		AppTestSupport.clickItem(activities, 2);
		Intent one = shadowOf(planScreen).getNextStartedActivity();
		assertEquals(TeachPlanActivitiesActivity.class.getName(), one.getComponent().getClassName());
		TeachPlanActivitiesActivity detail = start(TeachPlanActivitiesActivity.class, one);
		// Asserted with no wait: the title comes from the launch data and not from a request.
		assertEquals("T2", text(detail.getWindow().getDecorView(), R.id.plan_activity_title));
	}
}
