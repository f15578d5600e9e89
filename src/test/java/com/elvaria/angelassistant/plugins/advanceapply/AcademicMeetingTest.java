/*
 * Tests the academic conference screens against the "advanceapply" data set: the applicant list
 * (create, open, swipe-delete), the reviewer's name search, saving an edited meeting, the member
 * picker's result, and submitting and auditing from the detail screen. setUp writes a department
 * and a name into the static Constants.userentity, which later tests in the class also see, and
 * the saved meeting's hosdeptId comes from there. The menu and next helpers come from
 * AdvanceStudyTest.
 */
package com.elvaria.angelassistant.plugins.advanceapply;

import static com.elvaria.angelassistant.plugins.advanceapply.AdvanceStudyTest.menu;
import static com.elvaria.angelassistant.plugins.advanceapply.AdvanceStudyTest.next;
import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.rows;
import static com.elvaria.angelassistant.support.AppTestSupport.start;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.advanceapply.activity.CreateMeetingActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.LearningMeetingActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.MeetingDetailActivity;
import com.elvaria.angelassistant.plugins.advanceapply.activity.MeetingMemberActivity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 学术会议：列表、删除、编辑保存、选参会人员、详情上报与审核 */
@RunWith(RobolectricTestRunner.class)
public class AcademicMeetingTest {

