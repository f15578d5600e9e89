package com.elvaria.angelassistant.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class Files {

	/** SD 卡根目录, 以 "/" 结尾 */
	public static String SdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/** 图片目录, 接在 SD 卡根目录(File 路径, 不带 "/")之后 */
	public static String ImagePath = "/elvaria/image/";
	/** 题库解压目录, 接在 SdcardPath 之后 */
	public static String StorageLibPath = "elvaria/libtest/storage/";
	/** 题库下载目录, 接在 SdcardPath 之后 */
	public static String DloadLibPath = "elvaria/libtest/download/";

	/**
	 * 创建目录(含上级目录), 目录已存在或创建成功返回 true
	 */
	public static boolean mkdir(Context context, String path) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		boolean made = dir.mkdirs();
		if (!made) {
			LogUtil.e("Files", "mkdir failed: " + path);
		}
		return made;
	}
}
