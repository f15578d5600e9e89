/*
 * Supplies the cells of an adapter view that shows picked images followed by one add-picture cell.
 * getCount, getItem and getView agree that positions below the list size are images and the
 * position equal to the size is the add cell, as isShowAddItem decides. Once the list reaches
 * CustomConstants.MAX_IMAGE_SIZE, the count stops adding one, so the add cell disappears. setdata
 * swaps in a new list and triggers a redraw.
 */
package com.elvaria.angelassistant.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.multiphotopicker.CustomConstants;
import com.elvaria.angelassistant.multiphotopicker.ImageDisplayer;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
	/** Context */
	private Context mContext;
	
	/**
	 * Replaced outright by the constructor and setdata, and may become null, which getCount and
	 * isShowAddItem treat as an empty list.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	
	
	/** IMAGE_MAX_WIDTH */
	private final int IMAGE_MAX_WIDTH = 120;
	
	
	/** IMAGE_MAX_HEIGHT */
	private final int IMAGE_MAX_HEIGHT = 120;

    public ImagePublishAdapter(Context mContext, List<ImageItem> dataList) {
		super();
		this.mContext = mContext;
		this.mDataList = dataList;
	}

	public int getCount() {
        if(mDataList == null){
            return 1;
        }
        // Example: with three images the count is four, positions 0 to 2 show images and 3 shows
        // the add cell; at the maximum no extra cell is counted.
        if(mDataList.size() == CustomConstants.MAX_IMAGE_SIZE){
            return CustomConstants.MAX_IMAGE_SIZE;
        }
		return (mDataList.size() + 1);
	}

	/**
	 * With nine images the position maps straight to the list; otherwise it maps the same way
	 * and the trailing add cell returns null.
	 */
	public Object getItem(int position) {
		if(mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
			return mDataList.get(position);
		} else if(mDataList != null && position >= 0 && position < mDataList.size()){
             return mDataList.get(position);
		}
		return null;

	}
	
	/** 
	 * setData
	 */
	public void setdata(List<ImageItem> dataList){
		mDataList = dataList;
		notifyDataSetChanged();
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each image cell reads its
		// file again.
		convertView = View.inflate(mContext, R.layout.activity_addoffice_item, null);
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.item_grid_image);
		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.btn_add_pic);
			imageIv.setBackgroundResource(R.color.white);
		} else {
			ImageItem imageItem = mDataList.get(position);

			ImageDisplayer.getInstance(mContext).displayBmp(imageIv, imageItem.thumbnailPath, imageItem.sourcePath);

			File imageFile = new File(imageItem.sourcePath);
          
         // An inSampleSize of 8 makes the decoder return a bitmap one eighth as wide and high, so
         // 800x600 becomes 100x75; this bitmap is set on the view directly after the displayBmp
         // call.
         int scale = 8;   
         BitmapFactory.Options opt = new BitmapFactory.Options();    
 		 opt.inSampleSize = scale;   
 		 Bitmap defaultBitmap = BitmapFactory.decodeFile(imageItem.sourcePath, opt); 
 		 imageIv.setImageBitmap(defaultBitmap);     
		}
		return convertView;
	}
	
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}



}
