/*
 * Tests the exam reservation approval list and its detail screen against the "about" data set. The
 * list test checks that paging starts at curPage "1", checks one row's fields, and checks that
 * tapping the row opens the detail with the reservation id. The detail test picks a room from a
 * dialog, returns a model list from the model picker, approves with an opinion, and then parses
 * the JSON body sent to the feedback endpoint, including two fields that are themselves JSON
 * strings.
 */
package com.elvaria.angelassistant.plugins.about;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.about.activity.AboutExamineActivity;
import com.elvaria.angelassistant.plugins.about.activity.AboutExamineDetailActivity;
import com.elvaria.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 约考管理: 预约审核列表、详情中选房间和模型后通过 */
@RunWith(RobolectricTestRunner.class)
public class AboutExamineTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("about");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void approvalListOpensTheDetail() {
		// identfy is empty for this role, unlike the "JYC" used by the to-do and advance-study
		// tests.
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "约考管理").putExtra("userId", 0);
		AboutExamineActivity a = Robolectric.buildActivity(AboutExamineActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// Unlike the to-do list, this list requests page "1" first.
		assertEquals("1", server.last("/api/app/reserve/poject/room/list").fields().get("curPage"));
		// The same position 1 is read here and clicked below, so the row checked is the row that
		// opens "o1".
		View row = row(list, 1);
		assertEquals("急救课", text(row, R.id.about_room));
		assertEquals("通过", text(row, R.id.about_state));
		assertEquals("全体人员", text(row, R.id.about_object));
		AppTestSupport.clickItem(list, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AboutExamineDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("o1", detail.getStringExtra("id"));
	}

	@Test
	public void detailChooseRoomAndModelsThenApprove() throws Exception {
		// Started with only the id extra the list would pass.
		AboutExamineDetailActivity a = Robolectric.buildActivity(AboutExamineDetailActivity.class,
				new Intent().putExtra("id", "o1")).setup().get();
		View v = a.getWindow().getDecorView();
		// The detail is filled in after the stub replies, so the test waits on one field and then
		// reads the rest.
		AppTestSupport.waitFor(() -> text(v, R.id.about_course_name).equals("急救课"));
		assertEquals("所有人", text(v, R.id.about_target));
		assertEquals("20", text(v, R.id.about_bearing_capacity));
		assertEquals("101", text(v, R.id.about_choice_room));
		assertEquals("2", text(v, R.id.model_num));

		// Clicking the room field first requests the free rooms for the reservation's date taken
		// from the detail reply. Picking dialog position 1 then changes the room shown from 101 to
		// 102.
		a.findViewById(R.id.about_choice_room).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("2030-05-06", server.last("/api/app/reserve/room/time/select/list").fields().get("date"));
		AppTestSupport.clickItem((AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_select_room_lv), 1);
		assertEquals("102", text(v, R.id.about_choice_room));

		a.findViewById(R.id.add_model_btn).performClick();
		Intent models = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AddModelActivity.class.getName(), models.getComponent().getClassName());
		// "r2" belongs to the room picked in the dialog, so the picker receives the current
		// choice, not the room first loaded.
		assertEquals("r2", models.getStringExtra("roomId"));
		ArrayList<ModelEntity> chosen = new ArrayList<ModelEntity>();
		chosen.add(new Gson().fromJson("{\"id\":\"d1\",\"deviceTypeName\":\"除颤仪\"}", ModelEntity.class));
		// Returns one model with result code 1001 under the key "LIST". The count falls from 2 to
		// 1, so the returned list replaces the loaded models instead of being added to them.
		shadowOf(a).receiveResult(models, 1001, new Intent().putExtra("LIST", (Serializable) chosen));
		assertEquals("1", text(v, R.id.model_num));

		((EditText) a.findViewById(R.id.about_opinion)).setText("同意");
		a.findViewById(R.id.about_adopt).performClick();
		// Approving sends the request, shows a toast, and finishes the screen, so the test waits
		// for finishing before reading the toast.
		AppTestSupport.waitFor(() -> a.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		StubServer.Request sent = server.last("/api/app/feedback/add");
		assertTrue(sent.headers().get("content-type").startsWith("application/json"));
		JSONObject body = new JSONObject(sent.body());
		assertEquals("o1", body.getString("id"));
		assertEquals("REPORTED", body.getString("status"));
		assertEquals("同意", body.getString("opinion"));
		// reservePojectRoom and deviceList arrive as JSON text inside the body, so each is parsed
		// again. Capacity stays "20" after the room change, and model id d1 is sent as
		// deviceTypeId.
		JSONObject room = new JSONObject(body.getString("reservePojectRoom"));
		assertEquals("r2", room.getString("roomId"));
		assertEquals("20", room.getString("bearingCapacity"));
		assertEquals("d1", new org.json.JSONArray(body.getString("deviceList")).getJSONObject(0).getString("deviceTypeId"));
	}
}
