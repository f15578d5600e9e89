/*
 * Scrolls a WheelView to a given item and releases it. The wheel is measured and laid out first,
 * because a dialog's views may have no size under Robolectric.
 */
package com.elvaria.angelassistant.support;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.selfViews.WheelView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** 测试公用: 把滚轮拨到第 index 项后松手 (Robolectric 不一定已给对话框布局, 先量好滚轮) */
public final class Wheels {

	private Wheels() {
	}

	public static void pick(WheelView wheel, int index) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);	// 先让滚轮滚到初始选中项 (post 的 scrollTo)
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		// The offset is index times the height of the first row inside the wheel's first child.
		// Example: with 40 px rows, index 3 scrolls to 120.
		wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight());
		// Calling onTouchEvent directly delivers a bare release at time 0, running the wheel's own
		// release handling.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Gives work the wheel posts after release 100 ms of fake time to run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}
}
