/*
 * Process-wide handler for uncaught exceptions. init records the previous default handler and
 * installs this singleton. Each uncaught exception is logged, then passed on to that previous
 * handler.
 */
package com.elvaria.angelassistant.app;

import android.content.Context;

import com.elvaria.angelassistant.utils.LogUtil;

/**
 * 未捕获异常处理: 记录异常日志后交给原来的默认处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();

	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化: 保存默认处理器, 并设置本处理器为默认处理器
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a repeated init: without this check, a second call would store this
		// handler as its own delegate, and uncaughtException would call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		// With no previous handler the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
