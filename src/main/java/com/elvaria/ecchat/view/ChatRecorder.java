/*
 * A press-and-hold voice recording button: pressing it opens a volume dialog and starts recording
 * to a new .amr file, and releasing it either hands the file to OnRecordCompletedListener or
 * deletes it. A RecordeController thread polls RecordUtil every 300 ms and posts volume and
 * timeout messages to ShowVolumeHandler. The handler runs on the thread that built the view and
 * either changes the dialog's volume image or ends the recording after 60 seconds. The
 * isTimeoutFinished flag is set by the handler and reset on each start, so the later release does
 * not finish or cancel the same recording a second time.
 */
package com.elvaria.ecchat.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.FileAccessor;
import com.elvaria.ecchat.utils.RecordUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 对话录音控件
 * 继承于Button控件，按下时弹出录音音量提示框
 */
public class ChatRecorder extends Button {
	
	/** 刷新音量显示的消息 **/
	private static final int ENABLE_RECORD = 0x00;
	
	/** 录音超时的消息 **/
	private static final int UNABLE_RECORD = 0x01;
	
	/** 最大录音时长，60秒 **/
	private static final int MAX_INTERVAL_TIME = 60 * 1000;
	/** 最短录音时长, 0.7秒 **/
	private static final int MIN_INTERVAL_TIME = 700;
	// 录音输出路径
	public static final String AUDOI_DIR = new StringBuilder(Environment
			.getExternalStorageDirectory().getAbsolutePath())
			.append("/angelassistant/cache/").toString();
	
	/**
	 * Built once on the first press and reused for every later press.
	 */
	protected Dialog recoderDialog = null;
	protected ImageView ivRecordVolumeDisplayer = null;
	
	/**
	 * Set on each press; read both by the duration check in onFinishRecord and by the timeout
	 * check in the polling thread.
	 */
	private long mStartTime = 0;
	private RecordUtil recordUtil = null;
	
	private TextView statusTextView;
	private Handler refreshUI = null;
	/**
	 * Holds only the file name (an MD5 of a timestamp plus .amr); the directory comes from
	 * FileAccessor.getVoicePathName() wherever a full path is needed.
	 */
	private String strRecordeFilePath = null;
	private RecordeController controlor = null;
	private boolean isTimeoutFinished = false;
	
	/** 录音完成监听接口 **/
	private OnRecordCompletedListener mFinishedListerer = null;
	
