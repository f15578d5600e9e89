/*
 * Helpers for the rotate list tests: a data-row count that leaves out header and footer views, a
 * depth-first dump of visible text, and a canned success reply.
 */
package com.elvaria.angelassistant.plugins.rotate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** 轮转、补轮转、出科、大科考核测试公用：读列表行上显示的文字 */
public final class MenuLaunch {

	public static final String OK = "{\"status\":{\"code\":\"0\",\"msg\":\"ok\"}}";

	private MenuLaunch() {
	}

	/** 数据行数 (不计下拉头), 还没有适配器时为 -1 */
	public static int rows(ListView list) {
		// Example: 3 adapter entries with one header and no footer give 2 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	/** 视图里所有可见文字, 以 | 连接 */
	public static String text(View view) {
		// A hidden or gone view drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
