package com.elvaria.angelassistant.plugins.libtest.utils;

import android.widget.RadioButton;

/**
 *	题目事件监听器：包含 收藏，解析事件监听器
 */
public interface OnPractiseHandleListener {
	/////////// 收藏题目 ////////////
	/**
	 * 收藏题目
	 * @param radio
	 */
	void onClickCollectSubject(RadioButton radio);
	
	//////////// 分析 ////////////////
	/**
	 * 点击分析
	 * @param radio
	 */
	void onClickAnalyzePanel(RadioButton radio);
}
