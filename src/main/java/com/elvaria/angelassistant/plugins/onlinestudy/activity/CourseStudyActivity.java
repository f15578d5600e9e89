/*
 * Lists online courses and lets the user narrow them by typed name or by a three-level course type
 * tree. onCreate fetches the type tree with request code 2, and initViews fetches the first course
 * page with code 1. Both replies arrive in onNetworkSuccess, which tells them apart by code and
 * stores the tree or rebinds the list. The type popup and the CHILD_POSITION broadcast share
 * courseGroupTypeList, courseChildTypeList and groupPosition. A group tap picks which children are
 * current, and the broadcast then indexes into those children to set typeId and reload.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseTypeChildAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseTypeGroupAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 在线学习课程分类页面
 *
 */
public class CourseStudyActivity extends BaseNetActivity implements View.OnClickListener {
	/*********************************************UI Declare****************************/
	/**用户输入课程名称*/
	private EditText courseNameEd = null;
	/**加载*/
	private View loading = null;
	/** 网络异常布局 */
	private View defaultView = null;
	/**在线课程列表*/
	private PullLoadListView baseListView = null;
	/** 按类型查找课程 */
	private TextView selectCourseTv = null;
	/** 在线课程筛选中 */
	private TextView courseSelectionTv = null;
	/***************************Adapter Declare****************************/
	/**课程Adapter*/
	private CourseAdapter courseAdapter = null;
	/***************************数据声明*********************************/
	/**课程数据列表 */
	private List<CourseEntity> courseList = null;
	/** 课程类型 Pop */
	private PopupWindow typePopupWindow = null;
	/** 课程筛选 Pop */
	private PopupWindow selectionsPopupWindow = null;
	/**判断点击空白没有*/
	private boolean isChecked = false;

	/*****************课程类型布局控件*********************************/
	/** 跳转课程学习记录界面 */
	private ImageView courseRecordIv = null;
	/** 课程类型分类适配器 */
	private CourseTypeGroupAdapter groupAdapter = null;
	/**课程分类适配器*/
	private CourseTypeChildAdapter childAdapter = null;
	
	/**
	 * Holds the whole type tree from request code 2, plus the children of the currently selected
	 * group; handleReceiver indexes into the second list.
	 */
	private List<ResourceTypeEntity> courseGroupTypeList = null;
	private List<ResourceTypeEntity> courseChildTypeList = null;
	/**
	 * This is the anchor view that both popups drop down from.
	 */
	private View view = null;
	/**模块分类表索引值*/
	private int groupPosition = 0;
	private int childPosition = 0;
	private int position = 0;
	//根据模块分类条件
	private String typeId = "";
	/**
	 * name holds the trimmed search text and is URL-encoded when the query is built.
	 */
	private String name = "";
	private String type = "";
	private String sortby = "DEFAULT";
	private String order = "";
	//固定分页条件
	private int curPage = 0;
	private int pageSize = 10;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// The broadcast carries two indexes that both default to 0. "childposition" picks a child
		// of the selected group, and "position" picks an entry beneath it. For example,
		// childposition 1 with position 2 sets typeId to
		// courseChildTypeList.get(1).getChildren().get(2).getId() and reloads the course list for
		// that type.
		if(intent != null){
			// An open type popup is closed first so the reloaded list can be seen.
			if (typePopupWindow != null && typePopupWindow.isShowing()) {
				typePopupWindow.dismiss();
			}
			/**按选中的分类重新加载课程*/
			typeId = courseChildTypeList.get(intent.getIntExtra("childposition", 0)).getChildren().get(intent.getIntExtra("position", 0)).getId();
			onLoadAtlasDataSet();
		}
	}

	/************************************UI周期*********************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_study);
		// Subscribes to the CHILD_POSITION action, which handleReceiver consumes.
		registerReceiver(new String[]{"CHILD_POSITION"});
		// initViews already requests the first course page. The type tree request that follows
		// uses code 2 so onNetworkSuccess can tell the two replies apart.
		initViews();
		/**请求课程数据类型*/
		String typeUrl = "http://203.0.113.1:9090/api/app/criterionCourseType/tree";
		get(2, typeUrl);
	}
	
