/*
 * Robolectric tests for the announcement list and detail screens against a StubServer. The list
 * screen is opened from a menu entry, loads two rows, and queries the server again with the typed
 * title as announcementsName. Tapping a row starts the detail screen with the row's id, and the
 * detail screen fills its title, source, date and web view from the server.
 */
package com.elvaria.angelassistant.plugins.offoce;

import static com.elvaria.angelassistant.support.AppTestSupport.dataRow;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.offoce.activity.OfficeActivity;
import com.elvaria.angelassistant.plugins.offoce.activity.OfficeDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 医院公告: 后台的公告列表(按标题查询)与点开的公告详情 */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Fresh stub per test; tearDown settles first, then clears the proxy and stops it.
		server = AppTestSupport.startServer("offoce");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void announcementsListSearchAndDetail() {
		OfficeActivity a = AppTestSupport.start(OfficeActivity.class, AppTestSupport.menu("3", "0031", "", "办公室"));
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		// The list loads asynchronously, so both announcements are awaited before rows are read.
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		assertEquals("门诊楼消防演练", text(dataRow(list, 1), R.id.office_name));
		assertEquals("保卫处", text(dataRow(list, 1), R.id.office_dep));
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("消防");
		// Typing alone triggers the search; the test waits until a list request carries the typed
		// text.
		AppTestSupport.waitFor(() -> "消防".equals(server.last("/api/app/announcements/list").fields().get("announcementsName")));

		// Click positions count header views, so data row 1 is offset by the header count.
		AppTestSupport.clickItem(list, 1 + list.getHeaderViewsCount());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(12L, open.getLongExtra("id", 0));
		// The detail screen is built from the captured intent, so it gets id 12 exactly as the
		// list sent it.
		OfficeDetailActivity d = Robolectric.buildActivity(OfficeDetailActivity.class, open).setup().get();
		AppTestSupport.waitFor(() -> "门诊楼消防演练".equals(text(d, R.id.office_detail_title)));
		assertEquals("保卫处 2030-04-03 14:30", text(d, R.id.office_detail_title_sourse) + " " + text(d, R.id.office_detail_date));
		assertEquals("http://notice.example/12.html", shadowOf((WebView) d.findViewById(R.id.office_webview)).getLastLoadedUrl());
	}

	@Test
	public void searchWithoutMatchesEmptiesTheList() {
		OfficeActivity a = AppTestSupport.start(OfficeActivity.class, AppTestSupport.menu("3", "0031", "", "办公室"));
		ListView list = (ListView) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> AppTestSupport.rows(list) == 2);
		// From here on the list endpoint answers with an empty data array.
		server.answer("/api/app/announcements/list", "{\"status\":{\"code\":\"0\"},\"data\":[]}");
		((EditText) a.findViewById(R.id.public_name_search_edit)).setText("年会");
		// The view with id loaded appears once the empty answer is handled, and the list then
		// holds no data rows.
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(0, AppTestSupport.rows(list));
	}
}
