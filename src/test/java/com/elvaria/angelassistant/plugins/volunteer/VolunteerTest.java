/*
 * Tests the volunteer screens under Robolectric against a stub server loaded with the "volunteer"
 * fixtures. The activity list is checked for search by subject and for opening a detail. The
 * detail is checked for its fields and for an enrol/leave toggle over one endpoint. The
 * participant list is checked for opening a person's info and from there a chat screen, and a
 * reload answered with an empty list must leave no old rows. Each test waits for background loads,
 * and it waits for the loading dialog to close before a second action.
 */
package com.elvaria.angelassistant.plugins.volunteer;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.volunteer.activity.VolunteerActivity;
import com.elvaria.angelassistant.plugins.volunteer.activity.VolunteerDetailActivity;
import com.elvaria.angelassistant.plugins.volunteer.activity.VolunteerInfoActivity;
import com.elvaria.angelassistant.plugins.volunteer.activity.VolunteerPersonActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteContacts;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 志愿者: 活动列表和搜索、详情和报名、参加人员、人员信息 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

	/**
	 * Enrol endpoint. The same path serves both joining and leaving, told apart by the type field.
	 */
	private static final String ENROLL = "/api/app/volunteering/enroll";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("volunteer");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void activityListSearchAndOpen() {
		// Extras as a menu launch gives them for role group 3.
		Intent menu = new Intent().putExtra("roleGroup", "3").putExtra("roleId", "0031").putExtra("identfy", "SXS")
				.putExtra("functionTitle", "志愿者活动").putExtra("userId", 0);
		VolunteerActivity a = Robolectric.buildActivity(VolunteerActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("义诊", text(row, R.id.holder_volunteer_activity_item_subject));
		assertEquals("3人已报名", text(row, R.id.holder_volunteer_activity_item_join_num));

		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("义");
		// Typing alone starts a list request carrying the subject filter.
		AppTestSupport.waitFor(() -> server.last("/api/app/volunteering/list").fields().containsKey("volunteSubject"));
		assertEquals("义", server.last("/api/app/volunteering/list").fields().get("volunteSubject"));
		// The row click waits until the search's loading dialog has closed.
		AppTestSupport.waitFor(() -> !((BaseNetActivity) a).loading.isShowing());
		// Item 1, the first data row, opens the detail for activity id 2.
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VolunteerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
	}

	@Test
	public void activityDetailEnrolAndLeave() {
		VolunteerDetailActivity a = Robolectric.buildActivity(VolunteerDetailActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		View root = a.findViewById(android.R.id.content);
		AppTestSupport.waitFor(() -> text(root, R.id.activity_volunteer_detail_activity_subject).equals("义诊"));
		assertEquals("社区中心", text(root, R.id.activity_volunteer_detail_activity_place));
		// The start and end dates are joined with a spaced tilde.
		assertEquals("2024-03-05  ~  2024-03-06", text(root, R.id.activity_volunteer_detail_activity_time));

		Button join = (Button) a.findViewById(R.id.activity_volunteer_detail_join);
		// The first click enrols: a POST with type 0, and the button switches to its cancel label.
		join.performClick();
		AppTestSupport.waitFor(() -> server.last(ENROLL) != null);
		Map<String, String> sent = server.last(ENROLL).fields();
		assertEquals("POST", server.last(ENROLL).method());
		assertEquals("2", sent.get("volunteeringId"));
		assertEquals("0", sent.get("type"));
		assertEquals("取消参加", join.getText().toString());
		// The second click waits for the first request's loading dialog to close.
		AppTestSupport.waitFor(() -> !a.loading.isShowing());
		join.performClick();
		// The second click leaves, sent as type 1 on the same endpoint.
		AppTestSupport.waitFor(() -> "1".equals(server.last(ENROLL).fields().get("type")));

		a.findViewById(R.id.activity_volunteer_detail_all_joiner).performClick();
		// The all-participants link passes the activity id on as volunteeringId.
		Intent persons = shadowOf(a).getNextStartedActivity();
		assertEquals(VolunteerPersonActivity.class.getName(), persons.getComponent().getClassName());
		assertEquals("2", persons.getStringExtra("volunteeringId"));
	}

	@Test
	public void participantsListAndPersonInfo() {
		VolunteerPersonActivity a = Robolectric.buildActivity(VolunteerPersonActivity.class,
				new Intent().putExtra("volunteeringId", "2")).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The participant request carries the activity id from the extras.
		assertEquals("2", server.last("/api/app/volunteering/applicant/List").fields().get("volunteeringId"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王五", text(row, R.id.holder_volunteer_personal_data_item_name));
		assertEquals("男", text(row, R.id.holder_volunteer_personal_data_item_identfy));
		assertEquals("13900000001", text(row, R.id.holder_volunteer_personal_data_item_dep));
		AppTestSupport.clickItem(list, 1);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(VolunteerInfoActivity.class.getName(), info.getComponent().getClassName());

		// The info screen is started with the intent the list produced, and its fields are
		// asserted with no wait.
		VolunteerInfoActivity person = Robolectric.buildActivity(VolunteerInfoActivity.class, info).setup().get();
		assertEquals("王五", text(person, R.id.volunteer_info_name));
		assertEquals("13900000001", text(person, R.id.volunteer_info_phone));
		assertEquals("开始聊天", text(person, R.id.common_titlebar_assistant));
		person.findViewById(R.id.common_titlebar_assistant).performClick();
		// The title-bar button opens chat with flag 1002 and a contact built from the person's
		// data.
		Intent chat = shadowOf(person).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1002, chat.getIntExtra("TypeFlag", 0));
		assertEquals("8003", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getContactid());
		assertEquals("王五", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getName());

		// 再次加载答复空列表: 旧行不留在列表里
		server.answer("/api/app/volunteering/applicant/List", "{\"status\":{\"code\":\"0\",\"msg\":\"\"},\"data\":[]}");
		// A further load gets the empty answer. The list must then hold no data rows, so old rows
		// are not kept.
		AppTestSupport.loadMore((ListView) list);
		AppTestSupport.waitFor(() -> AppTestSupport.rows((ListView) list) == 0);
	}
}
