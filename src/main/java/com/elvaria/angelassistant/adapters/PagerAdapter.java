/*
 * Fragment pager adapter backed by a list in the order fragments are added; addFragment appends
 * and notifies so the pager sees the new page count.
 */
package com.elvaria.angelassistant.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment分页适配器: 按添加顺序显示页面, 每次添加后刷新.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> lsFragments = new ArrayList<Fragment>();

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 添加页面
	 * @param fragment
	 */
	public void addFragment(Fragment fragment) {
		lsFragments.add(fragment);
		// Pages are only ever appended, so existing positions never shift, which keeps
		// FragmentPagerAdapter's position-based ids matched to the same fragments.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return lsFragments.get(position);
	}

	@Override
	public int getCount() {
		return lsFragments.size();
	}
}
