/*
 * Shows a full-screen, swipeable gallery of the images in the shared LocalConstants.imgMsgUrls
 * sparse array, with one ShowPictureFragment per entry. onCreate turns the intent's image key into
 * a position in that array and installs the adapter. It also keeps a "page/total" indicator in
 * step with page changes and restores the saved page after recreation. The adapter holds the same
 * array object, so its page count follows whatever that array contains.
 */
package com.elvaria.ecchat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.frag.ShowPictureFragment;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.view.HackyViewPager;

public class PicturePagerActivity extends FragmentActivity {
	/** 所有分享的图片URI*/
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	/** 默认显示的图片索引*/
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager picturePager;
	private TextView indicatorView;
	private int pagerPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏: 隐藏状态栏
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, flag);
		setContentView(R.layout.activity_picture_pager);
		picturePager = (HackyViewPager)this.findViewById(R.id.pager);
		pagerPosition = this.getIntent().getIntExtra(EXTRA_IMAGE_INDEX, -1);
		// The extra holds a key of imgMsgUrls, not a page index; indexOfKey turns it into one (a
		// key of 17 stored third becomes 2) and returns a negative value if the key is absent.
		pagerPosition = LocalConstants.imgMsgUrls.indexOfKey(pagerPosition);
		final PicturePagerAdapter mAdapter = new PicturePagerAdapter(getSupportFragmentManager());
		mAdapter.setImgMsgUrls(LocalConstants.imgMsgUrls);
		picturePager.setAdapter(mAdapter);
		
		// 更新下标
		indicatorView = (TextView)this.findViewById(R.id.indicator);
		CharSequence text = getString(R.string.str_picture_pager_indicator, 1, picturePager.getAdapter().getCount());
		indicatorView.setText(text);
		
		picturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int state) {}
			
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the second of five pages shows 2 and 5 through the
				// format string.
				CharSequence text = getString(R.string.str_picture_pager_indicator, position + 1, picturePager.getAdapter().getCount());
				indicatorView.setText(text);
			}
		});
		
		// After recreation, the saved page replaces the position taken from the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		
		picturePager.setCurrentItem(pagerPosition);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, picturePager.getCurrentItem());
	}
	
	class PicturePagerAdapter extends FragmentStatePagerAdapter {
		private SparseArray<String> imgMsgUrls;
		public void setImgMsgUrls(SparseArray<String> data) {
			imgMsgUrls = data;
		}
		
		public PicturePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// Before setImgMsgUrls is called, the pager has zero pages.
			return imgMsgUrls == null ? 0 : imgMsgUrls.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			String url;  
			if(imgMsgUrls == null)
				url = "";
			else
				url = imgMsgUrls.valueAt(position);
			return ShowPictureFragment.newInstance(url);
		}

	}
}
