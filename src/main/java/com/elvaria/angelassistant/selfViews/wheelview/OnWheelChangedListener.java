/*
 * A callback that receives the wheel and the list positions before and after a user scroll changed
 * the selection.
 */
package com.elvaria.angelassistant.selfViews.wheelview;

/**
 * 功能：滚轮当前项改变的监听，oldValue、newValue为列表中的位置
 */
public interface OnWheelChangedListener {
	void onChanged(WheelScrollView wheel, int oldValue, int newValue);
}
