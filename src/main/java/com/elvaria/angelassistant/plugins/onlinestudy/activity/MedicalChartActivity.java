/*
 * Shows a searchable grid of medical chart entries and a popup for filtering them by type.
 * onCreate asks for the type tree (request code 2), and initViews asks for the chart list (request
 * code 1). onNetworkSuccess routes each JSON reply by that code: a list reply rebuilds the grid
 * through onAtlasAdapter, and a tree reply is stored for the filter popup and the CHILD_POSITION
 * receiver. Every reload goes through onLoadAtlasDataSet, which builds the query from the shared
 * typeId and title fields, so a search keystroke keeps the current type and a type pick keeps the
 * current search text.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.MedicalChartAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.ScreenTitleAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 医疗图谱
 */
public class MedicalChartActivity extends BaseNetActivity {

	/** 搜索框 **/
	private EditText searchTitleEdit = null;
	/** 没有数据，点击加载 **/
	private View defaultView = null;
	/** 加载中 **/
	private View loadingView = null;
	/** 删选按钮 */
	private ImageView titlebarImg = null;
	private GridView baseGridView = null;
	/** 图谱适配器 **/
	private MedicalChartAdapter atlasAdapter;
	/** 图谱数据集 **/
	private List<MedicalChartEntity> atlasEntity = new ArrayList<MedicalChartEntity>();
	/** 适配器当前显示的数据集 **/
	private List<MedicalChartEntity> shownAtlasEntity = new ArrayList<MedicalChartEntity>();

	// 参数
	private String typeId = "";
	/**
	 * Query values are appended to the URL as they are, except title, which is percent-encoded; an empty string still sends the key, e.g.
	 * "&curPage=&pageSize=".
	 */
	private String title = "";
	/**
	 * Neither paging field is assigned anywhere else in this class, so every list request carries
	 * both of them empty.
	 */
	private String curPage = "";
	private String pageSize = "";

	/**
	 * Kept as a field so that handleReceiver and a reopened filter can dismiss whichever popup is
	 * currently showing.
	 */
	private PopupWindow popupWindow = null;
	/** 视图 */
	private View screenView;
	/** adapter */
	private ScreenTitleAdapter titleAdapter;
	/** 图谱二级目录数据集 **/
	private List<ResourceTypeEntity> courseChildTypeList = null;

	/**
	 * A CHILD_POSITION broadcast (registered in onCreate) closes the filter popup and reloads the
	 * grid with the tapped type.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// "childposition" picks an entry of the type tree and "position" a child under it,
			// both defaulting to 0; for example, childposition 1 and position 2 take the third
			// child of the second entry, and its id becomes typeId.
			typeId = courseChildTypeList.get(intent.getIntExtra("childposition", 0)).getChildren().get(intent.getIntExtra("position", 0)).getId();
			// The reload keeps the current title, so a type filter and a search text combine in
			// one query.
			onLoadAtlasDataSet();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_atlas);
		registerReceiver(new String[] { "CHILD_POSITION" });
		// initViews sends the list request before the type tree request below is issued.
		initViews();
		// 获取图谱分类
		String typeUrl = "http://203.0.113.10:9090/api/app/resourceType/tree?types=ATLAS";
		get(2, typeUrl);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// titlebar
		searchTitleEdit = (EditText) findViewById(R.id.common_titlebar_title);
		// 删选
		titlebarImg = (ImageView) findViewById(R.id.common_titlebar_record);
		titlebarImg.setBackgroundResource(R.drawable.electronic_screen);

		baseGridView = (GridView) findViewById(R.id.base_gridview);
		screenView = findViewById(R.id.screen_view);
		defaultView = findViewById(R.id.loaded);
		// Both status views start hidden; in this class only onAtlasAdapter makes defaultView
		// visible, when a reply holds no entries.
		defaultView.setVisibility(View.GONE);
		// 加载更多时 显示、
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);

		// Tapping the empty-state view hides it and repeats the query with the current typeId and
		// title.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				onLoadAtlasDataSet();

			}
		});

		// 输入框
		searchTitleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change sends its own request with the trimmed text, so typing three
				// characters sends three requests.
				title = s.toString().trim();
				onLoadAtlasDataSet();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		baseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MedicalChartActivity.this, MedicalChartDetailActivity.class);
				// The position indexes shownAtlasEntity, the same list last handed to the adapter.
				intent.putExtra("atlasId", shownAtlasEntity.get(position).getId());
				startActivity(intent);

			}
		});
		// 列表
		onLoadAtlasDataSet();

	}

	/**
	 * 医疗图谱数据
	 */
	private void onLoadAtlasDataSet() {
		// For example, typeId "7" and title "a b" give the query
		// ?typeId=7&title=a%20b&curPage=&pageSize=, since Uri.encode turns a space into %20.
		String url = "http://203.0.113.10:9090/api/app/atlas/query?typeId=" + typeId + "&title=" + Uri.encode(title) + "&curPage=" + curPage + "&pageSize="
				+ pageSize;
		get(1, url);

	}

