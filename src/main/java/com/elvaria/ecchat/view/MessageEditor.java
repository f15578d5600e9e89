/*
 * Wraps an ExpressionEditText and an image button inflated from a layout and relays their events
 * to two optional listeners. Every text change goes to OnInputTextListener with the current text,
 * and a button tap asks OnInputExpressionListener to open the expression panel. Each focus change,
 * gained or lost, is passed on as onOpenKeyboard. Callers reach the inner views through the
 * getters to attach other behavior.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvaria.anhuiapp.R;

public class MessageEditor extends FrameLayout {

	private ExpressionEditText editor = null;
	private ImageView optImgButton = null;
	private OnInputExpressionListener ioExpressionListener = null;
	private OnInputTextListener ioTextListener = null;
	private String lastText;

	public static interface OnInputExpressionListener {
		public void onOpenExpPanel();

		public void onOpenKeyboard(boolean hasFocus);
	}

	public static interface OnInputTextListener {
		public void onOpenSoftKeyboard(CharSequence emotion);
	}

	public MessageEditor(Context context) {
		super(context);
		onInitialized(context);
	}

	public MessageEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialized(context);
	}

	public MessageEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInitialized(context);
	}
	
	
	/**
	 * Reads the editor's current text, trimmed, not the stored lastText field, so any edits made
	 * since setLastText are included.
	 */
	public String getLastText() {
		return editor.getText().toString().trim();
	}

	public void setLastText(String lastText) {
		// setText fires the TextWatcher added in onInitialized, so restoring text here also
		// reaches OnInputTextListener.
		editor.setText(lastText);
		this.lastText = lastText;
		invalidate();
	}

	public void setIoExpressionListener(
			OnInputExpressionListener ioExpressionListener) {
		this.ioExpressionListener = ioExpressionListener;
	}

	public void setOnInputTextListener(OnInputTextListener ioTextListener) {
		this.ioTextListener = ioTextListener;
	}

	private void onInitialized(Context context) {

		inflate(context, R.layout.layout_selfview_expend_edittext, this);
		editor = (ExpressionEditText) findViewById(R.id.expend_edittext);
		optImgButton = (ImageView) findViewById(R.id.expend_iamgeview);

		editor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (ioTextListener != null) {
					ioTextListener.onOpenSoftKeyboard(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		optImgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ioExpressionListener != null) {
					ioExpressionListener.onOpenExpPanel();
				}
			}
		});

		editor.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Called on both gaining and losing focus; the listener must check hasFocus to
				// tell them apart.
				if (ioExpressionListener != null) {
					ioExpressionListener.onOpenKeyboard(hasFocus);
				}
			}
		});

	}

	public ExpressionEditText getEditor() {
		return editor;
	}

	public ImageView getOptImgButton() {
		return optImgButton;
	}

}
