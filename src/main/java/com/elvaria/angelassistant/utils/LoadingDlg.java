package com.elvaria.angelassistant.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDlg {
	private ProgressDialog progressDialog;
	private Timer timer = null;
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public LoadingDlg(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		
	}
	
	public void showDialog() {
		if(progressDialog != null && ! progressDialog.isShowing()) {
			progressDialog.show();
			timer = new Timer(true);
			// The same TimerTask is scheduled on each show. Timer rejects a task already scheduled
			// or cancelled, so only the first show can schedule it.
			timer.schedule(task, 60000);//60秒后定时关闭对话框
		}
	}
	
	public void dismisDialog() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			if (task != null) {
				task.cancel();
			}
		}
	}
	
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			// Runs on the timer thread. Nulling the dialog turns later show and dismiss calls into
			// no-ops.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};
	
}
