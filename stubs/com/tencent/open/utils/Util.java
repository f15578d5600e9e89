/*
 * Stand-in for com.tencent.open.utils.Util (QQ SDK helpers, not served by any registry): only the
 * string check the app calls.
 */
package com.tencent.open.utils;

public class Util {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
