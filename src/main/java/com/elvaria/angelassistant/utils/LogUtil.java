/*
 * Forwards messages to android.util.Log at five levels, from verbose (0) to error (4), and logs a
 * call only when logLevel is at or below that call's level. The one-argument forms use the fixed
 * LOG_TAG.
 */
package com.elvaria.angelassistant.utils;

import android.util.Log;

public class LogUtil {
	private static final String LOG_TAG = "kuaiyou";
	
	private  final static int Log_Level_verbose = 0;
	private  final static int Log_Level_debug = 1;
	private  final static int Log_Level_info = 2;
	private  final static int Log_Level_warn = 3;
	private  final static int Log_Level_error = 4;
	
	/**
	 * At verbose, every call logs; a value of 3 would drop v, d and i calls and keep w and e.
	 */
	private static int logLevel = Log_Level_verbose;
	
	/**
	 * 输出调试信息 默认TAG
	 * @param msg
	 */
	public static void v(String msg){
		v(LOG_TAG,msg);
	}
	
	/**
	 * 输出调试信息
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag,String msg){
		if (logLevel <= Log_Level_verbose) 
			Log.v(tag, msg);
	}
	/**
	 * 输出调试信息
	 * @param tag 标签
	 * @param msg 调试信息
	 * @param tr 跟异常相关的参数
	 */
	public static void v(String tag,String msg,Throwable tr){
		if (logLevel <= Log_Level_verbose)
			Log.v(tag, msg,tr);
	}
	
	
	/**
	 * 默认tag
	 * @param msg
	 */
	public static void d(String msg){
		d(LOG_TAG,msg);
	}
	
	public static void d(String tag,String info){
		if (logLevel <= Log_Level_debug) 
			Log.d(tag, info);
	}
	
	public static void d(String tag,String info,Throwable tr){
		if (logLevel <= Log_Level_debug )
			Log.d(tag, info,tr);
	}
	
	public static void i(String info){
		i(LOG_TAG,info);
	}
	
	public static void i(String tag,String info){
		if (logLevel <= Log_Level_info) 
			Log.i(tag, info);
	}
	
	public static void i(String tag,String info,Throwable tr){
		if (logLevel <= Log_Level_info)
			Log.i(tag, info,tr);
	}
	
	
	public static void w(String msg){
		w(LOG_TAG,msg);
	}
	
	public static void w(String tag,String info){
		if (logLevel <= Log_Level_warn) 
			Log.w(tag, info);
	}
	
	public static void w(String tag,String info,Throwable tr){
		if (logLevel <= Log_Level_warn)
			Log.w(tag, info,tr);
	}
	
	
	public static void e(String msg){
		// Appending "" turns a null msg into the text "null" before it reaches Log.e.
		e(LOG_TAG,msg+"");
	}
	
	public static void e(String tag,String info){
		if (logLevel <= Log_Level_error) 
			Log.e(tag, info);
	}
	
	public static void e(String tag,String info,Throwable tr){
		if (logLevel <= Log_Level_error)
			Log.e(tag, info,tr);
	}
}
