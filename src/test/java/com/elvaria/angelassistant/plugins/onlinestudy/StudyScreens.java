/*
 * Helpers that drive the online-study screens under Robolectric for other tests. tile opens the
 * learning home and returns the Intent that a tapped tile starts. open and next check that an
 * Intent targets the expected Activity class, and open then builds that Activity. pickType works
 * the category popup. Each call reads Robolectric's record of the latest started Activity or popup
 * window, so the caller must trigger the screen or popup before reading it.
 */
package com.elvaria.angelassistant.plugins.onlinestudy;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvaria.angelassistant.activity.AnyTimeLearnActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 在线学习测试公用：从学习页的入口进入、按上一页给的 Intent 打开下一页、分类弹窗选类型 */
final class StudyScreens {

	private StudyScreens() {
	}

	/** 学习页 (AnyTimeLearnActivity) 点入口块，返回它启动的 Intent */
	static Intent tile(int tileId) {
		// setup() runs the lifecycle through resume, so the tile's click listener is attached
		// before performClick.
		AnyTimeLearnActivity home = Robolectric.buildActivity(AnyTimeLearnActivity.class).setup().get();
		home.findViewById(tileId).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** 用上一页启动的 Intent 打开那一页 */
	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Fails with both class names when the previous screen started a different Activity,
		// before any Activity is built.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** from 最近启动的页面，须是 screen */
	static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Three-index shorthand for when the popup needs no group click first.
	 */
	static void pickType(View opener, int gridId, int row, int cell) {
		// A group of -1 fails the group >= 0 test in the full overload, so no left-hand group is
		// clicked.
		pickType(opener, gridId, -1, row, cell);
	}

	/**
	 * 点开分类弹窗 (分类树到了才有内容)，group 非负时先点左边第 group 个大类，再点第 row 类下的第 cell 个小类；
	 * 弹窗随之关闭。opener 点的是弹出按钮，gridId 是每类下面小类网格的 id
	 */
	static void pickType(View opener, int gridId, int group, int row, int cell) {
		// Clicks the opener again on every poll until the popup is showing and its child list has
		// an adapter; before the category tree arrives, an opened popup has nothing to pick.
		AppTestSupport.waitFor(() -> {
			opener.performClick();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing() && childList(p).getAdapter() != null;
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (group >= 0) {
			AppTestSupport.clickItem((AdapterView<?>) popup.getContentView().findViewById(R.id.course_type_popupwindow_grouplv), group);
		}
		View types = row(childList(popup), row);
		AppTestSupport.clickItem((AdapterView<?>) types.findViewById(gridId), cell);
		// Waits until the cell click has dismissed the popup, so the caller sees the state after
		// the choice.
		AppTestSupport.waitFor(() -> !popup.isShowing());
	}

	private static ListView childList(PopupWindow p) {
		return (ListView) p.getContentView().findViewById(R.id.course_type_popupwindow_childlv);
	}
}
