/*
 * Extracts each entry of a zip package under a storage folder and returns the absolute paths of
 * the files it wrote. The two shorter overloads turn a path string into a File and supply the
 * default folder Files.SdcardPath + Files.StorageLibPath, and the three-argument overload does the
 * work. Each entry name is appended to the folder, re-decoded from ISO-8859-1 bytes to GB2312, and
 * checked by isInsideFolder before anything is created. The result is null for an empty path, a
 * missing file or a zip that cannot be opened; a failure later returns the paths gathered so far.
 */
package com.elvaria.angelassistant.plugins.libtest.utils;

import android.text.TextUtils;

import com.elvaria.angelassistant.utils.Files;
import com.elvaria.angelassistant.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 *	资源包解压
 */
public class UnzipFile {

	public static final String TAG = "UnzipFile";
	
	public static final String EncodingCode = "GB2312";
	/**
	 * Java's alias for ISO-8859-1.
	 */
	public static final String Charset = "8859_1";
	
	/**
	 * 解压题库资源包
	 * @param unzipSouncePath
	 */
	public static List<String> upZipFile(final String unzipSouncePath){
		
		List<String> lsFileAbsPath = null;  //文件绝对路径列表
		
		if(TextUtils.isEmpty(unzipSouncePath)){
			LogUtil.e(TAG, "upZipFile: Unzip Sounce Path is null!");
		}else{
			
			File unzipFile = new File(unzipSouncePath);
			lsFileAbsPath = upZipFile(unzipFile);
		}
		return lsFileAbsPath;
	}
	
	/**
	 * 根据指定ZIP文件获取文件
	 * @param unzipSounceFile
	 * @return
	 */
	public static List<String> upZipFile(final File unzipSounceFile){		
		
		List<String> lsFileAbsPath = null; //文件绝对路径列表
		
		if(unzipSounceFile == null || (!unzipSounceFile.exists())){
			LogUtil.e(TAG, "upZipFile: Unzip Sounce File is null or not exists!");
		}else{			
			
			String storagePath =  Files.SdcardPath + Files.StorageLibPath;
			
			lsFileAbsPath = upZipFile(unzipSounceFile, storagePath);
		}		
		
		return lsFileAbsPath;
	}
	
	/**
	 * 根据指定ZIP文件和存放的位置进行文件获取
	 * @param unzipSounceFile
	 * @param storagePath
	 * @return
	 */
	public static List<String> upZipFile(final File unzipSounceFile, String storagePath){		
		
		List<String> lsFileAbsPath = null;
		
		// The folder is created even when the zip then fails to open.
		File storageFile = new File(storagePath);
		if(!storageFile.exists()){
			storageFile.mkdirs();
		}
		
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(unzipSounceFile);
			
			// Created only after the zip opened, so null means it could not be opened, while an
			// empty list means it held no file entries.
			lsFileAbsPath = new ArrayList<String>();
			
			ZipEntry zipEntry = null;
			for(Enumeration<?> en = zipFile.entries(); en.hasMoreElements();){
				zipEntry = (ZipEntry)en.nextElement();
				if(zipEntry == null){
					LogUtil.e(TAG, "upZipFile: current Unzip ZipEntry is null!");
					continue;
				}
				
				//解压出来的是文件夹
				if(zipEntry.isDirectory()){
					String dirPath = storagePath + File.separator + zipEntry.getName();
					//为了防止解压出来的路径出现乱码
					dirPath = new String(dirPath.getBytes(Charset), EncodingCode);
					File dir = new File(dirPath);	
					// The re-decoded path is the one checked, so an entry such as ../x is skipped
					// without ending the extraction.
					if(!isInsideFolder(dir, storagePath)){
						LogUtil.e(TAG, "upZipFile: entry path is outside storage path: " + zipEntry.getName());
						continue;
					}
					
					
					dir.mkdirs();
					
				}else{					
					
					//存储的文件
					String filePath = storagePath +  File.separator + zipEntry.getName();
					//为了防止解压出来的路径出现乱码
					filePath = new String(filePath.getBytes(Charset), EncodingCode);
					
					File desFile = new File(filePath);
					if(!isInsideFolder(desFile, storagePath)){
						LogUtil.e(TAG, "upZipFile: entry path is outside storage path: " + zipEntry.getName());
						continue;
					}
					// A file entry may come before its directory entry or have none, so its parent
					// folders are made here.
					File parentDir = desFile.getParentFile();
					if(parentDir != null && !parentDir.exists()){
						parentDir.mkdirs();
					}
					//ZIP的节点文件流
					InputStream unzipStream = zipFile.getInputStream(zipEntry);
					OutputStream outStream = null;
					try {
						if(!desFile.exists()){
							desFile.createNewFile();
						}
						//获取的文件输出流
						outStream = new FileOutputStream(desFile);
						
						byte[] buf = new byte[1024];  //流数据
						int numRead = 0;   //流有效数据长度
						while(true){
							numRead = unzipStream.read(buf);
							if(numRead <= 0)
								break;
							
							outStream.write(buf, 0, numRead);
							outStream.flush();
						}
					} finally {
						try {
							unzipStream.close();
						} finally {
							if(outStream != null)
								outStream.close();
						}
					}
					
					// Stores the re-decoded path; directory entries are never added to the list.
					lsFileAbsPath.add(filePath);
				}
			}
		} catch (ZipException e) {
			LogUtil.e(e.getLocalizedMessage());
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
		} finally {
			try {
				if(zipFile != null)
					zipFile.close();
			} catch (IOException e) {
				LogUtil.e(e.getMessage());
			}
		}		
		
		return lsFileAbsPath;
	}
	
	/**
	 * Canonical paths resolve .. and symbolic links. The trailing separator stops /sd/lib2/x from
	 * passing for base /sd/lib, and equality accepts the folder itself. An IOException from
	 * getCanonicalPath reaches the outer catch and ends the extraction.
	 */
	private static boolean isInsideFolder(File file, String folderPath) throws IOException {
		String base = new File(folderPath + File.separator).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
