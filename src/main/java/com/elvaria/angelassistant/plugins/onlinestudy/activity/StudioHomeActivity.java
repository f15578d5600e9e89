/*
 * Shows a searchable, sortable grid of videos and two popups, one for picking a category and one
 * for the sort order. Every reload goes through onLoadData, which sends the list query (request
 * code 1), built from the shared typeId, name and sortby fields, and then requests the category
 * tree again (request code 2). onNetworkSuccess routes replies by that code: a list refreshes the
 * grid, and a tree replaces courseGroupTypeList and the children of the group at groupPosition.
 * Group taps in the category popup change groupPosition, and a child pick arrives as a
 * CHILD_POSITION broadcast that sets typeId and reloads.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseStudioAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseTypeChildAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseTypeGroupAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 视频库
 * 
 */
public class StudioHomeActivity extends BaseNetActivity implements View.OnClickListener {

	/** 搜索框 **/
	private EditText courseNameEd = null;
	/** 推荐视频列表 **/
	private GridView courseGv;
	/** 实体类 **/
	private List<StudioCourseEntity> courseList = null;
	/** 课程列表adapter **/
	private CourseStudioAdapter adapter = null;
	/** 全部分类 **/
	private TextView selectCourseTv = null;
	/** 筛选 **/
	private TextView courseSelectionTv = null;
	/** 课程分类筛选弹窗 **/
	private PopupWindow typePopupWindow = null;
	/** 课程删选弹窗 **/
	private PopupWindow selectionsPopupWindow = null;
	private boolean isChecked = false;
	/** 第一级分组adapter **/
	private CourseTypeGroupAdapter groupAdapter = null;
	/** 第二级分组adapter **/
	private CourseTypeChildAdapter childAdapter = null;
	/** 课程一级目录数据集 **/
	private List<ResourceTypeEntity> courseGroupTypeList = new ArrayList<ResourceTypeEntity>();
	/** 课程二级目录数据集 **/
	private List<ResourceTypeEntity> courseChildTypeList = new ArrayList<ResourceTypeEntity>();
	/** 横线view **/
	private View view = null;
	/** 一级groupPosition **/
	private int groupPosition = 0;
	/** 二级childPosition **/
	private int childPosition = 0;
	/** 设置默认课程分类 **/
	private int position = 0;

	// 请求网络数据
	/** 课程列表 **/
	private String typeId = "";
	/**
	 * Cleared right after each list request is sent, so only the request fired by a text change
	 * carries the search text.
	 */
	private String name = "";
	/**
	 * One of "DEFAULT", "NEWS" or "VIEWNUM", as set by the sort popup's radio group.
	 */
	private String sortby = "DEFAULT";
	/**
	 * Only ever empty in this class.
	 */
	private String order = "";
	/**
	 * Neither paging field changes in this class, so every request asks for page 0 with 10 items.
	 */
	private int curPage = 0;
	private int pageSize = 10;

	/**
	 * A CHILD_POSITION broadcast (registered in onCreate) closes only the category popup, then
	 * reloads the list with the tapped category; the sort popup stays open.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			if (typePopupWindow != null && typePopupWindow.isShowing()) {
				typePopupWindow.dismiss();
			}
			// The lookup goes through courseChildTypeList, which holds the children of the group
			// at groupPosition. For example, with groupPosition 1, childposition 0 and position 3,
			// it takes the fourth child of the first entry under the second group.
			typeId = courseChildTypeList.get(intent.getIntExtra("childposition", 0)).getChildren().get(intent.getIntExtra("position", 0)).getId();
			// The reload keeps sortby, but name has already been cleared by the previous request.
			onLoadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio_home);
		registerReceiver(new String[] { "CHILD_POSITION" });
		// 初始化UI
		onInitializedUI();
		// 加载数据
		onLoadData();
	}

	/** 初始化UI **/
	private void onInitializedUI() {
		// 搜索
		courseNameEd = (EditText) findViewById(R.id.common_titlebar_title);
		// 分类按钮
		selectCourseTv = (TextView) findViewById(R.id.activity_course_study_select_course);
		// 删选按钮
		courseSelectionTv = (TextView) findViewById(R.id.activity_course_study_selections);
		// 横线
		view = findViewById(R.id.selection_view);

		// 推荐的视频列表
		courseGv = (GridView) findViewById(R.id.activity_studio_home_recent_course_gv);

		// Both clicks go to onClick below, which tells them apart by view id.
		selectCourseTv.setOnClickListener(this);
		courseSelectionTv.setOnClickListener(this);
		// 输入框
		courseNameEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change sends a request; the field is then cleared, so a later reload from a
				// sort or category choice drops the search text even though the box still shows
				// it.
				name = s.toString().trim();
				onLoadData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 点击某条课程的事件
		courseGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StudioHomeActivity.this, StudioPracticeActivity.class);
				// The position indexes courseList, the list last handed to the adapter.
				intent.putExtra("id", courseList.get(position).getId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

	}