/**************************************自定义方法*************************************/	
	   /**
	   * 初始化和绑定事件
	   */
	private void initViews() {
		// On this screen the title bar's title slot is an editable search field.
		courseNameEd = (EditText) findViewById(R.id.common_titlebar_title);
		courseRecordIv = (ImageView) findViewById(R.id.common_titlebar_record);
		selectCourseTv = (TextView) findViewById(R.id.activity_course_study_select_course);
		courseSelectionTv = (TextView) findViewById(R.id.activity_course_study_selections);
		view = findViewById(R.id.selection_view);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(0);
		// Only pull-to-refresh is enabled; load-more is off, so the list never goes past the
		// single page the query asks for.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		// The "loaded" view serves as the empty-result state, and tapping it retries the query.
		defaultView.setVisibility(View.GONE);

		/**按课程类型查找*/
		selectCourseTv.setOnClickListener(this);
		/**课程筛选*/
		courseSelectionTv.setOnClickListener(this);
		/**跳转课程学习记录界面*/
		courseRecordIv.setOnClickListener(this);

		/** 获取资源列表数据 */
		onLoadAtlasDataSet();

		/** 页面重新加载数据 */
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultView.setVisibility(View.GONE);
				/** 重新加载资源列表数据 */
				onLoadAtlasDataSet();
			}
		});

		/** 设置上拉加载和下拉刷新的监听事件 */
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				/** 重新加载资源列表数据 */
				onLoadAtlasDataSet();
			}

			@Override
			public void onLoadMore() {
			}
		});

		/** 资源选项点击事件监听 */
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				/** 跳到课程详情界面 */
				Intent intent = new Intent(CourseStudyActivity.this, CourseDetailActivity.class);
				// The click position is offset by one from courseList, so position 1 opens
				// courseList.get(0). The course id is passed as the "id" extra.
				intent.putExtra("id", courseList.get(position-1).getId());
				startActivity(intent);
			}
		});
		/**读取用户输入内容*/
		courseNameEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change trims the input and sends a new query right away, so each
				// keystroke produces one request.
				name = s.toString().trim();
				onLoadAtlasDataSet();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * 加载课程数据列表数据
	 */
	private void onLoadAtlasDataSet() {
		// Builds the query from the current filters. For example, with name "math" and typeId "7",
		// the query ends with curPage=0&pageSize=10&typeId=7&type=&name=math.
		String url = "http://203.0.113.1:9090/api/app/course/main/query-by-type?curPage="+curPage+"&pageSize="
				+pageSize+"&typeId="+typeId+"&type="+type+"&name="+Uri.encode(name);
		get(1, url);
	}
	/**
	 * 刷新Adapter
	 */
	private void onRefreshAdapter(){
		// Stops the refresh spinner before choosing between the empty view and the list.
		baseListView.onRefreshComplete();
		// A null or empty reply shows the empty view and hands an existing adapter an empty list,
		// so courses from the previous query do not stay on screen.
		if (courseList == null || courseList.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			if (courseAdapter != null) {
				courseAdapter.setDataSet(new ArrayList<CourseEntity>());
			}
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			// The adapter is created on the first non-empty result and reused after that.
			if (courseAdapter == null) {
				courseAdapter = new CourseAdapter(CourseStudyActivity.this);
				courseAdapter.setDataSet(courseList);
				baseListView.setAdapter(courseAdapter);
			} else {
				courseAdapter.setDataSet(courseList);
			}
		}
	}
