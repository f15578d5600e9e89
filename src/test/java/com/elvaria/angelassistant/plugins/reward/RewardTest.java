/*
 * Tests the reward and punishment screens: own records, a teacher's records, management, search,
 * adding and editing, and approving from the detail. Each test runs under Robolectric against a
 * stub server seeded with the "reward" fixtures, and every list screen loads from the same LIST
 * endpoint. To make a filtered or post-delete reload visible, answerOneRecord swaps in a
 * one-record reply before the action. The test then waits for the adapter count to reach 3. The
 * helpers assertOpensDetail and startedPageType check the intents that rows and the add button
 * start.
 */
package com.elvaria.angelassistant.plugins.reward;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.reward.activity.AddRewardActivity;
import com.elvaria.angelassistant.plugins.reward.activity.MyRewardActivity;
import com.elvaria.angelassistant.plugins.reward.activity.RewardDetailActivity;
import com.elvaria.angelassistant.plugins.reward.activity.RewardManageActivity;
import com.elvaria.angelassistant.plugins.reward.activity.SearchActivity;
import com.elvaria.angelassistant.plugins.reward.activity.TeacherRewardActivity;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 奖惩: 我的奖惩、老师的奖惩记录、奖惩管理、查询、添加修改、详情审批 */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

	/**
	 * The list endpoint shared by the own, teacher, manager and search screens.
	 */
	private static final String LIST = "/api/app/rewardAndPunishment/list";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("reward");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * The title is passed as the last menu value.
	 */
	private static Intent menu(Class<?> screen, String roleGroup, String roleId, String title) {
		return AppTestSupport.menu(screen, roleGroup, roleId, "", title);
	}

	/**
	 * Records are built from JSON with Gson so that tests can put them into intents as
	 * Serializable extras.
	 */
	private static RewardRecordEntity record(String json) {
		return new Gson().fromJson(json, RewardRecordEntity.class);
	}

	/** 筛选后的应答: 只有第一条 */
	private void answerOneRecord() {
		// After this, every list load returns one record with id 3, so a reloaded list has 3
		// adapter items: header, row and footer.
		server.answer(LIST, "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[{\"id\":3,\"userName\":\"张三\"}]}");
	}

	/** 行点击打开详情: 带记录和 userType */
	private static void assertOpensDetail(Activity a, AdapterView<?> list, String userType, long id) {
		// It always clicks position 1, the first data row below the header, and checks the started
		// class, the userType extra and the record id.
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(userType, detail.getStringExtra("userType"));
		assertEquals(id, ((RewardRecordEntity) detail.getSerializableExtra("RewardRecordEntity")).getId());
	}

	/**
	 * It takes the next started intent, which must target AddRewardActivity, and returns its
	 * pageType, or 0 when the extra is absent.
	 */
	private static int startedPageType(Activity a) {
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddRewardActivity.class.getName(), add.getComponent().getClassName());
		return add.getIntExtra("pageType", 0);
	}

	@Test
	public void myRecordsListOpenAndSelfReport() {
		MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class,
				menu(MyRewardActivity.class, "3", "0031", "我的奖惩")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The first page request sends curPage "1".
		assertEquals("1", server.last(LIST).fields().get("curPage"));
		View row = row(list, 1);
		assertEquals("奖励", text(row, R.id.my_reward_name));
		assertEquals("待审核", text(row, R.id.my_reward_state));
		assertEquals("抢救及时", text(row, R.id.my_reward_matter));
		assertOpensDetail(a, list, "1", 3);
		a.findViewById(R.id.right_top_icon).performClick();
		assertEquals(1, startedPageType(a));
	}

	@Test
	public void teacherRecordsWithFilters() {
		TeacherRewardActivity a = Robolectric.buildActivity(TeacherRewardActivity.class,
				menu(TeacherRewardActivity.class, "2", "0005", "奖惩记录")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("惩罚", text(row(list, 2), R.id.teacher_rewareType));

		a.findViewById(R.id.view_search_by_type).performClick();
		// The dialog positions map to the codes checked below: type item 2 is sent as
		// rewardAndPunishmentType "1", and identity item 3 as userType "SXS".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// 惩罚
		a.findViewById(R.id.selection_search_for_manager_by_identfy).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);	// 实习生
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("李");
		// The reply must be registered before the search click so that the filtered reload gets
		// it.
		answerOneRecord();
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);	// 页头 + 1 行 + 页脚
		Map<String, String> q = server.last(LIST).fields();
		assertEquals("1", q.get("rewardAndPunishmentType"));
		assertEquals("SXS", q.get("userType"));
		assertEquals("李", q.get("userName"));
		assertOpensDetail(a, list, "2", 3);
	}

	@Test
	public void teacherListFailureShowsRetryView() {
		// Status 500 with an empty body.
		server.answer(LIST, 500, "");
		TeacherRewardActivity a = Robolectric.buildActivity(TeacherRewardActivity.class,
				menu(TeacherRewardActivity.class, "2", "0005", "奖惩记录")).setup().get();
		View retry = a.findViewById(R.id.loaded);
		// On failure the retry view is shown and the loading view is hidden.
		AppTestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void managerRecordsFilterByDepartmentAndAdd() {
		// depEntity is static; it is reset to one department with id "12", so the popup lists it
		// at position 0.
		Constants.depEntity.clear();
		DeptEntity dep = new DeptEntity();
		dep.setId("12");
		dep.setName("内科");
		Constants.depEntity.add(dep);
		RewardManageActivity a = Robolectric.buildActivity(RewardManageActivity.class,
				menu(RewardManageActivity.class, "1", "0007", "奖惩管理")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("张三", text(row(list, 1), R.id.manage_reward_name));

		a.findViewById(R.id.public_dep_search_first_dep).performClick();
		// The department picker is a popup window, so it is reached through the application's
		// latest popup.
		View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		AppTestSupport.clickItem((AdapterView<?>) popup.findViewById(R.id.chlevel_popwind_lv_level), 0);
		// The chosen name is read from the content root and then sent as depId "12".
		assertEquals("内科", text(a.findViewById(android.R.id.content), R.id.public_dep_search_first_dep));
		answerOneRecord();
		a.findViewById(R.id.public_dep_search_btn).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);	// 页头 + 1 行 + 页脚
		assertEquals("12", server.last(LIST).fields().get("depId"));
		assertOpensDetail(a, list, "3", 3);
		a.findViewById(R.id.right_top_icon).performClick();
		// The manager's add button uses pageType 2, while the own-records screen uses 1.
		assertEquals(2, startedPageType(a));
	}

	/** 侧滑菜单的第 index 项 (0 修改, 1 删除) */
	private static void swipeMenu(AdapterView<?> list, int position, int index) {
		// Child 1 of a swipe row is the menu container, and its children are the actions in order.
		ViewGroup swipeRow = (ViewGroup) row(list, position);
		((ViewGroup) swipeRow.getChildAt(1)).getChildAt(index).performClick();
	}

	@Test
	public void managerEditsAndDeletesOnlyUnpassedRecords() {
		RewardManageActivity a = Robolectric.buildActivity(RewardManageActivity.class,
				menu(RewardManageActivity.class, "1", "0007", "奖惩管理")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// Row 2 holds a passed record; both actions are refused with toasts, and no activity is
		// started.
		swipeMenu(list, 2, 1);	// 已通过
		AppTestSupport.waitFor(() -> "只能删除未通过的记录".equals(ShadowToast.getTextOfLatestToast()));
		swipeMenu(list, 2, 0);
		AppTestSupport.waitFor(() -> "只能修改未通过的记录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());

		// Row 1 is pending, so editing starts the add screen with pageType 3 and record 3.
		swipeMenu(list, 1, 0);	// 待审核
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(3, edit.getIntExtra("pageType", 0));
		assertEquals(3, ((RewardRecordEntity) edit.getSerializableExtra("RewardRecordEntity")).getId());
		// A status code of "1" makes the delete fail with a toast and no reload.
		server.answer("/api/app/rewardAndPunishment/remove/3", "{\"status\":{\"code\":\"1\",\"msg\":\"\"}}");
		swipeMenu(list, 1, 1);
		AppTestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		// The one-record reply is set before the successful delete, so the reload that follows
		// shows 3 adapter items.
		answerOneRecord();
		server.answer("/api/app/rewardAndPunishment/remove/3", "{\"status\":{\"code\":\"0\",\"msg\":\"\"}}");
		swipeMenu(list, 1, 1);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);	// 重新加载: 页头 + 1 行 + 页脚
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("DELETE", server.last("/api/app/rewardAndPunishment/remove/3").method());
	}

	@Test
	public void searchByName() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("张");
		a.findViewById(R.id.public_name_search_btn).performClick();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.search_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("张", server.last(LIST).fields().get("userName"));
		// The search list has no header, so its first row is position 0.
		assertEquals("内科", text(row(list, 0), R.id.teacher_search_dep));	// 行只填科室
	}

	@Test
	public void addSelfReportAndEditRecord() {
		// userentity is static; the add screen fills in identity and department from it.
		Constants.userentity = new Gson().fromJson(
				"{\"name\":\"张三\",\"dept\":{\"id\":\"12\",\"name\":\"内科\"},\"roleList\":[{\"identify\":\"SXS\"}]}", UserEntity.class);
		AddRewardActivity add = Robolectric.buildActivity(AddRewardActivity.class,
				new Intent().putExtra("pageType", 1)).setup().get();
		assertEquals("实习生", text(add.findViewById(android.R.id.content), R.id.add_record_students));
		// The punish button sets type "1". A self report is sent with status DSH, the user's
		// department id and today's date from DateUtil.getSystemDate.
		add.findViewById(R.id.add_punish_rbnt).performClick();
		((EditText) add.findViewById(R.id.add_record_matter)).setText("迟到");
		add.findViewById(R.id.add_record_btn).performClick();
		AppTestSupport.waitFor(() -> add.isFinishing());
		Map<String, String> sent = server.last("/api/app/rewardAndPunishment/add").fields();
		assertEquals("1", sent.get("rewardAndPunishmentType"));
		assertEquals("DSH", sent.get("rewardAndPunishmentStatus"));
		assertEquals("12", sent.get("depId"));
		assertEquals("迟到", sent.get("rewardAndPunishmentDescribe"));
		assertEquals(DateUtil.getSystemDate(), sent.get("occurrenceTime"));

		// Without this, the edit screen's save click could fall inside the same guard window and
		// be ignored.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);	// 防重复点击的间隔
		// The stored occurrenceTime must be sent unchanged by the edit rather than replaced with
		// today.
		RewardRecordEntity old = record("{\"id\":3,\"depId\":\"12\",\"userName\":\"张三\",\"occurrenceTime\":\"2024-03-05\","
				+ "\"rewardAndPunishmentType\":\"1\",\"rewardAndPunishmentDescribe\":\"迟到\"}");
		AddRewardActivity edit = Robolectric.buildActivity(AddRewardActivity.class,
				new Intent().putExtra("pageType", 3).putExtra("RewardRecordEntity", old)).setup().get();
		EditText matter = (EditText) edit.findViewById(R.id.add_record_matter);
		assertEquals("迟到", matter.getText().toString());
		matter.setText("迟到两次");
		edit.findViewById(R.id.add_record_btn).performClick();
		AppTestSupport.waitFor(() -> edit.isFinishing());
		sent = server.last("/api/app/rewardAndPunishment/modify/3").fields();
		assertEquals("1", sent.get("rewardAndPunishmentType"));
		assertEquals("2024-03-05", sent.get("occurrenceTime"));
		assertEquals("迟到两次", sent.get("rewardAndPunishmentDescribe"));
	}

	@Test
	public void managerApprovesPendingRecord() {
		RewardRecordEntity pending = record("{\"id\":3,\"userName\":\"张三\",\"userType\":\"SXS\",\"rewardAndPunishmentType\":\"0\","
				+ "\"rewardAndPunishmentDescribe\":\"抢救及时\",\"rewardAndPunishmentStatus\":\"DSH\"}");
		RewardDetailActivity a = Robolectric.buildActivity(RewardDetailActivity.class,
				new Intent().putExtra("RewardRecordEntity", pending).putExtra("userType", "3")).setup().get();
		View root = a.findViewById(android.R.id.content);
		assertEquals("张三", text(root, R.id.mydetail_name));
		assertEquals("实习生", text(root, R.id.mydetail_students));
		assertEquals("奖励", text(root, R.id.mydetail_type));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reward_approval_ll).getVisibility());
		((EditText) a.findViewById(R.id.mydetail_opinion)).setText("同意表彰");
		// Agreeing sends status TG together with the typed opinion.
		a.findViewById(R.id.examine_reward_agree).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		Map<String, String> sent = server.last("/api/app/rewardAndPunishment/modifyStatus/3").fields();
		assertEquals("TG", sent.get("rewardAndPunishmentStatus"));
		assertEquals("同意表彰", sent.get("opinion"));
	}
}
