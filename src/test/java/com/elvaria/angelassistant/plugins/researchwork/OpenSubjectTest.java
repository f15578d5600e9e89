/*
 * Tests, under Robolectric, the thesis-topic screens. These are the three-page hub with its
 * notice, application and report lists, the notice detail, and notice creation and editing. They
 * also cover the graduate picker and the tutor and research-office audits. hub() starts the hub
 * for a given role group and role id, and loadedList waits for a page's list to be bound. Tests
 * follow row clicks through captured Intents into detail activities and pass picker results back
 * with receiveResult. They then check the method and fields of the requests recorded by the stub
 * server.
 */
package com.elvaria.angelassistant.plugins.researchwork;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvaria.angelassistant.plugins.researchwork.activity.AddOpenSubjectNoticeActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectApplyDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectAuditActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectNoticeDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectPersonnelActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectReportDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** 开题管理：三页的入口、通知、发通知、选研究生、开题申请与开题报告的审核 */
@RunWith(RobolectricTestRunner.class)
public class OpenSubjectTest {

	/**
	 * Prefix for the notice, application, report and graduate-list endpoints.
	 */
	private static final String TOPIC = "/api/app/open/topic/";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new stub server for the researchwork plugin.
		server = AppTestSupport.startServer("researchwork");
	}

	@After
	public void tearDown() {
		// Pending work is settled before the proxy is cleared and the server stopped.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * The role group and role id decide which lists, icons and audit endpoints the hub uses.
	 */
	private OpenSubjectAuditActivity hub(String roleGroup, String roleId) {
		return Robolectric.buildActivity(OpenSubjectAuditActivity.class,
				Rw.menu(OpenSubjectAuditActivity.class, roleGroup, roleId)).setup().get();
	}

	/** 第 page 页的列表, 等到数据到了 */
	private static ListView loadedList(OpenSubjectAuditActivity hub, int page) {
		// The list is looked up inside the pager page, not the activity, because each page has its
		// own swipe_listview.
		ListView list = (ListView) Rw.page(hub, page).findViewById(R.id.swipe_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void officeHubLoadsThreeTabsAndAddsNotice() {
		OpenSubjectAuditActivity hub = hub("1", "0007");
		// For role group 1 and role id 0007, opening the hub requests all three lists, not only
		// the visible page.
		AppTestSupport.waitFor(() -> server.last(TOPIC + "notice/list") != null
				&& server.last(TOPIC + "application/jycAudit/list") != null
				&& server.last(TOPIC + "report/jycAudit/list") != null);
		((RadioButton) hub.findViewById(R.id.open_subject_report)).setChecked(true);
		assertEquals(2, ((ViewPager) hub.findViewById(R.id.viewPager)).getCurrentItem());
		assertFalse(((RadioButton) hub.findViewById(R.id.open_subject_notice)).isChecked());

		hub.findViewById(R.id.right_top_icon).performClick();
		Intent add = shadowOf(hub).getNextStartedActivity();
		assertEquals(AddOpenSubjectNoticeActivity.class.getName(), add.getComponent().getClassName());
		// The add icon opens the notice editor with pageType "1", the new-notice mode used in the
		// next test but one.
		assertEquals("1", add.getStringExtra("pageType"));
	}

	@Test
	public void noticeListOpensDetailDeletesAndFilters() {
		// An OK answer for removing n1 lets the delete go on to reload.
		server.answer(TOPIC + "notice/remove/n1", Rw.OK);
		OpenSubjectAuditActivity hub = hub("1", "0007");
		ListView list = loadedList(hub, 0);
		assertEquals("发布", text(row(list, 1), R.id.open_subject_notice_state));
		assertEquals("未发布", text(row(list, 2), R.id.open_subject_notice_state));

		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(OpenSubjectNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		OpenSubjectNoticeDetailActivity detail = Robolectric.buildActivity(OpenSubjectNoticeDetailActivity.class, open)
				.setup().get();
		assertEquals("开题通知", text(detail, R.id.open_subject_notice_detail_type));
		assertEquals("张三", text(detail, R.id.open_subject_notice_detail_identify));

		// 删除后从第一页重载 (服务端只剩 n2), 不把留下的行再添一遍
		server.answer(TOPIC + "notice/list", "{\"status\":{\"code\":\"0\"},\"data\":[{\"id\":\"n2\",\"title\":\"答辩通知\"}]}");
		// Rw.withText finds the row's view whose text is the delete label.
		Rw.withText(row(list, 1), "删除").performClick();
		// After the reload the list holds exactly one row, so the old rows were replaced, not
		// appended.
		AppTestSupport.waitFor(() -> Rw.rows(list) == 1);
		assertEquals("答辩通知", text(row(list, 1), R.id.open_subject_notice_title));
		assertEquals("DELETE", server.last(TOPIC + "notice/remove/n1").method());

		View page = Rw.page(hub, 0);
		page.findViewById(R.id.open_subject_state).performClick();
		// State item 1 is sent as publishStatus PUBLISH. The typed title, inner space kept, is
		// sent as title.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) page.findViewById(R.id.public_name_search_edit)).setText("开题 通知");
		page.findViewById(R.id.open_subject_search_btn).performClick();
		AppTestSupport.waitFor(() -> "PUBLISH".equals(server.last(TOPIC + "notice/list").fields().get("publishStatus")));
		assertEquals("开题 通知", server.last(TOPIC + "notice/list").fields().get("title"));
	}

	@Test
	public void newNoticeSavedAsDraftWithPickedGraduate() {
		server.answer(TOPIC + "notice/add", Rw.OK);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOpenSubjectNoticeActivity.class);
		// pageType "1" opens an empty editor for a new notice.
		intent.putExtra("pageType", "1");
		AddOpenSubjectNoticeActivity add = Robolectric.buildActivity(AddOpenSubjectNoticeActivity.class, intent)
				.setup().get();
		((EditText) add.findViewById(R.id.add_open_subject_notice_title)).setText("开题 安排");
		add.findViewById(R.id.add_open_subject_notice_type).performClick();
		// Type item 1 is sent as noticeType REPORT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Rw.later();
		add.findViewById(R.id.add_open_subject_notice_name_btn).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(OpenSubjectPersonnelActivity.class.getName(), pick.getComponent().getClassName());
		// A picker result is faked with request code 1001 and a LIST extra, the same code and
		// extra the picker test below sees the picker return.
		List<OpenSubjectPersonnelEntity> picked = new ArrayList<OpenSubjectPersonnelEntity>();
		picked.add(new Gson().fromJson("{\"userId\":\"u2\",\"userName\":\"李四\",\"check\":true}",
				OpenSubjectPersonnelEntity.class));
		Intent result = new Intent();
		result.putExtra("LIST", (java.io.Serializable) picked);
		shadowOf(add).receiveResult(pick, 1001, result);
		// The picked graduate's name is shown in the identify field, and the id is kept for the
		// save.
		assertEquals("李四", text(add, R.id.add_open_subject_notice_identify));

		Rw.later();
		// Preserve saves a draft, so publishStatus is UNPUBLISH.
		add.findViewById(R.id.add_open_subject_notice_preserve).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		StubServer.Request sent = server.last(TOPIC + "notice/add");
		assertEquals("UNPUBLISH", sent.fields().get("publishStatus"));
		assertEquals("REPORT", sent.fields().get("noticeType"));
		assertEquals("u2", sent.fields().get("graduateId"));
		assertEquals("开题 安排", sent.fields().get("title"));
	}

	@Test
	public void editedNoticeIsPublishedKeepingItsGraduates() {
		server.answer(TOPIC + "notice/modifyPublish/n1", Rw.OK);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOpenSubjectNoticeActivity.class);
		// pageType "2" with an OpenSubjectNoticeEntity extra opens an existing notice for editing.
		intent.putExtra("pageType", "2");
		intent.putExtra("OpenSubjectNoticeEntity", new Gson().fromJson("{\"id\":\"n1\",\"title\":\"开题通知一\","
				+ "\"noticeType\":\"OPENTOPIC\",\"graduateId\":\"u1\",\"graduateName\":\"张三\"}", OpenSubjectNoticeEntity.class));
		AddOpenSubjectNoticeActivity edit = Robolectric.buildActivity(AddOpenSubjectNoticeActivity.class, intent)
				.setup().get();
		// The stored type OPENTOPIC is shown as its label, and is sent back unchanged on publish.
		assertEquals("开题通知", text(edit, R.id.add_open_subject_notice_type));
		// Publish sends a PUT to modifyPublish with the notice's id in the path. The graduate from
		// the extra is kept without being picked again.
		edit.findViewById(R.id.add_open_subject_notice_report).performClick();
		AppTestSupport.waitFor(edit::isFinishing);
		StubServer.Request sent = server.last(TOPIC + "notice/modifyPublish/n1");
		assertEquals("PUT", sent.method());
		assertEquals("PUBLISH", sent.fields().get("publishStatus"));
		assertEquals("OPENTOPIC", sent.fields().get("noticeType"));
		assertEquals("u1", sent.fields().get("graduateId"));
	}

	@Test
	public void checkedGraduateIsReturned() {
		// The picker is built with no extras and loads its graduates from the stub.
		OpenSubjectPersonnelActivity pick = Robolectric.buildActivity(OpenSubjectPersonnelActivity.class).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		View second = row(list, 2);
		assertEquals("李四", text(second, R.id.open_subject_personnel_name));
		((CheckBox) second.findViewById(R.id.open_subject_personnel_box)).setChecked(true);
		// Idling the main looper lets the checkbox change take effect before the confirm button
		// reads the selection.
		ShadowLooper.idleMainLooper();
		pick.findViewById(R.id.open_subject_personnel_btn).performClick();
		// The picker uses 1001 as its result code as well as the request code the editor expects.
		assertEquals(1001, shadowOf(pick).getResultCode());
		List<?> picked = (List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("LIST");
		// Only the checked graduate is returned, even though the list holds more than one.
		assertEquals(1, picked.size());
		assertEquals("u2", ((OpenSubjectPersonnelEntity) picked.get(0)).getUserId());
	}

	@Test
	public void tutorRejectsApplicationWithOpinion() {
		// The tutor audit path ends with a slash, and the application id goes in the ids field,
		// not in the path.
		server.answer(TOPIC + "application/tutorAudit/", Rw.OK);
		OpenSubjectAuditActivity hub = hub("2", "0012");
		// The add icon is hidden for role group 2 with role id 0012.
		assertEquals(View.GONE, hub.findViewById(R.id.right_top_icon).getVisibility());
		// Page 1 holds the application list.
		ListView list = loadedList(hub, 1);
		assertEquals("张三", text(row(list, 1), R.id.open_subject_report_name));
		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(OpenSubjectApplyDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("p1", open.getStringExtra("id"));

		OpenSubjectApplyDetailActivity detail = Robolectric.buildActivity(OpenSubjectApplyDetailActivity.class, open)
				.setup().get();
		// The audit block appears once the detail has loaded, so the paper title is filled by
		// then.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.detail_open_subject_audit_ll).getVisibility() == View.VISIBLE);
		assertEquals("肝纤维化", text(detail, R.id.detail_open_subject_apply_paper));
		((RadioButton) detail.findViewById(R.id.detail_open_subject_apply_reject)).setChecked(true);
		((EditText) detail.findViewById(R.id.detail_open_subject_apply_suggestion)).setText("材料 不全");
		detail.findViewById(R.id.detail_open_subject_apply_submit).performClick();
		AppTestSupport.waitFor(detail::isFinishing);
		StubServer.Request sent = server.last(TOPIC + "application/tutorAudit/");
		// Rejecting sends status DSBH along with the typed opinion.
		assertEquals("DSBH", sent.fields().get("status"));
		assertEquals("p1", sent.fields().get("ids"));
		assertEquals("材料 不全", sent.fields().get("auditOpinion"));
	}

	@Test
	public void researchOfficePassesReport() {
		server.answer(TOPIC + "report/jysAudit", Rw.OK);
		OpenSubjectAuditActivity hub = hub("2", "0011");
		ListView list = loadedList(hub, 2);
		AppTestSupport.clickItem(list, 1);
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(OpenSubjectReportDetailActivity.class.getName(), open.getComponent().getClassName());
		// The role id is passed to the report detail, which picks its audit form and endpoint from
		// it.
		assertEquals("0011", open.getStringExtra("roleId"));

		OpenSubjectReportDetailActivity detail = Robolectric.buildActivity(OpenSubjectReportDetailActivity.class, open)
				.setup().get();
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.detail_open_subject_report_audit_ll).getVisibility() == View.VISIBLE);
		assertEquals("1990-01", text(detail, R.id.detail_open_subject_report_birthday));
		assertEquals("男", text(detail, R.id.detail_open_subject_report_sex));
		ListView trail = (ListView) detail.findViewById(R.id.detail_open_subject_report_lsit);
		assertEquals("审核人     王导师", text(row(trail, 0), R.id.itme_open_subject_audit_name));
		((EditText) detail.findViewById(R.id.detail_open_subject_report_suggestion)).setText("同意 开题");
		detail.findViewById(R.id.detail_open_subject_report_submit).performClick();
		AppTestSupport.waitFor(detail::isFinishing);
		StubServer.Request sent = server.last(TOPIC + "report/jysAudit");
		// For role id 0011 a pass sends status JYCDSH. The opinion goes in jysAuditOpinion, and
		// the report id in ids.
		assertEquals("JYCDSH", sent.fields().get("status"));
		assertEquals("同意 开题", sent.fields().get("jysAuditOpinion"));
		assertEquals("r1", sent.fields().get("ids"));
	}

	@Test
	public void emptyGraduateListRetriesFromFirstPage() {
		String path = TOPIC + "notice/userListOfYJS";
		// An empty first page makes the picker show its retry view.
		server.answer(path, "{\"status\":{\"code\":\"0\"},\"data\":[]}");
		OpenSubjectPersonnelActivity pick = Robolectric.buildActivity(OpenSubjectPersonnelActivity.class).setup().get();
		View retry = pick.findViewById(R.id.loaded);
		AppTestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		retry.performClick();
		// The retry issues a second request for the graduate list, and it asks again for page "1",
		// not the next page.
		AppTestSupport.waitFor(() -> server.count(path) == 2);
		assertEquals("1", server.last(path).fields().get("curPage"));
	}

	@Test
	public void researchOfficeFiltersReportsRejectedByOffice() {
		OpenSubjectAuditActivity hub = hub("2", "0011");
		// Waiting for page 2 to load first means the initial request, with its empty status, is
		// already recorded before filtering.
		loadedList(hub, 2);
		View page = Rw.page(hub, 2);
		page.findViewById(R.id.open_subject_state).performClick();
		// State item 4 is labelled with the office-rejected text checked next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("教育处驳回", text(page, R.id.open_subject_state));
		Rw.later();
		page.findViewById(R.id.open_subject_search_btn).performClick();
		// The initial request sent an empty status, so the wait ends only once the filtered search
		// with JYCBH has been recorded.
		AppTestSupport.waitFor(() -> !"".equals(server.last(TOPIC + "report/jysAudit/list").fields().get("status")));
		assertEquals("JYCBH", server.last(TOPIC + "report/jysAudit/list").fields().get("status"));
	}
}
