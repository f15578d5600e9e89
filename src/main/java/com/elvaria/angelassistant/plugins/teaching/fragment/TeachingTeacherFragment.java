/*
 * Shows the speaker-side list of teaching activities from the speakeruser list endpoint, sending a
 * name and a begin/end date range as query parameters. InitView fills both date fields with the
 * system date shifted by -15 and +15 through DateUtil.WanaDate, and those values form the range of
 * the first getData call made from onCreateView. The search button copies the name and both date
 * fields into activityName, activityBeginTime and activityEndTime and requests again, while
 * tapping a date field opens a picker that writes the chosen time into that field. Pull-to-refresh
 * and load-more change curpage and call getData, and each successful response replaces
 * teachingList and passes it to TeacherListAdapter.
 */
package com.elvaria.angelassistant.plugins.teaching.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.TeacherListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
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

public class TeachingTeacherFragment extends Fragment implements
		View.OnClickListener {
	private static final String TAG = "TeachingTeacherFragment";
	private Activity activity;
	private PullLoadListView myListview;
	private TextView titleTv;
	private EditText searchBarEdit;
	private EditText searchStartTime, searchEndTime;
	private Button searchBtn;

	/**
	 * Assigned a new parsed list on each successful response; it is never filled in place.
	 */
	List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();// 保存返回的数据列表
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Zero-based page index sent as curPage; refresh resets it to 0 and load-more increments it.
	 */
	int curpage = 0;
	int pageSize = 10;
	TeacherListAdapter tLAdapter;

	/**
	 * Stays null until the search button is pressed, so the first request sends it unset.
	 */
	private String activityName;
	private String activityBeginTime;
	private String activityEndTime;
	private String depId;

	public static TeachingTeacherFragment newInstance() {
		return new TeachingTeacherFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_teaching,
				container, false);
		InitView(view);
		// Must follow InitView, which sets activityBeginTime and activityEndTime from the date
		// fields.
		getData();
		return view;
	}

	private void InitView(View view) {

		titleTv = (TextView) view.findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学活动");

		searchBtn = (Button) view.findViewById(R.id.public_dep_search_btn);
		searchBtn.setOnClickListener(this);
		searchBarEdit = (EditText) view
				.findViewById(R.id.public_name_search_edit);
		searchStartTime = (EditText) view
				.findViewById(R.id.view_search_by_starttime);
		searchStartTime.setOnClickListener(this);
		searchEndTime = (EditText) view
				.findViewById(R.id.view_search_by_endtime);
		searchEndTime.setOnClickListener(this);

		// Initial window runs from 15 before to 15 after the system date, and the same strings are
		// shown in the two fields so a search without edits sends the same range.
		activityBeginTime = DateUtil.WanaDate(DateUtil.getSystemDates(), -15);
		activityEndTime = DateUtil.WanaDate(DateUtil.getSystemDates(), 15);
		searchStartTime.setText(activityBeginTime);
		searchEndTime.setText(activityEndTime);

		myListview = (PullLoadListView) view.findViewById(R.id.mylistview);
		myListview.setPullLoadEnable(false);
		applyScrollListener();
		myListview.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				curpage = 0;
				getData();
			}

			@Override
			public void onLoadMore() {
				curpage++;
				getData();
			}
		});

		// No data set is given here; the adapter first receives rows in the response handler.
		tLAdapter = new TeacherListAdapter(activity);
		myListview.setAdapter(tLAdapter);
	}

	/**
	 * 给ListView添加滑动事件监听
	 */
	private void applyScrollListener() {
		myListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}

	// 请求数据接口
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("curPage", curpage + "");
		params.put("pageSize", pageSize + "");
		params.put("activityName", activityName);// 活动名
		params.put("activityType", "");// 活动类型
		// Whatever the date fields held at the last search, or the initial window if no search has
		// been made yet.
		params.put("activityBeginTime", activityBeginTime);// 活动时间（起始）
		params.put("activityEndTime", activityEndTime);// 活动时间（终止）
		params.put("activityState", "");// 活动状态
		params.put("depId", "");// 科室
		params.put("studentsResourceType", "");// 学生的身份
		String url = "http://203.0.113.1:9090" + "/api/app/teachctivityManagement/"
				+ "speakeruser/list";

		httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(
				activity, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				} finally {
					// Sets the list again only when it is non-empty, so when parsing throws, the
					// adapter keeps the previously loaded rows.
					if (teachingList != null && teachingList.size() > 0)
						tLAdapter.setDataSet(teachingList);
					// Runs on every successful response, even one without a "data" array, so the
					// refresh indicator always stops.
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
				teachingList = TeachingActivities
						.parseJsonForActivitesList(teachingactivities);
				// On success the list reaches the adapter here and again in the finally block.
				tLAdapter.setDataSet(teachingList);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:

			// Search reads all three fields at once and does not touch curpage, so the request
			// uses whatever page index is current.
			activityName = searchBarEdit.getText().toString().trim();
			activityBeginTime = searchStartTime.getText().toString().trim();
			activityEndTime = searchEndTime.getText().toString().trim();
			getData();
			break;
		case R.id.view_search_by_starttime:
			/**
			 * 弹出时间选择对话，并将选择好的时间设置给时间输入框
			 * */
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					activity, "");
			dateTimePicKDialog.dateTimePicKDialog(searchStartTime, "起始");
			break;
		case R.id.view_search_by_endtime:
			/**
			 * 弹出时间选择对话，并将选择好的时间设置给时间输入框
			 * */
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					activity, "");
			dateTimePicKDialog2.dateTimePicKDialog(searchEndTime, "截止");
			break;
		}
	}

}
