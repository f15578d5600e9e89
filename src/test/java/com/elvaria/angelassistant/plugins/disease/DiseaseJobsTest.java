/*
 * Robolectric tests for the disease and skill-operation screens: completion lists for student and
 * teacher, the manager overview, the status tabs, the record detail with approval, and adding a
 * record. They run against a stub server that is replaced for each test. setUp also installs a
 * fresh current user with id 8, which is why several assertions expect userId "8". The helpers
 * menu, tab and firstRow are shared with LargeCaseJobsTest, while clickFirstChild and childName
 * work on the expandable completion lists. Each test builds an activity from an intent, waits on a
 * view or a recorded request, then clicks and checks the next intent or the fields the server
 * received.
 */
package com.elvaria.angelassistant.plugins.disease;

import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.firstRow;
import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.menu;
import static com.elvaria.angelassistant.plugins.largecase.LargeCaseJobsTest.tab;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.activity.AddDiseaseSituationActivity;
import com.elvaria.angelassistant.plugins.disease.activity.DiseaseSituationActivity;
import com.elvaria.angelassistant.plugins.disease.activity.DiseaseSituationDetailActivity;
import com.elvaria.angelassistant.plugins.disease.activity.ManageDiseaseActivity;
import com.elvaria.angelassistant.plugins.disease.activity.StudentDiseaseActivity;
import com.elvaria.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** 病种/技能操作: 完成情况列表、管理总览、各状态记录、记录详情与审核、添加记录、示例列表 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseJobsTest {
	/**
	 * Shared prefix of every endpoint checked here.
	 */
	private static final String API = "/api/app/";
	/**
	 * A bare success status, used to answer calls whose reply is only checked for success.
	 */
	private static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"\"}}";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("disease");
		// A new user object in every test, so a value set in one test does not leak into the next.
		Constants.userentity = new UserEntity();
		Constants.userentity.id = 8L;
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 展开第一组并点它的第一项 */
	private static void clickFirstChild(ExpandableListView list) {
		// Waits for the adapter; after group 0 is expanded, flat position 1 is that group's first
		// child, because position 0 is the group row.
		AppTestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		list.performItemClick(new View(list.getContext()), 1, 0);
	}

	private static String childName(ExpandableListView list) {
		// Builds child (0,0) with a null convertView and reads its name label.
		View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		return text(child, R.id.disease_teacher_child_item_diseasename);
	}

	/**
	 * Student and teacher completion lists: each opens the status screen with the clicked item's
	 * ids.
	 */
	@Test
	public void completionListsForStudentAndTeacher() {
		TeacherDiseaseActivity s = Robolectric.buildActivity(TeacherDiseaseActivity.class,
				menu(TeacherDiseaseActivity.class, "3", "0031", "我的病种")).setup().get();
		ExpandableListView list = (ExpandableListView) s.findViewById(R.id.expandListView);
		clickFirstChild(list);
		assertEquals("肺炎", childName(list));
		// The student's own list sends an empty userId.
		assertEquals("", server.last(API + "disease/studentDisease/diseaseRecordsList").fields().get("userId"));
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(DiseaseSituationActivity.class.getName(), next.getComponent().getClassName());
		// diseaseId 61 comes from the reply, and userId 8 comes from the user set in setUp.
		assertEquals("61", next.getStringExtra("diseaseId"));
		assertEquals("8", next.getStringExtra("userId"));
		s.findViewById(R.id.right_top_icon).performClick();
		// The top-right icon passes the screen's functionTitle on to the screen it starts.
		assertEquals("我的病种", shadowOf(s).getNextStartedActivity().getStringExtra("functionTitle"));

		// The teacher intent adds identfy DJLS, which is sent as userIdentity to the skill
		// endpoint.
		Intent teacher = menu(TeacherDiseaseActivity.class, "2", "0005", "技能操作审核").putExtra("identfy", "DJLS");
		TeacherDiseaseActivity t = Robolectric.buildActivity(TeacherDiseaseActivity.class, teacher).setup().get();
		ExpandableListView tList = (ExpandableListView) t.findViewById(R.id.expandListView);
		clickFirstChild(tList);
		assertEquals("穿刺", childName(tList));
		assertEquals("DJLS", server.last(API + "technique/teachingTechnique/techniqueRecordsList").fields().get("userIdentity"));
		next = shadowOf(t).getNextStartedActivity();
		assertEquals("71", next.getStringExtra("diseaseId"));
		// Here the userId comes from the reply row ("9"), not from the current user.
		assertEquals("9", next.getStringExtra("userId"));
	}

	/**
	 * Manager overview: department filter, opening one trainee's list, and an empty reply that
	 * clears the rows.
	 */
	@Test
	public void managerOverviewFiltersAndOpensTraineeList() {
		DeptEntity all = new DeptEntity();
		all.setId("000");
		all.setName("全部");
		DeptEntity heart = new DeptEntity();
		heart.setId("5");
		heart.setName("心内科");
		// "000" is first and "5" second, so dialog item 1 below selects id 5.
		Constants.depEntity = new ArrayList<DeptEntity>(java.util.List.of(all, heart));
		ManageDiseaseActivity m = Robolectric.buildActivity(ManageDiseaseActivity.class,
				menu(ManageDiseaseActivity.class, "1", "0007", "病种管理")).setup().get();
		ListView list = (ListView) m.findViewById(R.id.base_listview);
		assertEquals("张三", text(firstRow(list), R.id.item_student_disease_username));
		String path = API + "disease/educationDisease/diseaseRecordsList";
		// Without a filter the overview is queried with studentType ZYY.
		assertEquals("ZYY", server.last(path).fields().get("studentType"));
		m.findViewById(R.id.selection_search_for_manager_by_dep).performClick();
		AppTestSupport.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv), 1);
		m.findViewById(R.id.search_btn).performClick();
		AppTestSupport.waitFor(() -> "5".equals(server.last(path).fields().get("depId")));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(TeacherDiseaseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("userId"));
		// Builds the trainee screen from the intent, to check that it queries with that trainee's
		// userId instead of the current user's.
		Robolectric.buildActivity(TeacherDiseaseActivity.class, next).setup();
		AppTestSupport.waitFor(() -> server.last(API + "disease/studentDisease/diseaseRecordsList") != null);
		assertEquals("9", server.last(API + "disease/studentDisease/diseaseRecordsList").fields().get("userId"));
		// An empty data array for the next search; after loading, the list must have zero rows,
		// not the old one.
		server.answer(path, "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[]}");
		m.findViewById(R.id.search_btn).performClick();
		AppTestSupport.waitFor(() -> m.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(0, AppTestSupport.rows(list));
	}

	/**
	 * Status tabs: every tab queries the same disease and user, each with a different status.
	 */
	@Test
	public void recordTabsListByStatusAndOpenDetail() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DiseaseSituationActivity.class).putExtra("userId", "9")
				.putExtra("roleGroup", "2").putExtra("diseaseId", "61").putExtra("functionTitle", "病种审核");
		DiseaseSituationActivity a = Robolectric.buildActivity(DiseaseSituationActivity.class, in).setup().get();
		// The list on tab 1, whose first row is the record opened below.
		ListView examine = tab(a, 1, R.id.base_listview);
		assertEquals("B01", text(firstRow(examine), R.id.situation_illness_num));
		Set<String> states = new HashSet<String>();
		// Every request recorded so far came from the tabs, so each must carry the intent's
		// diseaseId and userId.
		for (StubServer.Request r : server.requests()) {
			assertEquals("61", r.fields().get("diseaseId"));
			assertEquals("9", r.fields().get("userId"));
			states.add(r.fields().get("status"));
		}
		// Three tabs give three statuses, one request each.
		assertEquals(Set.of("PASS", "NO_PASS", "REJECT"), states);
		AppTestSupport.clickItem(examine, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiseaseSituationDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("41", next.getStringExtra("caseId"));
		// The detail screen receives the status of the tab it was opened from, along with the role
		// group.
		assertEquals("NO_PASS", next.getStringExtra("status"));
		assertEquals("2", next.getStringExtra("roleGroup"));
	}

	/**
	 * Record detail: shows fields, then the teacher approves it, and the screen finishes.
	 */
	@Test
	public void recordDetailShownAndTeacherPassesIt() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DiseaseSituationDetailActivity.class).putExtra("caseId", "41")
				.putExtra("functionTitle", "病种审核").putExtra("status", "NO_PASS").putExtra("roleGroup", "2");
		DiseaseSituationDetailActivity a = Robolectric.buildActivity(DiseaseSituationDetailActivity.class, in).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.situation_detail_patient_name).equals("王五"));
		assertEquals("41", server.last(API + "disease/diseaseRecords/caseDetails").fields().get("caseId"));
		assertEquals("是", text(a, R.id.situation_detail_rescue));
		assertEquals("暂无", text(a, R.id.situation_detail_outcome));
		// With status NO_PASS and role group 2, the approval controls are shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.disease_approve_layout).getVisibility());
		server.answer(API + "disease/diseaseRecords/examineCase", OK);
		a.findViewById(R.id.activity_disease_detail_agree).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		StubServer.Request r = server.last(API + "disease/diseaseRecords/examineCase");
		// The approval is sent as a PUT with examineResult PASS for the same caseId.
		assertEquals("PUT", r.method());
		assertEquals("41", r.fields().get("caseId"));
		assertEquals("PASS", r.fields().get("examineResult"));
	}

	/**
	 * A failed detail reply (code 1) leaves no record to approve, so the agree click must send no
	 * request.
	 */
	@Test
	public void approveBeforeTheDetailArrivesSendsNothing() {
		server.answer(API + "disease/diseaseRecords/caseDetails", "{\"status\":{\"code\":\"1\",\"msg\":\"\"}}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DiseaseSituationDetailActivity.class).putExtra("caseId", "41")
				.putExtra("functionTitle", "病种审核").putExtra("status", "NO_PASS").putExtra("roleGroup", "2");
		DiseaseSituationDetailActivity a = Robolectric.buildActivity(DiseaseSituationDetailActivity.class, in).setup().get();
		AppTestSupport.waitFor(() -> server.last(API + "disease/diseaseRecords/caseDetails") != null);
		a.findViewById(R.id.activity_disease_detail_agree).performClick();
		assertNull(server.last(API + "disease/diseaseRecords/examineCase"));
	}

	@Test
	public void addRecordPicksANameContainedInTheChosenOne() {
		// The second name is contained in the first, and the screen shows the first one at start.
		server.answer(API + "disease/fillDisease/requestCaseList", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},"
				+ "\"data\":[{\"diseaseId\":\"61\",\"diseaseName\":\"小儿肺炎\"},{\"diseaseId\":\"62\",\"diseaseName\":\"肺炎\"}]}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddDiseaseSituationActivity.class)
				.putExtra("functionTitle", "我的病种");
		AddDiseaseSituationActivity a = Robolectric.buildActivity(AddDiseaseSituationActivity.class, in).setup().get();
		AppTestSupport.waitFor(() -> text(a, R.id.activity_add_disease_name).equals("小儿肺炎"));
		a.findViewById(R.id.activity_add_disease_name).performClick();
		AppTestSupport.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv), 1);
		// Picking item 1 appends its name, so both are kept, joined with a comma; the contained
		// name is not taken as already chosen.
		assertEquals("小儿肺炎,肺炎", text(a, R.id.activity_add_disease_name));
	}

	@Test
	public void addRecordUsesCurrentRotationAndPostsIt() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddDiseaseSituationActivity.class)
				.putExtra("functionTitle", "我的病种");
		AddDiseaseSituationActivity a = Robolectric.buildActivity(AddDiseaseSituationActivity.class, in).setup().get();
		// The default reply's first disease is shown, and its department appears next to it.
		AppTestSupport.waitFor(() -> text(a, R.id.activity_add_disease_name).equals("肺炎"));
		assertEquals("心内科", text(a, R.id.activity_add_disease_dep));
		// podId 3 comes from the current rotation in the stub's reply and is reused in the
		// submitted record.
		assertEquals("3", server.last(API + "disease/fillDisease/requestCaseList").fields().get("podId"));
		((TextView) a.findViewById(R.id.activity_add_disease_patient_name)).setText("王五");
		((TextView) a.findViewById(R.id.activity_add_disease_illness_num)).setText("B02");
		((TextView) a.findViewById(R.id.activity_add_disease_main_diagnosis)).setText("肺炎");
		((TextView) a.findViewById(R.id.activity_add_disease_secondary_diagnosis)).setText("无");
		((TextView) a.findViewById(R.id.activity_add_disease_outcome)).setText("好转");
		a.findViewById(R.id.activity_add_disease_name).performClick();
		// Adding item 1 makes two chosen diseases, so diseaseNum is sent as "61,62".
		AppTestSupport.clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_room_lv), 1);
		server.answer(API + "disease/diseaseRecords/submitCaseDetails", OK);
		a.findViewById(R.id.activity_add_disease_submit).performClick();
		AppTestSupport.waitFor(a::isFinishing);
		// The record goes as one JSON string in the data field, which is parsed here to check each
		// key.
		JSONObject data = new JSONObject(server.last(API + "disease/diseaseRecords/submitCaseDetails").fields().get("data"));
		assertEquals("3", data.getString("podId"));
		assertEquals("5", data.getString("depId"));
		assertEquals("61,62", data.getString("diseaseNum"));
		assertEquals("肺炎,慢阻肺", data.getString("diseaseName"));
		assertEquals("B02", data.getString("medicalRecordNum"));
		// The submitted record carries isDirect "yes".
		assertEquals("yes", data.getString("isDirect"));
	}

	@Test
	public void completionListLoadsAndOpensRecordTabs() {
		ActivityController<StudentDiseaseActivity> screen = Robolectric.buildActivity(StudentDiseaseActivity.class,
				menu(StudentDiseaseActivity.class, "3", "0031", "病种完成情况")).setup();
		StudentDiseaseActivity a = screen.get();
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) > 0);
		// The completion list is queried with the current user's id 8.
		assertEquals("8", server.last(API + "disease/studentDisease/diseaseCompleteList").fields().get("userId"));
		assertEquals(1, AppTestSupport.rows(list));
		// dataRow skips the header; the required count appears in brackets.
		assertEquals("要求总数(4)", text(AppTestSupport.dataRow(list, 0), R.id.item_student_disease_requireCounts));
		AppTestSupport.clickItem(list, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("61", next.getStringExtra("diseaseId"));
		// Builds the status screen from the intent to check that its first request also uses
		// userId 8.
		Robolectric.buildActivity(DiseaseSituationActivity.class, next).setup();
		AppTestSupport.waitFor(() -> server.last(API + "disease/diseaseFillRecords/personalDiseaseStatus") != null);
		assertEquals("8", server.last(API + "disease/diseaseFillRecords/personalDiseaseStatus").fields().get("userId"));

		// 回到列表时重新加载, 答复空列表: 旧行不留在列表里
		server.answer(API + "disease/studentDisease/diseaseCompleteList", OK.replace("}}", "},\"data\":[]}"));
		// Resuming reloads the list; with the empty reply, no old rows may remain.
		screen.pause().resume();
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 0);
	}
}
