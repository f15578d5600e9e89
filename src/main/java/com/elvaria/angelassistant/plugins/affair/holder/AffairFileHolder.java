/*
 * Renders one file row as an image: the view is inflated once, then each bind loads the base URL
 * plus the entity's file name through the app-wide image loader. The ImageView is tagged with the
 * URL it expects, and the load callback only sets the bitmap while that tag still matches, so a
 * late result for a reused row is dropped. onIinitialledView must run before onInstalledDate,
 * since it fills the fileImage field that binding reads.
 */
package com.elvaria.angelassistant.plugins.affair.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.affair.bean.AffairFileList;
import com.elvaria.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AffairFileHolder implements ViewReusability<AffairFileList> {
	
	private ImageView fileImage;
	private Context context;
	private String imageUrl;
	
	public AffairFileHolder(Context context, String imageUrl) {
		this.context = context;
		this.imageUrl = imageUrl;
	}

	/**
	 * item的显示
	 */
	@Override
	public View onIinitialledView(LayoutInflater inflater, AffairFileList entity, int position) {
		View view = inflater.inflate(R.layout.item_affair_file, null);
		this.fileImage = (ImageView) view.findViewById(R.id.affair_file_image);
		return view;
	}

	@Override
	public void onInstalledDate(AffairFileList entity, int position) {
		// With no view, no base URL or no file name nothing is loaded; the tag is cleared so a
		// load still running for this view won't draw into it.
		if (fileImage == null || this.imageUrl == null || this.imageUrl.equals("")
				|| entity.getFileName() == null || entity.getFileName().equals("")) {
			if (fileImage != null) {
				fileImage.setTag(R.id.affair_file_image, null);
			}
			return;
		}
		// The file name is appended directly with no separator added, e.g. base "x/" and name
		// "a.jpg" give "x/a.jpg".
		final String imageUrl = this.imageUrl + entity.getFileName();
		final ImageView target = fileImage;
		target.setTag(R.id.affair_file_image, imageUrl);
		// loadImage is not bound to a view; the bitmap is only written if the view still expects
		// this URL when loading completes.
		AppContext.getImageLoader().loadImage(imageUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (imageUrl.equals(target.getTag(R.id.affair_file_image))) {
					target.setImageBitmap(loadedImage);
				}
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		
	}



}
