/*
 * Builds the home screen as a grid of menu entries queried from the local menu table, and opens
 * the matching function when an entry is tapped. The menus are reloaded in every onResume, so
 * changes made in the function manager show up on return. The click listener looks up homeMenus by
 * grid position, so the list handed to the adapter and homeMenus must stay the same list. The
 * entry titled 更多 is moved to the end and opens FunctionManageActivity instead of a class loaded
 * by name.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.MenuAdapter;
import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：显示首页菜单，点击打开对应功能，"更多"打开功能管理
 */
public class ApplicationActivity extends BaseActivity {

	private TextView uiTitleTv = null;
	private MultiGridView menuGv = null;
	private MenuAdapter menuAdapter = null;
	/**
	 * Rebuilt on each resume; index i here is the menu drawn at grid position i.
	 */
	private List<MenuBean> homeMenus = new ArrayList<MenuBean>();
	private LTMenuDao menuDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		menuDao = new LTMenuDao(this);
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("首页");
		// The home screen is a top-level page, so the title bar's back key is hidden.
		findViewById(R.id.common_titlebar_backkey).setVisibility(View.GONE);
		menuGv = (MultiGridView) findViewById(R.id.application_menu_grid);
		menuAdapter = new MenuAdapter(this);
		menuGv.setAdapter(menuAdapter);
		menuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onOpenMenu(homeMenus.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		onLoadMenus();
	}

	/**
	 * 加载首页菜单，"更多"排在最后
	 */
	private void onLoadMenus() {
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("isHomeDisplay", "1");
		fieldValues.put("isShow", "1");
		List<MenuBean> menus = menuDao.query(fieldValues);
		homeMenus = new ArrayList<MenuBean>();
		// Holds the 更多 entry aside while the other menus keep query order; if several entries
		// carry that title, each overwrites the last, so only the final one is kept and shown.
		MenuBean more = null;
		for (MenuBean menu : menus) {
			if ("更多".equals(menu.getFunctionTitle())) {
				more = menu;
			} else {
				homeMenus.add(menu);
			}
		}
		if (more != null) {
			homeMenus.add(more);
		}
		menuAdapter.setDataSet(homeMenus);
	}

	/**
	 * 打开菜单对应的界面，参数与功能管理界面一致
	 */
	private void onOpenMenu(MenuBean menu) {
		Intent intent = new Intent();
		if ("更多".equals(menu.getFunctionTitle())) {
			intent.setClass(this, FunctionManageActivity.class);
			startActivity(intent);
			return;
		}
		try {
			// activityName must be a fully qualified class name; if it can't be loaded, the tap
			// only prints the stack trace and no screen opens.
			intent.setClass(this, Class.forName(menu.getActivityName()));
			intent.putExtra("roleGroup", menu.getRoleGroup());
			intent.putExtra("roleId", menu.getCurrentRoleId());
			intent.putExtra("identfy", menu.getIdentfy());
			intent.putExtra("functionTitle", menu.getFunctionTitle());
			// The home screen always passes userId 0, while the other extras come from the menu
			// row.
			intent.putExtra("userId", 0);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
