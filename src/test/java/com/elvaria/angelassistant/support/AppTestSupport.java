/*
 * Static helpers shared by the Robolectric tests. startServer prepares the environment and points
 * the JVM proxy at a stub backend. login drives the real login screen, and menu and start build
 * screens with the extras a menu would pass. Row helpers build list rows fresh from the adapter,
 * since Robolectric does no layout, and clickItem measures a row before clicking it. waitFor
 * advances the main looper while background HTTP threads run, and a test should call settle before
 * stopping its server.
 */
package com.elvaria.angelassistant.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** 测试公用：启动后台替身服务、等待异步请求的回调落到主线程 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** 以 src/test/resources/server/&lt;dir&gt; 的应答文件启动替身服务，并把 JVM 代理指向它 (dir 为 null 时只用测试给的应答) */
	public static StubServer startServer(String dir) throws Exception {
		// 无限重复的视图动画(加载、连接中的转圈)在 Robolectric 里会让主线程永远空转：画面帧只随时钟前进
		ShadowChoreographer.setPaused(true);
		// 防重复点击记的是上次点击的时钟值；Robolectric 每个测试的时钟从头开始，静态值要清零
		Field lastClick = Utils.class.getDeclaredField("lastClickTime");
		// Reflection is needed because the field is private. A null receiver works because the
		// field is static, so one write clears it for the whole process.
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0L);
		// With a null dir the stub loads no answer files, so it serves only the answers a test
		// registers through answer().
		StubServer server = new StubServer().start(dir == null ? null : new File("src/test/resources/server/" + dir));
		server.setProxy();
		return server;
	}

	/** 用示例账号从登录页登录 (服务须能应答登录的两次请求)，登录后菜单按角色设好 */
	public static void login() {
		LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_base_phone)).setText("13900000000");
		((EditText) login.findViewById(R.id.login_base_password)).setText("secret1");
		login.findViewById(R.id.login_base_submit).performClick();
		// peek leaves the started intent queued for the test to inspect. The wait ends as soon as
		// the login screen starts any next screen.
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
	}

	/** FunctionManageActivity 打开菜单时给的参数 */
	public static Intent menu(String roleGroup, String roleId, String identfy, String title) {
		// userId goes in as an int 0, not a string, so screens reading it with getIntExtra get 0.
		return new Intent().putExtra("roleGroup", roleGroup).putExtra("roleId", roleId).putExtra("identfy", identfy)
				.putExtra("functionTitle", title).putExtra("userId", 0);
	}

	public static Intent menu(Class<?> screen, String roleGroup, String roleId, String identfy, String title) {
		return menu(roleGroup, roleId, identfy, title).setClass(RuntimeEnvironment.getApplication(), screen);
	}

	/** 以 intent (菜单或上一页给的附加值) 启动 screen */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setClass changes the caller's intent in place, so after this call the same object names
		// screen.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** 文本视图的内容 */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 适配器现做的第 position 项 (含表头) */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** 第 row 个数据行 (不算表头, 适配器现做) */
	public static View dataRow(ListView list, int row) {
		// Example: with two header views, data row 0 is adapter position 2.
		return row(list, row + list.getHeaderViewsCount());
	}

	/** 列表的数据行数 (不算表头表尾) */
	public static int rows(ListView list) {
		// Example: 10 adapter items with 2 headers and 1 footer give 7 data rows. A list with no
		// adapter yet counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 点表尾的"查看更多" (取满一页后才有) */
	public static void loadMore(ListView list) {
		footer(list).performClick();
	}

	private static TextView footer(ListView list) {
		// Takes the footer to be the adapter's last item, and its label to be the first child of
		// that item's view group.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/**
	 * 加载下一页时服务端出错: 表尾不再转圈 (可以再点), 已有的行留着, 不盖上重试页 (R.id.loaded);
	 * 之后 path 照常应答, 由调用者再点表尾
	 */
	public static void loadMoreFails(StubServer server, String path, Activity screen, ListView list) {
		// A 500 with an empty body makes the next-page request fail.
		server.answer(path, 500, "");
		loadMore(list);
		// The footer label returning to its idle text shows that the failure was handled.
		waitFor(() -> footer(list).getText().toString().equals("查看更多"));
		assertEquals(View.GONE, screen.findViewById(R.id.loaded).getVisibility());
		// Dropping the override gives path its normal answer again for the caller's retry.
		server.forget(path);
	}

	/** 点击列表/网格的第 position 项 (Robolectric 不做布局，子视图由适配器现做) */
	public static void clickItem(AdapterView<?> list, int position) {
		View view = row(list, position);
		// Fresh views have no size. Bounding both sides at 200 px and then laying out gives the
		// row real bounds before the click.
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		list.performItemClick(view, position, list.getAdapter().getItemId(position));
	}

	/** 让主线程时钟前进并运行到期的消息，直到条件成立 (最多 20 秒) */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time, because the looper's clock is fake and moves only
		// when idled.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, so a timeout also ends the loop.
				fail("timed out waiting");
			}
			// Each round advances fake time by 20 ms and runs due main-thread messages. It then
			// sleeps 10 ms of real time so HTTP worker threads can deliver their results.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Once the condition holds, one more pass runs whatever the last round queued, so
		// callbacks posted at that moment finish before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * 等仍在路上的请求都回来、回调都在本测试里跑完：迟到的回调会落进下一个测试的主线程，
	 * 去关上一个测试的加载框 (Robolectric 报同步屏障已移除)。请求线程闲着时停在线程池的 getTask 里
	 */
	public static void settle() {
		// A worker counts as idle when its stack contains getTask. With no AsyncHttpClient threads
		// at all, allMatch is true and settle returns at once.
		BooleanSupplier idle = () -> Thread.getAllStackTraces().entrySet().stream()
				.filter(thread -> thread.getKey().getName().equals("AsyncHttpClient"))
				.allMatch(thread -> Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getMethodName().equals("getTask")));
		// waitFor's final looper pass can run callbacks that start new requests. Idleness is
		// therefore checked again after it, and the wait repeats until it still holds.
		do {
			waitFor(idle);
		} while (!idle.getAsBoolean());
	}
}
