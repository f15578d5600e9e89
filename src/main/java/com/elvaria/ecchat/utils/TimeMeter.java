package com.elvaria.ecchat.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 计时、倒计时工具
 * 依赖于CountDownTimer，需要设置结束时间，及时间格式化样式
 */
public class TimeMeter extends CountDownTimer {
	
	/**
	 * Created lazily by checkDataFormate() on the first tick and reused for every later tick.
	 */
	private SimpleDateFormat sdf = null;
	
	/**
	 * Only minute and second fields are printed, so 65000 ms shows as "01 : 05". A duration of an
	 * hour or more shows only the minutes and seconds within the hour.
	 */
	private String applyPattern = "mm : ss";
	
	private TextView timeView = null;
	
	private String viewHintText = null;
	
	/**
	 * When true, the hint comes first with no separator. When false, the time comes first, then a
	 * space, then the hint.
	 */
	private boolean isAftercareLeft = true;
	
	private OnTimeMeterListener listener = null;

	public TimeMeter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * 每个时间间隔回调一次，将剩余时间显示到TextView中
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// Without a view, ticks do nothing and only onFinish() reaches the listener.
		if (timeView != null) {
			if (TextUtils.isEmpty(viewHintText)) {
				timeView.setText("" + getFormateTime(millisUntilFinished));
			} else {
				if (isAftercareLeft) {
					timeView.setText(viewHintText + getFormateTime(millisUntilFinished));
				} else {
					timeView.setText(getFormateTime(millisUntilFinished) + " " + viewHintText);
				}
			}
		}
	}

	/**
	 * 按时间间隔()直到myMillis时间走完(millisInFuture)
	 */
	@Override
	public void onFinish() {
		if (listener != null) {
			listener.onFinish();
		}
	}
	
	/**
	 * the builder class
	 * 
	 */
	public static class Builder {
		
		/**
		 * Default tick interval of one second, used by the single-argument constructor.
		 */
		private long defaultDivider = 1000L;
		
		private TimeMeter meter = null;
		public  Builder(long millisInFuture) {
			meter = new TimeMeter(millisInFuture, defaultDivider);
		}
		
		/**
		 * 按时间间隔()直到myMillis时间走完(millisInFuture)
		 * @param millisInFuture 
		 *  		the number of millis in the future from the call to {@link TimeMeter#start()} until the countdown is done and {@link TimeMeter#onFinish()}
		 *            is called.
		 * @return Builder this
		 */
		public Builder builder(long millisInFuture) {
			// The argument is not used. The meter keeps the duration given to the constructor.
			return this;
		}
		
		/**
		 * 按时间间隔()直到myMillis时间走完(millisInFuture)
		 * @param millisInFuture 
		 *  		the number of millis in the future from the call to {@link TimeMeter#start()} until the countdown is done and {@link TimeMeter#onFinish()}
		 *            is called.
		 * @param countDownInterval 
		 *  		the interval along the way to receive {@link TimeMeter#onTick(long)} callbacks.
		 * @return Builder this
		 */
		public Builder builder(long millisInFuture, long countDownInterval) {
			// This replaces the meter, so any setter called before it is lost. Call it before the
			// other setters.
			meter = new TimeMeter(millisInFuture, countDownInterval);
			return this;
		}
		/**
		 * 设置时间格式化样式,如：mm : ss
		 * @param applyPattern 
		 * 			时间格式化样式：mm : ss
		 * @return Builder this
		 */
		public Builder setApplyPattern(String applyPattern){
			meter.applyPattern = applyPattern;
			return this;
		}
		
		/**
		 * 如果不为空，TimeMeter将把倒计时文字显示到TextView中
		 * @param tv  
		 * 			{@link TextView}
		 * @return Builder this
		 */
		public Builder setTimeView(TextView tv){
			meter.timeView = tv;
			return this;
		}
		
		/**
		 * 在TextView中与时间一起显示的提示文字 比如： 剩余时间、耐心等待……
		 * @param hint 
		 * 			与时间一起显示的提示文字
		 * @return Builder this
		 */
		public Builder setViewHintText(String hint){
			meter.viewHintText = hint;
			return this;
		}
		
		/**
		 * 设置提示文字显示在哪侧
		 * @param isAftercareLeft 
		 * 			提示文字显示在哪侧
		 * @return Builder this
		 */
		public Builder setAftercareLeft(boolean isAftercareLeft){
			meter.isAftercareLeft = isAftercareLeft;
			return this;
		}
		
		/**
		 * 按时间间隔()直到myMillis时间走完(millisInFuture)调用,比如:onFinish()方法中可以写 lock.unlock()
		 * @param listener 
		 * 			{@link OnTimeMeterListener}
		 * @return Builder this
		 */
		public Builder setListener(OnTimeMeterListener listener){
			meter.setOnTimeMeterListener(listener);
			return this;
		}
		
		/**
		 * 返回创建好的TimeMeter
		 * @return TimeMeter
		 */
		public TimeMeter create(){
			return meter;
		}
	}
	/**
	 * 格式化时间  mm : ss  00 : 00
	 */
	private void checkDataFormate(){
		if (sdf == null) {
			// The returned instance is used only as a holder; the next line replaces its pattern.
			sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		// Runs only once, when sdf is first created. Changing applyPattern after the first tick
		// has no effect.
		sdf.applyPattern(applyPattern);
	}
	
	/**
	 * 格式化时间  mm : ss  00 : 00
	 */
	private String getFormateTime(long millis){
		String tText = "00 : 00";
		// A negative remaining time shows as "00 : 00" without touching the formatter.
		if (millis < 0) {
			return tText;
		}
		if (sdf != null) {
			tText = sdf.format(millis);
		}else{
			checkDataFormate();
			tText = sdf.format(millis);
		}
		return tText;
	}
	
	/**
	 * 设置回调接口
	 * @param listener 
	 * 			{@link OnTimeMeterListener}
	 */
	public void setOnTimeMeterListener(OnTimeMeterListener listener){
		this.listener = listener;
	}
	
	
	/**
	 *  按时间间隔直到myMillis时间走完调用,比如:onFinish()方法中可以写 lock.unlock()
	 *
	 */
	public static interface OnTimeMeterListener{
		void onFinish();
	}
}
