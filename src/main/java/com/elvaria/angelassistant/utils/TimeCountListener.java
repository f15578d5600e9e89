/*
 * Countdown bound to a Button: each tick disables it and shows the whole seconds left. When it
 * finishes, the button is enabled again with resend text, a white background and blue text.
 */
package com.elvaria.angelassistant.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.elvaria.anhuiapp.R;

public class TimeCountListener extends CountDownTimer {

	Button mButton;
	public TimeCountListener(Button btn,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mButton = btn;
	}

	@Override
	public void onFinish() {
		mButton.setEnabled(true);
		mButton.setText("重新发送");
		mButton.setBackgroundResource(R.color.white);
		mButton.setTextColor(Color.parseColor("#129aee"));
		this.cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors, so 59,800 ms left shows 59.
		mButton.setText(millisUntilFinished/1000+"秒后重新后重新发送");
		mButton.setEnabled(false);
	}

}
