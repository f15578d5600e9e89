/*
 * Shows a searchable, pull-to-refresh list of cases that can be filtered by a type picked from a
 * popup, and opens a detail screen for a tapped row. Every list fetch goes through
 * onLoadAtlasDataSet, which builds a query from typeId, title, curPage and pageSize. The search
 * box, retry view, pull gestures and type broadcast each change one of these values and then
 * reload. Responses arrive in onNetworkSuccess: request code 1 carries the case list into
 * atlasEntity and onCaseAdapter, and code 2 carries the type tree into courseChildTypeList for the
 * popup.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CaseStudyAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.ScreenTitleAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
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
 * 病例分析(案例库)
 */
public class CaseStudyActivity extends BaseNetActivity {

	private EditText searchTitleEdit = null;
	private ImageView titlebarImg = null;
	private View loading = null;
	private View defaultView = null;

	private PullLoadListView baseListView = null;
	/**
	 * Latest set of cases; each successful list response replaces it whole, and row clicks read it
	 * to find the tapped case.
	 */
	private List<ElectronicMaterialEntity> atlasEntity = new ArrayList<ElectronicMaterialEntity>();
	private CaseStudyAdapter caseAdapter;

	/**
	 * Filters sent with each list query: typeId is set from the type broadcast, title from the
	 * search box.
	 */
	private String typeId = "";
	private String title = "";
	/**
	 * curPage stays 1 and load-more grows pageSize instead, so the whole list is fetched again;
	 * after two load-mores, for example, one page of 30 rows is requested.
	 */
	private int curPage = 1;
	private int pageSize = 10;

	private PopupWindow popupWindow = null;
	private View screenView;
	private ScreenTitleAdapter titleAdapter;
	/**
	 * Type tree from request 2; it stays null until it loads, and while it is null the popup
	 * cannot open.
	 */
	private List<ResourceTypeEntity> courseChildTypeList = null;

	/**
	 * A "CHILD_POSITION" broadcast closes the type popup if it is open and reloads the list with
	 * the tapped type.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (intent != null) {
			// childposition picks the group in courseChildTypeList and position picks a child
			// within that group; a missing extra defaults to 0.
			typeId = courseChildTypeList.get(intent.getIntExtra("childposition", 0)).getChildren().get(intent.getIntExtra("position", 0)).getId();
			onLoadAtlasDataSet();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_case);
		registerReceiver(new String[] { "CHILD_POSITION" });
		initViews();
		// initViews has already requested the first case page as code 1; the type tree goes out as
		// code 2 so onNetworkSuccess can tell the two responses apart.
		String typeUrl = "http://203.0.113.1:9090/api/app/resourceType/tree?types=CASES";
		get(2, typeUrl);
	}

	private void initViews() {
		searchTitleEdit = (EditText) findViewById(R.id.common_titlebar_title);
		titlebarImg = (ImageView) findViewById(R.id.common_titlebar_record);
		titlebarImg.setBackgroundResource(R.drawable.electronic_screen);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		screenView = findViewById(R.id.screen_view);
		
		baseListView.setPullLoadEnable(true);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		// Each change to the search text reloads the list, so one request is sent per keystroke.
		searchTitleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				title = s.toString().trim();
				onLoadAtlasDataSet();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The empty view also works as a retry button: tapping it hides it and fetches again.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				onLoadAtlasDataSet();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh shrinks the window back to the first 10 rows.
				pageSize = 10;
				onLoadAtlasDataSet();
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				onLoadAtlasDataSet();
			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();
					// Positions include header views, so with one header a tap at position 3 opens
					// atlasEntity index 2; taps on headers are ignored.
					if (position >= headerCount) {
						Intent intent = new Intent(CaseStudyActivity.this,
								CaseStudyDetailActivity.class);
						intent.putExtra("caseId",
								atlasEntity.get(position - headerCount).getId());
						startActivity(intent);
					}
				}
			}
		});
		onLoadAtlasDataSet();
	}

	private void onLoadAtlasDataSet() {
		// The typed title is URL-encoded; typeId is appended unchanged.
		String url = "http://203.0.113.1:9090/api/app/cases/query?typeId="
				+ typeId + "&title=" + Uri.encode(title) + "&curPage="
				+ curPage + "&pageSize=" + pageSize;
		get(1, url);
	}

	/**
	 * A null or empty result clears the shown rows, tells the list that refresh or load-more has
	 * completed, and shows the retry view.
	 */
	private void onCaseAdapter() {
		if (atlasEntity == null || atlasEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			if (caseAdapter != null) {
				caseAdapter.setDataSet(new ArrayList<ElectronicMaterialEntity>());
			}
			baseListView.onRefreshComplete();
			baseListView.onLoadMoreComplete();
			return;
		}
		// As in the empty case, both indicators are stopped, whichever gesture started the load.
		baseListView.onRefreshComplete();
		baseListView.onLoadMoreComplete();

		// The adapter is created and attached on the first non-empty result; later results only
		// swap its data.
		if (caseAdapter == null) {
			caseAdapter = new CaseStudyAdapter(this);
			caseAdapter.setDataSet(atlasEntity);
			baseListView.setAdapter(caseAdapter);
		} else {
			caseAdapter.setDataSet(atlasEntity);
		}
		if (defaultView != null) {
			defaultView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	public void onTitlebarRecord(View view) {
		// The popup opens only after the type tree has loaded with at least one group; otherwise a
		// toast reports that there are no groups.
		if (courseChildTypeList != null && courseChildTypeList.size() > 0) {
			onSelectByType();
		} else {
			showToast("暂无分组");
		}
	}

	/** 根据类型查找课程 */
	private void onSelectByType() {
		// Any open popup is closed first so a repeat tap does not stack windows.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.case_type_popupwindow, null);
		StickyListHeadersListView childLv = (StickyListHeadersListView) popupView
				.findViewById(R.id.course_type_popupwindow_childlv);

		titleAdapter = new ScreenTitleAdapter(this, courseChildTypeList);
		childLv.setAdapter(titleAdapter);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(screenView, 1, 0);

		childLv.setSelection(0);
		// Row taps here only close the popup; typeId changes only through the broadcast in
		// handleReceiver.
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// status holds a nested JSON object whose code "0" marks success; responses with other
			// codes are dropped without any message.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject code = new JSONObject(status);
			if (code.getString("code").equals("0")) {

				// This checks the raw text; if the data key itself is absent, getString throws and
				// the catch shows a toast.
				if (jsonData.contains("data")) {
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					if (requestCode == 1) {
						Type listType = new TypeToken<List<ElectronicMaterialEntity>>() {
						}.getType();

						atlasEntity = gson.fromJson(resultString, listType);
						onCaseAdapter();
					} else if (requestCode == 2) {
						Type listType = new TypeToken<List<ResourceTypeEntity>>() {
						}.getType();

						// The tree is only stored here; it is read when the popup opens and when a
						// type broadcast arrives.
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
		showToast("请求失败, 请重试!");
	}

}
