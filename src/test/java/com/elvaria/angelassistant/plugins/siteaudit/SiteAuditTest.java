/*
 * Runs the site-audit flow against the siteaudit stub server. The list loads two people, and
 * tapping the second opens a detail screen for id 9. The not-adopt button then sends state 2 to
 * the audit endpoint, and the screen finishes with a success toast.
 */
package com.elvaria.angelassistant.plugins.siteaudit;

import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.siteaudit.activity.SiteAuditActivity;
import com.elvaria.angelassistant.plugins.siteaudit.activity.SiteAuditDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 现场审核: 后台的人员, 点开人员的详情, 审核结果发往后台 */
@RunWith(RobolectricTestRunner.class)
public class SiteAuditTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("siteaudit");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void siteAuditListAndDetail() {
		SiteAuditActivity a = AppTestSupport.start(SiteAuditActivity.class, AppTestSupport.menu("1", "0007", "", "现场审核"));
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		assertEquals("韩梅梅", text(dataRow(list, 1), R.id.pre_name));
		// dataRow takes a data index but clickItem takes a list position, so the header count is
		// added to reach data index 1.
		AppTestSupport.clickItem(list, 1 + list.getHeaderViewsCount());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("9", open.getStringExtra("id"));

		// Built straight from the recorded intent with setup(), which takes the activity through
		// create, start and resume.
		SiteAuditDetailActivity d = Robolectric.buildActivity(SiteAuditDetailActivity.class, open).setup().get();
		// The phone field fills once the detail reply is handled.
		AppTestSupport.waitFor(() -> "13000000002".equals(text(d, R.id.audit_detail_tel)));
		d.findViewById(R.id.audit_detail_no_adopt_btn).performClick();
		AppTestSupport.waitFor(() -> d.isFinishing());
		assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
		// The audit id 9 is in the path, and the not-adopt choice is sent as state 2.
		assertEquals("2", server.last("/api/app/registration/site/audit/9").fields().get("state"));
	}
}
