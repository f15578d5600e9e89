/*
 * Shared helpers for the research-work tests: menu launch intents, counting data rows, moving the
 * clock past the click guard, and finding a view by its text or a ViewPager page's fragment view.
 * All members are static and the class cannot be instantiated.
 */
package com.elvaria.angelassistant.plugins.researchwork;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** 科研工作测试公用：菜单启动的参数、列表行、按文字找视图 */
final class Rw {

	/** 成功应答, data 为空 */
	static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"},\"data\":null}";

	private Rw() {
	}

	/** 菜单 (FunctionManageActivity) 启动插件时给的参数 */
	static Intent menu(Class<?> screen, String roleGroup, String roleId) {
		// Empty strings fill the last two menu values, so screens launched this way get an empty
		// title.
		return AppTestSupport.menu(screen, roleGroup, roleId, "", "");
	}

	/** 列表的数据行数 (不含上拉下拉的头尾) */
	static int rows(AdapterView<?> list) {
		// The cast means any AdapterView that is not a ListView throws ClassCastException.
		android.widget.ListView view = (android.widget.ListView) list;
		// For example, an adapter count of 3 with one header and one footer gives 1 row.
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** 时钟走过防重复点击的间隔 (Utils.isFastClick) */
	static void later() {
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/** 视图树中第一个显示 text 的视图 (侧滑菜单项等没有 id 的视图) */
	static View withText(View view, String text) {
		// Depth-first and parent-first, with the whole text matched exactly, so a matching parent
		// wins over its children; it returns null when nothing matches.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** ViewPager (R.id.viewPager) 第 index 页碎片的视图, 等到碎片建好 */
	static View page(FragmentActivity activity, int index) {
		// The tag follows the pattern FragmentPagerAdapter uses for its pages: container id then
		// position.
		String tag = "android:switcher:" + R.id.viewPager + ":" + index;
		FragmentManager manager = activity.getSupportFragmentManager();
		// A fragment can be added before its view exists, so both are waited for.
		AppTestSupport.waitFor(() -> manager.findFragmentByTag(tag) != null
				&& manager.findFragmentByTag(tag).getView() != null);
		return manager.findFragmentByTag(tag).getView();
	}
}
