/*
 * Static helpers for joining strings, checking phone numbers and passwords, and moving images
 * between Bitmap, PNG bytes, hex strings and files on external storage. Bitmaps reach hex through
 * bitmapToBytes (PNG) and Base16Encoder, and hexToBitmap reverses this with hex2byte and
 * BitmapFactory. saveImage relies on isExistsFilePath, which builds on getSDPath and creates the
 * folder before the file is opened. readFileToString reads a whole file as UTF-8, with a size cap.
 * The class holds no mutable state, and its two constants name the saved image.
 */
package com.elvaria.angelassistant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.elvaria.prodrepo.common.util.encrypt.Base16Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class Toolkit {
	
	/**
	 * Appends each non-empty item followed by the divider, so the result keeps a trailing divider:
	 * ["a", "", "b"] with "," gives "a,b,". A null or empty list returns "", and a null or empty
	 * divider joins the items directly.
	 */
	public static String getStringByList(List<String> lsList, String divider) {
		String result = "";
		if (lsList != null && lsList.size() > 0) {
			if(TextUtils.isEmpty(divider)) {
				divider = "";
			}
			for (String content : lsList) {
				if (!TextUtils.isEmpty(content)) {
					result = result + content + divider;
				}
			}
		}
		return result;		
	}
	
	/**
	 * Same joining rule as getStringByList, applied to an array; a null or zero-length array gives
	 * "".
	 */
	public static String getStringByArray(String[] lsList, String divider) {
		String result = "";
		if (lsList != null && lsList.length > 0) {
			if(TextUtils.isEmpty(divider)) {
				divider = "";
			}
			for (String content : lsList) {
				if (!TextUtils.isEmpty(content)) {
					result = result + content + divider;
				}
			}
		}
		return result;		
	}
	
	public static boolean validateMobile(String mobileNumber) {
		boolean isValidMobile = false;
		if(!TextUtils.isEmpty(mobileNumber)) {
			// Requires exactly 11 digits starting with 1, so "13800000000" matches while a 10- or
			// 12-digit string fails; null or empty input stays false.
			Pattern p = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
			Matcher m = p.matcher(mobileNumber);
			isValidMobile = m.matches();			
		}
		return isValidMobile;
	}
	
	public static boolean validatePassword(String password) {
		boolean isValidPassword = false;
		// Checks only the length: any string of six or more characters passes, whatever it
		// contains.
		if(!TextUtils.isEmpty(password) && password.length()>=6) {
			isValidPassword = true;
		}
		return isValidPassword;
	}
	
	/*
	 * 获取SD卡根目录
	 */	
	public static String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals( 
		        Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if   (sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取根目录 
		}else{
			Log.e("ERROR", "没有内存卡");
		}
		// Returns "" rather than null when storage is not mounted, so a caller that appends a
		// subfolder gets a path rooted at "/".
		return sdDir == null ? "" : sdDir.getAbsolutePath();   
	}
	
	/**
	 * 根据图片的在SD卡上的路径获得该图片的Bitmap
	 * @param filepath
	 * @return 图片的 Bitmap
	 */
	public static Bitmap getAudioFromSDCard(String filepath) { 
        Bitmap bm=null; 
        if (filepath != null) { 
                File file=new File(filepath); 
                // A null path or a missing file returns null without calling the decoder;
                // decodeFile also returns null for data it cannot decode.
                if (file.exists()) {
                	bm=BitmapFactory.decodeFile(filepath);
                }
        } 
        return bm;
    } 
	
	public static String bitmapToHex(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		
	    // Encodes to PNG first, so the hex string holds the PNG bytes, two hex characters per
	    // byte.
	    byte[] data = bitmapToBytes(bitmap);
	    return Base16Encoder.byte2hexStr(data);
	}
	
	/**
	 * Reverses bitmapToHex; any exception, including one from a null input string, is swallowed
	 * and yields null.
	 */
	public static Bitmap hexToBitmap(String aHexStr) {
		Bitmap bitmap = null;
		try {
			// 将字符串转换成bitmap类型
			byte[] data = Base16Encoder.hex2byte(aHexStr.getBytes());
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
		}
		return bitmap;		
	}
	
	public static byte[] hexStringToBytes(String audioContent) {
		if (audioContent != null) {
			return Base16Encoder.hex2byte(audioContent.getBytes());
		}
		return null;
	}
	
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value 100 does not change the output.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	    return os.toByteArray();
	}
	
	/**
	 * Together these give the saved path: storage root + "/myimage/" + "headImage".
	 */
	public static final String imageName="headImage";
	public static final String CACHE="/myimage/";	
	//保存bitmap图片
	public static void saveImage(Bitmap bitmap) throws Exception {
		// The folder must exist before the stream opens, or FileOutputStream throws
		// FileNotFoundException.
		String filePath=isExistsFilePath();
		File file = new File(filePath, imageName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				// On success the stream is closed here and again in finally, where the second
				// close's exception is ignored; errors are printed and rethrown to the caller.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	/**
	 * 判断该文件夹是否存在，不存在则新建
	 */
	private static String isExistsFilePath() {
		// mkdirs also creates any missing parent folders; the path string is returned whether the
		// folder was new or already there.
		String filePath=getSDPath()+CACHE;
		File file=new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath;
	}
	
	/**
	 * 根据路径读取文件的内容到字符串
	 * */
	public static String readFileToString(String aFullFileName) {
		String content = "";
		
		File file = new File(aFullFileName);
		// A missing file returns null, while an oversized file or a read error returns "", so
		// callers can tell the two cases apart.
		if(!file.exists()) {
			return null;
		}
		
		FileInputStream fin = null;
		try {
			fin=new FileInputStream(aFullFileName);
			// available() is taken as the file length; anything over 10 × 1024 × 1024 = 10,485,760
			// bytes is skipped and returns "".
			int length=fin.available();//获取文件长度
				if(length > 1024*1024*10) {//文件内容太长，不读取
					return "";
				}						
			byte[] buffer=new byte[length];//创建byte数组用于读取
			fin.read(buffer); //将文件读取到byte数组中
			content=EncodingUtils.getString(buffer, "UTF-8");//使用utf-8编码将byte数组转换为字符串
            fin.close();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		
		return content;
	}
	
}
