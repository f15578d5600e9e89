/*
 * Tests the role-based menus after AppTestSupport.login against the login sample data: the home
 * grid, the function manager and the daily management grid. Titles are read from each grid's
 * adapter as MenuBean items. Opening a menu is checked through the intent it starts, which carries
 * the sample user's role extras. The change made in edit mode is checked in the database through
 * LTMenuDao rather than on screen.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveManagementActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 首页菜单、功能管理、日常管理：登录后按角色显示的菜单 (示例用户为教育处) */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("login");
		AppTestSupport.login();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Reads the titles in adapter order, so indexOf gives the grid position to click.
	 */
	private static List<String> titles(AdapterView<?> grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuBean) grid.getAdapter().getItem(i)).getFunctionTitle());
		}
		return titles;
	}

	/**
	 * Every menu clicked here opens LeaveManagementActivity. roleGroup 1, roleId 0007 and identfy
	 * JYC are the sample user's role values.
	 */
	private static void assertMenuExtras(Intent intent, String title) {
		assertEquals(LeaveManagementActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("roleGroup"));
		assertEquals("0007", intent.getStringExtra("roleId"));
		assertEquals("JYC", intent.getStringExtra("identfy"));
		assertEquals(title, intent.getStringExtra("functionTitle"));
	}

	@Test
	public void homeMenuOpensItsPluginWithMenuExtras() {
		ApplicationActivity home = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.application_menu_grid);
		List<String> titles = titles(grid);
		// The last home item is 更多, which opens FunctionManageActivity instead of a plugin.
		assertEquals("更多", titles.get(titles.size() - 1));
		AppTestSupport.clickItem(grid, titles.indexOf("请假管理"));
		assertMenuExtras(shadowOf(home).getNextStartedActivity(), "请假管理");
		AppTestSupport.clickItem(grid, titles.size() - 1);
		assertEquals(FunctionManageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void functionManagerLaunchesAndEditModeSavesMovedMenu() {
		FunctionManageActivity manage = Robolectric.buildActivity(FunctionManageActivity.class).setup().get();
		GridView homeGrid = (GridView) manage.findViewById(R.id.userGridView);
		List<String> titles = titles(homeGrid);
		// Outside edit mode, a tap opens the plugin just as it does on the home screen.
		AppTestSupport.clickItem(homeGrid, titles.indexOf("请假管理"));
		assertMenuExtras(shadowOf(manage).getNextStartedActivity(), "请假管理");

		manage.findViewById(R.id.common_titlebar_assistant).performClick();	// 编辑
		// In edit mode, the same tap does not open the plugin. It leaves the menu stored with
		// isHomeDisplay 0.
		AppTestSupport.clickItem(homeGrid, titles.indexOf("请假管理"));
		HashMap<String, Object> byTitle = new HashMap<String, Object>();
		byTitle.put("functionTitle", "请假管理");
		// Looks the menu up by functionTitle and takes the first result.
		MenuBean moved = new LTMenuDao(manage).query(byTitle).get(0);
		assertEquals("0", moved.getIsHomeDisplay());
	}

	@Test
	public void dailyManagementListsDailyMenus() {
		MyDailyManageActivity daily = Robolectric.buildActivity(MyDailyManageActivity.class).setup().get();
		List<String> titles = titles((GridView) daily.findViewById(R.id.activity_mydaily_management_menugv));
		// Expects exactly these two daily menus, in this order.
		assertEquals(List.of("我的请假", "我的奖惩"), titles);
	}
}
