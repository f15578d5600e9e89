/*
 * File-type and storage checks.
 */
package com.elvaria.ecchat.utils;

import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtils {

	private static final String[] PIC_EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	/**
	 * 按扩展名判断是否图片，例如 "http://host/a.JPG" 为 true
	 */
	public static boolean isPic(String fileName) {
		// Lowercased so that case does not matter. Anything after the last dot counts as the
		// extension, so "a.jpg?x=1" gives "jpg?x=1" and returns false.
		String ext = DemoUtils.getExtensionName(fileName).toLowerCase();
		for (String picExt : PIC_EXTENSIONS) {
			if (picExt.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 外部存储已挂载且可写
	 */
	public static boolean checkExternalStorageCanWrite() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}
}
