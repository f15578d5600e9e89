/*
 * Robolectric tests for the online review screens against a StubServer. The list shows registrants
 * with name and state, starts a call from a row's phone button and opens the detail screen with
 * the row's id. The detail screen's approve button posts state 1 to the audit endpoint for that
 * id. It finishes on success and stays open with the server's message when the answer has code 1.
 */
package com.elvaria.angelassistant.plugins.onlinepre;

import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.onlinepre.activity.OnlinePreActivity;
import com.elvaria.angelassistant.plugins.onlinepre.activity.OnlinePreDetailActivity;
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

/** 在线审核: 后台的报名人员, 拨号, 点开人员的详情, 审核结果发往后台 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePreTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("onlinepre");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void reviewListCallsAndOpensDetail() {
		OnlinePreActivity a = AppTestSupport.start(OnlinePreActivity.class, AppTestSupport.menu("1", "0007", "", "在线审核"));
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		View row = dataRow(list, 1);
		assertEquals("韩梅梅", text(row, R.id.pre_name));
		assertEquals("待定", text(row, R.id.pre_state));
		// The phone button starts an ACTION_CALL intent with a tel: URI from the row's number; it
		// is taken off the queue before the row tap so each getNextStartedActivity call gets the
		// intended intent.
		row.findViewById(R.id.pre_tel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());
		// Offset by the header views, since click positions count them.
		AppTestSupport.clickItem(list, 1 + list.getHeaderViewsCount());
		Intent open = shadowOf(a).getNextStartedActivity();
		// The id extra is a String here, not a long.
		assertEquals("5", open.getStringExtra("id"));

		OnlinePreDetailActivity d = Robolectric.buildActivity(OnlinePreDetailActivity.class, open).setup().get();
		AppTestSupport.waitFor(() -> "韩梅梅".equals(text(d, R.id.pre_detail_name)));
		assertEquals("hmm@mail.example", text(d, R.id.pre_detail_mail));
		assertEquals("待定", text(d, R.id.pre_detail_state));
		// Approving posts to the audit path ending in id 5 with state 1; on success the screen
		// toasts and finishes, which is awaited before reading the toast.
		d.findViewById(R.id.pre_detail_adopt_btn).performClick();
		AppTestSupport.waitFor(() -> d.isFinishing());
		assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.last("/api/app/registration/online/audit/5").fields().get("state"));
	}

	@Test
	public void refusedAuditShowsTheServersMessage() {
		OnlinePreActivity a = AppTestSupport.start(OnlinePreActivity.class, AppTestSupport.menu("1", "0007", "", "在线审核"));
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		AppTestSupport.clickItem(list, 1 + list.getHeaderViewsCount());
		OnlinePreDetailActivity d = Robolectric.buildActivity(OnlinePreDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		AppTestSupport.waitFor(() -> "韩梅梅".equals(text(d, R.id.pre_detail_name)));
		// 审核不成的应答只有 status
		server.answer("/api/app/registration/online/audit/5", "{\"status\":{\"code\":\"1\",\"msg\":\"该人员已审核\"}}");
		// The stubbed answer has only a status with code 1; the screen shows its msg as the toast
		// and does not finish.
		d.findViewById(R.id.pre_detail_adopt_btn).performClick();
		AppTestSupport.waitFor(() -> "该人员已审核".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
	}
}
