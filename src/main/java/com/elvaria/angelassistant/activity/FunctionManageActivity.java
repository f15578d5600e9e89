/*
 * Lets the user choose which menu functions appear on the home screen. The top DragGrid lists
 * menus flagged for home display, and up to eight MultiGridViews below list the other menus by
 * group, each filled from menuDao by group name. A title-bar button switches between two modes. In
 * launch mode a tap opens the menu's activity by class name. In edit mode a tap moves the item
 * between the home grid and its group grid. Each move flies a bitmap snapshot over a full-window
 * overlay, and the list, adapter and database changes are split between onItemClick and the
 * animation's end callback in onMoveAnim.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.DragAdapter;
import com.elvaria.angelassistant.adapters.OtherAdapter;
import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.bean.PersonRoleBean;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.database.dao.LTRoleDao;
import com.elvaria.angelassistant.selfViews.DragGrid;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance listens to item clicks on all nine grids. onItemClick tells the grids apart by the
 * view id of the grid that was tapped.
 */
public class FunctionManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private TextView uiTitleTv = null; //页面标题
	/**
	 * Holds the home-display items. In edit mode its positions 0 and 1 cannot be removed, and its
	 * size is what maxNum limits.
	 */
	private DragGrid userGridView = null; //拖动网格视图
	/**
	 * Shows the 日常管理 group in the grouped layout, or every menu with isHomeDisplay "0" in the flat
	 * layout that onLoadData builds when isJyc is false.
	 */
	private MultiGridView otherGridView = null; //其它网格视图
	private MultiGridView centerGridView = null;//技能中心
	private MultiGridView teachingGridView = null;//轮转管理
	private MultiGridView researchGridView = null;//我的轮转
	private MultiGridView advanceGridView = null;//教务处-教务类
	private MultiGridView educationGridView = null;//教务处-基础教务
	/**
	 * Grid for the 进修生 group. It sits inside jxsglLayout, not jxsLayout.
	 */
	private MultiGridView jxsGridView = null;
	/**
	 * Grid for the 研究生 group. It sits inside yjsglLayout, not yjsLayout.
	 */
	private MultiGridView yjsGridView = null;
	
	/**
	 * Built over myMenus and replaced each time onLoadData runs. onItemClick and onMoveAnim stage
	 * a move on it in steps (setVisible, addItem, setRemove, then remove or notifyDataSetChanged),
	 * so the steps of one move must run in that order.
	 */
	private DragAdapter userAdapter = null; //首页我的功能适配器
	/**
	 * Like every group adapter below, it stays null until onLoadData finds at least one matching
	 * menu. That is why the edit toggle null-checks each one. The removal path in onItemClick
	 * creates one when an item goes back to a group that has no adapter yet.
	 */
	private OtherAdapter otherAdapter = null; //日常管理功能适配器
	private OtherAdapter centerAdapter = null;//center_management_GridView
	private OtherAdapter teachingAdapter = null;//teaching_type_GridView
	private OtherAdapter researchAdapter = null;//research_type_GridView
	private OtherAdapter advanceAdapter = null;//advance_type_GridView
	private OtherAdapter educationAdapter = null;//education_type_GridView
	private OtherAdapter jxsAdapter = null;//进修生
	private OtherAdapter yjsAdapter = null;//研究生
	
	/**
	 * Each group list is replaced whole by onLoadData and then handed to its adapter.
	 * onAnimationEnd indexes these lists by the clicked grid position, so a list must stay in the
	 * order its grid shows.
	 */
	private List<MenuBean> otherChannelList = new ArrayList<MenuBean>(); //首页其它菜单列表
	private List<MenuBean> userChannelList = new ArrayList<MenuBean>(); //首页我的功能列表
	private List<MenuBean> centerChannelList = new ArrayList<MenuBean>();//center_management_GridView对应列表
	private List<MenuBean> teachingChannelList = new ArrayList<MenuBean>();//teaching_type_GridView对应列表
	private List<MenuBean> researchChannelList = new ArrayList<MenuBean>();//research_type_GridView对应列表
	private List<MenuBean> advanceChannelList = new ArrayList<MenuBean>();//advance_type_GridView对应列表
	private List<MenuBean> educationChannelList = new ArrayList<MenuBean>();//education_type_GridView对应列表
	private List<MenuBean> jxsChannelList = new ArrayList<MenuBean>();//进修生对应列表
	private List<MenuBean> yjsChannelList = new ArrayList<MenuBean>();//研究生对应列表
	
	/**
	 * True from onAnimationStart until the end of onAnimationEnd. While it is true, onItemClick
	 * returns at once, so a second tap cannot start a move that overlaps the first.
	 */
	private boolean isMove = false; //是否执行动画
	private Button optFunctionBtn = null;
	/**
	 * True means launch mode, where taps start activities. The title button sets it false for edit
	 * mode, where taps move items. It starts true, which is why the button first reads 编辑.
	 */
	private boolean isEdit = true;//是否是编辑
	private boolean isDelete = false;//是否删除
	private boolean isFirst = true;
	private boolean isAdd = false;//是否添加
	
	private LTRoleDao roleDao = null;
	private LTMenuDao menuDao = null;
	/**
	 * Home-display menus from the last onLoadData, without entries titled 更多. The home-grid launch
	 * branch of onItemClick reads it by position.
	 */
	private List<MenuBean> myMenus = new ArrayList<MenuBean>();//我的功能
	/**
	 * Roles whose isContained is "1", loaded in onCreate. Only onCheckRole reads it.
	 */
	private List<PersonRoleBean> myRoles = new ArrayList<PersonRoleBean>();
	
	private LinearLayout otherLayout = null;
	private LinearLayout jycLayout = null;
	private LinearLayout centerLayout = null;
	private LinearLayout teachingLayout = null;
	private LinearLayout yjsLayout = null;
	private LinearLayout jxsLayout = null;
	private LinearLayout bkjyLayout = null;
	private LinearLayout jxsglLayout = null;
	private LinearLayout yjsglLayout = null;
	
	/**
	 * Chooses between the grouped and flat layouts in onLoadData and onAnimationEnd. It starts
	 * true, and onCheckRole only ever sets it to true.
	 */
	private boolean isJyc = true;
	/**
	 * Set when any role of the logged-in user has identify "SXS". It comes with the smaller
	 * home-grid limit below.
	 */
	private boolean isSXS = false;
	/**
	 * Upper bound on home-grid items: 11 by default, 7 after onCreate finds an "SXS" role. An add
	 * is refused when userAdapter already holds maxNum items, so with 7 the eighth add only shows
	 * the toast.
	 */
	private int maxNum = 11;
	
	/**
	 * Both DAOs are created and maxNum is settled before onInitializedUI. Through onLoadData that
	 * method queries menuDao at once, and any later click must see the final limit.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_manage);
		roleDao = new LTRoleDao(this);
		menuDao = new LTMenuDao(this); 
		
		HashMap<String, Object> myMenuValues = new HashMap<String, Object>();
		myMenuValues.put("isShow", "1");
		HashMap<String, Object> roleValues = new HashMap<String, Object>();
		roleValues.put("isContained", "1");
		// myRoles is loaded here only for onCheckRole.
		myRoles = roleDao.query(roleValues);
		
		// Scans every role of the logged-in user. A single "SXS" match is enough, and no later
		// role can raise maxNum back. A null user, a null role list or an empty role list leaves
		// isSXS false and maxNum at 11.
		if(Constants.userentity != null && Constants.userentity.roleList != null
				&& Constants.userentity.roleList.size()>0){
			for(int i = 0;i<Constants.userentity.roleList.size();i++){
				if(Constants.userentity.roleList.get(i).getIdentify().equals("SXS")){
					isSXS = true;
					maxNum = 7;
				}
			}
		}
		
		// Must follow the DAO creation above, because it leads to onLoadData.
		onInitializedUI();
	}
	
	/**
	 * Finds every view first, then loads the grid data, then wires the click handling. onLoadData
	 * must run after all findViewById calls, because it sets adapters and visibilities on these
	 * views.
	 */
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		// The assistant slot of the shared title bar is made visible and used as the edit/done
		// toggle.
		optFunctionBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		optFunctionBtn.setVisibility(View.VISIBLE);
		optFunctionBtn.setText("编辑");
		uiTitleTv.setText("功能管理");
		otherLayout = (LinearLayout) findViewById(R.id.student_other_function_lt);
		jycLayout = (LinearLayout) findViewById(R.id.jyc_function_lt);
		centerLayout = (LinearLayout) findViewById(R.id.center_management_function_lt);
		teachingLayout = (LinearLayout) findViewById(R.id.teaching_type_function_lt);
		// Layout names do not follow grid names. yjsLayout wraps the 我的轮转 (research) grid,
		// jxsLayout wraps the 教务类 (advance) grid, and bkjyLayout wraps the 基础教务 (education) grid.
		yjsLayout = (LinearLayout) findViewById(R.id.research_type_function_lt);
		jxsLayout = (LinearLayout) findViewById(R.id.advance_type_function_lt);
		bkjyLayout = (LinearLayout) findViewById(R.id.education_type_function_lt);
		jxsglLayout = (LinearLayout) findViewById(R.id.jxs_type_function_lt);
		yjsglLayout = (LinearLayout) findViewById(R.id.yjs_type_function_lt);
		
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (MultiGridView) findViewById(R.id.otherGridView);
		centerGridView = (MultiGridView) findViewById(R.id.center_management_GridView);
		teachingGridView = (MultiGridView) findViewById(R.id.teaching_type_GridView);
		researchGridView = (MultiGridView) findViewById(R.id.research_type_GridView);
		advanceGridView = (MultiGridView) findViewById(R.id.advance_type_GridView);
		educationGridView = (MultiGridView) findViewById(R.id.education_type_GridView);
		jxsGridView = (MultiGridView) findViewById(R.id.jxs_type_GridView);
		yjsGridView = (MultiGridView) findViewById(R.id.yjs_type_GridView);
		// Runs only once every grid and layout field is set, since it assigns adapters to them and
		// hides empty sections.
		onLoadData();
		
		//设置GRIDVIEW的onItemClickListener监听器
		if(isEdit){
			// isEdit still holds its starting value true here, so this activity becomes the
			// listener of all nine grids. Later mode changes are handled inside onItemClick by
			// checking isEdit, not by swapping listeners.
			userGridView.setOnItemClickListener(this);
			centerGridView.setOnItemClickListener(this);
			researchGridView.setOnItemClickListener(this);
			advanceGridView.setOnItemClickListener(this);
			educationGridView.setOnItemClickListener(this);
			teachingGridView.setOnItemClickListener(this);
			otherGridView.setOnItemClickListener(this);
			jxsGridView.setOnItemClickListener(this);
			yjsGridView.setOnItemClickListener(this);
		}else{
			userGridView.setOnItemClickListener(null);
			centerGridView.setOnItemClickListener(null);
			researchGridView.setOnItemClickListener(null);
			advanceGridView.setOnItemClickListener(null);
			educationGridView.setOnItemClickListener(null);
			teachingGridView.setOnItemClickListener(null);
			otherGridView.setOnItemClickListener(null);
			jxsGridView.setOnItemClickListener(null);
			yjsGridView.setOnItemClickListener(null);
		}

		// Switches modes. Entering edit mode puts userAdapter and every non-null group adapter
		// into delete state and relabels the button 完成. Leaving does the reverse and restores 编辑.
		// userAdapter needs no null check because onLoadData always creates it.
		optFunctionBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(isEdit){
					userAdapter.setDeleteState(true);
					if(otherAdapter != null ){
						otherAdapter.setDeleteState(true);
					}
					if(centerAdapter != null ){
						centerAdapter.setDeleteState(true);
					}
					if(teachingAdapter != null ){
						teachingAdapter.setDeleteState(true);
					}
					if(researchAdapter != null ){
						researchAdapter.setDeleteState(true);
					}
					if(advanceAdapter != null ){
						advanceAdapter.setDeleteState(true);
					}
					if(educationAdapter != null ){
						educationAdapter.setDeleteState(true);
					}
					if(jxsAdapter != null ){
						jxsAdapter.setDeleteState(true);
					}
					if(yjsAdapter != null ){
						yjsAdapter.setDeleteState(true);
					}
					// isEdit becomes false only after every adapter has switched, so the next tap
					// is handled as an edit.
					isEdit = false;
					isFirst = true;
					optFunctionBtn.setText("完成");
				}else{
					// Back to launch mode. From the next tap onward, items start their activities
					// again.
					isEdit = true;
					userAdapter.setDeleteState(false);
					if(otherAdapter != null ){
						otherAdapter.setDeleteState(false);
					}
					if(centerAdapter != null ){
						centerAdapter.setDeleteState(false);
					}
					if(teachingAdapter != null ){
						teachingAdapter.setDeleteState(false);
					}
					if(researchAdapter != null ){
						researchAdapter.setDeleteState(false);
					}
					if(advanceAdapter != null ){
						advanceAdapter.setDeleteState(false);
					}
					if(educationAdapter != null ){
						educationAdapter.setDeleteState(false);
					}
					if(jxsAdapter != null ){
						jxsAdapter.setDeleteState(false);
					}
					if(yjsAdapter != null ){
						yjsAdapter.setDeleteState(false);
					}
					optFunctionBtn.setText("编辑");
				}
			}
		});
	}
	
	/**
	 * Shows jycLayout when any contained role has one of the codes JYC, SXSGL, ZYYGL, YJSGL,
	 * JXSGL, YZ or FGYZ, and hides it otherwise. With one role the check is direct. With several,
	 * the layout is hidden first and shown again if any role matches, so role order does not
	 * matter. A null or empty myRoles leaves jycLayout as it is.
	 */
	private void onCheckRole(){
		if(myRoles != null && myRoles.size()>0){
			if(myRoles.size() == 1){
				if(myRoles.get(0).getRoleCode().equals("JYC") 
					||myRoles.get(0).getRoleCode().equals("SXSGL") 
					||myRoles.get(0).getRoleCode().equals("ZYYGL") 
					||myRoles.get(0).getRoleCode().equals("YJSGL")
					||myRoles.get(0).getRoleCode().equals("JXSGL")
					||myRoles.get(0).getRoleCode().equals("YZ")
					||myRoles.get(0).getRoleCode().equals("FGYZ")){
					jycLayout.setVisibility(View.VISIBLE);
					isJyc = true;
				}else{
					jycLayout.setVisibility(View.GONE);
				}
			}else{
				jycLayout.setVisibility(View.GONE);
				for(int i = 0;i<myRoles.size();i++){
					if(myRoles.get(i).getRoleCode().equals("JYC") 
						||myRoles.get(i).getRoleCode().equals("SXSGL") 
						||myRoles.get(i).getRoleCode().equals("ZYYGL") 
						||myRoles.get(i).getRoleCode().equals("YJSGL")
						||myRoles.get(i).getRoleCode().equals("JXSGL")
						||myRoles.get(i).getRoleCode().equals("YZ")
						||myRoles.get(i).getRoleCode().equals("FGYZ")){
						jycLayout.setVisibility(View.VISIBLE);
						isJyc = true;
					}
				}
			}
		}
		// Reloads every grid in all cases, replacing each list and rebuilding the adapters that
		// have matches.
		onLoadData();
	}
	
	/**
	 * 初始化数据
	 */
	private void onLoadData(){
		// Home grid: menus with isHomeDisplay "1" and isShow "1". Each call rebuilds every list
		// and the adapters that have data from menuDao, so any staged but unsaved adapter change
		// is lost.
		HashMap<String, Object> myMenuValues = new HashMap<String, Object>();
		myMenuValues.put("isHomeDisplay", "1");
		myMenuValues.put("isShow", "1");
		myMenus = menuDao.query(myMenuValues);
		// Entries titled 更多 are dropped before the adapter wraps the list. They never show in the
		// home grid or count toward maxNum.
		for(int i = 0;i<myMenus.size();i++){
			if(myMenus.get(i).getFunctionTitle().equals("更多")){
				myMenus.remove(i);
			}
		}
		userAdapter = new DragAdapter(this, myMenus);
		userGridView.setAdapter(userAdapter);
		
		// Grouped layout. Each group is queried with its groupName, isHomeDisplay "0" and isShow
		// "1". A stored menu therefore lands either in the home grid or in its group grid, never
		// both. A group with no rows has its layout hidden, and its adapter field keeps its old
		// value.
		if(isJyc){
			HashMap<String, Object> moreMenuValues = new HashMap<String, Object>();
			moreMenuValues.put("isShow", "1");
			moreMenuValues.put("isHomeDisplay", "0");
			moreMenuValues.put("groupName", "日常管理");
			otherChannelList = menuDao.query(moreMenuValues);
			// Unlike the groups below, a non-empty result here does not make otherLayout visible.
			// It keeps whatever visibility it already has.
			if(otherChannelList.size()>0){
				otherAdapter = new OtherAdapter(this, otherChannelList);
				otherGridView.setAdapter(otherAdapter);	
			}else{
				otherLayout.setVisibility(View.GONE); 
			}
			
			// 技能中心 fills centerChannelList and shows through centerLayout.
			HashMap<String, Object> centerMenuValues = new HashMap<String, Object>();
			centerMenuValues.put("groupName", "技能中心");
			centerMenuValues.put("isHomeDisplay", "0");
			centerMenuValues.put("isShow", "1");
			centerChannelList = menuDao.query(centerMenuValues);
			if(centerChannelList.size()>0){
				centerLayout.setVisibility(View.VISIBLE);
				centerAdapter = new OtherAdapter(this, centerChannelList);
				centerGridView.setAdapter(centerAdapter);
			}else{
				centerLayout.setVisibility(View.GONE);
			}
			
			HashMap<String, Object> teachingMenuValues = new HashMap<String, Object>();
			teachingMenuValues.put("groupName", "轮转管理");
			teachingMenuValues.put("isHomeDisplay", "0");
			teachingMenuValues.put("isShow", "1");
			teachingChannelList = menuDao.query(teachingMenuValues);
			if(teachingChannelList.size()>0){
				teachingLayout.setVisibility(View.VISIBLE);
				teachingAdapter = new OtherAdapter(this, teachingChannelList);
				teachingGridView.setAdapter(teachingAdapter);
			}else{
				teachingLayout.setVisibility(View.GONE);
			}
			
			
			// 我的轮转 fills researchChannelList and shows through yjsLayout.
			HashMap<String, Object> yjsMenuValues = new HashMap<String, Object>();
			yjsMenuValues.put("groupName", "我的轮转");
			yjsMenuValues.put("isHomeDisplay", "0");
			yjsMenuValues.put("isShow", "1");
			researchChannelList = menuDao.query(yjsMenuValues);
			if(researchChannelList.size()>0){
				yjsLayout.setVisibility(View.VISIBLE);
				researchAdapter = new OtherAdapter(this, researchChannelList);
				researchGridView.setAdapter(researchAdapter);
			}else{
				yjsLayout.setVisibility(View.GONE);
			}
			
			// 教务类 fills advanceChannelList and shows through jxsLayout.
			HashMap<String, Object> jxsMenuValues = new HashMap<String, Object>();
			jxsMenuValues.put("groupName", "教务类");
			jxsMenuValues.put("isHomeDisplay", "0");
			jxsMenuValues.put("isShow", "1");
			advanceChannelList = menuDao.query(jxsMenuValues);
			if(advanceChannelList.size()>0){
				jxsLayout.setVisibility(View.VISIBLE);
				advanceAdapter = new OtherAdapter(this, advanceChannelList);
				advanceGridView.setAdapter(advanceAdapter);
			}else{
				jxsLayout.setVisibility(View.GONE);
			}
			
			// 基础教务 fills educationChannelList and shows through bkjyLayout.
			HashMap<String, Object> bkjyMenuValues = new HashMap<String, Object>();
			bkjyMenuValues.put("groupName", "基础教务");
			bkjyMenuValues.put("isHomeDisplay", "0");
			bkjyMenuValues.put("isShow", "1");
			educationChannelList = menuDao.query(bkjyMenuValues);
			if(educationChannelList.size()>0){
				bkjyLayout.setVisibility(View.VISIBLE);
				educationAdapter = new OtherAdapter(this, educationChannelList);
				educationGridView.setAdapter(educationAdapter);
			}else{
				bkjyLayout.setVisibility(View.GONE);
			}
			
			// 进修生 fills jxsChannelList and shows through jxsglLayout.
			HashMap<String, Object> jxsglMenuValues = new HashMap<String, Object>();
			jxsglMenuValues.put("groupName", "进修生");
			jxsglMenuValues.put("isHomeDisplay", "0");
			jxsglMenuValues.put("isShow", "1");
			jxsChannelList = menuDao.query(jxsglMenuValues);
			if(jxsChannelList.size()>0){
				jxsglLayout.setVisibility(View.VISIBLE);
				jxsAdapter = new OtherAdapter(this, jxsChannelList);
				jxsGridView.setAdapter(jxsAdapter);
			}else{
				jxsglLayout.setVisibility(View.GONE);
			}
			
			new HashMap<String, Object>();
			// The 研究生 query reuses the 进修生 map. The three put calls overwrite its keys, so the
			// filter becomes groupName 研究生, isHomeDisplay "0" and isShow "1".
			jxsglMenuValues.put("groupName", "研究生");
			jxsglMenuValues.put("isHomeDisplay", "0");
			jxsglMenuValues.put("isShow", "1");
			yjsChannelList = menuDao.query(jxsglMenuValues);
			if(yjsChannelList.size()>0){
				yjsglLayout.setVisibility(View.VISIBLE);
				yjsAdapter = new OtherAdapter(this, yjsChannelList);
				yjsGridView.setAdapter(yjsAdapter);
			}else{
				yjsglLayout.setVisibility(View.GONE);
			}
			
		}else{
			// Flat layout. Every menu with isHomeDisplay "0" goes into the one other grid,
			// whatever its group and without the isShow filter.
			HashMap<String, Object> moreMenuValues = new HashMap<String, Object>();
			moreMenuValues.put("isHomeDisplay", "0");
			otherChannelList = menuDao.query(moreMenuValues);
				
			// An empty result hides the other section. otherAdapter then stays as it was, which is
			// null on the first load.
			if(otherChannelList.size()>0){
				otherAdapter = new OtherAdapter(this, otherChannelList);
				otherGridView.setAdapter(otherAdapter);
			}else{
				otherLayout.setVisibility(View.GONE); 
			}
		}
	}
	
	/**
	 * Back key of the title bar. It only finishes this activity.
	 */
	public void onTitlebarBackKey(View v){
		finish();
	}
	
	/** 
	 * 点击ITEM
	 * parent  被点击的网格视图
	 * view 用户点击的子View
	 * position 子View的索引值
	 * id 子View的id
	 * */
	public void onItemClick(AdapterView<?> parent, final View view, final int position,
			long id) {
		//如果是移动的话就不执行下面的操作
		Intent intent = null;
		// Ignores every tap while a flight runs, so lists and adapters are never changed while a
		// move is still unfinished.
		if (isMove) {
			return;
		}
		// Dispatches on the id of the tapped grid. Each group case reads its own list, and the
		// item's group name later decides which list onAnimationEnd updates.
		switch (parent.getId()){
			case R.id.userGridView:
				//position为 0，1 的不可删减
				if (isEdit) {
					// Launch mode on the home grid. Items titled 更多 are skipped. Otherwise
					// activityName must name a loadable class. The extras roleGroup, roleId,
					// identfy, functionTitle and userId 0 are passed on. A missing class or a
					// failed start is printed and swallowed, so the tap does nothing visible.
					if(!myMenus.get(position).getFunctionTitle().equals("更多")){
						Intent i = new Intent();
						try {
							Class iClass = Class.forName(myMenus.get(position).getActivityName());
							i.setClass(this,iClass);
							i.putExtra("roleGroup", myMenus.get(position).getRoleGroup());
							i.putExtra("roleId", myMenus.get(position).getCurrentRoleId());
							i.putExtra("identfy", myMenus.get(position).getIdentfy());
							i.putExtra("functionTitle", myMenus.get(position).getFunctionTitle());
							i.putExtra("userId", 0);
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					// Edit mode on the home grid removes the tapped item. The first two positions
					// are fixed and only show a toast.
					if (position == 0 || position == 1) {
						showToast("此功能不可删减！");
					}else {
						// 获取点击的ITEM的图像和坐标
						final ImageView moveImageView = getView(view);
						// The snapshot flies while the real cell stays in place until
						// userAdapter.remove() runs at the end of the animation.
						if (moveImageView != null) {
							// The flight starts at the tapped cell's text_item label, measured in
							// window coordinates before any grid changes.
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							final MenuBean channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
							// The removal is written to the database at once, before any
							// animation. The grids catch up later.
							channel.setIsChecked(0);
							// isHomeDisplay "0" is what onLoadData uses to put this item in its
							// group grid on the next load.
							channel.setIsHomeDisplay("0");
							menuDao.update(channel);
							// Finds the group list by group name. If an entry with the same
							// functionTitle is already there, it is unchecked and the flight ends
							// on that cell. Otherwise the item is appended and the fallback below
							// aims at the group grid's last visible cell. The same steps repeat
							// for each of the eight groups.
							if(channel.getGroupName().equals("日常管理")){
								for(int i = 0;i<otherChannelList.size();i++){
									if(otherChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										otherChannelList.get(i).setIsChecked(0);
										otherAdapter.notifyDataSetChanged();
										final int k = i;
										// Delayed 50 ms so the group grid has redrawn after
										// notifyDataSetChanged before its cell is measured. Any
										// exception, such as a null child, is swallowed. The item
										// then stays in the home grid, even though the database
										// already says otherwise.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													otherGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										// Returning here skips the append and the fallback, so an
										// entry found by title is never added to its group a
										// second time.
										return;
									}
								}	
								// No entry with this title. An existing adapter gets the item
								// appended while setVisible(false) is in effect, which
								// onAnimationEnd undoes with setVisible(true). With no adapter,
								// the list takes the item, its layout is shown and a new adapter
								// is built on it.
								if(otherAdapter!= null){
									otherAdapter.setVisible(false);
									//该功能项添加到otherAdapter中
									otherAdapter.addItem(channel);
								}else{
									otherChannelList.add(channel);
									otherLayout.setVisibility(View.VISIBLE);
									otherAdapter = new OtherAdapter(FunctionManageActivity.this, otherChannelList);
									otherGridView.setAdapter(otherAdapter);
								}
							}else if(channel.getGroupName().equals("技能中心")){
								// 技能中心: the same match-or-append steps, on centerChannelList and
								// centerGridView.
								for(int i = 0;i<centerChannelList.size();i++){
									if(centerChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										centerChannelList.get(i).setIsChecked(0);
										centerAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													centerGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(centerAdapter!= null){
									centerAdapter.setVisible(false);
									//该功能项添加到centerAdapter中
									centerAdapter.addItem(channel);
								}else{
									centerChannelList.add(channel);
									centerLayout.setVisibility(View.VISIBLE);
									centerAdapter = new OtherAdapter(FunctionManageActivity.this, centerChannelList);
									centerGridView.setAdapter(centerAdapter);
								}
							}else if(channel.getGroupName().equals("轮转管理")){
								for(int i = 0;i<teachingChannelList.size();i++){
									if(teachingChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										teachingChannelList.get(i).setIsChecked(0);
										teachingAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													teachingGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(teachingAdapter!= null){
									teachingAdapter.setVisible(false);
									//该功能项添加到teachingAdapter中
									teachingAdapter.addItem(channel);
								}else{
									teachingChannelList.add(channel);
									teachingLayout.setVisibility(View.VISIBLE);
									teachingAdapter = new OtherAdapter(FunctionManageActivity.this, teachingChannelList);
									teachingGridView.setAdapter(teachingAdapter);
								}
							}else if(channel.getGroupName().equals("我的轮转")){
								// 我的轮转 items go back to researchChannelList, whose section is
								// yjsLayout.
								for(int i = 0;i<researchChannelList.size();i++){
									if(researchChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										researchChannelList.get(i).setIsChecked(0);
										researchAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													researchGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(researchAdapter!= null){
									researchAdapter.setVisible(false);
									//该功能项添加到researchAdapter中
									researchAdapter.addItem(channel);
								}else{
									researchChannelList.add(channel);
									yjsLayout.setVisibility(View.VISIBLE);
									researchAdapter = new OtherAdapter(FunctionManageActivity.this, researchChannelList);
									researchGridView.setAdapter(researchAdapter);
								}
							}else if(channel.getGroupName().equals("教务类")){
								for(int i = 0;i<advanceChannelList.size();i++){
									if(advanceChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										advanceChannelList.get(i).setIsChecked(0);
										advanceAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													advanceGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(advanceAdapter!= null){
									advanceAdapter.setVisible(false);
									//该功能项添加到advanceAdapter中
									advanceAdapter.addItem(channel);
								}else{
									advanceChannelList.add(channel);
									jxsLayout.setVisibility(View.VISIBLE);
									advanceAdapter = new OtherAdapter(FunctionManageActivity.this, advanceChannelList);
									advanceGridView.setAdapter(advanceAdapter);
								}
							}else if(channel.getGroupName().equals("基础教务")){
								for(int i = 0;i<educationChannelList.size();i++){
									if(educationChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										educationChannelList.get(i).setIsChecked(0);
										educationAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													educationGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(educationAdapter!= null){
									educationAdapter.setVisible(false);
									//该功能项添加到educationAdapter中
									educationAdapter.addItem(channel);
								}else{
									educationChannelList.add(channel);
									bkjyLayout.setVisibility(View.VISIBLE);
									educationAdapter = new OtherAdapter(FunctionManageActivity.this, educationChannelList);
									educationGridView.setAdapter(educationAdapter);
								}
							}else if(channel.getGroupName().equals("进修生")){
								for(int i = 0;i<jxsChannelList.size();i++){
									if(jxsChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										jxsChannelList.get(i).setIsChecked(0);
										jxsAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													jxsGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(jxsAdapter!= null){
									jxsAdapter.setVisible(false);
									//该功能项添加到jxsAdapter中
									jxsAdapter.addItem(channel);
								}else{
									jxsChannelList.add(channel);
									jxsglLayout.setVisibility(View.VISIBLE);
									jxsAdapter = new OtherAdapter(FunctionManageActivity.this, jxsChannelList);
									jxsGridView.setAdapter(jxsAdapter);
								}
							}else if(channel.getGroupName().equals("研究生")){
								for(int i = 0;i<yjsChannelList.size();i++){
									if(yjsChannelList.get(i).getFunctionTitle().equals(channel.getFunctionTitle())){
										yjsChannelList.get(i).setIsChecked(0);
										yjsAdapter.notifyDataSetChanged();
										final int k = i;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												try {
													final int[] endLocation = new int[2];
													yjsGridView.getChildAt(k).getLocationInWindow(endLocation);
													onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
													userAdapter.setRemove(position);
												} catch (Exception localException) {
												}
											}
										} , 50L);
										return;
									}
								}
								if(yjsAdapter!= null){
									yjsAdapter.setVisible(false);
									//该功能项添加到yjsAdapter中
									yjsAdapter.addItem(channel);
								}else{
									yjsChannelList.add(channel);
									yjsglLayout.setVisibility(View.VISIBLE);
									yjsAdapter = new OtherAdapter(FunctionManageActivity.this, yjsChannelList);
									yjsGridView.setAdapter(yjsAdapter);
								}
							}
					
							// Fallback when the item was newly appended to its group. The end
							// point is read from the last visible child of the group's grid after a
							// 50 ms delay, so that the grid has laid out the added cell first. Any
							// exception here, such as getChildAt returning null, is swallowed, and
							// then neither the flight nor setRemove runs.
							final GridView endGridView = getGroupGridView(channel.getGroupName());
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										//获取终点的坐标
										endGridView.getChildAt(endGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView, startLocation, endLocation, channel ,userGridView , position);
										userAdapter.setRemove(position);
									} catch (Exception localException) {
									}
								}
							} , 50L);
						}
					}
				}
				break;
				
			case R.id.otherGridView:
				// Launch mode on the other grid works like the home grid, reading otherChannelList
				// by position. Edit mode adds the tapped item to the home grid.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(otherChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", otherChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", otherChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", otherChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", otherChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// 获取点击的ITEM的图像和坐标
				// 点击其它频道列表其开始动画效果
				final ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					// The item comes from the tapped grid's adapter. onAnimationEnd later updates
					// the list entry at the same position.
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					// Only unchecked items can be added. A checked one is already on the home
					// grid, and the tap is ignored.
					if(channel.getIsChecked()==0){
						// Capacity check against userAdapter's current item count. For example,
						// with maxNum 7 and seven home items, 7 < 7 is false and the toast reads
						// 最多只能添加7个功能!.
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);//包含控件自己宽度和内边距距离
							// The item is marked checked and appended to the home grid now. The 50
							// ms delay lets userGridView lay out the new cell before its position
							// becomes the flight's end. The database write and the removal from
							// this grid happen only in onAnimationEnd.
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										// Passing otherGridView, which is not a DragGrid, makes
										// onAnimationEnd take the add path. There, position picks
										// the entry in the list chosen by the item's group name.
										onMoveAnim(moveImageView, startLocation, endLocation, channel ,otherGridView , position);
									} catch (Exception localException) {
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.center_management_GridView:
				// 技能中心 grid: the same launch and add handling, reading centerChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(centerChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", centerChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", centerChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", centerChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", centerChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView1 = getView(view);
				if (moveImageView1 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										// centerGridView is not a DragGrid, so this is an add.
										// Because the item's group is 技能中心, onAnimationEnd updates
										// centerChannelList at this position.
										onMoveAnim(moveImageView1, startLocation, endLocation, channel ,centerGridView , position);
									} catch (Exception localException) {
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.teaching_type_GridView:
				// 轮转管理 grid: the same handling, reading teachingChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(teachingChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", teachingChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", teachingChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", teachingChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", teachingChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView2 = getView(view);
				if (moveImageView2 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView2, startLocation, endLocation, channel ,teachingGridView , position);
									} catch (Exception localException) {
										// In this grid and the ones below, failures in the delayed
										// step are printed, not silently dropped.
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.research_type_GridView:
				// 我的轮转 grid: the same handling, reading researchChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(researchChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", researchChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", researchChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", researchChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", researchChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView3 = getView(view);
				if (moveImageView3 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView3, startLocation, endLocation, channel ,researchGridView , position);
									} catch (Exception localException) {
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.advance_type_GridView:
				// 教务类 grid: the same handling, reading advanceChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(advanceChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", advanceChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", advanceChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", advanceChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", advanceChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView4 = getView(view);
				if (moveImageView4 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView4, startLocation, endLocation, channel ,advanceGridView , position);
									} catch (Exception localException) {
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.education_type_GridView:
				// 基础教务 grid: the same handling, reading educationChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(educationChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", educationChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", educationChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", educationChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", educationChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView5 = getView(view);
				if (moveImageView5 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView5, startLocation, endLocation, channel ,educationGridView , position);
									} catch (Exception localException) {
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.jxs_type_GridView:
				// 进修生 grid: the same handling, reading jxsChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(jxsChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", jxsChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", jxsChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", jxsChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", jxsChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView6 = getView(view);
				if (moveImageView6 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView6, startLocation, endLocation, channel ,jxsGridView , position);
									} catch (Exception localException) {
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
				
			case R.id.yjs_type_GridView:
				// 研究生 grid: the same handling, reading yjsChannelList.
				if(isEdit){
					Intent i = new Intent();
					try {
						Class iClass = Class.forName(yjsChannelList.get(position).getActivityName());
						i.setClass(this,iClass);
						i.putExtra("roleGroup", yjsChannelList.get(position).getRoleGroup());
						i.putExtra("roleId", yjsChannelList.get(position).getCurrentRoleId());
						i.putExtra("identfy", yjsChannelList.get(position).getIdentfy());
						i.putExtra("functionTitle", yjsChannelList.get(position).getFunctionTitle());
						i.putExtra("userId", 0);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				final ImageView moveImageView7 = getView(view);
				if (moveImageView7 != null) {
					final MenuBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
					if(channel.getIsChecked()==0){
						if(userAdapter.getChannnelLst().size()<maxNum){
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							channel.setIsChecked(1);
							userAdapter.setVisible(false);
							//该功能项被选中添加到userAdapter中
							userAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										final int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										onMoveAnim(moveImageView7, startLocation, endLocation, channel ,yjsGridView , position);
									} catch (Exception localException) {
										localException.printStackTrace();
								}
							}}, 50L);
						}else{
							showToast("最多只能添加"+maxNum+"个功能!");
						}
					}
				}
				break;
		
			default:
				break;
		}
		if(intent!=null){
			startActivity(intent);
		}
		
	}

	/**
	 * 点击GRIDVIEW调用的方法
	 * moveView 点击的GRIDVIEW能够移动的item
	 * startLocation  初始位置
	 * endLocation  结束移动位置
	 * menu 菜单对象
	 * clickGridView 点击移动的网格视图
	 * position 点击的item索引
	 * */
	private void onMoveAnim(View moveView, int[] startLocation, int[] endLocation, final MenuBean menu, final GridView clickGridView, final int position) {
		// The snapshot's own window position becomes its margins in getMoveView. The
		// TranslateAnimation deltas are offsets from that laid-out spot, so the path drawn depends
		// on initLocation as well as on the two given points.
		int[] initLocation = new int[2];
		//获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		//得到要移动的VIEW，并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		//创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// 300 ms flight. The 50 ms delays in onItemClick run before it starts, so a move takes
		// about 350 ms from tap to finish.
		moveAnimation.setDuration(300L);//动画时间
		//动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		// isMove brackets the animation: it is set in onAnimationStart and cleared as the last
		// step of onAnimationEnd.
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				// Removes the snapshot and the overlay that getMoveViewGroup added to the decor
				// view, so no views are left behind after a move.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// 判断点击的是DragGrid还是其它网格视图
				if (clickGridView instanceof DragGrid) {
					// 移除数据
					userAdapter.remove();
					// Removal path (the tapped grid is the DragGrid). userAdapter.remove()
					// completes the setRemove from onItemClick, and the target group's adapter is
					// made visible again, showing an item that was appended hidden. An unknown
					// group name changes no group adapter here.
					if(isJyc){
						if(menu.getGroupName().equals("日常管理")){
							otherAdapter.setVisible(true);
							otherAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("技能中心")){
							centerAdapter.setVisible(true);
							centerAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("轮转管理")){
							teachingAdapter.setVisible(true);
							teachingAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("我的轮转")){
							researchAdapter.setVisible(true);
							researchAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("教务类")){
							advanceAdapter.setVisible(true);
							advanceAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("基础教务")){
							educationAdapter.setVisible(true);
							educationAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("进修生")){
							jxsAdapter.setVisible(true);
							jxsAdapter.notifyDataSetChanged();
						}else if(menu.getGroupName().equals("研究生")){
							yjsAdapter.setVisible(true);
							yjsAdapter.notifyDataSetChanged();
						}
					}else{
						// Flat layout: only otherAdapter is revealed.
						otherAdapter.setVisible(true);
						otherAdapter.notifyDataSetChanged();
					}
				} else {
					// Add path. Reveals the item appended to the home grid, then marks the source
					// entry checked with isHomeDisplay "1", saves it and marks it for removal from
					// its group grid. The list is picked by group name and indexed by the tapped
					// position. For example, tapping cell 2 of the 技能中心 grid updates
					// centerChannelList.get(2).
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					if(isJyc){
						if(menu.getGroupName().equals("日常管理")){
							otherChannelList.get(position).setIsChecked(1);
							otherChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(otherChannelList.get(position));
							otherAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("技能中心")){
							centerChannelList.get(position).setIsChecked(1);
							centerChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(centerChannelList.get(position));
							centerAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("轮转管理")){
							teachingChannelList.get(position).setIsChecked(1);
							teachingChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(teachingChannelList.get(position));
							teachingAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("我的轮转")){
							researchChannelList.get(position).setIsChecked(1);
							researchChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(researchChannelList.get(position));
							researchAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("教务类")){
							advanceChannelList.get(position).setIsChecked(1);
							advanceChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(advanceChannelList.get(position));
							advanceAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("基础教务")){
							educationChannelList.get(position).setIsChecked(1);
							educationChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(educationChannelList.get(position));
							educationAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("进修生")){
							jxsChannelList.get(position).setIsChecked(1);
							jxsChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(jxsChannelList.get(position));
							jxsAdapter.setRemove(position);
						}else if(menu.getGroupName().equals("研究生")){
							yjsChannelList.get(position).setIsChecked(1);
							yjsChannelList.get(position).setIsHomeDisplay("1");
							menuDao.update(yjsChannelList.get(position));
							yjsAdapter.setRemove(position);
						}
					}else{
						// The flat branch updates otherChannelList at the tapped position,
						// whatever the item's group.
						otherChannelList.get(position).setIsChecked(1);
						otherChannelList.get(position).setIsHomeDisplay("1");
						menuDao.update(otherChannelList.get(position));
						otherAdapter.setRemove(position);
					}
				}
				// Re-enables onItemClick once every update above is done.
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * viewGroup 容器
	 * view 要移动的View
	 * initLocation 初始坐标
	 * return 移动的视图
	 * */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// Places the snapshot on the overlay with wrap-content size, using left and top margins
		// equal to initLocation. The overlay is a LinearLayout, so LinearLayout.LayoutParams
		// apply. It returns the same view it was given.
		int x = initLocation[0];
		int y = initLocation[1];
		// addView needs a view without a parent. getView creates a new ImageView on every call, so
		// the snapshot never has one.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	
	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 * */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-window LinearLayout on top of the decor view, so the snapshot
		// can move above every grid. onAnimationEnd removes the snapshot and this layout.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		// The overlay fills the decor view, so the margins set in getMoveView are measured from
		// its top-left corner.
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Added as the last child, so it draws over the activity content.
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
	
	/**
	 * Maps a group name to its grid for the removal fallback. 日常管理, null and any unknown name all
	 * fall through to otherGridView, and comparing from the literal keeps a null name from
	 * throwing.
	 */
	private GridView getGroupGridView(String groupName) {
		if("技能中心".equals(groupName)) return centerGridView;
		if("轮转管理".equals(groupName)) return teachingGridView;
		if("我的轮转".equals(groupName)) return researchGridView;
		if("教务类".equals(groupName)) return advanceGridView;
		if("基础教务".equals(groupName)) return educationGridView;
		if("进修生".equals(groupName)) return jxsGridView;
		if("研究生".equals(groupName)) return yjsGridView;
		return otherGridView;
	}
	
	/**
	 * 获取点击的Item的截图，放入新的ImageView中用于移动动画
	 * view 点击的ITEM
	 * return 截图视图
	 * */
	private ImageView getView(View view) {
		// Copies the tapped cell into a bitmap through the drawing cache. Any old cache is
		// destroyed first so a stale image is not reused, and the cache is turned off again
		// afterward. The returned ImageView is not attached; getMoveView attaches it.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// Bitmap.createBitmap wraps the cache contents before setDrawingCacheEnabled(false) runs
		// on the next line.
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
}
