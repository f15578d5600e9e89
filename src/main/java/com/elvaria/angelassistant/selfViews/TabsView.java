/*
 * A horizontally scrolling strip of text tabs. init puts one horizontal LinearLayout inside the
 * scroll view, and setTabs rebuilds one TextView per label inside that layout. Each click stores
 * the clicked index in selectedIndex, and refreshTabs then recolors every child. The selection
 * shows only through text color, since no listener outside the view is told about it. Each call to
 * setTabs sets the selection back to index 0.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能：横向可滚动的一排标签，点击选中一个，选中的标签高亮
 */
public class TabsView extends HorizontalScrollView {

	private static final int COLOR_SELECTED = Color.parseColor("#2E9AE8");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private LinearLayout tabsLayout;
	private int selectedIndex = 0;

	public TabsView(Context context) {
		super(context);
		init(context);
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The content layout is WRAP_CONTENT wide, so it can grow wider than the view and scroll
		// sideways.
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 功能：设置标签，第一个为选中
	 */
	public void setTabs(String... tabs) {
		tabsLayout.removeAllViews();
		selectedIndex = 0;
		// Converts 12dp to pixels. At a density of 2.0 this gives 24 px of horizontal padding and
		// 12 px of vertical padding per tab.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
						.getDisplayMetrics());
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(tabs[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			// A fixed copy of the loop index for the anonymous listener to capture, so each tab
			// keeps its own position.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = index;
					refreshTabs();
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		refreshTabs();
	}

	private void refreshTabs() {
		// Casts every child to TextView, which holds because setTabs is the only code that adds
		// children. With zero tabs the loop does nothing.
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			((TextView) tabsLayout.getChildAt(i))
					.setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
