/*
 * Runs Robolectric checks of the make-up rotation screens against a stub server. The manager
 * activity and the teacher activity are each started from a menu entry and wait for their list to
 * load. The tests then drive search, the empty-result reload view and the province, city and
 * district picker. They check both the rows shown and the fields of the requests recorded under
 * LIST. Each test gets its own server from setUp, and tearDown shuts it down.
 */
package com.elvaria.angelassistant.plugins.repairrotate;

import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.rows;
import static com.elvaria.angelassistant.plugins.rotate.MenuLaunch.text;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.repairrotate.activity.ManageRepairRotateActivity;
import com.elvaria.angelassistant.plugins.repairrotate.activity.TeacherRepairRotateActivity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelScrollView;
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

/** 补轮转：管理端列表(姓名、日期条件)、带教老师列表与省市区选择 */
@RunWith(RobolectricTestRunner.class)
public class RepairRotateTest {

	/**
	 * The same path is used to script answers and to look up recorded list requests.
	 */
	private static final String LIST = "/api/app/rotationProcess/outDepAppraise/getRepairRotary";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps scripted answers and recorded requests from leaking between
		// tests.
		server = AppTestSupport.startServer("repairrotate");
	}

	@After
	public void tearDown() {
		// Pending work is settled before the proxy is cleared and the server stopped, so late
		// callbacks do not run against a stopped server.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void managerListSendsMonthAndName() {
		ManageRepairRotateActivity a = start(ManageRepairRotateActivity.class,
				menu(ManageRepairRotateActivity.class, "1", "0007", "JYC", "补轮转管理"));
		ListView list = a.findViewById(R.id.base_listview);
		// The list fills asynchronously from the stub, so rows are counted only after the first
		// answer has been bound.
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("内科|张三|王老师|2个月|", text(dataRow(list, 0)));
		// With no date chosen, the first request already carries the first day of the current
		// month as beginTime.
		assertEquals(DateUtil.getMonthFirstDay(), server.last(LIST).fields().get("beginTime"));
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张三");
		a.findViewById(R.id.search_btn).performClick();
		// Earlier list requests carry no userName, so the wait ends only once the search request
		// has been recorded.
		AppTestSupport.waitFor(() -> "张三".equals(server.last(LIST).fields().get("userName")));
		Map<String, String> sent = server.last(LIST).fields();
		// A name search keeps the month range, so endTime is still the month's last day.
		assertEquals(DateUtil.getMonthLastDay(), sent.get("endTime"));
	}

	@Test
	public void managerSearchWithResultsHidesReloadView() {
		// An empty data array for the first load makes the activity show its reload view.
		server.answer(LIST, "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":[]}");
		ManageRepairRotateActivity a = start(ManageRepairRotateActivity.class,
				menu(ManageRepairRotateActivity.class, "1", "0007", "JYC", "补轮转管理"));
		View reload = a.findViewById(R.id.loaded);
		AppTestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
		// After the scripted answer is dropped, the next request gets the default answer, which
		// yields the one row waited for below.
		server.clear();
		a.findViewById(R.id.search_btn).performClick();
		ListView list = a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		// Once a search returns rows, the reload view left over from the empty load must be
		// hidden.
		assertEquals(View.GONE, reload.getVisibility());
	}

	@Test
	public void teacherListLoadsAndPicksProvinceCityDistrict() {
		TeacherRepairRotateActivity t = start(TeacherRepairRotateActivity.class,
				menu(TeacherRepairRotateActivity.class, "2", "0005", "DJLS", "补轮转学员"));
		ListView list = t.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("内科|张三|王老师|2个月|", text(dataRow(list, 0)));

		TextView place = t.findViewById(R.id.public_dep_search_first_dep);
		place.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelScrollView province = dialog.findViewById(R.id.id_province);
		WheelScrollView city = dialog.findViewById(R.id.id_city);
		// 滚轮停下时的通知: 第三个省, 其第二个市
		province.setCurrentItem(2);
		// Each onChanged call passes the index that was just set on that wheel, so the activity's
		// selection matches the wheel before submit.
		t.onChanged(province, 0, 2);
		city.setCurrentItem(1);
		t.onChanged(city, 0, 1);
		dialog.findViewById(R.id.dialog_submit).performClick();
		// The chosen province, city and district are joined with " - " into the search field.
		assertEquals("安徽省 - 芜湖市 - 镜湖区", place.getText().toString());
	}
}
