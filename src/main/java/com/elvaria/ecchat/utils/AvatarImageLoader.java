/*
 * Loads avatar bitmaps for ImageViews: onLoadImage first shows a default picture chosen by sex,
 * then downloads the image URL on an AsyncTask and hands the scaled result to a listener. Bitmaps
 * are cached in three tiers. The first is a 30-entry access-ordered map shared by all instances,
 * the second is a map of soft references that receives entries evicted from the first, and the
 * third is JPEG files on storage named by the MD5 of the key. The default picture is a
 * DefaultImage drawable holding a weak reference to its task. Through it, a later request for the
 * same view can find the running download and keep or cancel it, and a finished task can check
 * that it still owns the view.
 */
package com.elvaria.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;

/**
 * 头像元素加载逻辑管理类
 */
public class AvatarImageLoader {
	protected static final int maxMemory = (int) Runtime.getRuntime()
			.maxMemory();
	/**
	 * Capacity of the first-level cache; adding a 31st entry pushes the least recently used one
	 * out to the soft cache.
	 */
	private static final int oneLevelCacheNumber = 30;
	private static final String strSdcardCachePath = FileAccessor.IMESSAGE_AVATAR;
	/**
	 * Second-level cache; its soft references let the VM reclaim these bitmaps under memory
	 * pressure.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> twoLevelConcurrentCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * The true access-order flag keeps entries ordered from least to most recently used, so
	 * removeEldestEntry receives the least recently used entry.
	 */
	private static LinkedHashMap<String, Bitmap> oneLevelLinkedCache = new LinkedHashMap<String, Bitmap>(
			oneLevelCacheNumber, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			// When a put brings the size to 31, the eldest entry is copied into the soft cache
			// before it is dropped from this map.
			if ((size() > oneLevelCacheNumber)) {
				twoLevelConcurrentCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	private Context context = null;

	/**
	 * Enables the disk lookup as the last step of getBitmapFromCache.
	 */
	protected boolean isCacheDisk = true;
	protected int defaultBoyPhotoId = R.drawable.ic_default_effigy_boy;
	protected int defaultGirlPhotoId = R.drawable.ic_default_effigy_girl;

	public AvatarImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 先显示默认头像，再异步下载图片
	 * 
	 * @param key
	 * @param imageView
	 * @param sex
	 * @param listener
	 */
	public void onLoadImage(String key, ImageView imageView,
			final String sex, OnImageLoaderListener listener) {
		// Proceeds only when the view has no running task for this same key; a task for a
		// different key is cancelled first.
		if (onCancleDloadTask(key, imageView)) {
			try {
				ImageLoadTask dLoadTask = new ImageLoadTask(imageView, listener);
				Bitmap bit =null;
				// Only the value "女" picks the girl default; null, empty or any other value picks
				// the boy default.
				if(!TextUtils.isEmpty(sex)&&sex.equals("女"))
				{
					
					bit=BitmapFactory.decodeResource(
							context.getResources(), defaultGirlPhotoId);
				}else
				{
					bit=BitmapFactory.decodeResource(
							context.getResources(), defaultBoyPhotoId);
				}
				// The default drawable carries the task, so the view records which download it
				// waits for; the key is set before execute so that a repeat call for the same key
				// is recognized at once.
				DefaultImage dImage = new DefaultImage(dLoadTask,
						bit);
				imageView.setImageDrawable(dImage);
				dLoadTask.key = key;
				dLoadTask.execute(key);
			} catch (Exception e) {
				// Any failure while decoding the default or starting the task is only logged.
				Log.e("异常信息：", String.valueOf(e.getMessage()));
			}

		}
	}

	/**
	 * 取消ImageView正在下载的任务
	 * 
	 * @param key
	 * @param imageView
	 * @return
	 */
	private boolean onCancleDloadTask(String key, ImageView imageView) {
		// Returns true when a new download should start: there is no task, the weak reference no
		// longer reaches it, or the task is for a different key, in which case it is cancelled
		// with interruption.
		boolean dLoad = true;
		ImageLoadTask dLoadTask = getImageLoadTask(imageView);
		if (dLoadTask != null) {
			String dLoadKey = dLoadTask.key;
			if (dLoadKey != null && dLoadKey.equals(key)) {
				dLoad = false;
			} else {
				dLoadTask.cancel(true);
			}
		}
		return dLoad;
	}

	/**
	 * Looks in memory first, then in the soft references, then on disk, putting a disk hit back
	 * into the first level; returns null when all three miss.
	 */
	public Bitmap getBitmapFromCache(String key) {
		Bitmap bitmap = null;
		// 第一级缓存查找
		synchronized (oneLevelLinkedCache) {
			bitmap = oneLevelLinkedCache.get(key);
			if (bitmap != null) {
				// Removing and re-adding the hit moves it to the most recent end.
				oneLevelLinkedCache.remove(key);
				oneLevelLinkedCache.put(key, bitmap);
				return bitmap;
			}
		}
		// 第二级缓存的查找
		SoftReference<Bitmap> softCache = twoLevelConcurrentCache.get(key);
		if (softCache != null) {
			// A reference the VM has cleared falls through to the disk lookup.
			Bitmap soft_bitmap = softCache.get();
			if (soft_bitmap != null) {
				bitmap = soft_bitmap;
				return bitmap;
			}
		} else {
			twoLevelConcurrentCache.remove(key);
		}

		// 从SDCard中查找
		if (isCacheDisk) {
			bitmap = getBitmapFromSdcard(key);
			if (bitmap != null) {
				oneLevelLinkedCache.put(key, bitmap);
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * 保存图片文件到sdcard
	 * 
	 * @param url
	 * @param bitmap
	 */
	public static void onSaveBitmapInSdcard(final String url, final Bitmap bitmap) {
		// Writes the bitmap as quality-100 JPEG into the cache directory under the MD5 hex of the
		// URL; any failure, including a missing directory, is silently ignored.
		try {
			String key = getMD5Str(url);
			String filePath = strSdcardCachePath + "/" + key;
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 从sdcard中获得图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapFromSdcard(String url) {
		Bitmap bitmap = null;
		// Uses the same file naming as onSaveBitmapInSdcard, so a saved URL is found here; a
		// missing file is logged and yields null.
		String key = getMD5Str(url);
		if (key == null) {
			return bitmap;
		} else {
			String filePath = strSdcardCachePath + "/" + key;
			try {
				FileInputStream fis = new FileInputStream(filePath);
				try {
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

	/**
	 * 按修改时间从旧到新删除缓存文件
	 * 
	 * @param dirPath
	 * @return
	 */
	public static boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return true;
		}

		int length = files.length;
		int removeCount = length + 1;
		// Files are sorted oldest first by last-modified time before the deletion loop.
		Arrays.sort(files, new SortByLastModified());
		for (int i = 0; i < removeCount && i < files.length; i++) {
			files[i].delete();
		}
		return true;
	}
	/** 静态内部类，排序 */
	private static class SortByLastModified implements Comparator<File> {
		/**
		 * Ascending by last-modified time, so older files sort first; equal times compare as 0.
		 */
		public int compare(File lhs, File rhs) {
			return (lhs.lastModified() > rhs.lastModified()) ? 1
					: (lhs.lastModified() == rhs.lastModified()) ? 0 : -1;
		}
	}

	

	/**
	 * 生成文件名的MD5值
	 * 
	 * @param input
	 * @return
	 */
	private static String getMD5Str(String input) {
		String strMD5 = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(input.getBytes("UTF-8"));
			byte[] byteArray = messageDigest.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			// Each digest byte becomes two lowercase hex digits, with a leading zero for single
			// digits (0x0a gives "0a"), so the 16-byte MD5 becomes a 32-character name; returns
			// null if MD5 or UTF-8 is unavailable.
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

			}
			strMD5 = md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strMD5;
	}

	/**
	 * 判断图片的状态，获取ImageLoadTask
	 * 
	 * @param imageView
	 * @return
	 */
	private ImageLoadTask getImageLoadTask(ImageView imageView) {
		// Returns the task only while the view still shows a DefaultImage whose weakly held task
		// is alive; once the real bitmap is set, or for a null view, it returns null.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DefaultImage) {
				DefaultImage dLoadImage = (DefaultImage) drawable;
				return dLoadImage.getImageLoadTask();
			}
		}
		return null;
	}

	/** 从SD卡加载图片到第一级缓存 */
	class LoadBitmapFromScardTask extends SuperAsyncTask<Bitmap> {
		private String filePath = null;

		public LoadBitmapFromScardTask(Context context, String filePath) {
			super(context);
			this.filePath = filePath;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				FileInputStream fis = new FileInputStream(params[0]);
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					if (bitmap != null)
						return bitmap;
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				oneLevelLinkedCache.put(filePath, result);
			}
		}
	}

	/**
	 * 添加图片到第一级缓存
	 * 
	 * @param key
	 * @param bitmap
	 */
	public void addBitmap(String key, Bitmap bitmap) {
		// Null bitmaps are not cached; the put may move the least recently used entry into the
		// soft cache.
		if (bitmap != null) {
			synchronized (oneLevelLinkedCache) {
				oneLevelLinkedCache.put(key, bitmap);
			}
		}
	}

	/**
	 * Placeholder drawable that shows the default avatar and weakly remembers the task loading the
	 * real one, so it does not keep that task alive.
	 */
	class DefaultImage extends BitmapDrawable {
		/** 下载Task的弱引用 */
		private WeakReference<ImageLoadTask> taskReference = null;

		public DefaultImage(ImageLoadTask dLoadTask,
				Bitmap bit) {
			super(context.getResources(), bit);
			taskReference = new WeakReference<ImageLoadTask>(dLoadTask);
		}

		public ImageLoadTask getImageLoadTask() {
			return taskReference.get();
		}
	}

	/** 图片下载完所做的回调操作 */
	public interface OnImageLoaderListener {
		void onLoadComplete(ImageView imageView, Bitmap bitmap);

		void onLoadFailure(ImageView imageView);
	}

	/** 图片下载请求的AsyncTask线程, String, Void, Bitmap */
	class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		private String key = null;
		private OnImageLoaderListener listener = null;
		private ImageView imageView = null;

		public ImageLoadTask(ImageView _imageView,
				OnImageLoaderListener _listener) {
			listener = _listener;
			imageView = _imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The key is set again from the task parameter, matching the value onLoadImage
			// assigned before execute.
			key = params[0];
			return onDLoadBitmap(key);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A cancelled task is handled as a failure.
			if (isCancelled()) {
				result = null;
			}

			// The result is cached even if the view has moved on, but the listener is told and the
			// file is saved only while the view still points at this task; a view rebound to
			// another key hears nothing.
			if (result != null) {
				addBitmap(key, result);
				if (listener != null) {
					if (imageView != null) {
						final Bitmap bitmap = result;
						ImageLoadTask task = getImageLoadTask(imageView);
						if (this == task) {
							listener.onLoadComplete(imageView, bitmap);
							// 保存下载的文件
							onSaveBitmapInSdcard(key, bitmap);
						}
						
					} else {
						listener.onLoadFailure(imageView);
					}
				}
			} else if (listener != null) {
				listener.onLoadFailure(imageView);
			}
		}
	}

	/** 执行下载bitmap文件并缩小 */
	private Bitmap onDLoadBitmap(String url) {
		// Returns null for any non-200 status or any exception, aborting the request on error; the
		// client is always closed, and the downloaded bytes are passed with the context and 0.3f
		// to BitmapManager.scaleBitmap.
		Bitmap bitmap = null;
		HttpClient client = AsyncHttpClient.createHttpClient();
		HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				return bitmap;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					byte[] data = read(inputStream);
					bitmap = BitmapManager.scaleBitmap(this.context,
							data, 0.3f);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			HttpClientUtils.closeQuietly(client);
		}
		return bitmap;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all the bytes; closing the
	 * stream is left to the caller.
	 */
	public static byte[] read(InputStream in) throws Exception {

		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		// 读取到buffer中，成功的话返回读取的字节数，结束的话返回-1
		while ((length = in.read(buffer)) != -1) {
			// 写到内存流中
			byteOutStream.write(buffer, 0, length);
		}
		byteOutStream.close();
		return byteOutStream.toByteArray();
	}
}