	/** 适配器 **/
	private void onAtlasAdapter() {
		// On an empty or null list, only the retry view changes; the adapter and shownAtlasEntity
		// keep the previous entries.
		if (atlasEntity == null || atlasEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			// The tapped-item lookup reads shownAtlasEntity, so it is switched together with the
			// adapter's data.
			shownAtlasEntity = atlasEntity;
			// The adapter is created on the first non-empty reply and reused afterwards, with only
			// its data set replaced.
			if (atlasAdapter == null) {
				atlasAdapter = new MedicalChartAdapter(this);
				atlasAdapter.setDataSet(atlasEntity);
				baseGridView.setAdapter(atlasAdapter);
			} else {
				atlasAdapter.setDataSet(atlasEntity);
			}
		}

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/** 删选 */
	public void onTitlebarRecord(View view) {
		// The popup opens only after a tree reply has filled courseChildTypeList; before that, or
		// when the tree came back empty, a toast is shown instead.
		if (null != courseChildTypeList && courseChildTypeList.size() > 0) {
			onSelectByType();
		} else {
			showToast("暂无分组");
		}
	}

	/** 筛选 */
	private void onSelectByType() {
		// A popup that is still showing is closed before the field is replaced, so only one filter
		// popup is on screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.case_type_popupwindow, null);
		StickyListHeadersListView childLv = (StickyListHeadersListView) popupView.findViewById(R.id.course_type_popupwindow_childlv);
		// 图谱筛选二级目录
		titleAdapter = new ScreenTitleAdapter(this, courseChildTypeList);
		childLv.setAdapter(titleAdapter);
		// The popup fills the screen; focus, outside touch and a background drawable together let
		// a tap outside it close it.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(screenView, 1, 0);
		childLv.setSelection(0);
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This listener only closes the popup; typeId changes only in handleReceiver.
				popupWindow.dismiss();
			}
		});

	}

	/** 匹配数据 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// "status" holds a nested JSON object that is read as a string and parsed again; any
			// code other than "0" is ignored without a message.
			String code = new JSONObject(status).getString("code");
			if (code.equals("0")) {
				// The check matches the text anywhere in the reply, so if the data key is absent,
				// getString throws into the catch below.
				if (jsonData.contains("data")) {
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					if (requestCode == 1) {
						Type listType = new TypeToken<List<MedicalChartEntity>>() {
						}.getType();
						atlasEntity = gson.fromJson(resultString, listType);
						onAtlasAdapter();
					} else if (requestCode == 2) {
						Type listType = new TypeToken<List<ResourceTypeEntity>>() {
						}.getType();
						// Only stored here; nothing is redrawn until the filter popup is opened.
						courseChildTypeList = gson.fromJson(resultString, listType);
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
		// A failure of either request shows the same toast, and nothing is retried.
		showToast("请求失败, 请重试!");
	}

}
