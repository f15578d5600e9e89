/*
 * Checks that the main tab screen switches among its four tabs when each bottom radio button is
 * checked, using a stub server started with the "login" data set before each test and stopped
 * after it. The three arrays are read together by one index, so button i must select tag i, leave
 * the static tab index at i, and carry an intent for screen i. Robolectric's TabHost does not
 * start tab activities, so the test inspects each tab spec's content intent instead.
 */
package com.elvaria.angelassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChatHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Tab_MainActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("login");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	@Test
	public void fourTabsSwitch() {
		Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class).setup().get();
		AppTestSupport.waitFor(() -> true);
		int[] buttons = { R.id.menu_doctor, R.id.menu_office, R.id.menu_news, R.id.menu_healthcabin };
		Class<?>[] screens = { ApplicationActivity.class, AnyTimeLearnActivity.class, ChatHomeActivity.class,
				PersonalCenterActivity.class };
		String[] tags = { "HomeTab", "SecondTab", "ThirdTab", "FourthTab" };
		// Runs from the last button to the first, so each check after the first moves the
		// selection away from the tab that was just checked.
		for (int i = buttons.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			// Robolectric 的 TabHost 不启动标签页的 Activity：检查选中的标签和它要打开的界面
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			// Constants.tab_checked is static and shared across the app, so this read shows that
			// the check handler recorded the same index as the button.
			assertEquals(i, Constants.tab_checked);
			// Reads the current tab spec through its Robolectric shadow to get the intent the tab
			// would launch, then compares that intent's target class.
			Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(main.getTabHost()).getCurrentTabSpec())
					.getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}
	}
}
