/*
 * The order matters: the stub server is started and set as the proxy before any screen is built.
 * The finally block clears the proxy and stops the server even when a step or an assertion fails.
 */
package com.elvaria.angelassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.activity.Tab_MainActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTabHost;

import server.StubServer;

/**
 * 启动程序：后台替身服务用 stubs/server/data 的示例数据，从启动页登录示例用户，进入主界面，
 * 把登录页和四个标签页截图写到 target/screens/。运行: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer().start(new File("stubs/server/data"));
		server.setProxy();
		// Frame callbacks stay paused for the whole run, so each screen is drawn only by
		// screenshot's own measure, layout and draw.
		ShadowChoreographer.setPaused(true);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage("com.elvaria.anhuiapp");
			// Resolving the launcher intent through the package manager checks that the manifest
			// makes LoginBaseActivity the entry point. Building the activity directly would skip
			// that check.
			String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0).activityInfo.name;
			assertEquals(LoginBaseActivity.class.getName(), launcher);
			LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
			((EditText) login.findViewById(R.id.login_base_phone)).setText("13800000000");
			((EditText) login.findViewById(R.id.login_base_password)).setText("123456");
			screenshot(login, "login");
			login.findViewById(R.id.login_base_submit).performClick();
			// Polls until the login has asked to start another activity. The intent is then taken
			// from the shadow.
			AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent next = shadowOf(login).getNextStartedActivity();
			// Robolectric does not start the requested activity itself, so the recorded intent is
			// built into Tab_MainActivity here.
			Tab_MainActivity main = Robolectric.buildActivity(Tab_MainActivity.class, next).setup().get();
			AppTestSupport.waitFor(() -> true);
			// Tab ids in the order they are captured; the tab at index i is saved as tab<i>.png.
			int[] tabs = { R.id.menu_doctor, R.id.menu_office, R.id.menu_news, R.id.menu_healthcabin };
			for (int i = 0; i < tabs.length; i++) {
				((RadioButton) main.findViewById(tabs[i])).setChecked(true);
				// Robolectric 的 TabHost 不启动标签页里的 Activity：用标签自己的 Intent 启动它再截图
				Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(main.getTabHost()).getCurrentTabSpec())
						.getContentAsIntent();
				Activity tab = Robolectric.buildActivity(
						Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
				// 等服务器的回答到达 (加载中视图隐去) 再截图
				AppTestSupport.waitFor(() -> tab.findViewById(R.id.loading) == null
						|| tab.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
				screenshot(tab, "tab" + i);
			}
		} finally {
			server.clearProxy();
			server.stop();
		}
	}

	/**
	 * Lays out the activity's content view at a fixed 720×1280 with EXACTLY specs, so the emulated
	 * screen size has no effect. It then draws the view into an ARGB_8888 bitmap and writes it as
	 * a PNG; PNG is lossless, so the quality value 100 changes nothing.
	 */
	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.findViewById(android.R.id.content);
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
