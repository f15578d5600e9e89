/*
 * Loads bitmaps for ImageViews by URL through three cache levels shared by all instances: a
 * strong, access-ordered map capped at 30 entries, a map of soft references that takes the entries
 * evicted from it, and PNG files on external storage named by the URL's MD5. On a miss,
 * onLoadImage shows a placeholder DefaultImage that weakly holds a new ImageLoadTask, then runs
 * that task. The task downloads in the background and caches the result. Only if the view still
 * holds that task does it call the listener and save the file.
 */
package com.elvaria.angelassistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.BitmapManager;
import com.elvaria.ecchat.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;

/**
 * 图片异步加载工具类(使用三级缓存机制)
 */
public class ImageLoader {
	
	/**
	 * Used to decode placeholder resources and to build DefaultImage drawables, and passed to
	 * BitmapManager.scaleBitmap with downloaded data.
	 */
	private Context context = null;
	
	/**
	 * Capacity of the strong first level; removeEldestEntry evicts as soon as a put pushes the
	 * size past it.
	 */
	private static final int oneLevelCacheNumber = 30;
	/**
	 * Folder under the external storage root for MD5-named PNG files; nothing here creates it, so
	 * writes into a missing folder throw and are dropped by the catch in onSaveBitmapInSdcard.
	 */
	private static final String strSdcardCachePath = "/angelassistant/cache/";
	 
	/** 设置是否作本地缓存 */
	protected boolean isCacheDisk = true;
	 
    /** 最大可用内存 */
    protected static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
 
    /** 两级缓存，几级缓存就看下面这个Map */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> twoLevelConcurrentCache =
    		new ConcurrentHashMap<String, SoftReference<Bitmap>>();
 
    /** LinkHashHashMap是一级缓存 */
    private static LinkedHashMap<String, Bitmap> oneLevelLinkedCache = new LinkedHashMap<String, Bitmap>(oneLevelCacheNumber, 0.75f, true) {
		private static final long serialVersionUID = 1L;
		 
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// LinkedHashMap calls this after every put; in access order, eldest is the least
			// recently used entry. The 31st distinct URL makes the size 31, so the eldest bitmap
			// moves to the soft map and is removed here.
			if (size() > oneLevelCacheNumber) {
				// 一级缓存满30，就将其中一个从一级缓存中移除，并添加到二级缓存中去
				twoLevelConcurrentCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			return false;
		}
    };
    
    public ImageLoader(Context context) {
    	this.context = context;
    }
    
    /** 内存中移除就需要从一级缓存和二级缓存中都移除 */
	public void onRemoveAllCache() {
		// Only the two memory levels are emptied; files on external storage stay.
		oneLevelLinkedCache.clear();
		twoLevelConcurrentCache.clear();
	}
	
