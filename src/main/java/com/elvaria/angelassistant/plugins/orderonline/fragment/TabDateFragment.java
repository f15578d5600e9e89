/*
 * Shows a strip of date tabs. onCreateView inflates the layout with the supplied inflater and
 * gives the TabsView a fixed set of eight labels, which are set again each time the view is
 * created.
 */
package com.elvaria.angelassistant.plugins.orderonline.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.selfViews.TabsView;
import com.elvaria.anhuiapp.R;

/**
 * 日期的Fragment
 */
public class TabDateFragment extends Fragment{

	private Activity activity = null;
	
	/*
	 * 日期
	 */
	private TabsView tabsView = null;
	public static TabDateFragment newInstance() {
		return new TabDateFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_tab_date, null);
		tabsView = (TabsView) contentView.findViewById(R.id.tabslayout);
		// Tabs appear in argument order, and no label here is computed from the current date.
		tabsView.setTabs("05-02", "05-03","05-04","05-05","05-08","05-16","05-20","05-28");
		return contentView;
	}
}
