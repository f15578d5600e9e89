/*
 * An EditText that shows an expression icon on its right, taken from setExpressionDrawable, else
 * the existing right compound drawable, else a default resource, and turns a lift of the finger
 * over that icon into a toggle reported through OnInputExpressionListener. A lift anywhere else
 * closes the panel through the same listener. isExpand is the panel state shared by both tap
 * paths. setText swaps each expression name in the text for an image span, using the name list and
 * name-to-resource map in LocalConstants.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.kits.LocalConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编辑框
 */
public class ExpressionEditText extends EditText {
	
	/** 表情显示资源Drawable —— 能添加的位置有：(左+上+右+下)**/
	private Drawable expressionDrawable = null;
	/** 定义输入分享信息位置是否打开表情列表 ,关闭表情列表状态**/
	boolean isExpand = false;
	/** 输入框表情输入监听接口**/
	private OnInputExpressionListener ioExpressionListener = null;

	/**
	 * Each constructor ends in onInitialized, so the icon is in place before the first draw.
	 */
	public ExpressionEditText(Context context) {
		super(context);
		onInitialized();
	}

	public ExpressionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialized();
	}

	public ExpressionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInitialized();
	}
	
	/**
	 * 设置表情UI模型
	 * @param expressionDrawable 
	 * 			表情资源
	 */
	public void setExpressionDrawable(Drawable expressionDrawable) {
		// Stores the drawable, sets its bounds and shows it as the right-hand icon.
		this.expressionDrawable = expressionDrawable;
		// With a null drawable, bounds are skipped, and setClearIconVisible(true) then removes the
		// right icon, because the right slot becomes null.
		if (expressionDrawable != null) {
			expressionDrawable.setBounds(0, 0, expressionDrawable.getIntrinsicWidth(), expressionDrawable.getIntrinsicHeight());
		}
		setClearIconVisible(true);
	}
	/**
	 * 设置输入表情监听接口
	 * @param ioExpressionListener
	 * 			{@link OnInputExpressionListener}
	 */
	public void setIoExpressionListener(
			OnInputExpressionListener ioExpressionListener) {
		this.ioExpressionListener = ioExpressionListener;
	}
	
	/**
	 * 初始化输入框
	 */
	private void onInitialized(){
		// 获得右侧的Drawable 若没有设置 ——则默认设置
		if (expressionDrawable == null) {
			// Index 2 of getCompoundDrawables is the right-hand drawable; the order is left, top,
			// right, bottom.
			expressionDrawable = getCompoundDrawables()[2];
			if (expressionDrawable == null) {
				expressionDrawable = getResources().getDrawable(R.drawable.sel_chat_wrap_expression);
			}
		}
		 // 设置表情Drawable的四个位置的坐标，超出此范围的view不会被绘制
		expressionDrawable.setBounds(0, getWidth(), expressionDrawable.getIntrinsicWidth(), expressionDrawable.getIntrinsicHeight());
		setClearIconVisible(true);// 设置Icon的显示
	}
	
	/**
	 * 动态设置 "表情" 图标的显示
	 * @param visible
	 * 		显示
	 */
	protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? expressionDrawable : null;
        // Only the right slot is replaced; the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (expressionDrawable != null) {
				// The icon zone lies between width minus total right padding and width minus plain
				// right padding. For example, width 500, totalPaddingRight 60 and paddingRight 10
				// give 440 < x < 490. Any exception here falls back to closing the panel.
				try {
					// 点击位置在右侧表情图标区域内
					if (event.getX() > getWidth() - getTotalPaddingRight() && (event.getX() < getWidth() - getPaddingRight())) {
						// 设置显示或者隐藏表情面板
						if (ioExpressionListener != null) {
							// The listener is checked here because onSetExpressionStatus calls it
							// unchecked.
							onSetExpressionStatus();
						}
					} else {
						// 属于编辑输入状态操作
						onCloseExpressionPanel();
					}
				} catch (Exception e) {
					e.getMessage();	
					// 属于编辑输入状态操作
					onCloseExpressionPanel();
				}
			} else {
				// With no icon, each lift only keeps the field multi-line.
				setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				setSingleLine(false);
				setHorizontallyScrolling(false);
			}
		}
		// super still runs, so cursor placement and the keyboard behave as usual.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	protected void hideKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
		imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 隐藏表情面板，打开键盘
	 */
	private void onCloseExpressionPanel(){
		setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		setSingleLine(false);
		setHorizontallyScrolling(false);
		
		// The listener hears a close only when the panel was open; the flag is then cleared.
		if (ioExpressionListener != null  &&  isExpand) {
			ioExpressionListener.onOpenExpPanel(isExpand);
			isExpand = false;
		}
	}
	
	private void onSetExpressionStatus(){
		// The listener receives the state before the toggle: true when open, false when closed,
		// after which isExpand flips.
		if (isExpand) {
			ioExpressionListener.onOpenExpPanel(isExpand);
			isExpand = false;
		} else {
			ioExpressionListener.onOpenExpPanel(isExpand);
			isExpand = true;
		}
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text skips the expression scan.
		if (!TextUtils.isEmpty(text)) {
			text = replace(getContext(), text);
			super.setText(text, type);
		} else {
			super.setText(text, type);
		}
	}
	
	/**
	 * Builds one alternation of quoted names. For names a and b it gives (\Qa\E|\Qb\E), because
	 * the trailing '|' is replaced by ')'.
	 */
	private static Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(
				LocalConstants.lsAllExpressionames.size() * 3);
		patternString.append('(');
		for (int i = 0; i < LocalConstants.lsAllExpressionames.size(); i++) {
			String s = LocalConstants.lsAllExpressionames.get(i);
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}
	
	/**
	 * 替换表情字符串（ExpressionTextView 也用）
	 * @param text
	 * 			被替换字符串
	 * @return 已替换的字符串
	 */
	static CharSequence replace(Context context, CharSequence text) {
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// The pattern is rebuilt on every call, so it follows the current name list.
			Pattern patten = buildPattern();
			Matcher matcher = patten.matcher(text);
			while (matcher.find()) {
				int resId = 0;
				// A match missing from the map, or whose bitmap fails to decode, stays as plain
				// text.
				if (LocalConstants.allExpressionKeyValue.containsKey(matcher.group())) {
					resId = LocalConstants.allExpressionKeyValue.get(matcher.group());
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
					if (bitmap != null) {
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						// Exclusive bounds keep text typed at either edge out of the image span.
						builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return builder;
		} catch (Exception e) {
			// Any failure, such as a pattern that cannot compile when the name list is empty,
			// returns the text without spans.
			return text;
		}
	}
	
	/**
	 *  输入框表情输入监听接口，显示表情列表按钮事件传给外界，并做相应的处理
	 * 
	 *
	 */
	public interface OnInputExpressionListener {
		/**
		 * 显示表情列表按钮事件传给外界，并做相应的处理<br>
		 * 
		 * @param isExpand 
		 * 			定义输入分享信息位置是否打开表情列表
		 */
		public void onOpenExpPanel(boolean isExpand);
	}
}
