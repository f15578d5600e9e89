/*
 * Robolectric tests for the allowance screens against a stub server. The list test seeds the
 * shared static department list, loads the allowance list, sets every filter through its dialog,
 * and swaps the server's answer before searching, so the new row shows that the search result has
 * arrived. It then checks the query fields and that a row click opens the detail screen with the
 * row's id. The detail test opens one allowance by id and checks the person, score, amount and the
 * reward and rotation lists.
 */
package com.elvaria.angelassistant.plugins.allowance;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.allowance.activity.AllowanceActivity;
import com.elvaria.angelassistant.plugins.allowance.activity.AllowanceDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** 津贴: 列表筛选、详情 */
@RunWith(RobolectricTestRunner.class)
public class AllowanceTest {

	/**
	 * This path is used both to read the recorded list request and to replace the list answer
	 * before the search.
	 */
	private static final String LIST = "/api/app/allowance/list";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("allowance");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void allowanceListFiltersAndOpensDetail() {
		// Constants.depEntity is static, so it is emptied and then given one department with id
		// 12. Picking item 0 in the department dialog must then send depId 12.
		Constants.depEntity.clear();
		DeptEntity dep = new DeptEntity();
		dep.setId("12");
		dep.setName("内科");
		Constants.depEntity.add(dep);
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "JYC")
				.putExtra("functionTitle", "补贴管理").putExtra("userId", 0);
		AllowanceActivity a = Robolectric.buildActivity(AllowanceActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三", text(row, R.id.holder_alliwance_item_name_by_teacher));
		assertEquals("已发放", text(row, R.id.holder_alliwance_item_state_by_student));
		assertEquals("800", text(row, R.id.holder_alliwance_item_money_by_teacher));
		// The year filter starts at the current year with the suffix 年, so the expected text is
		// built from java.time.Year.now().
		assertEquals(java.time.Year.now() + "年", text(a, R.id.selection_search_for_manager_by_year));

		a.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		// Each selector dialog is confirmed with its submit button without moving its wheel.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();	// 第 4 项: 实习生
		a.findViewById(R.id.selection_search_for_manager_by_year).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();	// 第 4 项: 今年
		a.findViewById(R.id.selection_search_for_manager_by_month).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_submit).performClick();	// 第 4 项: 04
		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		AppTestSupport.clickItem((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_room_lv), 0);
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("李");
		// The new answer is set before the search button is clicked, so the only way row 1 can
		// read 李四 is if the search response has been shown.
		server.answer(LIST, "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[{\"id\":\"6\",\"userName\":\"李四\"}]}");
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.holder_alliwance_item_name_by_teacher).equals("李四"));
		// The expected values: userType SXS comes from the identity picker, depId 12 from the
		// seeded department, userName from the text field, year equal to the current year, and
		// month 04.
		Map<String, String> q = server.last(LIST).fields();
		assertEquals("SXS", q.get("userType"));
		assertEquals("12", q.get("depId"));
		assertEquals("李", q.get("userName"));
		assertEquals(String.valueOf(java.time.Year.now()), q.get("year"));
		assertEquals("04", q.get("month"));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AllowanceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets allowanceId "6", the id from the replaced answer and not from the
		// first list.
		assertEquals("6", detail.getStringExtra("allowanceId"));
	}

	@Test
	public void allowanceDetailShowsPersonScoreAmountAndRewards() {
		// The detail screen is opened directly with allowanceId 5, without going through the list.
		AllowanceDetailActivity a = Robolectric.buildActivity(AllowanceDetailActivity.class,
				new Intent().putExtra("allowanceId", "5")).setup().get();
		View root = a.findViewById(android.R.id.content);
		AppTestSupport.waitFor(() -> text(root, R.id.activity_allowance_detail_username).equals("张三"));
		assertEquals("医学院", text(root, R.id.activity_allowance_detail_school));
		// The exam text is the score and the verdict joined by three spaces.
		assertEquals("85   合格", text(root, R.id.activity_allowance_detail_exam_result));
		assertEquals("2024-03", text(root, R.id.activity_allowance_detail_provide_month));
		assertEquals("800元", text(root, R.id.activity_allowance_detail_provide_money));
		AdapterView<?> rewards = (AdapterView<?>) a.findViewById(R.id.activity_allowance_detail_reward_punishment_listview);
		// The reward rows reuse the rotation record layout, so the reward text is read from its
		// needNum view.
		assertEquals("抢救及时", text(rewards.getAdapter().getView(0, null, rewards), R.id.holder_rotate_record_item_needNum));
		AdapterView<?> rotation = (AdapterView<?>) a.findViewById(R.id.rotate_record_listview);
		assertEquals(1, rotation.getAdapter().getCount());
		// The rotation list has exactly one row, and its actual count reads 12.
		assertEquals("12", text(rotation.getAdapter().getView(0, null, rotation), R.id.holder_rotate_record_item_actualNum));
	}
}
