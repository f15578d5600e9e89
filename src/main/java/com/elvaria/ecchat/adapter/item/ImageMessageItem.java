/*
 * Shows an image chat message as a bubble-framed bitmap whose minimum size follows the local
 * file's proportions. onFillMessage first looks in the shared LRU cache by message id, then
 * decodes a downsampled copy of the local file, and falls back to the remote URL if that decode
 * fails. Decoded and downloaded bitmaps are wrapped in the bubble matching the message direction
 * and then cached. onInitializeContentView must run first, because it creates the ImageView that
 * filling writes to.
 */
package com.elvaria.ecchat.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.utils.BubbleImageHelper;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.angelassistant.utils.ImageLoader;
import com.yuntongxun.ecsdk.ECMessage;

import java.io.File;

public class ImageMessageItem extends SuperChattingMessageItem implements View.OnClickListener {

	public static String showImageBitmap = null;
	// 默认消息图片
	public static int defaultConver = R.drawable.ic_default_conver;
	private ImageView mIvImage;

	private String msgId;
	private ECMessage.Direction direction = null;

	public ImageMessageItem(ECMessage.Direction direction, Context context, ViewGroup layMessage) {
		super(context, layMessage);
		this.direction = direction;
		// The cache is static and shared, so only the first image item creates it; its budget is
		// an eighth of the heap limit in bytes, e.g. a 64 MB limit gives 8 MB.
		if (imageMessageCache == null) {
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			int cacheSize = maxMemory / 8;

			imageMessageCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Counts entries in bytes to match the byte budget, and a null bitmap costs
					// nothing.
					return value == null ? 0 : value.getRowBytes() * value.getHeight();
				}
			};
		}
	}

	private Bitmap mBitmap = null;
	private View view = null;

	@Override
	public void onInitializeContentView() {
		view = layInflater.inflate(R.layout.layout_listitem_chat_message_image, null);
		layMessage.addView(view);
		mIvImage = (ImageView) view.findViewById(R.id.message_iv_msgimage);
	}

	@Override
	protected void onFillMessage(LiteMessage msg) {
		if (msg != null && imageMessageCache != null) {
			String fileUrl = msg.getLocalUrl();
			if (!TextUtils.isEmpty(fileUrl)) {
				msgId = msg.getMsgId();
				// Keyed by message id, so a message reuses its bubble bitmap every time its row is
				// filled.
				mBitmap = imageMessageCache.get(msgId);
				File imageFile = new File(fileUrl);
				if (mBitmap != null) {
					mIvImage.setImageBitmap(mBitmap);
					mIvImage.setTag(msg.getLocalUrl());
				} else if (imageFile.exists()) {
					// 压缩图片
					mBitmap = decodeSampledBitmapFromResource(fileUrl, 180, 180);
					if (mBitmap != null) {
						mBitmap = getBubbleBitmap(mBitmap);
						mIvImage.setImageBitmap(mBitmap);
						addBitmapToLruCache(msg.getMsgId(), mBitmap);
						mIvImage.setTag(msg.getLocalUrl());
					} else {
						// A local file that exists but cannot be decoded falls back to the remote
						// copy.
						onDloadRemotePicture(msg);
					}
				} else {
					// With no cached bitmap and no local file, only the default cover is shown and
					// the remote URL is not tried.
					mIvImage.setImageResource(defaultConver);
				}
				BitmapFactory.Options options = DemoUtils.getBitmapOptions(fileUrl);
				// 获取图片的宽和高
				int width = options.outWidth;
				int height = options.outHeight;
				// Bounds of -1 mean the file's size could not be read, so the minimum size is left
				// as it was.
				if (width == -1 || height == -1) {
					return;
				}
				int imageMinWidth = DemoUtils.getImageMinWidth(context);
				mIvImage.setMinimumWidth(imageMinWidth);
				// Keeps the aspect ratio at the minimum width: e.g. a minimum of 200 and a 400×300
				// image give a minimum height of 150 by integer division, while a zero width falls
				// back to a square.
				if (width != 0) {
					mIvImage.setMinimumHeight(imageMinWidth * height / width);
				} else {
					mIvImage.setMinimumHeight(imageMinWidth);
				}
			}
		}
	}

	private Bitmap getBubbleBitmap(Bitmap mBitmap2) {
		// Sent messages use the "mine" bubble background and received ones the "other" background.
		return direction == ECMessage.Direction.SEND ? BubbleImageHelper.getInstance(context).getBubbleImageBitmap(mBitmap2, R.drawable.zf_mine_image_default_bk) : BubbleImageHelper
				.getInstance(context).getBubbleImageBitmap(mBitmap2, R.drawable.zf_other_image_default_bk);
	}

	private void onDloadRemotePicture(final LiteMessage msg) {
		String imagePath = msg.getRemoteUrl();
		if (TextUtils.isEmpty(imagePath)) {
			mIvImage.setImageResource(defaultConver);
			return;
		}
		// The loader shows the default cover during the load and on failure, and a completed
		// download gets the same bubble and caching as a local decode.
		ImageLoader loader = new ImageLoader(context);
		loader.onLoadImage(imagePath, mIvImage, defaultConver, new ImageLoader.OnImageLoaderListener() {

			@Override
			public void onLoadFailure(ImageView imageView) {
				imageView.setImageResource(defaultConver);
			}

			@Override
			public void onLoadComplete(ImageView imageView, Bitmap result) {
				Bitmap bitmap = getBubbleBitmap(result);
				imageView.setImageBitmap(bitmap);
				addBitmapToLruCache(msg.getMsgId(), bitmap);
			}
		});
	}

	/**
	 * 压缩图片的方法
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: an 800×600 image with a 180×180 target gives a height ratio of round(3.33)=3
		// and a width ratio of round(4.44)=4, so 3 is used; an image within the target on both
		// sides keeps 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 根据计算的inSampleSize，得到压缩后图片
	 */
	public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 往内存缓存中添加Bitmap
	 */
	public void addBitmapToLruCache(String key, Bitmap bitmap) {
		// An existing entry is kept, so a second put for the same message id does not replace the
		// first bitmap.
		if (getBitmapFromLruCache(key) == null) {
			imageMessageCache.put(key, bitmap);
		}
	}

	/**
	 * 从内存缓存中获取一个Bitmap
	 */
	public Bitmap getBitmapFromLruCache(String key) {
		return imageMessageCache.get(key);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClearContent() {

	}

}
