/*
 * Shows a paged, pull-to-refresh list of teaching activities fetched from the generaluser list
 * endpoint. onCreateView inflates the layout, wires widgets in InitView and only then sends the
 * first request, because the response callbacks use myListview and stuAdapter. The shared fields
 * curpage, pageSize and activityName form the query; the refresh and load-more callbacks and the
 * search key listener change them and call RequestTeachingListData again. Each successful response
 * replaces teachingList and hands it to the adapter, and the list's refresh indicator is closed on
 * success, on parse failure and on network failure. Two header buttons open the course calendar
 * and the summary form.
 */
package com.elvaria.angelassistant.plugins.teaching.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.activity.FillSummaryActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachingCalendarviewActivity;
import com.elvaria.angelassistant.plugins.teaching.adapter.StudentListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingStudentFragments extends Fragment implements View.OnClickListener {
	private static final String TAG = "TeachingStudentFragments";
	private Activity activity;
	private PullLoadListView myListview;
	private TextView kcLayout;
	private TextView txLayout;
	private TextView titleTv;
	private EditText searchBar;

	/**
	 * Starts empty and is handed to the adapter in InitView; each successful response assigns a
	 * new list to this field rather than filling the old one, so the adapter must be given it
	 * again.
	 */
	List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();// 保存返回的数据列表
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Zero-based page index sent as curPage; reset to 0 by refresh and by search, incremented by
	 * load-more.
	 */
	int curpage = 0;
	int pageSize = 10;
	private StudentListAdapter stuAdapter;
	/**
	 * Starts as an empty string, so the first request sends an empty activityName; only the search
	 * key listener changes it.
	 */
	private String activityName = "";

	public static TeachingStudentFragments newInstance() {
		return new TeachingStudentFragments();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because the adapter, the intents and the HTTP client all need it as a
		// Context, and it must be set before onCreateView runs.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_student_teaching,
				container, false);
		// Views are bound before the first request so the response callbacks find myListview and
		// stuAdapter already set.
		InitView(view);
		RequestTeachingListData();
		return view;
	}

	private void InitView(View view) {

		searchBar = (EditText) view.findViewById(R.id.public_name_search_edit);
		searchBar.setOnKeyListener(onKey);

		kcLayout = (TextView) view.findViewById(R.id.curriculum_schedule);
		kcLayout.setOnClickListener(this);

		txLayout = (TextView) view.findViewById(R.id.fill_summary);
		txLayout.setOnClickListener(this);

		titleTv = (TextView) view.findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学活动");

		myListview = (PullLoadListView) view.findViewById(R.id.mylistview);
		myListview.setPullLoadEnable(false);
		applyScrollListener();
		myListview.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				curpage = 0;
				RequestTeachingListData();
			}

			@Override
			public void onLoadMore() {
				curpage++;
				RequestTeachingListData();
			}
		});

		stuAdapter = new StudentListAdapter(activity);
		myListview.setAdapter(stuAdapter);
		// The adapter starts with the empty list, so the screen shows no rows until the first
		// response arrives.
		stuAdapter.setDataSet(teachingList);
	}

	/**
	 * 给ListView添加滑动事件监听
	 */
	private void applyScrollListener() {
		// The two true flags make the image loader pause both while the list is dragged and while
		// it flings.
		myListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}

	// 请求数据接口
	private void RequestTeachingListData() {
		RequestParams params = new RequestParams();
		// Numbers are sent as text, so page 2 of size 10 goes out as curPage "2" and pageSize
		// "10".
		params.put("curPage", curpage + "");
		params.put("pageSize", pageSize + "");
		params.put("activityName", activityName);
		// Filters this screen does not offer are still sent, as empty strings.
		params.put("activityType", "");
		params.put("activityBeginTime", "");
		params.put("activityEndTime", "");
		params.put("activityState", "");
		params.put("depId", "");
		params.put("studentsResourceType", "");
		String url = "http://203.0.113.1:9090" + "/api/app/teachctivityManagement/"
				+ "generaluser/list";

		httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(
				activity, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				} finally {
					// Kept in finally so the refresh indicator stops even when the response has no
					// "data" array.
					myListview.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				myListview.onRefreshComplete();
			}

			private void parseData(JSONObject response) throws JSONException {
				JSONArray teachingactivities = response.getJSONArray("data");
				// Replaces the whole list, so after load-more the adapter holds only the page just
				// returned.
				teachingList = TeachingActivities
						.parseJsonForActivitesList(teachingactivities);
				stuAdapter.setDataSet(teachingList);
			}
		});

	}

	private void getData() {
		for (int i = 0; i < 5; i++) {
			TeachingActivities ta = new TeachingActivities();
			ta.setActivityId(i + "");
			ta.setActivityName("课程名称1");
			ta.setActivityTime("上课时间    5/2");
			ta.setRecordTimes("14:00至15:00");
			ta.setActivitySite("消化内科办公室");
			ta.setHostUserName("王老师");
			teachingList.add(ta);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.curriculum_schedule:
			Intent intent1 = new Intent(activity,
					TeachingCalendarviewActivity.class);
			startActivity(intent1);

			break;
		case R.id.fill_summary:
			Intent intent2 = new Intent(activity, FillSummaryActivity.class);
			startActivity(intent2);
			break;
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The search key, keyCode 0, or the enter key all start a search with the current
			// text.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == 0
					|| keyCode == KeyEvent.KEYCODE_ENTER)) {

				// Takes the trimmed text as the new name filter and restarts at page 0; since
				// curpage was just set to 0, the next line gives pageSize (0 + 1) * 10 = 10.
				activityName = searchBar.getText().toString().trim();
				curpage = 0;
				pageSize = (curpage + 1) * 10;
				RequestTeachingListData();
				// The field is cleared only after the request has been built, so the query keeps
				// the typed name while the box empties.
				searchBar.setText("");
				System.out.println("");
			}
			// Returning false leaves the key event unconsumed, so the EditText still handles it
			// normally.
			return false;
		}
	};
}
