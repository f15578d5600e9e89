/*
 * Ad carousel pager adapter that reports Integer.MAX_VALUE pages so the pager can keep moving to
 * the next page. Each page is a new full-size ImageView showing the default cover when one is set.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 广告轮播适配器: 页数不限, 以便界面定时切换到下一页; 没有广告图时每页显示默认封面.
 */
public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
	private Context context = null;
	/**
	 * 0 means no cover is set, so pages stay blank.
	 */
	private int defaultCoverId = 0; // 默认封面图片

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置默认封面
	 * @param defaultCoverId 图片资源id
	 */
	public void setDefaultCoverId(int defaultCoverId) {
		this.defaultCoverId = defaultCoverId;
		// Pages already built keep their old image, because getItemPosition is not overridden;
		// only pages created afterwards show the new cover.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Effectively unbounded; instantiateItem ignores the position, so every page looks the
		// same however far the pager advances.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView coverIv = new ImageView(context);
		// FIT_XY stretches the cover to fill the page, whatever its aspect ratio.
		coverIv.setScaleType(ImageView.ScaleType.FIT_XY);
		if (defaultCoverId != 0) {
			coverIv.setImageResource(defaultCoverId);
		}
		container.addView(coverIv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return coverIv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
