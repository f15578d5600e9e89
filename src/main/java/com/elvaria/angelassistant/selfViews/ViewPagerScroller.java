/*
 * A Scroller that ignores any requested duration: both startScroll overloads pass scrollDuration
 * (800 ms), so every scroll it drives takes the same time whatever the distance.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.widget.Scroller;

/**
 * 功能：放慢ViewPager翻页速度的Scroller，每次翻页用固定的时长
 */
public class ViewPagerScroller extends Scroller {

	// 翻页时长（毫秒）
	private int scrollDuration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration argument is discarded.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
