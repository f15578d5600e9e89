/*
 * Copies a chosen image into the app's image directory under a fresh name and keeps only that
 * name.
 */
package com.elvaria.ecchat.bean;

import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.FileAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 待发送的图片：原图复制到图片目录后的文件名
 */
public class ImgInfo {

	/** 图片目录下的文件名（不含路径） */
	private String bigImgPath;

	public String getBigImgPath() {
		return bigImgPath;
	}

	/**
	 * 把 srcPath 的图片复制到 {@link FileAccessor#getImagePathName()} 下，文件名为路径与时间的MD5加原扩展名
	 * 
	 * @return 复制失败时返回 null
	 */
	public static ImgInfo createImgInfo(String srcPath) {
		File src = new File(srcPath);
		File dir = FileAccessor.getImagePathName();
		// Fails early when the source is missing or the directory can neither be found nor
		// created.
		if (!src.exists() || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		// Adding the current time means the same file sent twice gets two different names.
		String fileName = DemoUtils.md5(srcPath + System.currentTimeMillis());
		String ext = DemoUtils.getExtensionName(srcPath);
		// A source without an extension gives a file name with no dot.
		if (ext.length() > 0) {
			fileName += "." + ext;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// Any read or write error during the copy returns null.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
		ImgInfo info = new ImgInfo();
		// Only the bare file name is stored, without the directory.
		info.bigImgPath = fileName;
		return info;
	}
}