/***********************************父类方法***********************************************/
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// Every reply uses one envelope: a "status" object whose "code" is "0" on success, and
			// a "data" array. Any other code is dropped without feedback. Malformed JSON or a
			// missing field throws JSONException and shows a toast.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String code = statusObject.getString("code");
			if(code.equals("0")){
				/**获取JSONObject中的数据对象*/
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();
				/** 解析数据列表 */
				if(requestCode == 1){
					Type listType = new TypeToken<List<CourseEntity>>() {
					}.getType();
					courseList = gson.fromJson(resultString, listType);
					/** 刷新课程列表Adapter */
					onRefreshAdapter();
				}else if(requestCode == 2){
					Type listType = new TypeToken<List<ResourceTypeEntity>>() {
					}.getType();
					// Code 2 is the type tree. The children of group groupPosition (group 0 on the
					// first load) become the current child list. An empty tree leaves the previous
					// child list in place.
					courseGroupTypeList = gson.fromJson(resultString, listType);
					if(courseGroupTypeList != null && courseGroupTypeList.size() > 0){
						courseChildTypeList = courseGroupTypeList.get(groupPosition).getChildren();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
		
	}
	@Override
	public void onNetworkFail(int requestCode, String error) {
		// Stops the refresh spinner so a failed pull does not stay stuck; the list keeps its
		// previous content.
		baseListView.onRefreshComplete();
		showToast("请求失败, 请重试!");
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/**弹出课程分类列表*/
		case R.id.activity_course_study_select_course:
			// The type popup needs the tree from a code-2 reply; until that reply arrives, this
			// only shows a toast.
			if (courseGroupTypeList != null && courseGroupTypeList.size() > 0) {
				onSelectCourseByType();
			}else {
				showToast("暂无课程分组");
			}
			break;
		
		/**弹出课程筛选列表*/
		case R.id.activity_course_study_selections:
			onShowSelections();
			break;
			
		/**跳转课程学习记录界面*/
		case R.id.common_titlebar_record:
			// Opens the watch record screen with the "types" extra set to COURSE.
			Intent intent = new Intent(this, WatchingRecordActivity.class);
			intent.putExtra("types", "COURSE");
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 根据课程类型查找课程
	 */
	private void onSelectCourseByType(){
		/** 此时PopupWindow已显示, 则关闭 */
		if (typePopupWindow != null && typePopupWindow.isShowing()) {
			typePopupWindow.dismiss();
		}
		// Each open inflates a new popup and builds new adapters over the shared type lists.
		final View popupView = LayoutInflater.from(this).inflate(R.layout.course_type_popupwindow, null);
		/**左侧课程类型选择列表*/
		ListView groupLv = (ListView) popupView.findViewById(R.id.course_type_popupwindow_grouplv);
		/**右侧课程类型选择列表*/
		final StickyListHeadersListView childLv = (StickyListHeadersListView) popupView.findViewById(R.id.course_type_popupwindow_childlv);
		
		/**实例化Adapter*/
		groupAdapter = new CourseTypeGroupAdapter(this, courseGroupTypeList);
		groupLv.setAdapter(groupAdapter);
		
		/**判断子类有数据*/
		childAdapter = null;
		// childAdapter was reset to null just above. If the current group has no children, a later
		// group tap therefore creates an adapter bound to this popup's list instead of refreshing
		// one from an earlier popup.
		if (courseChildTypeList != null && courseChildTypeList.size() > 0) {	
		childAdapter = new CourseTypeChildAdapter(this, courseChildTypeList);
		childLv.setAdapter(childAdapter);
		
		}
		// PopupWindow窗口
		typePopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		typePopupWindow.setContentView(popupView);
		typePopupWindow.setFocusable(true);// 获取焦点,如果没有获取焦点，则按back键不会取消Dialog
		typePopupWindow.setTouchable(true);// 可指向
		typePopupWindow.setOutsideTouchable(true);// 点击外部可关闭窗口
		// 设置透明背景
		typePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 显示窗口; 设置布局的相对位置
		typePopupWindow.showAsDropDown(view, 1, 0);
		
		groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembers the tapped group, so the next popup open and the next broadcast both
				// use that group's children.
				groupPosition = position;
				/** 展开点击的group项，其他项都设置为false */
				for (int i = 0; i < courseGroupTypeList.size(); i++) {
					// Exactly one group ends with expand set. For example, tapping index 2 of four
					// groups leaves the flags false, false, true, false.
					if (i == position) {
						courseGroupTypeList.get(i).setExpand(true);						
					} else {
						courseGroupTypeList.get(i).setExpand(false);
					}
				}
				groupAdapter.setData(courseGroupTypeList);
				/**获取子项数据*/
				courseChildTypeList = courseGroupTypeList.get(groupPosition).getChildren();
				// The child list switches to the tapped group's children. The child adapter is
				// created the first time it is needed, otherwise it is refreshed in place.
				if (childAdapter == null) {
					childAdapter = new CourseTypeChildAdapter(CourseStudyActivity.this, courseChildTypeList);
					childLv.setAdapter(childAdapter);
				} else {
					childAdapter.refreshAdapter(courseChildTypeList);
				}
			}
		});
	}
	
	/**
	 * 根据多个条件筛选课程
	 */
	private void onShowSelections(){
		/** 此时PopupWindow已显示, 则关闭 */
		if (selectionsPopupWindow != null && selectionsPopupWindow.isShowing()) {
			selectionsPopupWindow.dismiss();
		}
		// The filter popup is also rebuilt on every open and drops down from the same anchor as
		// the type popup.
		final View popupView = LayoutInflater.from(this).inflate(R.layout.course_selections_popupwindow, null);
		/**清除按钮*/
		Button clearBtn = (Button) popupView.findViewById(R.id.course_selections_popupwindow_clear_btn);
		/**确定按钮*/
		Button ensureBtn = (Button) popupView.findViewById(R.id.course_selections_popupwindow_ensure_btn);
		/**黑色布局*/
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.course_selections_popupwindow_black_layout);
		// PopupWindow窗口
		selectionsPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		selectionsPopupWindow.setContentView(popupView);
		selectionsPopupWindow.setFocusable(true);// 获取焦点,如果没有获取焦点，则按back键不会取消Dialog
		selectionsPopupWindow.setTouchable(true);// 可指向
		selectionsPopupWindow.setOutsideTouchable(true);// 点击外部可关闭窗口
		// 设置透明背景
		selectionsPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 显示窗口; 设置布局的相对位置
		selectionsPopupWindow.showAsDropDown(view, 1, 0);
		/**黑色布局点击事件*/
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dark backdrop, the clear button and the confirm button each just close the
				// popup.
				selectionsPopupWindow.dismiss();
			}
		});
		/**清除按钮点击事件*/
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectionsPopupWindow.dismiss();
			}
		});
		/**确定按钮点击事件*/
		ensureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectionsPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 标题栏返回键
	 * @param view
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		// The title bar back button closes this screen.
		finish();
	}
}
