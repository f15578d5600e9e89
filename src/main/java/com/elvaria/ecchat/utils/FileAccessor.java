/*
 * Fixed layout of chat voice, image, file and avatar directories under external storage. The root
 * path is resolved once, when the class loads. initFileAccess creates the directories; the getters
 * only build File objects and neither check nor create anything.
 */
package com.elvaria.ecchat.utils;

import android.os.Environment;

import java.io.File;

/**
 * 聊天文件目录：外部存储下的语音、图片、文件和头像缓存目录
 */
public class FileAccessor {

	private static final String APPS_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/witcuredoctor";
	private static final String IMESSAGE_VOICE = APPS_ROOT_DIR + "/voice";
	private static final String IMESSAGE_IMAGE = APPS_ROOT_DIR + "/image";
	private static final String IMESSAGE_FILE = APPS_ROOT_DIR + "/file";
	/** 头像缓存目录 */
	public static final String IMESSAGE_AVATAR = APPS_ROOT_DIR + "/avatar";

	/**
	 * 创建各个目录（已存在的不变）
	 */
	public static void initFileAccess() {
		// mkdirs returns false on failure and the result is not checked;
		// FileUtils.checkExternalStorageCanWrite tests whether storage is writable.
		new File(IMESSAGE_VOICE).mkdirs();
		new File(IMESSAGE_IMAGE).mkdirs();
		new File(IMESSAGE_FILE).mkdirs();
		new File(IMESSAGE_AVATAR).mkdirs();
	}

	/** 语音目录 */
	public static File getVoicePathName() {
		return new File(IMESSAGE_VOICE);
	}

	/** 图片目录 */
	public static File getImagePathName() {
		return new File(IMESSAGE_IMAGE);
	}

	/** 文件目录 */
	public static File getFilePathName() {
		return new File(IMESSAGE_FILE);
	}
}
