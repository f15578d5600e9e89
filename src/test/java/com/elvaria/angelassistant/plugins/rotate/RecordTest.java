/*
 * Drives the clinical-record screens against the rotate stub server, which is started before and
 * stopped after each test. Each test opens RotateRecordActivity through a menu intent and waits
 * for the one canned record, r1. It then deletes, adds, modifies, reports or reviews that record.
 * Screens reached by a click are started by hand from the intent Robolectric recorded. Each test
 * waits for isFinishing before reading the method and form fields the server received.
 */
package com.elvaria.angelassistant.plugins.rotate;

import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.OK;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.rows;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.text;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.rotate.activity.AddRecordActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.ModifyRecordActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.RecordDetailActivity;
import com.elvaria.angelassistant.plugins.rotate.activity.RotateRecordActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** 临床记录(管床/抢救/临床操作)：列表、新增、修改、查看与上报、审核 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/**
	 * These are the endpoint roots the tests expect after opening the list with the title 管床记录
	 * (TUBE) or 抢救记录管理 (RESCUE).
	 */
	private static final String TUBE = "/api/app/traineeRotary/tubeBedRecording";
	private static final String RESCUE = "/api/app/traineeRotary/rescuePatientRecord";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("rotate");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	private RotateRecordActivity studentList(String title) {
		// Opens the list with the student menu arguments; the title is the only argument that
		// changes, and it picks the record kind.
		return start(RotateRecordActivity.class, menu(RotateRecordActivity.class, "3", "0031", "SXS", title));
	}

	private ListView loaded(RotateRecordActivity a) {
		ListView list = a.findViewById(R.id.swipe_listview);
		// The canned list holds one record, r1, so one data row means the first load has finished.
		AppTestSupport.waitFor(() -> rows(list) == 1);
		return list;
	}

	/** 长按第一行, 在 修改/删除 对话框里点 id 键 */
	private static void longPressChoose(ListView list, int button) {
		// Position 1 is the first record, one past the header slot that rows leaves out.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	@Test
	public void studentListShowsRecordAndDeletesUnreported() {
		RotateRecordActivity a = studentList("管床记录");
		ListView list = loaded(a);
		String shown = text(dataRow(list, 0));
		// The row text doubles as the failure message, so a failing run shows what was displayed.
		assertTrue(shown, shown.contains("肺炎") && shown.contains("C1") && shown.contains("未上报"));
		// Clearing recorded requests makes the later studentClinicalList check see only the reload
		// that follows the delete, not the first load.
		server.clear();
		server.answer(TUBE + "/delete/r1", OK);
		longPressChoose(list, R.id.dialog_cancel);	// 删除
		// The reload is the sign that the delete reply was handled; only after it is the DELETE
		// method checked.
		AppTestSupport.waitFor(() -> server.last(TUBE + "/studentClinicalList") != null);
		assertEquals("DELETE", server.last(TUBE + "/delete/r1").method());
	}

	@Test
	public void deletingLastRecordEmptiesList() {
		RotateRecordActivity a = studentList("管床记录");
		ListView list = loaded(a);
		server.answer(TUBE + "/delete/r1", OK);
		// An empty data array makes the reload after the delete return no records.
		server.answer(TUBE + "/studentClinicalList", "{\"status\":{\"code\":\"0\"},\"data\":[]}");
		longPressChoose(list, R.id.dialog_cancel);	// 删除
		// The loaded view turning visible marks the end of the reload, after which no data rows
		// remain.
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}

	@Test
	public void managerListFiltersByName() {
		RotateRecordActivity a = start(RotateRecordActivity.class,
				menu(RotateRecordActivity.class, "1", "0007", "JYC", "抢救记录管理"));
		loaded(a);
		// The manager menu makes the department search bar visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.selection_search_for_manager_by_dep).getVisibility());
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张三");
		a.findViewById(R.id.search_btn).performClick();
		// loaded(a) has already waited for the first clinicalList request, so last() is not null
		// here; polling goes on until a request carries the typed name as userName.
		AppTestSupport.waitFor(() -> "张三".equals(server.last(RESCUE + "/clinicalList").fields().get("userName")));
	}

	@Test
	public void addClinicalOperationSavesPickedDeptAndType() {
		RotateRecordActivity list = studentList("临床操作记录");
		list.findViewById(R.id.right_top_icon).performClick();
		// The top-right icon records an intent to AddRecordActivity, which the test then starts by
		// hand.
		AddRecordActivity add = start(AddRecordActivity.class, shadowOf(list).getNextStartedActivity());
		TextView dep = add.findViewById(R.id.activity_add_record_depname);
		// The department arrives asynchronously from the current rotation, and its podId 11 and
		// depId 5 are what the save later sends.
		AppTestSupport.waitFor(() -> "内科".contentEquals(dep.getText()));	// 轮转中的科室
		((EditText) add.findViewById(R.id.activity_add_record_clinical_name)).setText("胸穿&引流");
		((EditText) add.findViewById(R.id.activity_add_record_clinical_teacher)).setText("王 老师");
		add.findViewById(R.id.activity_add_record_clinical_type).performClick();
		// Item 2 of the type dialog is the one the server later receives as WATCH.
		AppTestSupport.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv), 2);
		server.answer("/api/app/traineeRotary/clinicalRecord/add", OK);
		add.findViewById(R.id.activity_add_record_save).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		Map<String, String> sent = server.last("/api/app/traineeRotary/clinicalRecord/add").fields();
		assertEquals("11", sent.get("podId"));
		assertEquals("5", sent.get("depId"));
		assertEquals("胸穿&引流", sent.get("clinicalName"));	// 输入按值编码
		// The space in the teacher name is checked to survive form encoding, like the & above.
		assertEquals("王 老师", sent.get("teacherName"));
		assertEquals("WATCH", sent.get("clinicalType"));
		assertEquals(DateUtil.getSystemDate(), sent.get("clinicalTime"));
	}

	@Test
	public void modifyFromLongPressSavesThenReports() {
		RotateRecordActivity a = studentList("管床记录");
		longPressChoose(loaded(a), R.id.dialog_login);	// 修改
		ModifyRecordActivity m = start(ModifyRecordActivity.class, shadowOf(a).getNextStartedActivity());
		EditText disease = m.findViewById(R.id.activity_add_record_clinical_name);
		assertEquals("肺炎", disease.getText().toString());
		((EditText) m.findViewById(R.id.activity_add_record_clinical_teacher)).setText("李 老师");
		server.answer(TUBE + "/modify", OK);
		server.answer(TUBE + "/modifySubmit/r1", OK);
		// The report button sends two PUTs: the modify with the edited fields, then
		// modifySubmit/r1. Both replies are therefore set up beforehand.
		m.findViewById(R.id.activity_add_record_report).performClick();
		AppTestSupport.waitFor(m::isFinishing);
		assertEquals("PUT", server.last(TUBE + "/modify").method());
		assertEquals("李 老师", server.last(TUBE + "/modify").fields().get("teacherName"));
		assertEquals("PUT", server.last(TUBE + "/modifySubmit/r1").method());
	}

	@Test
	public void studentViewsRecordAndReportsIt() {
		RotateRecordActivity a = studentList("管床记录");
		AppTestSupport.clickItem(loaded(a), 1);
		RecordDetailActivity d = start(RecordDetailActivity.class, shadowOf(a).getNextStartedActivity());
		TextView name = d.findViewById(R.id.activity_record_detail_clinical_name);
		// Detail fields load asynchronously; waiting on the name keeps the type check from running
		// before the load.
		AppTestSupport.waitFor(() -> "肺炎".contentEquals(name.getText()));
		assertEquals("C1", ((TextView) d.findViewById(R.id.activity_record_detail_clinical_type)).getText().toString());
		server.answer(TUBE + "/modifySubmit/r1", OK);
		// The button with the modify id here sends the report PUT to modifySubmit/r1.
		d.findViewById(R.id.activity_record_detail_modify).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		assertEquals("PUT", server.last(TUBE + "/modifySubmit/r1").method());
	}

	@Test
	public void managerReviewsSubmittedRecord() {
		RotateRecordActivity a = start(RotateRecordActivity.class,
				menu(RotateRecordActivity.class, "1", "0007", "JYC", "抢救记录管理"));
		AppTestSupport.clickItem(loaded(a), 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		// The detail screen gets the record through the id extra.
		assertEquals("r1", open.getStringExtra("id"));
		RecordDetailActivity d = start(RecordDetailActivity.class, open);
		TextView name = d.findViewById(R.id.activity_record_detail_clinical_name);
		AppTestSupport.waitFor(() -> "肺炎".contentEquals(name.getText()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.approve_layout).getVisibility());
		((EditText) d.findViewById(R.id.activity_record_detail_suggestion)).setText("书写规范 & 完整");
		server.answer(RESCUE + "/review", OK);
		// The reject button sends spState REJECT, with the suggestion text, & included, as
		// reviewMess.
		d.findViewById(R.id.activity_record_detail_reject).performClick();
		AppTestSupport.waitFor(d::isFinishing);
		Map<String, String> sent = server.last(RESCUE + "/review").fields();
		assertEquals("r1", sent.get("id"));
		assertEquals("REJECT", sent.get("spState"));
		assertEquals("书写规范 & 完整", sent.get("reviewMess"));
	}
}
