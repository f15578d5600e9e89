/*
 * CountDownTimer that writes the remaining time into an optional TextView, formatted by
 * SimpleDateFormat with a configurable pattern (default "mm : ss"), optionally next to hint text,
 * and notifies an OnTimeMeterListener when finished. Builder creates the meter in its constructor,
 * its setters write straight into that instance, and create returns it unstarted.
 */
package com.elvaria.angelassistant.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class TimeMeter extends CountDownTimer {
	private SimpleDateFormat sdf = null;
	private String applyPattern = "mm : ss";
	private TextView timeView = null;
	private String viewHintText = null;
	private boolean isAftercareLeft = true;
	private OnTimeMeterListener listener = null;
	
	public TimeMeter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (timeView != null) {
			if (TextUtils.isEmpty(viewHintText)) {
				timeView.setText(""+getFormateTime(millisUntilFinished));
			}else {
				// true puts the hint directly before the time; false puts the time, a space, then
				// the hint.
				if (isAftercareLeft) {
					timeView.setText(viewHintText + getFormateTime(millisUntilFinished));
				}else {
					timeView.setText(getFormateTime(millisUntilFinished) + " " + viewHintText);
				}
			}
		}
	}

	@Override
	public void onFinish() {
		if (listener != null) {
			listener.onFinish();
		}
	}
	/**
	 * The pattern is applied only when sdf is first created on the first tick, so applyPattern
	 * must be set before then.
	 */
	private void checkDataFormate() {
		if (sdf == null) {
			sdf = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
		}
		sdf.applyPattern(applyPattern);
	}
	
	private String getFormateTime(long time) {
		// Negative counts clamp to zero; the count is formatted as a Date, so 90,500 ms gives "01
		// : 30" with the default pattern.
		if (time < 0) {
			time = 0;
		}
		if (sdf != null) {
			return sdf.format(time);
		}else {
			checkDataFormate();
			return sdf.format(time);
		}
	}
	
	public void setOnTimeMeterListener(OnTimeMeterListener listener) {
		this.listener = listener;
	}
	
	public interface OnTimeMeterListener {
		void onFinish();
	}
	
	public static class Builder {
		private long defaultInterval = 1000;
		private TimeMeter meter = null;
		
		public Builder(long millisInFuture) {
			meter = new TimeMeter(millisInFuture, defaultInterval);
		}
		
		public Builder builder(long millisInFuture) {
			return this;
		}
		/**
		 * Replaces the meter with a fresh one, dropping earlier settings, so call it before the
		 * setters.
		 */
		public Builder builder(long millisInFuture, long countDownInterval) {
			meter = new TimeMeter(millisInFuture, countDownInterval);
			return this;
		}
		public Builder setApplyPattern(String applyPattern) {
			meter.applyPattern = applyPattern;
			return this;
		}
		public Builder setTimeView(TextView timeView){
			meter.timeView = timeView;
			return this;
		}
		public Builder setViewHintText(String viewHintText) {
			meter.viewHintText = viewHintText;
			return this;
		}
		public Builder setAftercareLeft(boolean isAftercareLeft) {
			meter.isAftercareLeft = isAftercareLeft;
			return this;
		}
		public Builder setListener(OnTimeMeterListener listener) {
			meter.setOnTimeMeterListener(listener);
			return this;
		}
		public TimeMeter create() {
			return meter;
		}
	}

}
