/*
 * Draws its image as a centred, center-cropped circle with an optional ring border. onDraw gets a
 * bitmap from getBitmap, scales and centres it with a shader matrix so the shorter side fills the
 * inner circle, and paints that circle through a BitmapShader; the ring is then stroked just
 * outside it. getBitmap returns a BitmapDrawable's own bitmap and rasterizes any other drawable
 * once, caching the result per Drawable instance.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvaria.anhuiapp.R;

/**
 * 功能：圆形图片（如头像），图片居中裁成圆形，外圈画指定颜色和宽度的边框
 */
public class CircleImageView extends ImageView {

	private int borderColor = Color.BLACK;
	/**
	 * With the default 0 no ring is drawn and the image fills the whole radius.
	 */
	private int borderWidth = 0;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	// 上次转换的图片，图片不变时不再转换
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads the border attributes from XML or the default style; missing ones keep width 0 and
		// black.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color,
				Color.BLACK);
		a.recycle();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// Nothing is drawn without an image or before the view has a size.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;
		// The image circle shrinks by the border width so the ring fits between innerRadius and
		// radius.
		float innerRadius = radius - borderWidth;

		// 居中裁剪：按短边缩放到内圆直径
		float scale = Math.max(2 * innerRadius / bitmap.getWidth(), 2
				* innerRadius / bitmap.getHeight());
		// Example: innerRadius 40 and a 200x100 bitmap give scale max(0.4, 0.8) = 0.8, so the
		// bitmap becomes 160x80; the 80-pixel side fills the diameter and the translate below
		// centres the wider side, cropping it.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy
				- bitmap.getHeight() * scale / 2f);
		// CLAMP repeats edge pixels if the circle ever reaches past the scaled image.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, innerRadius, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so using radius minus half the width puts the
			// ring's outer edge at radius and its inner edge at innerRadius.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The cache is keyed on the Drawable instance, so the same object is rasterized only once;
		// a different drawable replaces the cached bitmap.
		if (drawable != cachedDrawable) {
			// 其它图片（如颜色）画到位图上
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The drawable's bounds are saved and restored so that drawing into the bitmap does
			// not change how it is laid out elsewhere.
			Rect bounds = drawable.copyBounds();
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			drawable.setBounds(bounds);
			cachedDrawable = drawable;
			cachedBitmap = bitmap;
		}
		return cachedBitmap;
	}
}
