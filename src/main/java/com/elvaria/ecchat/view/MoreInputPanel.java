/*
 * Shows three image buttons, for album, camera and location, and routes each tap by view id to the
 * matching OnSendMoreListener method, doing nothing while no listener is set. onOpenPanel and
 * onDismissPanel switch the panel between VISIBLE and GONE, acting only when the state actually
 * changes.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.elvaria.anhuiapp.R;

public class MoreInputPanel extends FrameLayout implements View.OnClickListener {

	private OnSendMoreListener sendMoreListener = null;
	private ImageButton selectPicture = null;
	private ImageButton takePicture = null;
	private ImageButton positionPicture = null;

	public MoreInputPanel(Context context) {
		super(context);
		onInitialized(context);
	}

	public MoreInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialized(context);
	}

	public MoreInputPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInitialized(context);
	}

	private void onInitialized(Context context) {
		inflate(context, R.layout.layout_selfview_chat_send_more, this);
		selectPicture = (ImageButton) findViewById(R.id.more_select_picture);
		takePicture = (ImageButton) findViewById(R.id.more_take_picture);
		positionPicture = (ImageButton) findViewById(R.id.more_take_position);
		selectPicture.setOnClickListener(this);
		takePicture.setOnClickListener(this);
		positionPicture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.more_select_picture) {
			if (sendMoreListener != null) {
				sendMoreListener.onOpenAlbum();
			}
		} else if (vId == R.id.more_take_picture) {
			if (sendMoreListener != null) {
				sendMoreListener.onOpenCamera();
			}
		} else if (vId == R.id.more_take_position) {
			if (sendMoreListener != null) {
				sendMoreListener.onLocation();
			}
		}
	}

	public void onOpenPanel() {
		// Calling this while the panel is already visible leaves it untouched; otherwise the
		// background is set before it is shown.
		if (this != null && this.getVisibility() != View.VISIBLE) {
			this.setBackgroundResource(R.drawable.ic_chat_wrap_more_normal);
			this.setVisibility(View.VISIBLE);
		}

	}

	public void onDismissPanel() {
		// Only a visible panel is hidden; GONE also frees its layout space, unlike INVISIBLE.
		if (this != null && this.getVisibility() == View.VISIBLE) {
			this.setBackgroundResource(R.drawable.ic_chat_wrap_more_normal);
			this.setVisibility(View.GONE);
		}

	}

	public static interface OnSendMoreListener {
		public void onOpenAlbum();

		public void onOpenCamera();

		public void onLocation();

	}

	/**
	 * Replaces any earlier listener; passing null makes all three buttons do nothing.
	 */
	public void setOnSendMoreListener(OnSendMoreListener listener) {
		this.sendMoreListener = listener;
	}

}
