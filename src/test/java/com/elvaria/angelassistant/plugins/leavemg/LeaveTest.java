/*
 * Robolectric tests for the leave screens: the personal list, the application form with type,
 * department, dates, reason and a camera photo, the read-only view, the management list with
 * filters, and the detail screen with approval. Each test runs against a stub server started from
 * the "leavemg" reply set and asserts both what the screens show and the fields of the last
 * request recorded per endpoint. List screens built on base_listview carry a header and a footer,
 * so data rows start at adapter position 1. Static lists in Constants and AskforLeaveActivity are
 * shared across tests and are reset by the tests that depend on them.
 */
package com.elvaria.angelassistant.plugins.leavemg;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.leavemg.activity.AskforLeaveActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveLookActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveManagementActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.PersonalLeaveActivity;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 请假: 我的请假、请假申请、查看、请假管理、详情审核 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("leavemg");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动时 FunctionManageActivity 给的附加值 */
	static Intent menu(Class<?> screen, String roleGroup, String roleId, String title) {
		return AppTestSupport.menu(screen, roleGroup, roleId, "", title);
	}

	/**
	 * Clicks a button inside the most recent AlertDialog, used for the wheel and list pickers that
	 * keep their buttons in a custom layout.
	 */
	private static void confirm(int buttonId) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
	}

	@Test
	public void myLeavesListAndOpenOne() {
		PersonalLeaveActivity a = Robolectric.buildActivity(PersonalLeaveActivity.class,
				menu(PersonalLeaveActivity.class, "3", "0031", "我的请假")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first load asks for page "0".
		assertEquals("0", server.last("/api/app/leave/list").fields().get("curPage"));
		View row = row(list, 1);
		// The row's date is split into a month view and a day view.
		assertEquals("03月", text(row, R.id.holder_personal_leave_date_month));
		assertEquals("05", text(row, R.id.holder_personal_leave_date_day));
		assertEquals("病假", text(row, R.id.holder_personal_leave_type));
		AppTestSupport.clickItem(list, 1);
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(LeaveLookActivity.class.getName(), look.getComponent().getClassName());
		// Opening a row passes its leaveId to the look screen.
		assertEquals("7", look.getStringExtra("leaveId"));
		a.findViewById(R.id.right_top_icon).performClick();
		assertEquals(AskforLeaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyForLeaveWithTypeDepartmentDatesReasonAndCameraPhoto() throws Exception {
		// Runs AsyncTasks inline, so the photo upload is finished by the time the code after the
		// camera result runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// 图片上传在当前线程做完
		// Both image lists are static; clearing them keeps images left by earlier tests out of the
		// grid count and the upload.
		Constants.AddImageList.clear();
		AskforLeaveActivity.mDataList.clear();
		ActivityController<AskforLeaveActivity> c = Robolectric.buildActivity(AskforLeaveActivity.class).setup();
		AskforLeaveActivity a = c.get();
		// The loading dialog closes once the department list has arrived, which the department
		// picker needs.
		AppTestSupport.waitFor(() -> !a.loading.isShowing());	// 轮转科室已到

		a.findViewById(R.id.activity_askfor_leave_type).performClick();
		// With the wheel untouched the default item is chosen; it displays as the type checked
		// below and is sent as "CHAN".
		confirm(R.id.dialog_submit);	// 滚轮不动: 第 4 项
		assertEquals("产假", text(a, R.id.activity_askfor_leave_type));
		a.findViewById(R.id.activity_askfor_leave_type_dep).performClick();
		// The first department in the picker has id "12", which the submission sends as depId.
		AppTestSupport.clickItem((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_room_lv), 0);
		assertEquals("内科", text(a, R.id.activity_askfor_leave_type_dep));

		String today = DateUtil.getStrDate(System.currentTimeMillis());
		// Dates go through the screen's own DateUtil so the format matches; tomorrow is now plus
		// 86,400,000 ms.
		String tomorrow = DateUtil.getStrDate(System.currentTimeMillis() + 86400000L);
		EditText end = (EditText) a.findViewById(R.id.activity_askfor_leave_end_time);
		end.setText(tomorrow);
		// The end date is set as text first and the date dialog is then confirmed; from today to
		// tomorrow counts both days, giving a length of 2.
		end.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_askfor_leave_length).equals("共2天"));
		((EditText) a.findViewById(R.id.activity_askfor_leave_reason_ed)).setText("发烧");

		// 图片: 相册交给选图页, 拍照的结果回到本页后上传
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		AppTestSupport.clickItem(grid, 0);
		View photoDialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
		// The gallery choice hands off to the chooser screen with all 9 image slots free, since
		// the list was cleared.
		photoDialog.findViewById(R.id.select_dialog_photo).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageChooseBucketActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(9, gallery.getIntExtra("can_add_image_size", 0));
		AppTestSupport.clickItem(grid, 0);
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_dialog_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent's EXTRA_OUTPUT path is where the screen expects the photo, so bytes
		// are written there before the result is delivered.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result is handled around the resume, which is when this screen adds the photo
		// and starts its upload.
		c.pause().resume();
		AppTestSupport.waitFor(() -> true);
		assertEquals(1, AskforLeaveActivity.mDataList.size());
		// The multipart upload must name the photo file.
		assertTrue(server.last("/api/file/upload").body().contains("filename=\"" + photo.getName() + "\""));

		a.findViewById(R.id.activity_askfor_leave_submit).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		Map<String, String> sent = server.last("/api/app/leave/add").fields();
		assertEquals("CHAN", sent.get("leaveType"));
		assertEquals(today, sent.get("beginTime"));
		assertEquals(tomorrow, sent.get("endTime"));
		assertEquals("2", sent.get("timeLength"));
		assertEquals("12", sent.get("depId"));
		assertEquals("发烧", sent.get("explains"));
		// "f1" is the file id from the upload reply, joined into fileids on submit.
		assertEquals("f1", sent.get("fileids"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewMyLeave() {
		LeaveLookActivity a = Robolectric.buildActivity(LeaveLookActivity.class,
				new Intent().putExtra("leaveId", "7")).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_leave_look_reason).equals("发烧"));
		// The type text keeps a trailing space.
		assertEquals("病假 ", text(a, R.id.activity_leave_look_type));
		assertEquals("2024-03-05", text(a, R.id.activity_leave_look_start_time));
		assertEquals("2天", text(a, R.id.activity_leave_look_time_length));
		// One picture and one audit record come from the look reply.
		assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.activity_leave_look_picture_gv)).getAdapter().getCount());
		AdapterView<?> audit = (AdapterView<?>) a.findViewById(R.id.activity_leave_detail_audit_list);
		assertEquals(1, audit.getAdapter().getCount());
	}

	@Test
	public void leaveManagementFiltersAndOpensDetail() {
		// The management department picker reads Constants.depEntity, so it is seeded with
		// department "12".
		Constants.depEntity.clear();
		DeptEntity dep = new DeptEntity();
		dep.setId("12");
		dep.setName("内科");
		Constants.depEntity.add(dep);
		LeaveManagementActivity a = Robolectric.buildActivity(LeaveManagementActivity.class,
				menu(LeaveManagementActivity.class, "1", "0007", "请假管理")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first query filters by the current month in YearMonth form, for example "2024-03".
		assertEquals(java.time.YearMonth.now().toString(), server.last("/api/app/leave/list").fields().get("selectMouth"));
		View row = row(list, 1);
		assertEquals("张三", text(row, R.id.holder_leave_item_username));
		assertEquals("病假 2天", text(row, R.id.holder_leave_item_leavetype));
		assertEquals("审核中", text(row, R.id.holder_leave_item_leavestate));

		a.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		// The role dialog's default item is sent as userType "SXS".
		confirm(R.id.dialog_submit);	// 第 4 项: 实习生
		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		AppTestSupport.clickItem((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_room_lv), 0);
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("李");
		server.answer("/api/app/leave/list", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[{\"leaveId\":\"9\",\"userName\":\"李四\"}]}");
		a.findViewById(R.id.public_dep_search_btn).performClick();
		// More than 2 rows means at least one data row besides the header and footer; the name
		// check confirms the list shows the new reply.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 2 && text(row(list, 1), R.id.holder_leave_item_username).equals("李四"));
		Map<String, String> q = server.last("/api/app/leave/list").fields();
		// A search asks for page "1", whereas the first load asked for page "0".
		assertEquals("1", q.get("curPage"));
		assertEquals("SXS", q.get("userType"));
		assertEquals("12", q.get("depId"));
		assertEquals("李", q.get("userName"));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(LeaveDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9", detail.getStringExtra("leaveId"));
	}

	@Test
	public void leaveDetailShowsAndApproves() {
		LeaveDetailActivity a = Robolectric.buildActivity(LeaveDetailActivity.class,
				new Intent().putExtra("leaveId", "7")).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_leave_detail_user_name).equals("张三"));
		assertEquals("实习生", text(a, R.id.activity_leave_detail_user_type));
		assertEquals("2024-03-05 至 2024-03-06", text(a, R.id.activity_leave_detail_time));
		// The examine button is shown because the detail reply leaves the leave open for review.
		assertEquals(View.VISIBLE, a.findViewById(R.id.leave_examine_btn).getVisibility());
		AdapterView<?> options = (AdapterView<?>) a.findViewById(R.id.room_listview);
		assertEquals(2, options.getAdapter().getCount());

		// Position 1 is the reject option; the wait ensures its entity is marked checked before
		// submitting.
		row(options, 1).findViewById(R.id.item_leave_audit_option_check).performClick();	// 驳回
		AppTestSupport.waitFor(() -> ((LeaveAuditOptionEntity) options.getAdapter().getItem(1)).isCheck());
		((EditText) a.findViewById(R.id.leave_examine_proposal_ed)).setText("材料不全");
		a.findViewById(R.id.leave_examine_btn).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		StubServer.Request sent = server.last("/api/app/leave/leaveComplete/t9");
		assertEquals("POST", sent.method());
		// The chosen option's text is sent as status, together with the typed proposal as content.
		assertEquals("驳回", sent.fields().get("status"));
		assertEquals("材料不全", sent.fields().get("content"));
	}

	@Test
	public void leaveManagementSearchWithNoRowsClearsList() {
		LeaveManagementActivity a = Robolectric.buildActivity(LeaveManagementActivity.class,
				menu(LeaveManagementActivity.class, "1", "0007", "请假管理")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		server.answer("/api/app/leave/list", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[]}");
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		// An empty data array clears the list down to its header and footer.
		assertEquals(2, list.getAdapter().getCount());	// 只剩头部和尾部
	}
}
