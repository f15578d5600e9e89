/*
 * Covers the bedside assessment flow against the skillscore stub server: the examinee list,
 * choosing a scoring table, scoring, the record list, and a record's detail and rescore. Screens
 * after the list are built from with() intents, which carry the shared EXAMINEE fixture. The
 * department name in the title and userId 9 in requests come from that fixture. Row buttons are
 * pressed through clickIn, and totals are read afterwards. Submitted scores arrive as a JSON
 * string in the data field, which the tests parse to check the total and each item.
 */
package com.elvaria.angelassistant.plugins.skillscore;

import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.firstRow;
import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.menu;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreActivity;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreObjectActivity;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreRecordActivity;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreRecordDetailActivity;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreTableActivity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 床旁考核: 考核对象、选评分表、评分、考核记录、记录详情与重评 */
@RunWith(RobolectricTestRunner.class)
public class SkillScoreJobsTest {
	private static final String API = "/api/app/bedside/examination/";
	/**
	 * This is the success reply for submit, set-mark and modify; unlike MenuLaunch.OK, its msg is
	 * empty.
	 */
	private static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"\"}}";
	/**
	 * Parsed once with Gson and shared by every intent from with(); its userId 9 and depName 心内科
	 * appear in the requests and title checked below.
	 */
	private static final SkillScoreObjectEntity EXAMINEE = new Gson().fromJson("{\"userName\":\"张三\",\"rotaryBeginTime\":"
			+ "\"2000-01-01\",\"rotaryEndTime\":\"2099-12-31\",\"depName\":\"心内科\",\"podId\":\"11\",\"userId\":\"9\",\"depId\":\"5\"}",
			SkillScoreObjectEntity.class);
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("skillscore");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	private static Intent with(Class<?> c) {
		// The entity goes in as a Serializable extra and is read back with getSerializableExtra in
		// the first test.
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("SkillScoreObjectEntity", EXAMINEE);
	}

	/** 点第 position 行里的控件 (行内控件发广播; 时钟前进后广播才送达) */
	private static void clickIn(ListView list, int position, int id) {
		// getView with a null convertView builds a fresh row bound to the same adapter item, so
		// the click works without the row being on screen.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void examineesListFiltersAndOpensExamOrRecords() {
		SkillScoreObjectActivity a = Robolectric.buildActivity(SkillScoreObjectActivity.class,
				menu(SkillScoreObjectActivity.class, "2", "0005", "床旁考核")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		View row = firstRow(list);
		assertEquals("张三", text(row, R.id.skill_score_object_name));
		assertEquals("2000-01-01~2099-12-31", text(row, R.id.skill_score_object_time));
		// The first user-list page is requested as curPage 0.
		assertEquals("0", server.last(API + "user/list").fields().get("curPage"));
		row.findViewById(R.id.skill_score_object_start_examin).performClick();
		// Each row button records one intent, and getNextStartedActivity takes them in order:
		// start-exam first, then records.
		Intent exam = shadowOf(a).getNextStartedActivity();
		assertEquals(SkillScoreTableActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("9", ((SkillScoreObjectEntity) exam.getSerializableExtra("SkillScoreObjectEntity")).getUserId());
		row.findViewById(R.id.skill_score_object_record).performClick();
		assertEquals(SkillScoreRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.skill_score_object_students).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// 住院医
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);	// 防重复点击的间隔
		a.findViewById(R.id.skill_score_object_search_btn).performClick();
		// After search, the request carries the picked type as userType ZYY.
		AppTestSupport.waitFor(() -> "ZYY".equals(server.last(API + "user/list").fields().get("userType")));
	}

	@Test
	public void pickScoreTableStartsScoring() {
		SkillScoreTableActivity a = Robolectric.buildActivity(SkillScoreTableActivity.class, with(SkillScoreTableActivity.class))
				.setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		firstRow(list);
		a.findViewById(R.id.start_score_btn).performClick();
		// Start is pressed before any table is checked, to reach the missing-choice toast.
		AppTestSupport.waitFor(() -> "请选择评分表".equals(ShadowToast.getTextOfLatestToast()));
		clickIn(list, 2, R.id.skill_score_table_check);	// 第二张表
		// A new view for position 2 reads the checked state from the adapter item, so the state is
		// held in the data, not in the clicked view.
		assertTrue(((android.widget.CheckBox) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.skill_score_table_check)).isChecked());
		a.findViewById(R.id.start_score_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SkillScoreActivity.class.getName(), next.getComponent().getClassName());
		// Id 82 and name 查体 are the values of the canned second table.
		assertEquals("82", next.getStringExtra("id"));
		assertEquals("查体", next.getStringExtra("tableName"));
		// The table screen finishes itself once scoring starts.
		assertTrue(a.isFinishing());
	}

