/*
 * A TextView whose two-argument setText passes non-empty text through ExpressionEditText.replace,
 * with the view's own context, before TextView stores it. The three constructors only pass their
 * arguments to the matching TextView constructor.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示表情的文本框：文字中的表情名（如 "[witcure_qq1]"）显示为表情图片
 */
public class ExpressionTextView extends TextView {

	public ExpressionTextView(Context context) {
		super(context);
	}

	public ExpressionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpressionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the replacement and is stored as given.
		super.setText(TextUtils.isEmpty(text) ? text : ExpressionEditText.replace(getContext(), text), type);
	}
}
