/*
 * Shows local pictures in ImageViews through one shared instance. displayBmp picks the thumbnail
 * when its file exists and the source path otherwise. It serves hits from a 4 MB in-memory LRU
 * cache, and on a miss it decodes on a single background thread, caches the bitmap and posts it to
 * the main thread. The view's tag ties each result to the last path requested for that view.
 */
package com.elvaria.angelassistant.multiphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片显示: 在后台线程按缩略尺寸解码图片文件(有缩略图时用缩略图), 解码结果缓存在内存中.
 */
public class ImageDisplayer {
	// 解码后图片的最大边长
	private static final int THUMB_SIZE = 256;
	private static ImageDisplayer instance = null;

	/**
	 * The limit is counted in bytes because sizeOf returns each bitmap's byte count.
	 */
	private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageDisplayer() {
	}

	/**
	 * The Context argument is not used; synchronized keeps two first callers from creating two
	 * instances.
	 */
	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	/**
	 * 显示图片
	 * @param imageView 目标控件
	 * @param thumbPath 缩略图路径, 可为空
	 * @param sourcePath 原图路径
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath) {
		final String path = (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) ? thumbPath : sourcePath;
		if (imageView == null || TextUtils.isEmpty(path)) {
			return;
		}
		// 控件可能被复用, 以tag记录它当前要显示的图片
		imageView.setTag(path);
		Bitmap cached = bitmapCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeFile(path);
				// A file that cannot be decoded is neither cached nor shown, so the view keeps its
				// current image.
				if (bitmap == null) {
					return;
				}
				bitmapCache.put(path, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view may have been given another path while decoding ran; the
						// tag check drops the stale bitmap.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 按THUMB_SIZE缩小解码
	 */
	private Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while both sides would still be at least THUMB_SIZE. Example: a
		// 1000x800 image gives sampleSize 2 (500x400), since 1000/4 is 250, below 256.
		while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
