/*
 * Only interception changes; every other touch path is ViewPager's own.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：页内图片缩放的多指手势会让 ViewPager 拦截时抛出
 * IllegalArgumentException（pointerIndex out of range），此时不拦截
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves this event with the child, and the next event is checked
			// again.
			return false;
		}
	}
}