	@Test
	public void scoreTablesPageThatFailedToLoadIsAskedForAgain() {
		String row = "{\"id\":\"81\",\"scoreTableName\":\"问诊\"}";
		// Ten copies of one row make up the first page; after the failed page is retried, two more
		// rows arrive, taking the count from 10 to 12.
		server.answer(API + "scoringTableList", "{\"status\":{\"code\":\"0\"},\"data\":[" + String.join(",", Collections.nCopies(10, row)) + "]}");
		SkillScoreTableActivity a = Robolectric.buildActivity(SkillScoreTableActivity.class, with(SkillScoreTableActivity.class))
				.setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 10);
		AppTestSupport.loadMoreFails(server, API + "scoringTableList", a, list);
		AppTestSupport.loadMore(list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 12);
		// curPage 2 shows that the failed page was asked for again.
		assertEquals("2", server.last(API + "scoringTableList").fields().get("curPage"));
	}

	@Test
	public void scoreStepsAreCappedAndTotalIsSubmitted() throws Exception {
		Intent in = with(SkillScoreActivity.class).putExtra("id", "81").putExtra("tableName", "问诊");
		SkillScoreActivity a = Robolectric.buildActivity(SkillScoreActivity.class, in).setup().get();
		// The title joins EXAMINEE's depName 心内科 with the tableName extra 问诊.
		assertEquals("心内科问诊", text(a, R.id.skill_score_title));
		ListView items = (ListView) a.findViewById(R.id.skill_score_listview);
		AppTestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
		assertEquals("81", server.last(API + "scoringTableDetail").fields().get("id"));
		// Trace in steps of 0.5: item 0 goes to 0.5, then 1.0, then stays at its cap of 1. Item 1
		// goes to 0.5, then 0, then stays at 0. The total is 1.0 + 0 = 1.0.
		clickIn(items, 0, R.id.item_skill_score_plus);
		clickIn(items, 0, R.id.item_skill_score_plus);
		clickIn(items, 0, R.id.item_skill_score_plus);	// 分值 1: 已经是最高分
		clickIn(items, 1, R.id.item_skill_score_plus);
		clickIn(items, 1, R.id.item_skill_score_reduce);
		clickIn(items, 1, R.id.item_skill_score_reduce);	// 0 分: 已经是最低分
		assertEquals("1.0", text(a, R.id.skill_score_fraction));
		assertEquals("1.0", text(items.getAdapter().getView(0, null, items), R.id.item_skill_score_fraction));
		server.answer(API + "submit", OK);
		a.findViewById(R.id.start_score_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		// The submit form has one data field holding the whole score as JSON.
		JSONObject data = new JSONObject(server.last(API + "submit").fields().get("data"));
		assertEquals("1.0", data.getString("mark"));
		assertEquals("81", data.getString("scoreTableId"));
		assertEquals("9", data.getString("userId"));
		// detailsId 1 is the canned id of the first item.
		assertEquals("1", data.getJSONArray("bedsideMarkDetails").getJSONObject(0).getString("detailsId"));
		assertEquals("1.0", data.getJSONArray("bedsideMarkDetails").getJSONObject(0).getString("mark"));
	}

	private static int reloadedRows(SkillScoreRecordActivity a) {
		try {
			// Reads the private recordEntity list by reflection to count the records the reloaded
			// page holds; a reflection failure becomes an AssertionError, so the test fails.
			java.lang.reflect.Field f = SkillScoreRecordActivity.class.getDeclaredField("recordEntity");
			f.setAccessible(true);
			return ((java.util.List<?>) f.get(a)).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void recordsSetFinalMarkAndOpenDetail() {
		SkillScoreRecordActivity a = Robolectric.buildActivity(SkillScoreRecordActivity.class, with(SkillScoreRecordActivity.class))
				.setup().get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		View row = firstRow(list);
		assertEquals("3分", text(row, R.id.skill_score_record_fraction));
		assertEquals("9", server.last(API + "list").fields().get("userId"));
		assertEquals("出科成绩", text(list.getAdapter().getView(2, null, list), R.id.skill_score_record_set_up));
		server.answer(API + "set/graduate/mark", OK);
		// This is the request count before the click; the wait needs two more requests, the
		// set-mark PUT and the list reload.
		int loads = server.requests().size();
		row.findViewById(R.id.skill_score_record_set_up).performClick();
		// 设置后广播 SkillRecord, 列表清空重新加载
		AppTestSupport.waitFor(() -> server.requests().size() >= loads + 2 && list.getAdapter().getCount() == 4);
		AppTestSupport.waitFor(() -> reloadedRows(a) == 2);	// 重新加载的应答已处理
		StubServer.Request r = server.last(API + "set/graduate/mark");
		assertEquals("PUT", r.method());
		// bedsideId 91 is the id of the first canned record.
		assertEquals("91", r.fields().get("bedsideId"));
		assertEquals("YES", r.fields().get("isGraduateMark"));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("91", detail.getStringExtra("id"));
		// The first record opens its detail with type 1 and the second with type 2. Type 2 is the
		// case, checked in the next test, where the rescore button is hidden.
		assertEquals("1", detail.getStringExtra("type"));
		AppTestSupport.clickItem(list, 2);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void recordDetailRescoresWithNewTotal() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SkillScoreRecordDetailActivity.class)
				.putExtra("id", "91").putExtra("type", "1");
		SkillScoreRecordDetailActivity a = Robolectric.buildActivity(SkillScoreRecordDetailActivity.class, in).setup().get();
		// The canned record's total of 3 appears once the detail reply is handled.
		AppTestSupport.waitFor(() -> text(a, R.id.skill_score_fraction).equals("3"));
		assertEquals("张三", text(a, R.id.skill_score_name));
		ListView items = (ListView) a.findViewById(R.id.skill_score_listview);
		// One 0.5 step on item 1 raises the total from 3 to 3.5.
		clickIn(items, 1, R.id.item_skill_score_plus);
		assertEquals("3.5", text(a, R.id.skill_score_fraction));
		server.answer(API + "modify/91", OK);
		a.findViewById(R.id.start_score_btn).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request r = server.last(API + "modify/91");
		assertEquals("PUT", r.method());
		JSONObject data = new JSONObject(r.fields().get("data"));
		assertEquals("3.5", data.getString("mark"));
		assertEquals("3.5", data.getJSONArray("bedsideMarkDetails").getJSONObject(1).getString("mark"));
		// bedsideDeatilId 102 is the canned id of item 1 and is sent back with the changed mark.
		assertEquals("102", data.getJSONArray("bedsideMarkDetails").getJSONObject(1).getString("bedsideDeatilId"));

		// The same intent is reused with type 2, and the new screen hides the rescore button.
		in.putExtra("type", "2");
		SkillScoreRecordDetailActivity ro = Robolectric.buildActivity(SkillScoreRecordDetailActivity.class, in).setup().get();
		assertEquals(View.GONE, ro.findViewById(R.id.start_score_btn).getVisibility());
	}

	@Test
	public void recordWithoutTotalIsRescoredFromZero() {
		// This record has no total field, so the fraction shows an empty string and rescoring
		// starts from zero.
		server.answer(API + "get/91", "{\"status\":{\"code\":\"0\"},\"data\":{\"bedsideId\":\"91\",\"userName\":\"张三\","
				+ "\"bedsideMarkDetails\":[{\"detailsId\":\"1\",\"mark\":\"0\",\"score\":\"1\"}]}}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SkillScoreRecordDetailActivity.class)
				.putExtra("id", "91").putExtra("type", "1");
		SkillScoreRecordDetailActivity a = Robolectric.buildActivity(SkillScoreRecordDetailActivity.class, in).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.skill_score_name).equals("张三"));
		assertEquals("", text(a, R.id.skill_score_fraction));
		clickIn((ListView) a.findViewById(R.id.skill_score_listview), 0, R.id.item_skill_score_plus);
		// One 0.5 step from an empty total gives 0.5.
		assertEquals("0.5", text(a, R.id.skill_score_fraction));
	}
}
