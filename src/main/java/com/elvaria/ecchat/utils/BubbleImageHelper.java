/*
 * Masks a picture with a chat-bubble drawable. The single instance holds the application context,
 * so drawables can be loaded without keeping any Activity alive.
 */
package com.elvaria.ecchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 把图片裁成聊天气泡形状
 */
public class BubbleImageHelper {

	private static BubbleImageHelper instance = null;
	private Context context;

	private BubbleImageHelper(Context context) {
		// The application context is taken, so whichever Activity first calls getInstance is not
		// kept by the singleton.
		this.context = context.getApplicationContext();
	}

	public static synchronized BubbleImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BubbleImageHelper(context);
		}
		return instance;
	}

	/**
	 * 以气泡背景 bubbleRes 为形状（拉伸到图片大小），只保留图片落在气泡不透明部分里的像素
	 * 
	 * @return 新的图片；bitmap 为空时为 null
	 */
	public Bitmap getBubbleImageBitmap(Bitmap bitmap, int bubbleRes) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Drawable bubble = context.getResources().getDrawable(bubbleRes);
		bubble.setBounds(0, 0, width, height);
		// The bubble is drawn first, as the destination, and its alpha decides which picture
		// pixels survive.
		bubble.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SRC_IN keeps picture pixels only where the bubble is not transparent, and takes the
		// bubble's alpha there. The bubble's transparent corners and outline therefore cut the
		// picture to its shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, width, height);
		// The same rectangle for source and destination draws the picture at its full size, with
		// no scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return result;
	}
}
