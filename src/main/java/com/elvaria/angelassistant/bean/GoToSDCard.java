/*
 * Helpers for files on external storage: the root path, an existence check, directory creation and
 * copying a stream into a file. write2SDFromInput creates the directory first and joins dir and
 * fileName by plain concatenation, so dir must end with a separator, as getSDPATH's result does.
 * MIME_MapTable pairs lowercase dotted extensions with MIME types for callers that open files.
 */
package com.elvaria.angelassistant.bean;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD 卡文件操作: 下载的附件保存在 SD 卡根目录
 */
public class GoToSDCard {

	/** 文件后缀(小写, 带点) - MIME 类型 */
	public static final String[][] MIME_MapTable = {
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".pdf", "application/pdf" },
			{ ".txt", "text/plain" },
			{ ".htm", "text/html" },
			{ ".html", "text/html" },
			{ ".xml", "text/xml" },
			{ ".jpg", "image/jpeg" },
			{ ".jpeg", "image/jpeg" },
			{ ".png", "image/png" },
			{ ".gif", "image/gif" },
			{ ".bmp", "image/bmp" },
			{ ".mp3", "audio/mpeg" },
			{ ".wav", "audio/x-wav" },
			{ ".amr", "audio/amr" },
			{ ".mp4", "video/mp4" },
			{ ".3gp", "video/3gpp" },
			{ ".avi", "video/x-msvideo" },
			{ ".zip", "application/zip" },
			{ ".rar", "application/x-rar-compressed" },
			{ ".apk", "application/vnd.android.package-archive" } };

	/**
	 * SD 卡根目录, 以 "/" 结尾
	 */
	public static String getSDPATH() {
		// The trailing slash lets callers append a folder or file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * 文件是否存在(完整路径)
	 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 取得路径对应的 File; 路径不存在时按目录创建
	 */
	public static File creatSDDir(String path) {
		// mkdirs creates any missing parents, but its result is not checked, so the returned File
		// may still not exist.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 把输入流写到 dir 目录下的 fileName 文件, 失败返回 null
	 */
	public static File write2SDFromInput(String dir, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// A failed directory creation is not reported here; opening the output then throws,
			// and the catch below handles it.
			creatSDDir(dir);
			// Plain concatenation: "/a/docs/" + "x.pdf" gives /a/docs/x.pdf, but without the
			// trailing slash the name would merge into the folder name.
			file = new File(dir + fileName);
			output = new FileOutputStream(file);
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// The partly written file is deleted, so a failed copy leaves nothing at that path.
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			// The output is closed whether the copy worked or failed; the input stream is left
			// open for the caller to close.
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
