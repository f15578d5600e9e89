/*
 * Pages through the already picked images passed in the intent, starting at a given position, and
 * lets the user delete the current one. The pager, currentPosition and the title counter all read
 * imageList, so each deletion clamps the position and rebuilds the adapter through showImages. A
 * deletion also removes the first entry with the same source path from the shared
 * Constants.AddImageList. The screen finishes once no image is left.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.multiphotopicker.ImageDisplayer;
import com.elvaria.angelassistant.multiphotopicker.IntentConstants;
import com.elvaria.angelassistant.utils.ZoomImageView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已选图片预览: 左右滑动查看image_list, 从current_img_position开始; 可删除当前图片.
 * 删除同时从Constants.AddImageList中移除, 调用方在onResume时据此刷新.
 */
public class ImageChooseZoomActivity extends BaseActivity {

	private List<ImageItem> imageList = null;
	private int currentPosition = 0;
	private ViewPager imagePager = null;
	private TextView titleTv = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose_zoom);
		imageList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		if (imageList == null) {
			imageList = new ArrayList<ImageItem>();
		}
		// Starts at the first image when no position is passed; showImages clamps values outside
		// the list.
		currentPosition = getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);

		titleTv = (TextView) findViewById(R.id.common_titlebar_title);
		Button deleteBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		deleteBtn.setVisibility(View.VISIBLE);
		deleteBtn.setText("删除");

		imagePager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps currentPosition on the page in view, so delete removes the image being shown.
		imagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTitle();
			}
		});
		showImages();
	}

	/**
	 * 从currentPosition开始显示图片
	 */
	private void showImages() {
		// Clamps into range: after the last of 4 images is deleted, position 3 becomes 2; with an
		// empty list, the -1 this yields is raised to 0 below.
		if (currentPosition >= imageList.size()) {
			currentPosition = imageList.size() - 1;
		}
		if (currentPosition < 0) {
			currentPosition = 0;
		}
		// A fresh adapter is set instead of calling notifyDataSetChanged, because PagerAdapter
		// keeps its existing pages when getItemPosition is not overridden.
		imagePager.setAdapter(new ZoomPagerAdapter());
		imagePager.setCurrentItem(currentPosition);
		updateTitle();
	}

	private void updateTitle() {
		// Shows a 1-based position, e.g. 2/5 for the second of five images.
		titleTv.setText((currentPosition + 1) + "/" + imageList.size());
	}

	/**
	 * 删除当前图片; 删完后关闭
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		if (imageList.isEmpty()) {
			finish();
			return;
		}
		// currentPosition is always in range here, because showImages clamps it and onPageSelected
		// only reports real pages.
		ImageItem removed = imageList.remove(currentPosition);
		// 传入的列表是副本, 按原图路径从共享列表中移除
		Iterator<ImageItem> iterator = Constants.AddImageList.iterator();
		while (iterator.hasNext()) {
			// The list passed in holds different objects from the shared list, so images are
			// matched by source path; only the first match is removed, so a path that appears
			// twice loses one copy per delete.
			if (TextUtils.equals(iterator.next().sourcePath, removed.sourcePath)) {
				iterator.remove();
				break;
			}
		}
		if (imageList.isEmpty()) {
			finish();
		} else {
			showImages();
		}
	}

	private class ZoomPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ZoomImageView, which destroyItem removes from the container
			// when the pager drops that page.
			ZoomImageView imageIv = new ZoomImageView(ImageChooseZoomActivity.this);
			ImageItem item = imageList.get(position);
			// 预览显示原图
			ImageDisplayer.getInstance(ImageChooseZoomActivity.this).displayBmp(imageIv, null, item.sourcePath);
			container.addView(imageIv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageIv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
