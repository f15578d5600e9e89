/*
 * Stateless helpers for the chat screens: an MD5 hex digest, AMR voice length found by counting
 * frames, image bounds and subsampled decoding for full-screen viewing, file extensions, and a
 * length count where a Han character weighs twice any other, used for the group-name limit.
 */
package com.elvaria.ecchat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 聊天模块常用工具：MD5、语音时长、图片尺寸、输入字数
 */
public class DemoUtils {

	/** AMR-NB 各帧类型（帧头第 3-6 位）的语音数据字节数，不含 1 字节帧头 */
	private static final int[] AMR_FRAME_SIZES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
	/** 群组名称最多字数 */
	private static final int GROUP_NAME_LIMIT = 20;
	/** 聊天图片最小显示宽度 dp */
	private static final int IMAGE_MIN_WIDTH_DP = 100;

	/**
	 * 32 位小写十六进制 MD5
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0–255, so "%02x" always gives two digits;
				// for example, byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so neither catch is expected to run.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 计算 AMR 语音文件时长（秒，不足一秒按一秒）：每帧 20 毫秒；文件不存在或不是 AMR 时为 0
	 */
	public static int calculateVoiceTime(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return 0;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] header = new byte[6];
			// The first six bytes must be the AMR magic "#!AMR\n". ISO-8859-1 maps each byte to
			// one char, so the comparison is byte for byte.
			if (in.read(header) != 6 || !"#!AMR\n".equals(new String(header, "ISO-8859-1"))) {
				return 0;
			}
			long frames = 0;
			int frameHeader;
			while ((frameHeader = in.read()) != -1) {
				int size = AMR_FRAME_SIZES[(frameHeader >> 3) & 0x0f];
				// A frame cut short by the end of the file stops the loop without being counted.
				if (in.skip(size) < size) {
					break;
				}
				frames++;
			}
			// Rounds up to whole seconds: 150 frames is 3000 ms, giving 3; 151 frames is 3020 ms,
			// giving 4. A header with no frames gives 0.
			return (int) ((frames * 20 + 999) / 1000);
		} catch (IOException e) {
			return 0;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 只读图片文件头得到宽高（outWidth/outHeight），读不出时为 -1
	 */
	public static BitmapFactory.Options getBitmapOptions(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds this returns null and only fills the option fields.
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * 扩展名（最后一个点之后，不含点），没有时为 ""，例如 "a/b.amr" → "amr"
	 */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// A dot before the last slash belongs to a directory name, so "a.b/c" gives "". "a." gives
		// "" through substring.
		if (dot < 0 || dot < fileName.lastIndexOf('/')) {
			return "";
		}
		return fileName.substring(dot + 1);
	}

	/**
	 * 聊天图片最小显示宽度（像素）
	 */
	public static int getImageMinWidth(Context context) {
		// Converts dp to pixels; for example, 100 dp at density 2.0 gives 200 px.
		return Math.round(IMAGE_MIN_WIDTH_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 按屏幕大小缩小采样解码图片，用于大图浏览；解码失败为 null
	 */
	public static Bitmap getSuitableBitmap(String path) {
		BitmapFactory.Options options = getBitmapOptions(path);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int sampleSize = 1;
		// Doubles the sample while either halved dimension still reaches the screen size. Example:
		// 4000x3000 on a 1080x1920 screen stops at 2, since 1000 < 1080 and 750 < 1920, and
		// decodes about 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels
				|| options.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 字数：汉字算 1，其他字符算 0.5
	 */
	public static float calculateCounts(CharSequence text) {
		float count = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// Example: "ab中" counts 0.5 + 0.5 + 1 = 2.0.
				count += characterChinese(text.charAt(i)) ? 1f : 0.5f;
			}
		}
		return count;
	}

	/**
	 * 是否汉字
	 */
	public static boolean characterChinese(char c) {
		// A surrogate half has no script of its own, so a character outside the BMP counts as two
		// non-Han halves.
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	/**
	 * 群组名称还可输入的字数（按 {@link #calculateCounts} 计，可能为负）
	 */
	public static int fliteCounts(CharSequence text) {
		// Math.round rounds halves up: "abc" counts 1.5, rounds to 2 and leaves 18; 21 Han
		// characters give -1.
		return GROUP_NAME_LIMIT - Math.round(calculateCounts(text));
	}
}