	/**
	 * Reloads are counted by how many requests for this path the stub has recorded.
	 */
	private static final String LIST = "/api/app/AcademicConference/conferenceApplicationList";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("advanceapply");
		DeptEntity dept = new DeptEntity();
		dept.setId("D1");
		dept.setName("内科");
		// Constants.userentity is static, so these values stay in place across tests unless
		// something resets them.
		Constants.userentity.dept = dept;
		Constants.userentity.name = "王医生";
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void applicantListCreatesDeletesAndOpensMeetings() {
		// Role group "3" gets the applicant view, whose top-right icon opens the create screen.
		LearningMeetingActivity screen = start(LearningMeetingActivity.class, menu("3", "0005", "学术会议"));
		ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals("未上报", text(dataRow(list, 0), R.id.holder_meeting_item_state));
		screen.findViewById(R.id.right_top_icon).performClick();
		assertEquals(CreateMeetingActivity.class.getName(), next(screen));
		AppTestSupport.clickItem(list, 1);
		// The detail intent carries both the meeting id and the role group, which the detail
		// screen uses to decide which buttons to show.
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("C1", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("roleGroup"));

		// A swipe row's second child holds the slide-out buttons, and button 1 deletes. The delete
		// goes out as an HTTP DELETE with the id under "ids". The list then reloads, which makes
		// two list requests in total: the first load plus the reload.
		ViewGroup menuItems = (ViewGroup) ((ViewGroup) dataRow(list, 0)).getChildAt(1);	// 滑出的 修改 / 删除
		menuItems.getChildAt(1).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/app/AcademicConference/delete") != null);
		assertEquals("DELETE", server.last("/api/app/AcademicConference/delete").method());
		assertEquals("C1", server.last("/api/app/AcademicConference/delete").fields().get("ids"));
		AppTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.path().equals(LIST)).count() == 2);
	}

	@Test
	public void reviewerSearchesMeetingsByName() {
		// Role group "1" gets the reviewer list. That list is fetched from conferenceExamineList,
		// which is a different path from the applicant list.
		LearningMeetingActivity screen = start(LearningMeetingActivity.class, menu("1", "0007", "学术会议审核"));
		ListView list = (ListView) screen.findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> rows(list) == 1);
		((EditText) screen.findViewById(R.id.public_name_search_edit)).setText(" 论坛 ");
		screen.findViewById(R.id.public_dep_search_btn).performClick();
		// The typed text had spaces around it, and the request carries it trimmed.
		AppTestSupport.waitFor(() -> "论坛".equals(server.last("/api/app/AcademicConference/conferenceExamineList").fields().get("name")));
		AppTestSupport.clickItem(list, 1);
		assertEquals("C2", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void editedMeetingIsSavedWithCodesAndMembers() {
		Intent intent = new Intent();
		// Type 2 with an id opens the form in edit mode, so the existing meeting is loaded before
		// any field is changed.
		intent.putExtra("type", 2);
		intent.putExtra("id", "C1");
		CreateMeetingActivity screen = start(CreateMeetingActivity.class, intent);
		EditText place = (EditText) screen.findViewById(R.id.activity_create_meeting_place);
		AppTestSupport.waitFor(() -> place.getText().toString().equals("报告厅"));
		assertEquals("本院", text(screen.getWindow().getDecorView(), R.id.activity_create_meeting_sponsor));
		assertEquals("赵六", text(screen.getWindow().getDecorView(), R.id.activity_create_meeting_people));
		place.setText("会议室");
		screen.findViewById(R.id.activity_create_meeting_submit).performClick();
		AppTestSupport.waitFor(screen::isFinishing);
		// The meeting is sent as one "json" form field and is checked by substring, so the
		// sponsor/conferenceType assertion also depends on those two keys staying adjacent and in
		// that order. Sponsor and type are shown as names but sent as the codes Z1 and T1, and
		// members are sent as userId/userName pairs.
		String json = server.last("/api/app/AcademicConference/save").fields().get("json");
		assertTrue(json, json.contains("\"id\":\"C1\""));
		assertTrue(json, json.contains("\"startTime\":\"2024-05-01 08:00:00\""));
		assertTrue(json, json.contains("\"address\":\"会议室\""));
		assertTrue(json, json.contains("\"sponsor\":\"Z1\",\"conferenceType\":\"T1\""));
		assertTrue(json, json.contains("\"hosdeptId\":\"D1\""));
		assertTrue(json, json.contains("{\"userId\":\"U1\",\"userName\":\"赵六\"}"));
	}

	@Test
	public void pickedMembersAreReturned() {
		MeetingMemberActivity screen = start(MeetingMemberActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.activity_meeting_member_lv);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		// Builds the row view under a fresh parent in order to tick its checkbox. The tick reaches
		// the list's entity asynchronously, so the test waits before confirming.
		View second = list.getAdapter().getView(1, null, new FrameLayout(screen));
		((CheckBox) second.findViewById(R.id.holder_meeting_member_item_checkbox)).setChecked(true);
		AppTestSupport.waitFor(() -> ((MeetingMemberEntity) list.getAdapter().getItem(1)).isChecked());	// 经广播记下勾选
		screen.findViewById(R.id.common_titlebar_assistant).performClick();
		// Result code 1 carries only the checked members under "peopleList": one of the two rows.
		assertEquals(1, shadowOf(screen).getResultCode());
		@SuppressWarnings("unchecked")
		List<MeetingMemberEntity> people = (List<MeetingMemberEntity>) shadowOf(screen).getResultIntent()
				.getSerializableExtra("peopleList");
		assertEquals(1, people.size());
		assertEquals(text(second, R.id.holder_meeting_member_item_username), people.get(0).getUserName());
	}

	@Test
	public void applicantSubmitsAndReviewerAudits() {
		Intent mine = new Intent();
		mine.putExtra("id", "C1");
		mine.putExtra("roleGroup", "3");
		// Role group "3" with the fixture's meeting status shows the submit button. Submitting
		// posts the id and closes the screen.
		MeetingDetailActivity applicant = start(MeetingDetailActivity.class, mine);
		View submit = applicant.findViewById(R.id.activity_meeting_detail_submit);
		AppTestSupport.waitFor(() -> submit.getVisibility() == View.VISIBLE);
		assertEquals("本院", text(applicant.getWindow().getDecorView(), R.id.activity_meeting_detail_sponsor));
		submit.performClick();
		AppTestSupport.waitFor(applicant::isFinishing);
		assertEquals("C1", server.last("/api/app/AcademicConference/submit").fields().get("id"));

		// Re-answers the detail with an unaudited status and a process task K9 with hasSp "true",
		// so the reviewer screen shows its audit button. The audit path ends with that task id.
		server.answer("/api/app/AcademicConference/conferenceDetail", "{\"status\":{\"code\":\"0\"},\"data\":{\"id\":\"C1\","
				+ "\"status\":\"NOT_AUDIT\",\"hisProcess\":{\"taskId\":\"K9\",\"hasSp\":\"true\",\"listHisTaskLog\":[]}}}");
		Intent audit = new Intent();
		audit.putExtra("id", "C1");
		audit.putExtra("roleGroup", "1");
		MeetingDetailActivity reviewer = start(MeetingDetailActivity.class, audit);
		View auditBtn = reviewer.findViewById(R.id.activity_meeting_detail_submit);
		AppTestSupport.waitFor(() -> auditBtn.getVisibility() == View.VISIBLE);
		((RadioButton) reviewer.findViewById(R.id.activity_meeting_detail_disagree_approve)).setChecked(true);
		((EditText) reviewer.findViewById(R.id.activity_meeting_detail_approve_suggestion)).setText("改期 再办");
		auditBtn.performClick();
		AppTestSupport.waitFor(reviewer::isFinishing);
		StubServer.Request sent = server.last("/api/app/AcademicConference/audit/K9");
		// Choosing the disagree option sends the rejection status, and the suggestion is sent as
		// typed, with its inner space kept.
		assertEquals("驳回", sent.fields().get("status"));
		assertEquals("改期 再办", sent.fields().get("content"));
	}
}