	/** 加载数据 **/
	private void onLoadData() {
		// For example, name "a b" with the defaults gives
		// ?curPage=0&pageSize=10&typeId=&name=a+b&order=&sortby=DEFAULT, since URLEncoder turns a
		// space into +. The tree request that follows goes out on every reload.
		String url = "http://203.0.113.10:9090/api/app/video/query?curPage=" + curPage + "&pageSize=" + pageSize + "&typeId=" + typeId
				+ "&name=" + encodeParam(name) + "&order=" + order + "&sortby=" + sortby;
		get(1, url);
		// 请求发出后清空搜索关键字
		if (!name.equals("")) {
			name = "";
		}
		// 获取课程分类
		String typeUrl = "http://203.0.113.10:9090/api/app/resourceType/tree?types=VIDEO";
		get(2, typeUrl);
	}

	/**
	 * UTF-8 form encoding; Java requires every platform to support UTF-8, so the fallback that
	 * returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 给Gridview注入数据 **/
	private void onRefreshAdapter() {
		// The adapter is created on the first list reply and reused afterwards, with only its data
		// set replaced.
		if (adapter == null) {
			adapter = new CourseStudioAdapter(this, 1);
			adapter.setDataSet(courseList);
			courseGv.setAdapter(adapter);
		} else {
			adapter.setDataSet(courseList);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			if (code.equals("0")) {
				// There is no presence check here; a reply without data throws into the catch
				// below.
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();
				if (requestCode == 1) {
					Type listType = new TypeToken<List<StudioCourseEntity>>() {
					}.getType();
					courseList = gson.fromJson(resultString, listType);
					onRefreshAdapter();
				} else if (requestCode == 2) {
					Type listType = new TypeToken<List<ResourceTypeEntity>>() {
					}.getType();
					// Every tree reply replaces the list, so expand flags that group taps set on
					// the earlier objects are not carried over.
					courseGroupTypeList = gson.fromJson(resultString, listType);
					if (courseGroupTypeList != null && courseGroupTypeList.size() > 0) {
						// With a null or empty tree, the previous child list stays in place.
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
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	/**
	 * 监听Titlebar left click
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/** 监听记录 **/
	public void onTitlebarRecord(View view) {
		Intent intent = new Intent(StudioHomeActivity.this, WatchingRecordActivity.class);
		// The "types" extra is "VIDEO", the same type the category tree request uses.
		intent.putExtra("types", "VIDEO");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 按分类搜索
		case R.id.activity_course_study_select_course:
			onSelectCourseByType();
			break;
		// 视频库的筛选条件
		case R.id.activity_course_study_selections:
			onShowSelections();
			break;
		default:
			break;
		}
	}

	/** 按分类搜索 **/
	private void onSelectCourseByType() {
		if (typePopupWindow != null && typePopupWindow.isShowing()) {
			typePopupWindow.dismiss();
		}
		// 实例化popupWindow
		View popupView = LayoutInflater.from(this).inflate(R.layout.course_type_popupwindow, null);
		ListView groupLv = (ListView) popupView.findViewById(R.id.course_type_popupwindow_grouplv);
		final StickyListHeadersListView childLv = (StickyListHeadersListView) popupView.findViewById(R.id.course_type_popupwindow_childlv);

		// Each adapter is built only from a non-empty list; with no children, childAdapter is
		// cleared so that a group tap builds a new one.
		if (courseGroupTypeList != null && courseGroupTypeList.size() > 0) {
			groupAdapter = new CourseTypeGroupAdapter(this, courseGroupTypeList);
			groupLv.setAdapter(groupAdapter);
		}

		if (courseChildTypeList != null && courseChildTypeList.size() > 0) {
			childAdapter = new CourseTypeChildAdapter(this, courseChildTypeList);
			childLv.setAdapter(childAdapter);
		} else {
			childAdapter = null;
		}

		// 实例化popupWindow
		typePopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		typePopupWindow.setContentView(popupView);
		typePopupWindow.setFocusable(true);
		typePopupWindow.setTouchable(true);
		typePopupWindow.setOutsideTouchable(true);
		typePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Both popups hang below the same divider view, shifted 1 pixel right.
		typePopupWindow.showAsDropDown(view, 1, 0);

		groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A group tap expands only the tapped group, pushes the list to the group adapter,
				// and swaps in that group's children.
				groupPosition = position;
				for (int i = 0; i < courseGroupTypeList.size(); i++) {
					if (i == position) {
						courseGroupTypeList.get(i).setExpand(true);
					} else {
						courseGroupTypeList.get(i).setExpand(false);
					}
				}
				groupAdapter.setData(courseGroupTypeList);
				// This also changes the list that handleReceiver indexes, so a later child pick
				// resolves under this group.
				courseChildTypeList = courseGroupTypeList.get(groupPosition).getChildren();
				if (childAdapter == null) {
					childAdapter = new CourseTypeChildAdapter(StudioHomeActivity.this, courseChildTypeList);
					childLv.setAdapter(childAdapter);
				} else {
					childAdapter.refreshAdapter(courseChildTypeList);
				}
			}
		});

	}

	/** 视频库的筛选条件 **/
	private void onShowSelections() {
		// A sort popup that is still showing is closed before the field is replaced.
		if (selectionsPopupWindow != null && selectionsPopupWindow.isShowing()) {
			selectionsPopupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(this).inflate(R.layout.course_selections_popupwindow, null);
		Button clearBtn = (Button) popupView.findViewById(R.id.course_selections_popupwindow_clear_btn);
		Button ensureBtn = (Button) popupView.findViewById(R.id.course_selections_popupwindow_ensure_btn);

		// 黑色背景布局
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.course_selections_popupwindow_black_layout);
		// 排序方式
		RadioGroup sortbyGroup = (RadioGroup) popupView.findViewById(R.id.course_selections_popupwindow_sortby);
		RadioButton defaultButton = (RadioButton) popupView.findViewById(R.id.course_selections_popupwindow_sortby_default);
		RadioButton newPushButton = (RadioButton) popupView.findViewById(R.id.course_selections_popupwindow_sortby_newpush);
		RadioButton mostViewsButton = (RadioButton) popupView.findViewById(R.id.course_selections_popupwindow_sortby_mostviews);

		// 实例化popupWindow
		selectionsPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		selectionsPopupWindow.setContentView(popupView);
		selectionsPopupWindow.setFocusable(true);
		selectionsPopupWindow.setTouchable(true);
		selectionsPopupWindow.setOutsideTouchable(true);
		selectionsPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		selectionsPopupWindow.showAsDropDown(view, 1, 0);
		// 点击黑色背景区域隐藏pop
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing from the dark area does not reload, but a sort choice already made stays
				// in sortby for the next reload.
				selectionsPopupWindow.dismiss();
			}
		});
		// 清空筛选条件
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the sort order is reset; typeId stays as it was.
				sortby = "DEFAULT";
				selectionsPopupWindow.dismiss();
				onLoadData();
			}
		});
		// 确定筛选条件
		ensureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads with whatever sortby the radio group last set.
				selectionsPopupWindow.dismiss();
				onLoadData();
			}
		});

		sortbyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the field changes; the ensure button's reload, or the next request built by
				// onLoadData, applies the new order.
				switch (checkedId) {
				case R.id.course_selections_popupwindow_sortby_default:
					sortby = "DEFAULT";
					break;
				case R.id.course_selections_popupwindow_sortby_newpush:
					sortby = "NEWS";
					break;
				case R.id.course_selections_popupwindow_sortby_mostviews:
					sortby = "VIEWNUM";
					break;
				default:
					break;
				}

			}
		});
	}
}
