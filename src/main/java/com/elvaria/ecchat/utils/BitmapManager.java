/*
 * Decodes chat image bytes with power-of-two subsampling and then an exact downscale, capping the
 * width at a fraction of the screen.
 */
package com.elvaria.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class BitmapManager {

	/**
	 * 解码下载的图片数据，宽度超过屏幕宽度的 percent 时等比缩小到该宽度，例如屏宽 1080、percent 0.3 时最宽 324
	 * 
	 * @return 数据无法解码时为 null
	 */
	public static Bitmap scaleBitmap(Context context, byte[] data, float percent) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int maxWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().widthPixels * percent));
		int sampleSize = 1;
		// Picks the largest power-of-two sample that keeps the decoded width at or above maxWidth.
		// Example: outWidth 4000 and maxWidth 324 gives 2000, 1000 and 500 as it doubles, then
		// stops at 8 because 4000/16 = 250 is below 324.
		while (options.outWidth / (sampleSize * 2) >= maxWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null || bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		// Keeps the aspect ratio in integer math; for example, 500x375 scaled to width 324 gives
		// height 243.
		int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
		// createScaledBitmap can return the same object, so the source is recycled only when a new
		// bitmap was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
