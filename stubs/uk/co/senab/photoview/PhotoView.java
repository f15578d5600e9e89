/*
 * Stand-in for uk.co.senab.photoview.PhotoView (an outside zoomable-image library that no registry
 * serves), written from the app's callers: an ImageView that a PhotoViewAttacher makes zoomable.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets a drawable before the attacher exists
		if (attacher != null) {
			attacher.update();
		}
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