	public ChatRecorder(Context context) {
		super(context);
		this.onInitialization();
	}
	public ChatRecorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.onInitialization();
	}
	public ChatRecorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.onInitialization();
	}
	/**
	 * 设置录音完成后发送消息监听接口
	 * @param listener 
	 * 			{@link OnRecordCompletedListener}
	 */
	public void setOnRecordCompletedListener(OnRecordCompletedListener listener){
		mFinishedListerer = listener;
	}
	
	/**
	 * 初始化参数
	 */
	private void onInitialization() {
		// Created here, on the thread constructing the view, so messages sent from the polling
		// thread are handled on that thread.
		refreshUI = new ShowVolumeHandler (this);
		recordUtil = new RecordUtil();
		// A name is set when the view is built; each recording then picks a new name in
		// onStartRecord().
		strRecordeFilePath = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
	}
	
	/**
	 * 开始录音，初始化录音界面
	 */
	private void onInitialRecorderUI() {
		mStartTime = System.currentTimeMillis(); 
		if (recoderDialog == null) {
			LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).
					inflate(R.layout.layout_selfview_recorder_volume, null);
			// The dialog is shown before setContentView because AlertDialog builds its own content
			// when first shown; setting the layout afterwards replaces that content.
			recoderDialog = new AlertDialog.Builder(getContext()).create();
			recoderDialog.show();
			recoderDialog.getWindow().setContentView(contentView);
			recoderDialog.setCanceledOnTouchOutside (true);
			ivRecordVolumeDisplayer = (ImageView) contentView.findViewById(R.id.rec_volume_hint_volume);
			statusTextView = (TextView)contentView.findViewById(R.id.statusTextView);
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp1);
			// Any dismissal, including a touch outside the dialog, stops the recorder and the
			// polling thread.
			recoderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					onStopRecord();
				}
			});
		}
		// Runs on every press, and onStartRecord picks a fresh file name each time, so an earlier
		// recording's file is not overwritten.
		recoderDialog.show();
		onStartRecord();
	}
	
	/**
	 * 录音时长过短提示信息
	 * @param msg
	 * 			提示信息
	 */
	protected void showToast(String msg){
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (strRecordeFilePath == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setText(getResources().getString(R.string.str_chat_msg_audio_pressed));
			onInitialRecorderUI();
			if (statusTextView != null) {
				statusTextView.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		case MotionEvent.ACTION_UP:
			setText(getResources().getString(R.string.str_chat_msg_audio_normal));
			if (statusTextView != null) {
				statusTextView.setTextColor(getResources().getColor(R.color.white));
			}
			if (isTimeoutFinished) {
				// 超时已自动发送, 松开不再处理
			}else if (event.getY() < -50) {
				onCancelRecord();
			}else{
				onFinishRecord();
			}
			break;
		// Any movement switches the dialog text to the red hint color, whatever the finger's
		// position; release sets it back to white.
		case MotionEvent.ACTION_MOVE:
			setText(getResources().getString(R.string.str_chat_msg_audio_pressed));
			if (statusTextView != null) {
				statusTextView.setTextColor(getResources().getColor(R.color.col_red_hint));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setText(getResources().getString(R.string.str_chat_msg_audio_normal));
			if (!isTimeoutFinished) {
				onCancelRecord();
			}
			break;
		default:
			break;
		} 
		return true;
	}
	
	/** 完成录音,发送消息*/
	private void onFinishRecord(){
		// 关闭录音提示框
		if (recoderDialog != null  &&  recoderDialog.isShowing()) {
			recoderDialog.dismiss();
		}
		// 去结束录音
		onStopRecord();
		// Example: a release 500 ms after the press is under 700 ms, so the toast is shown and the
		// file deleted; a release after 2500 ms reaches the listener with a duration of 2.
		long intervalTime = System.currentTimeMillis() - mStartTime;
		if(intervalTime < MIN_INTERVAL_TIME){
			showToast("录音时间太短...");
			String path = FileAccessor.getVoicePathName() + "/" + strRecordeFilePath;
			File file = new File(path);
			file.delete();
			return;
		}
		if (mFinishedListerer != null) {
			// Passes the bare file name, not the full path, and the duration in whole seconds
			// rounded down.
			mFinishedListerer.onRecordCompleted(strRecordeFilePath, (int)(intervalTime / 1000));
		}
	}
	
	/** 取消录音 */
	private void onCancelRecord(){
		// 关闭录音提示框
		if (recoderDialog != null  &&  recoderDialog.isShowing()) {
			recoderDialog.dismiss();
		}
		// 去结束录音
		onStopRecord();
		String path = FileAccessor.getVoicePathName() + "/" + strRecordeFilePath;
		File file = new File(path);
		file.delete();
		if (mFinishedListerer != null) {
			mFinishedListerer.onCancleRecord();
		}
	}
	
	/**
	 * 开始录音
	 */
	private void onStartRecord(){
		// Cleared so that the release ending this new recording is handled again.
		isTimeoutFinished = false;
		strRecordeFilePath = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
		String path = FileAccessor.getVoicePathName() + "/" + strRecordeFilePath;
		recordUtil.setAudioPath(path);
		recordUtil.onStartRecord();
		controlor = new RecordeController();
		controlor.start();
	}
	
	/**
	 * 结束录音
	 */
	private void onStopRecord() {
		// Nulled after stopping so a second call stops nothing further on the thread; finishing
		// calls this both directly and through the dialog's dismiss listener.
		if (controlor != null) {
			controlor.exitRecord();
			controlor = null;
		}
		if (recordUtil != null) {
			recordUtil.onStopRecord();
		}
	}
	
	/**
	 * 根据录音的音量大小，切换录音的图片
	 * @param signalEMA
	 * 		录音的音量大小
	 */
	private void onUpdateDisplay(double signalEMA) {
		if (ivRecordVolumeDisplayer == null) {
			return;
		}
		// The volume is truncated to an int, so 4.9 picks amp3; anything outside 0 to 10 after
		// truncation, such as 11 or -1, falls to amp7.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp1);
			break;
		case 2:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp2);
			break;
		case 3:
		case 4:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp3);
			break;
		case 5:
		case 6:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp4);
			break;
		case 7:
		case 8:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp5);
			break;
		case 9:
		case 10:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp6);
			break;

		default:
			ivRecordVolumeDisplayer.setImageResource(R.drawable.amp7);
			break;
		}
	} 
	
	/**
	 * 静态内部类Handler，通过WeakReference弱引用持有ChatRecorder，
	 * 避免Handler持有外部实例而导致内存泄露
	 */
	static class ShowVolumeHandler extends Handler {

		private final WeakReference mOuterInstance;
		public ShowVolumeHandler(ChatRecorder outerInstabce) {
			mOuterInstance = new WeakReference(outerInstabce);
		}

		@Override
		public void handleMessage(Message msg) {
			// The view is held weakly, so the handler does not keep a discarded button alive.
			ChatRecorder theOtherOuterInstance = (ChatRecorder) mOuterInstance.get();
			if (msg.what == ENABLE_RECORD) {
				theOtherOuterInstance.onUpdateDisplay((Double) msg.obj);
			}
			// Only the first timeout message acts; the polling thread keeps posting them every
			// cycle until it is stopped.
			if (msg.what == UNABLE_RECORD && !theOtherOuterInstance.isTimeoutFinished) {
				// 超过最长录音时间 自动结束录音
				theOtherOuterInstance.isTimeoutFinished = true;
				theOtherOuterInstance.onFinishRecord();
			}
		}
	}
	
	/**
	 * 录音音量刷新工具
	 */
	private class RecordeController extends Thread {

		private volatile boolean running = true;

		public void exitRecord() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				try {
					// An interrupt is only printed and the loop goes on; the loop ends only
					// through the running flag.
					Thread.sleep(300);// 每300ms发送一个消息过去
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 如果录音超过时长，进行处理
				if ((System.currentTimeMillis() - mStartTime) >= MAX_INTERVAL_TIME) { 
					Message msg = Message.obtain();
					msg.what = UNABLE_RECORD;
					refreshUI.sendMessage(msg);
				}
				/** 刷新音量显示 */ 
				if (recordUtil != null  &&  running) {
					Message msg = Message.obtain();
					double volumn = recordUtil.getVolumeNumber();
					msg.what = ENABLE_RECORD;
					msg.obj = volumn;
					refreshUI.sendMessage(msg);
				} else {
					exitRecord();
				}
			}
		}

	}
	
	/**
	 * 录音完成监听接口<br>
	 * 通知发送消息或者取消发送消息
	 * 
	 *
	 */
	public interface OnRecordCompletedListener{
		/**
		 * 录音完成，
		 * @param filePath 
		 * 			录音文件路径
		 * @param duration 
		 * 			录音时长长度 单位：s
		 */
		public void onRecordCompleted(String filePath, int duration);
		/**
		 * 取消录音
		 */
		public void onCancleRecord();
	}
	
}