	/**
	 * 加载图片(先从缓存中取图片，如果取不到才开启线程下载图片)
	 * @param URL
	 * @param imgView
	 */
	public void onLoadImage(String URL,ImageView imgView,int defaultImageId,OnImageLoaderListener listener) {
		// When both memory levels miss, this may read and decode a file on the calling thread.
		Bitmap bitmap = getBitmapFromCache(URL);
		if (bitmap != null) {  
			imgView.setImageBitmap(bitmap);
			onCancleDloadTask(URL, imgView);
		}else {
			// A download starts only when no task for this URL is already attached to the view; a
			// task for another URL is cancelled first.
			if (onCancleDloadTask(URL, imgView)) {
				try {
					ImageLoadTask loadTask = new ImageLoadTask(imgView,listener);
					Bitmap defaultBitmap = null;
					if (defaultImageId > 0) {
						defaultBitmap = BitmapFactory.decodeResource(context.getResources(),defaultImageId);
					}else {
						defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_image);
					}
					// The placeholder carries the task, so later calls and the task itself can
					// tell whether the view still belongs to this download.
					DefaultImage imageStorage = new DefaultImage(loadTask,defaultBitmap);
					imgView.setImageDrawable(imageStorage);
					// An AsyncTask runs only once, so each miss builds a new one.
					loadTask.execute(URL);
				} catch (Exception e) {
					Log.e("异常信息：", e.getMessage());
				}
			}
		}
	}
	
    /**
     * Returns true when the caller should start a download: either no task is attached, or the
     * attached task was for another URL and has been cancelled. Returns false when the attached
     * task already loads this URL. A queued task's key is still null, so it is cancelled even for
     * the same URL. With a task for "a" attached, a request for "a" gives false, while a request
     * for "b" cancels it and gives true.
     */
    private boolean onCancleDloadTask(String URL,ImageView imgView) {
    	boolean statu = true;
		ImageLoadTask dloadTask = getImageLoadTask(imgView);
		if (dloadTask != null) {
			String keyURL = dloadTask.key;
			if (keyURL == null || !keyURL.equals(URL)) {
				dloadTask.cancel(true);
			}else {
				statu = false;
			}
		}
		return statu;
	}
    
    /**
     * 获取ImageView所对应的下载任务
     * @param imageView
     * @return
     */
    private ImageLoadTask getImageLoadTask(ImageView imageView) {
        // Returns null for a null view, a drawable that is not a DefaultImage (for example, once a
        // bitmap has replaced the placeholder), or a task that has been collected.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();  
            if (drawable instanceof DefaultImage) {  
                return ((DefaultImage)drawable).getImageLoadTask();  
            }   
        }
        return null;  
    } 
 
    /**
     * 先找一级缓存，再找二级缓存
     * @param URL
     * @return Bitmap
     */
    public Bitmap getBitmapFromCache(String URL) {
    	// Tries the strong level, then the soft level, then the file when isCacheDisk is set, and
    	// returns null if all three miss.
    	Bitmap mBitmap = null;
    	
        // 先找一级缓存oneLevelLinkedCache
    	synchronized (oneLevelLinkedCache) {
			mBitmap = oneLevelLinkedCache.get(URL);
			if (mBitmap != null) {
				// 找到的话，把元素移到end位置
				oneLevelLinkedCache.remove(URL);
				oneLevelLinkedCache.put(URL, mBitmap);
				return mBitmap;
			}
		}
        
        // 一级缓存找不到时再找二级缓存twoLevelConcurrentCache
    	SoftReference<Bitmap> mSoftBitmap = twoLevelConcurrentCache.get(URL);
        if (mSoftBitmap != null) {
        	Bitmap mSoftRefBmp = mSoftBitmap.get();
            if (mSoftRefBmp != null) {
                return mSoftRefBmp;
            }
        } else {
            twoLevelConcurrentCache.remove(URL);
        }
        
        if (isCacheDisk) {
        	mBitmap = getBitmapFromSdcard(URL);
        	if (mBitmap != null) {
				// A disk hit is promoted to the first level, which can push the eldest entry into
				// the soft map.
				oneLevelLinkedCache.put(URL, mBitmap);
				return mBitmap;
			}
        }
        return null;
    }
    
    /** 将从网络上下载的图片保存到本地sdcard中 */
    public static void onSaveBitmapInSdcard(String URL,Bitmap bitmap){
        try {
            // The name is the 32-character MD5 hex of the URL, the same name that
            // getBitmapFromSdcard reads; a null name skips the write.
            String imageName = getMD5Str(URL);
            if (imageName != null) {
                boolean sdCardExist  = FileUtils.checkExternalStorageCanWrite();
                if (sdCardExist) {
                	String imsFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + strSdcardCachePath + imageName; 
                    File file = new File(imsFileName);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // PNG is lossless, so the quality value 100 has no effect; any exception here
                    // is printed and swallowed.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);  
                    bos.close();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    /** 清理sdcard上缓存图片 */
    public static void onRemoveSdcardCache() {
        boolean sdCardExist  = FileUtils.checkExternalStorageCanWrite();  
        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + strSdcardCachePath;
            File cacheDir = new File(path);
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                String[] children = cacheDir.list();
                for (int i=0; i<children.length; i++) {
                	File itemFile = null;
                    if (path.endsWith(File.separator)) {
                    	itemFile = new File(path + children[i]);
                    }else {
                        itemFile = new File(path + File.separator + children[i]);
                    }
                    if (itemFile.isFile()) {
                    	itemFile.delete();
                    }
                }
            }
        }
    }
 
    /**
     * 从sdcard上获取对应url缓存图片
     * @param URL
     * @return
     */
    private Bitmap getBitmapFromSdcard(String URL) {
        // A missing file raises FileNotFoundException, which is printed, and null is returned;
        // undecodable data also gives null.
        String imageName = getMD5Str(URL);
        Bitmap bitmap = null;
        
        if (imageName != null) {
        	String strbitmapPath = Environment.getExternalStorageDirectory().getAbsolutePath() + strSdcardCachePath + imageName;
            try {
                FileInputStream fis = new FileInputStream(strbitmapPath);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * 按修改时间排序后删除缓存文件夹中的文件
     * @param path 缓存文件夹的路径
     * @return 总是返回true
     */
    public static boolean removeCache(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0)
            return true;
        // Math.min(n + 1, n) equals n, so every file is deleted: with 5 files, indexes 0 to 4 go.
        // The sort only sets the order, oldest first.
        int length = Math.min(files.length + 1, files.length);
        Arrays.sort(files, new SortByLastModified());
        for (int i = 0; i < length; i++)
        {
            files[i].delete();
        }
        return true;
    }
 
    private static class SortByLastModified implements Comparator<File> {
        public int compare(File file1, File file2) {
            return file1.lastModified() > file2.lastModified() ? 1
                    : (file1.lastModified() == file2.lastModified() ? 0 : -1);
        }
    }
    
    /**
     * Each digest byte becomes two lowercase hex digits, with a "0" added when toHexString gives
     * one: byte 0x0A gives "a" and is written "0a". The 16 bytes yield 32 characters, and the
     * result is null when MD5 or UTF-8 is unavailable.
     */
    private static String getMD5Str(String str) {
    	String ret = null;
    	try {
    		 MessageDigest md5 = MessageDigest.getInstance("MD5");
    		 md5.reset();
    		 md5.update(str.getBytes("UTF-8"));
    		 byte[] resultByte = md5.digest();  
             StringBuffer md5StrBuff = new StringBuffer();
             for (int i = 0; i < resultByte.length; i++) {    
                  if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) 
                        md5StrBuff.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                   else
                        md5StrBuff.append(Integer.toHexString(0xFF & resultByte[i]));  
             }
             ret = md5StrBuff.toString();
         } catch (NoSuchAlgorithmException e) { System.out.println("NoSuchAlgorithmException caught!"); }
         catch (UnsupportedEncodingException e){ e.printStackTrace(); }
     return ret;
	}
	
	/** 自定义一个显示默认图片的DrawDable子类，持有一个下载任务的弱引用 */
	class DefaultImage extends BitmapDrawable {  
		/**
		 * Held weakly, so the drawable alone keeps no task reachable; once the task is collected,
		 * getImageLoadTask returns null.
		 */
		private WeakReference<ImageLoadTask> taskReference = null;
		
		public DefaultImage(ImageLoadTask loadTask,Bitmap bmp) {
			super(context.getResources(),bmp);
			taskReference = new WeakReference<ImageLoadTask>(loadTask);
		}
		/** 获取弱引用中的下载图片任务 */
		public ImageLoadTask getImageLoadTask() {
			return taskReference.get();
		}
	} 

    /**
     * Both run on the main thread from onPostExecute; onLoadComplete must set the bitmap on the
     * view itself, since the task never does.
     */
    public interface OnImageLoaderListener {
		void onLoadComplete(ImageView imgView,Bitmap bit);
		void onLoadFailure(ImageView imgView);
	}
	
	/**
	 * 加载图片线程
	 */
	class ImageLoadTask extends AsyncTask<String, Void, Bitmap>{
		/**
		 * Null until doInBackground starts, which onCancleDloadTask treats as a different URL.
		 */
		private String key = null;
		private OnImageLoaderListener listener = null;
		private ImageView imageView = null;
		
		public ImageLoadTask(ImageView imgView,OnImageLoaderListener listener) {
			this.listener = listener;
			this.imageView = imgView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			key = params[0];
			return onDLoadBitmap(key);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			if (isCancelled()) {
				result = null;
			}
			if (result != null) {
				addBitmap(key,result);
				if (listener != null) {
					if (imageView != null) {
						Bitmap bitmap = result;
						ImageLoadTask mWkTask = getImageLoadTask(imageView);
						// The view may have been reused for another URL, so only the task still
						// attached reports success and writes the file, on the main thread. With a
						// null listener the bitmap is cached in memory only.
						if (this == mWkTask) {
							listener.onLoadComplete(imageView,bitmap);
							onSaveBitmapInSdcard(key,bitmap);//将从网络上下载的图片保存到本地sdcard缓存中
						}
					}else {
						listener.onLoadFailure(imageView);
					}
				}
			} else if (!isCancelled() && listener != null && this == getImageLoadTask(imageView)) {
				listener.onLoadFailure(imageView);
			}
		}
	}

	public void addBitmap(String key,Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (oneLevelLinkedCache) {
				oneLevelLinkedCache.put(key, bitmap);
			}
		}
	}
	
	/** 下载图片 */
	private Bitmap onDLoadBitmap(String strURL) {
    	// Returns null on a non-200 status, a missing entity or any exception; a failed request is
    	// aborted, and the client is closed in every case.
    	Bitmap returnBmp = null;
    	HttpClient client = AsyncHttpClient.createHttpClient();
		HttpGet getRequest = new HttpGet(strURL);
    	try {
        	HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode(); 
    		if (statusCode != HttpStatus.SC_OK) {
    			return returnBmp;
    		}
    		HttpEntity entity = response.getEntity();  
            if (entity != null) {  
                InputStream inputStream = null;  
                try {  
                    inputStream = entity.getContent(); 
                    byte[] data = read(inputStream);
                    // The whole body is read into memory, then given with context and 0.3f to
                    // BitmapManager.scaleBitmap, whose result is returned as is.
                    returnBmp = BitmapManager.scaleBitmap(context, data, 0.3f);
                   
                } finally {  
                    if (inputStream != null) {  
                        inputStream.close();  
                    }  
                    entity.consumeContent();  
                }  
            } 
    	}catch (IOException e) {
    		returnBmp = null;
    		getRequest.abort(); 
    	}catch (IllegalStateException e) {
    		returnBmp = null;
    		getRequest.abort();
    	}catch (Exception e) {
    		returnBmp = null;
    		getRequest.abort();
    	}finally {
            HttpClientUtils.closeQuietly(client);
    	}
    	return returnBmp;
	}
	public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }
}
