/*
 * Wraps a non-cancelable spinner ProgressDialog that closes itself 60 seconds after it is shown.
 * Each showDialog replaces the previous Timer with a new daemon Timer and task; dismisDialog
 * closes the dialog and cancels both.
 */
package com.elvaria.angelassistant.dlg;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
	private ProgressDialog progressDialog;
	private Timer timer = null;
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public LoadingDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		
	}
	
	public void showDialog() {
		// Does nothing while the dialog is already showing, so repeated calls neither reset the
		// timeout nor start a second timer.
		if(progressDialog != null && ! progressDialog.isShowing()) {
			progressDialog.show();
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			// 每次显示安排新的定时任务: Timer不接受已安排或已取消的TimerTask
			task = new DismissTask();
			timer.schedule(task, 60000);//60秒后定时关闭对话框
		}
	}
	
	public void dismisDialog() {
		// Acts only while the dialog is showing; cancelling the task and then the timer stops the
		// pending dismiss and ends the timer thread.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			if (task != null) {
				task.cancel();
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
	
	/**
	 * Shared between showDialog, which replaces it, and dismisDialog, which cancels it.
	 */
	TimerTask task = null;
	
	class DismissTask extends TimerTask {
		
		@Override
		public void run() {
			// Runs on the timer thread. The dialog is kept so later show and dismiss calls still work.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
	
}
