/*
 * Shows a full-screen loading dialog with a spinning image, and it can only be built through its
 * Builder. show starts the animation and, when the load timer is on, schedules a 60-second timeout
 * on the main-thread handler. dismiss always removes that timeout and stops the animation, whether
 * it is called by code, by the timeout or by a cancel. Cancelling the dialog cancels the bound
 * task if that task has not finished; the timeout only dismisses, so it leaves the task running.
 */
package com.elvaria.angelassistant.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;

/**
 * 加载对话框. 用Builder创建:
 * new CSProgressDialog.Builder().build(context).setLoadTimer(true).setCurrentAsyncTask(task).create();
 * 启用加载计时器时, 显示60秒后自动关闭; 绑定异步任务时, 取消对话框(返回键)即取消该任务.
 */
public class CSProgressDialog extends Dialog {
	// 加载超时时间60秒
	private static final long LOAD_TIME_OUT = 60000;

	private boolean loadTimer = false;
	private SuperAsyncTask<?> currentAsyncTask = null;
	private ImageView loadingIv = null;
	/**
	 * Bound to the main looper so the timeout's dismiss runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	private CSProgressDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		loadingIv = (ImageView) findViewById(R.id.dialog_loading_img);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消对话框时取消仍在执行的任务
				if (currentAsyncTask != null && currentAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
					currentAsyncTask.cancel(true);
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		loadingIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading));
		if (loadTimer) {
			// Dropping any pending timeout first means a second show restarts the 60 seconds
			// instead of leaving two timeouts queued.
			handler.removeCallbacks(timeOutRunnable);
			handler.postDelayed(timeOutRunnable, LOAD_TIME_OUT);
		}
	}

	@Override
	public void dismiss() {
		// Removing the timeout here keeps a stale one from closing a later showing early.
		handler.removeCallbacks(timeOutRunnable);
		loadingIv.clearAnimation();
		super.dismiss();
	}

	public static class Builder {
		private Context context = null;
		private boolean loadTimer = false;
		private SuperAsyncTask<?> currentAsyncTask = null;

		public Builder build(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * 是否使用加载计时器(超时自动关闭)
		 */
		public Builder setLoadTimer(boolean loadTimer) {
			this.loadTimer = loadTimer;
			return this;
		}

		/**
		 * 绑定当前异步任务, 取消对话框时取消此任务
		 */
		public Builder setCurrentAsyncTask(SuperAsyncTask<?> currentAsyncTask) {
			this.currentAsyncTask = currentAsyncTask;
			return this;
		}

		public CSProgressDialog create() {
			// The cancel listener reads currentAsyncTask only when the cancel happens, so
			// assigning the task after the constructor still takes effect.
			CSProgressDialog dialog = new CSProgressDialog(context);
			dialog.loadTimer = loadTimer;
			dialog.currentAsyncTask = currentAsyncTask;
			return dialog;
		}
	}
}
