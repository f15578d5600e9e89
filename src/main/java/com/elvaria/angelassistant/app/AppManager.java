/*
 * Keeps a static stack of activities that callers push with addActivity. The top entry is the
 * current activity, and finishAllActivity finishes every entry and empties the stack. The stack
 * and the instance are static, so every caller of getAppManager shares the same state.
 */
package com.elvaria.angelassistant.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理: 记录打开的界面, 用于取得当前界面和退出应用.
 */
public class AppManager {

	/**
	 * Entries leave only through finishActivity or finishAllActivity, so an activity that finishes
	 * on its own stays listed until one of those is called for it.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = null;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity(堆栈中最后一个压入的), 堆栈为空时返回null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity并移出堆栈
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed even if it is already finishing; finish is called only when it is not.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// finish does not touch the stack, so iterating while finishing is fine; clear then
		// empties the stack in one step.
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
