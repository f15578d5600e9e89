/*
 * Shows the daily-management screen, which has a banner pager and a grid of menu entries read from
 * the local menu table. The banner moves on one page every three seconds while the screen is
 * visible. onCreate opens the DAO and wires the views once. onResume starts the banner timer and
 * reloads the menus, and onPause stops the timer and rebuilds the dot indicator. Tapping a grid
 * cell launches the activity whose class name is stored on that menu entry, passing the entry's
 * role data as extras.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.MenuAdapter;
import com.elvaria.angelassistant.adapters.ViewPagerAdapter;
import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.selfViews.CustomViewPager;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日常管理界面
 * 
 */
public class MyDailyManageActivity extends BaseActivity {

	// 广告切图时间3秒
	private static final long ANIM_VIEWPAGER_DELAY = 3000;
	private TextView uiTitleTv = null;
	private CustomViewPager customViewPager = null;
	private ViewPagerAdapter pagerAdapter = null;
	/**
	 * Holds one indicator dot per entry in adslist; iniHeader rebuilds it and setImageBackground
	 * reads it, so both rely on its length.
	 */
	private ImageView[] tips = null;
	/**
	 * Main-thread handler that drives the banner timer; animThread is posted to it and removed
	 * from it.
	 */
	private Handler refreshUI = new Handler();
	private List<String> adslist = new ArrayList<String>();
	private LinearLayout ln_indicator = null;
	private GridView dailyMenuGv = null;
	private MenuAdapter menuAdapter = null;
	/**
	 * Replaced on each onLoadMenus call; the click listener reads this field, so grid positions
	 * index the same list the adapter was last given.
	 */
	private List<MenuBean> dailyMenus = new ArrayList<MenuBean>();
	private LTMenuDao menuDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydaily_management);
		// The DAO must exist before onResume, which queries it on every resume.
		menuDao = new LTMenuDao(this);
		onInitializedUI();
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("日常管理");
		ln_indicator = (LinearLayout) findViewById(R.id.indicator);
		customViewPager = (CustomViewPager) findViewById(R.id.homepage_pager);
		pagerAdapter = new ViewPagerAdapter(this);
		pagerAdapter.setDefaultCoverId(R.drawable.daily_manage_pager_pic2x);
		customViewPager.setAdapter(pagerAdapter);
		dailyMenuGv = (GridView) findViewById(R.id.activity_mydaily_management_menugv);
		dailyMenuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// A missing class name, an unknown class or a stale position throws inside this
				// block; the catch only prints the trace, so the tap does nothing.
				try {
					// 按菜单中配置的类名启动对应界面
					Class<?> clazz = Class.forName(dailyMenus.get(position)
							.getActivityName());
					intent.setClass(MyDailyManageActivity.this, clazz);
					intent.putExtra("roleGroup",
							dailyMenus.get(position).getRoleGroup());
					intent.putExtra("roleId",
							dailyMenus.get(position).getCurrentRoleId());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the banner chain, and onPause removes it, so each visible period has one chain;
		// the first page change comes 3000 ms after resume.
		refreshUI.postDelayed(animThread, ANIM_VIEWPAGER_DELAY);
		onLoadMenus();
	}

	/**
	 * 加载菜单
	 */
	private void onLoadMenus() {
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("isShow", "2");
		fieldValues.put("groupName", "日常管理");
		// Selects rows whose isShow is "2" and whose groupName matches this screen's group;
		// reloading on each resume picks up changes made on other screens.
		dailyMenus = menuDao.query(fieldValues);
		// The adapter is created once and afterwards only given the new list, so the grid keeps
		// the same adapter instance.
		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter(this);
			menuAdapter.setDataSet(dailyMenus);
			dailyMenuGv.setAdapter(menuAdapter);
		} else {
			menuAdapter.setDataSet(dailyMenus);
		}
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (refreshUI != null) {
			// Removing the pending step stops the pager from advancing while the screen is hidden.
			refreshUI.removeCallbacks(animThread);
			// 初始化顶部功能导航
			iniHeader();
		}
	}

	/**
	 * 切图动画线程
	 */
	private Runnable animThread = new Runnable() {
		@Override
		public void run() {
			if (customViewPager != null) {
				// Moves one page further with animation; the index only grows, and the indicator
				// maps it back with a modulo.
				customViewPager.setCurrentItem(
						customViewPager.getCurrentItem() + 1, true);
				// Re-posting from inside the runnable makes it repeat every 3000 ms until
				// removeCallbacks is called.
				refreshUI.postDelayed(animThread, ANIM_VIEWPAGER_DELAY);
			}
		}
	};

	/**
	 * 初始化头部导航
	 */
	private void iniHeader() {
		// Sized from adslist; when adslist is empty, no dots are added and the page listener below
		// does nothing.
		tips = new ImageView[adslist.size()];
		ln_indicator.removeAllViews();
		if (tips.length != 0) {
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tips[i] = imageView;
				// Only the dot whose index equals the current page starts highlighted.
				if (i == customViewPager.getCurrentItem()) {
					tips[i].setBackgroundResource(R.drawable.home_indicator_sel);
				} else {
					tips[i].setBackgroundResource(R.drawable.home_indicator);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				ln_indicator.addView(imageView, layoutParams);
			}
		}
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int selectItems) {
				if (tips.length != 0) {
					// Maps the ever-growing page index onto a dot, so page 7 with 3 dots
					// highlights dot 1; the length check avoids a modulo by zero.
					setImageBackground(selectItems % tips.length);
				}

			}
		});
	}

	/**
	 * 设置图片背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The dot at selectItems gets the selected drawable; an index outside 0..length-1 leaves
		// every dot unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.home_indicator_sel);
			} else {
				tips[i].setBackgroundResource(R.drawable.home_indicator);
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
