/*
 * Abstract AsyncTask base whose subclasses override empty hooks. Before running, a null context
 * cancels the task and routes a failure through setResult, onThrowException and onThrowError with
 * the server error string. Otherwise onAsyncTaskPreExecute runs.
 */
package com.elvaria.ecchat.core;

import android.content.Context;
import android.os.AsyncTask;

import com.elvaria.anhuiapp.R;

public abstract class ECAsyncTask extends AsyncTask<Object, Object, Object> {

	protected Context context = null;

	private long threadId = 0;

	public ECAsyncTask(Context ct) {
		this.context = ct;
	}

	public Context getContext() {
		return this.context;
	}

	protected boolean isNetworkRequest() {
		return true;
	}

	public void onRunTask() {
		if (!isCancelled()) {
			cancel(true);
		}
		if (this.threadId <= 0) {
			if (!isNetworkRequest()) {
				return;
			}
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();

		if (this.context == null) {
			super.cancel(true);
			ECResult ecrs = new ECResult();
			ecrs.throwable = new Exception();
			setResult(ecrs);
		} else
			onAsyncTaskPreExecute();
	}

	/**
	 * With no throwable, obj goes to onResult. An Exception is passed on as it is, and any other
	 * Throwable is wrapped in a new Exception first.
	 */
	private void setResult(ECResult ecResult) {
		if (ecResult.throwable == null)
			onResult(ecResult.obj);
		else if ((ecResult.throwable instanceof Exception))
			onThrowException((Exception) ecResult.throwable);
		else
			onThrowException(new Exception(ecResult.throwable));
	}

	protected void onThrowException(Exception e) {
		if (e != null)
			onThrowError(R.string.errormsg_server);
	}

	public void onThrowError(int resId) {
	}

	protected void onAsyncTaskPreExecute() {
	}

	protected void onResult(Object result) {
	}

	/**
	 * True while the task is PENDING or FINISHED, so a fresh or completed task counts as idle.
	 */
	public final boolean isIdle() {
		return getStatus() != AsyncTask.Status.RUNNING;
	}

	public class ECResult {
		Throwable throwable;
		Object obj;

		public ECResult() {
		}
	}
}
