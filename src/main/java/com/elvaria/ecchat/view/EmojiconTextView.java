/*
 * A TextView subclass that adds no behaviour, since the system font draws emoji; its three
 * constructors pass straight to TextView, so it can be inflated from layout XML with or without a
 * style.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可显示 emoji 的文本框（系统字体直接绘制 emoji）
 */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
