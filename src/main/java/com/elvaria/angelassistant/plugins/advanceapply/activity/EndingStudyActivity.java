/*
 * Shows a paged, searchable list of ending-study reports. onLoadDataSet sends a GET with request
 * code 1, built from curPage, pageSize, the three text filters and the sort settings.
 * onNetworkSuccess appends the returned page to studyList, and onRefreshAdapter then pushes the
 * list to the adapter and toggles the empty/retry view. getNewInfo resets to page 1 and clears the
 * list; search, pull-to-refresh, a tap on the empty view and the "endSubject" broadcast all use
 * it. Load-more increments curPage, and onNetworkFail steps it back. Tapping a row opens the
 * detail screen with that row's report id and the role group.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.EndingStudyAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.EndingStudyEntity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EndingStudyActivity extends BaseNetActivity implements
		View.OnClickListener {
	private TextView uiTitleTv = null;

	private PullLoadListView attendanceLv = null;
	private View loading = null;
	private View loaded = null;
	private EndingStudyAdapter endingAdapter;
	private EditText nameEdit = null;
	private EditText vocationEdit = null;
	private EditText courseEdit = null;
	private Button searchBtn = null;

	/**
	 * Comes from the launching intent and is forwarded both to the adapter and to the detail
	 * screen.
	 */
	private String roleGroup = "";

	// 分页参数
	private int curPage = 1;// 当前页
	/**
	 * onNetworkSuccess decides whether a page was full by comparing against a literal 10, which
	 * matches this value.
	 */
	private int pageSize = 10;// 每页显示条数
	private String order = "DESC";// 排序方式
	private String sortby = "userId";// 排序字段

	/**
	 * These are search filters. An empty string sends an empty query value, which the search
	 * button uses to mean "no filter".
	 */
	private String userName = "";
	private String courseNames = "";
	private String title = "";

	/**
	 * Holds every page fetched since the last reset. A list-view position maps to an index here
	 * once the header count is subtracted.
	 */
	private List<EndingStudyEntity> studyList = new ArrayList<EndingStudyEntity>();

	/**
	 * Reloads from page 1 on the "endSubject" broadcast registered in onCreate.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		getNewInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ending_study);
		registerReceiver(new String[] { "endSubject" });
		// Calls getExtras() directly, so the launching intent has to carry extras.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText(getResources().getString(R.string.ending_study));

		nameEdit = (EditText) findViewById(R.id.ending_study_name_edit);
		vocationEdit = (EditText) findViewById(R.id.ending_study_vocation_edit);
		courseEdit = (EditText) findViewById(R.id.ending_study_course_edit);

		searchBtn = (Button) findViewById(R.id.public_search_btn);
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Both pull gestures start enabled. Load-more is switched off later, once a page comes
		// back with fewer than 10 items.
		attendanceLv.setPullLoadEnable(true);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(10);

		// Both views stay hidden until the first response. onRefreshAdapter shows the loaded view
		// when the list is empty, and tapping it retries.
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);

		searchBtn.setOnClickListener(this);

		// Requests the first page, with empty filters and the default sort.
		onLoadDataSet();

		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				loaded.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page, whose items are appended. If the request fails,
				// onNetworkFail undoes this increment.
				curPage++;
				onLoadDataSet();
			}
		});
		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (attendanceLv != null) {
					// Header views shift the adapter positions. For example, with one header,
					// position 3 maps to studyList index 2. Any position below headerCount is a
					// header tap and is ignored.
					int headerCount = attendanceLv.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(EndingStudyActivity.this,
								EndingStudyDetailActivity.class);
						intent.putExtra("reportId", studyList.get(position
								- headerCount).getReportId());
						intent.putExtra("roleGroup", roleGroup);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Clears the list at once, so the next success replaces the content instead of appending to
	 * it. The list stays empty until that response arrives.
	 */
	private void getNewInfo() {
		curPage = 1;
		studyList.clear();
		onLoadDataSet();
	}

	/**
	 * Request code 1 routes the response to the list branch of onNetworkSuccess. The text filters
	 * are URL-encoded; order and sortby are appended as they are.
	 */
	private void onLoadDataSet() {
		String url = "http://203.0.113.10:9090/api/app/inStudy"
				+ "/endStudy/pageList?curPage=" + curPage + "&pageSize="
				+ pageSize + "&userName=" + encodeParam(userName) + "&courseNames="
				+ encodeParam(courseNames) + "&title=" + encodeParam(title) + "&order=" + order + "&sortby=" + sortby;
		get(1, url);

	}

	/**
	 * Null is returned as null, and string concatenation then writes it as "null". UTF-8 is always
	 * supported, so the catch branch's raw fallback is not reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Ends both the refresh indicator and the load-more indicator, whichever gesture started the
	 * request. An empty list shows the retry view and still hands the empty list to an existing
	 * adapter, so old rows disappear. The adapter is created only on the first non-empty result.
	 */
	private void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		if (studyList == null || studyList.size() == 0) {
			if (loaded != null) {
				loaded.setVisibility(View.VISIBLE);
			}
			if (endingAdapter != null) {
				endingAdapter.setData(studyList);
			}
		} else {
			if (loaded != null) {
				loaded.setVisibility(View.GONE);
			}
			if (endingAdapter == null) {
				endingAdapter = new EndingStudyAdapter(this, studyList, roleGroup);
				endingAdapter.setData(studyList);
				attendanceLv.setAdapter(endingAdapter);
			} else {
				endingAdapter.setData(studyList);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The "status" value is read as a string and parsed again as an object; code "0" means
			// success. Any other code skips the append but still reaches onRefreshAdapter.
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			if (statusObject.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<EndingStudyEntity>>() {
					}.getType();
					List<EndingStudyEntity> pageEntities = new ArrayList<EndingStudyEntity>();
					pageEntities = gson.fromJson(resultString, type);
					// A full page keeps load-more on. For example, a page of 7 items is treated as
					// the last one, so load-more is switched off.
					if (pageEntities != null && pageEntities.size() >= 10) {
						attendanceLv.setPullLoadEnable(true);
					} else {
						attendanceLv.setPullLoadEnable(false);
					}
					if (pageEntities != null) {
						studyList.addAll(pageEntities);
					}

				}
			}
			// Runs for every response that parses, so the indicators stop even on a non-zero code.
			// A JSONException skips this call and only shows the toast.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Steps back the increment made by onLoadMore, so the next load-more asks for the same
		// page again. Page 1 never drops below 1.
		if (curPage > 1) {
			curPage--;
		}
		onRefreshAdapter();
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_search_btn:
			// Only when Utils.isFastClick returns true are the filters read and the list reloaded.
			if (Utils.isFastClick()) {
				// Each field is copied into its filter, and an empty field clears that filter. The
				// vocation field feeds the "title" parameter.
				String strUserName = nameEdit.getText().toString();
				if (strUserName != null && !strUserName.equals("")) {
					userName = strUserName;
				} else {
					userName = "";
				}
				String strCourseName = courseEdit.getText().toString();
				if (strCourseName != null && !strCourseName.equals("")) {
					courseNames = strCourseName;
				} else {
					courseNames = "";
				}
				String strTitle = vocationEdit.getText().toString();
				if (strTitle != null && !strTitle.equals("")) {
					title = strTitle;
				} else {
					title = "";
				}

				getNewInfo();
			}
			break;
		default:
			break;
		}
	}

}
