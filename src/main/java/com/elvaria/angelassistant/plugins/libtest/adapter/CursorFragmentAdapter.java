/*
 * Feeds a FragmentPagerAdapter from an internal list of CursorFragment pages, where each position
 * maps to the list entry at that index. The list only grows, through the list constructor,
 * setDataSet or addFragment. A Cursor can be stored and read back by callers, but the adapter
 * itself never uses it. getItem records the last position it was asked for.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvaria.angelassistant.plugins.libtest.frags.CursorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 注释：Fragment适配器
 *
 */
public class CursorFragmentAdapter extends FragmentPagerAdapter{
	/**
	 * Being final, the list is never swapped: setDataSet adds to the existing entries rather than
	 * replacing them.
	 */
	private final List<CursorFragment> lsFragments=new ArrayList<CursorFragment>();
	private Cursor cursor=null;
	private int postition;
	
	public CursorFragmentAdapter(FragmentManager fm){
		super(fm);
	}
	public CursorFragmentAdapter(FragmentManager fm,Cursor cursor) {
		super(fm);
		this.cursor=cursor;
	}
	
	public CursorFragmentAdapter(FragmentManager fm,List<CursorFragment> lsFragments) {
		super(fm);
		setDataSet(lsFragments);
	}
	public void setDataSet(List<CursorFragment> lsFragments){
		if(lsFragments!=null){
			this.lsFragments.addAll(lsFragments);
			notifyDataSetChanged();
		}
	}
	/**
	 * 
	 * 方法说明:添加到适配器
	 * @param fragment
	 */
	public boolean addFragment(CursorFragment fragment){
		if(fragment==null){
			return false;
		}
		// Unlike setDataSet, this does not call notifyDataSetChanged, so the caller must do so
		// before the pager sees the new page.
		return lsFragments.add(fragment);
	}
	
	public CursorFragment getCurrentFragment(int position){
		return (CursorFragment)getItem(position);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment=lsFragments.get(position);
		// Holds the last position getItem was asked for, including calls through
		// getCurrentFragment, so it need not be the page on screen.
		postition=position;
		return fragment;
	}
	
	@Override
	public int getCount() {
		return lsFragments.size();
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	public int getPostition() {
		return postition;
	}
	public void setPostition(int postition) {
		this.postition = postition;
	}
	
}
