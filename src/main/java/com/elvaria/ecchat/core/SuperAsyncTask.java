/*
 * Subclasses produce a result of type T and keep the Context they were built with for the task's
 * whole run.
 */
package com.elvaria.ecchat.core;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务基类: 参数为String, 结果类型为T; 子类通过context访问创建它的界面.
 */
public abstract class SuperAsyncTask<T> extends AsyncTask<String, Integer, T> {

	protected Context context = null;

	public SuperAsyncTask(Context context) {
		this.context = context;
	}
}
