/*
 * Shows a weekly course timetable. It works out the current week's seven dates, fetches the list
 * of time slots, then fetches that week's courses and gives slots, courses and dates to the grid
 * adapter. The arrow buttons move every date by seven days and fetch the courses again. While the
 * screen is resumed, a broadcast carries a weekday index and a slot row. The receiver collects the
 * matching arrange ids and loads their details into the lower list. On first load, courses are
 * only requested from the slot callback, so slots always arrive before courses.
 */
package com.elvaria.angelassistant.plugins.courseschedule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.courseschedule.adapter.CourseAdapter;
import com.elvaria.angelassistant.plugins.courseschedule.adapter.CourseDetailAdapter;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseTime;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 教务-课表
 *
 */
public class ManagerCourseActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ManagerCourseActivity";
	private String startDate;
	private String endDate;
	/**
	 * Overwritten by both analysisData and the receiver loop, so it only holds whichever date was
	 * iterated last.
	 */
	private String courseDate;        // 接口中的日期


	private ImageView previousWeekImg, nextWeekImg;     // 左右箭头控件
	private TextView mondayTv, sundayTv;
	private TextView activitiesTv1, activitiesTv2, activitiesTv3, activitiesTv4, activitiesTv5, activitiesTv6, activitiesTv7;
	private MyListView myListView;
	/**
	 * Index 0 is shown as the Monday date and index 6 as the Sunday date; GetWeekDays and
	 * GetWanaWeekDays rewrite it in place.
	 */
	String[] weekDays = new String[7];
	CourseAdapter cadapter;
	private CourseDetailAdapter cdAdapter;
	JSONArray durations;
	/**
	 * Replaced wholesale by the slot response, so an adapter built earlier still points at the old
	 * empty list until analysisData builds a new adapter.
	 */
	List<CourseTime> courseList = new ArrayList<CourseTime>();    // 课程 时间 周一到周日
	List<CourseEntity> courseEntityList = new ArrayList<CourseEntity>();    // 点击 课程信息 （id，date，content）
	/**
	 * Replaced on each detail response and handed to cdAdapter again.
	 */
	List<CourseDetail> courseDetailsList = new ArrayList<CourseDetail>();    // 点击课程后的课程详情
	private MyListView selectedListView;
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Comma-joined arrange ids of every course in the clicked cell, rebuilt on each broadcast.
	 */
	private String courseArrangeIds = "";
	private String roleGroup;           //角色分组信息


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_calendarview);
		roleGroup = getIntent().getStringExtra("roleGroup");
		// Must run before GetDurations, because GetWeekDays sets startDate and endDate, which the
		// course request sends.
		InitView();
		GetDurations();


	}

    /**
     * 注册广播
     */
	@Override
	protected void onResume() {
		super.onResume();
		// The action name must match the one the sender broadcasts with, or clicks never arrive
		// here.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CouseDetailAction");
		dynamicReceiver = new DynamicReceiver();
		// Registered here and unregistered in onPause, so clicks are handled only while the screen
		// is in front.
		this.registerReceiver(dynamicReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dynamicReceiver);
	}

    /**
     * 初始化view
     */
	private void InitView() {
		// 上周日期 和 下周日期 标准
		previousWeekImg = (ImageView) findViewById(R.id.previous_week);
		previousWeekImg.setOnClickListener(this);
		nextWeekImg = (ImageView) findViewById(R.id.next_week);
		nextWeekImg.setOnClickListener(this);

		// 周一 周日 的日期
		mondayTv = (TextView) findViewById(R.id.cur_week_monday);
		sundayTv = (TextView) findViewById(R.id.cur_week_sunday);
		// 星期几的tvView
		activitiesTv1 = (TextView) findViewById(R.id.activities1);
		activitiesTv2 = (TextView) findViewById(R.id.activities2);
		activitiesTv3 = (TextView) findViewById(R.id.activities3);
		activitiesTv4 = (TextView) findViewById(R.id.activities4);
		activitiesTv5 = (TextView) findViewById(R.id.activities5);
		activitiesTv6 = (TextView) findViewById(R.id.activities6);
		activitiesTv7 = (TextView) findViewById(R.id.activities7);


		myListView = (MyListView) findViewById(R.id.listview);
		cadapter = new CourseAdapter(ManagerCourseActivity.this);
		myListView.setAdapter(cadapter);
		cadapter.setDataSet(courseList, courseEntityList, weekDays);

		selectedListView = (MyListView) findViewById(R.id.selected_activities_listview);
		cdAdapter = new CourseDetailAdapter(this);
		cdAdapter.setDataSet(courseDetailsList);
		selectedListView.setAdapter(cdAdapter);


		activitiesTv1.setText("周一");
		activitiesTv2.setText("周二");
		activitiesTv3.setText("周三");
		activitiesTv4.setText("周四");
		activitiesTv5.setText("周五");
		activitiesTv6.setText("周六");
		activitiesTv7.setText("周日");

		// Runs after the header TextViews are found, because it writes the week's first and last
		// dates into them.
		GetWeekDays();
	}

    /**
     * 获取时间段
     */
	private void GetDurations() {
		String url = "http://203.0.113.1:9090/api/app/teachCourseTime/listObj";
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(ManagerCourseActivity.this, url, false) {
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				// The "data" field holds the slot array as a string, which Gson turns into
				// CourseTime objects.
				String result = response.getString("data");

				Type listType = new TypeToken<ArrayList<CourseTime>>() {
				}.getType();
				Gson gson = new Gson();
				courseList = gson.fromJson(result, listType);    // 请求时间段之后再查询课程列表
                // Fetching courses only after the slots arrive makes sure the grid has its rows
                // before it is filled.
                GetCourseList();

			}
		});

	}

	/**
	 * 获取课程信息
	 */
	protected void GetCourseList() {

		RequestParams params = new RequestParams();
		// The query covers the displayed week, from weekDays[0] to weekDays[6], with an empty
		// department id.
		params.put("courseBeginTime", startDate);
		params.put("courseEndTime", endDate);
		params.put("depId", "");
		String url = "http://203.0.113.1:9090/api/app/weekSet/manageWeekSetTimeTablesPageList";
		httpClient.get(this, url, params,
				new MsgpackHttpResponseHandler(ManagerCourseActivity.this, url, false) {

					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {


						String result = response.getString("data");


						// Here "data" is an object string keyed by date, not an array, so it is
						// parsed by hand in analysisData.
						JSONObject responseResult = new JSONObject(result);
						analysisData(responseResult);


					}
				});
	}

    /**
     * 点击课程获取课程详细信息
     * @param courseArrangeIds
     */
	private void getCourseDetail(String courseArrangeIds) {

		RequestParams params = new RequestParams();
		params.put("courseArrangeIds", courseArrangeIds);
		String url = "http://203.0.113.1:9090/api/app/weekSet/manageGetCourse";
		httpClient.get(this, url, params,
				new MsgpackHttpResponseHandler(ManagerCourseActivity.this, url, false) {

					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {
						String result = response.getString("data");
						Type listType = new TypeToken<ArrayList<CourseDetail>>() {
						}.getType();
						Gson gson = new Gson();
						// The adapter gets the newly created list, because the field now points at
						// a different object.
						courseDetailsList = gson.fromJson(result, listType);
						cdAdapter.setDataSet(courseDetailsList);

						Log.i(TAG, result);
					}
				});
	}

    /**
     * 分析数据
     * @param response
     */
	private void analysisData(JSONObject response) {
		// A week fetched again replaces its earlier entries.
		courseEntityList.clear();
		try {

			// 解析data  一级数据
			JSONObject jsonObject = response;
			// Each outer key is a date; its value maps slot keys to arrays of courses.
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				// 获取所有key键值的数组返回给key
				courseDate = keys.next();
				// response>key = courseData动态存在这里就不用进行判断了
				JSONObject vjo = jsonObject.getJSONObject(courseDate);
				Iterator<String> timeKeys = vjo.keys();
				while (timeKeys.hasNext()) {
					// time的键值
					String keytime = timeKeys.next();
					// 获取实际需要的id
					String courseTimeStr = keytime.split("-")[1];

					// 课程数组
					JSONArray vJsonArray = vjo.getJSONArray(keytime);
					// Each course in the slot becomes one entity tagged with its date and slot id,
					// so one cell can hold several courses.
					for (int i = 0; i < vJsonArray.length(); i++) {
						// 获取课程的arragneid
						String courseArrangeId = vJsonArray.getJSONObject(i).getString("courseArrangeId");
						// 获取课程的courseContent
						String courseContent = vJsonArray.getJSONObject(i).getString("courseContent");
						CourseEntity cEntity = new CourseEntity();
						cEntity.setCourseDate(courseDate);
						cEntity.setTimeIdStr(courseTimeStr);
						cEntity.setCourseArrangeId(courseArrangeId);
						cEntity.setCourseContent(courseContent);
						courseEntityList.add(cEntity);

					}

				}
			}

		} catch (JSONException e) {
			// On a JSON error the loop stops, but the entities collected so far are still shown
			// below.
			e.printStackTrace();
		}
		// A new adapter is built so the grid picks up the replaced courseList and the current
		// weekDays array.
		cadapter = new CourseAdapter(ManagerCourseActivity.this);
		myListView.setAdapter(cadapter);
		cadapter.setDataSet(courseList, courseEntityList, weekDays);
	}

    /**
     * 测试数据
     * @return
     */
	private String testData() {
		String text = null;
		try {
			InputStream is = getAssets().open("coursedata.txt");
			// Uses available() as the whole asset size, and a single read() fills the buffer.
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			text = new String(buffer, "UTF-8");

		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		String data = null;

		try {
			JSONObject json = new JSONObject(text);
			// Returns the "data" field, or null if the asset is not valid JSON; read errors are
			// rethrown unchecked.
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 程序执行时获取本周的信息
	 */
	private void GetWeekDays() {

		weekDays = DateUtil.printWeekdays();
		for (int i = 0; i < weekDays.length; i++) {
			// Keeps only the text before the first space, so an entry "X Y" becomes "X", leaving
			// bare dates to compare with the server's date keys.
			weekDays[i] = weekDays[i].split(" ")[0];
		}

		startDate = weekDays[0];
		mondayTv.setText(startDate);
		endDate = weekDays[6];
		sundayTv.setText(endDate);


	}

    /**
     点击箭头进行轮换
     */
	@SuppressWarnings("unused")
	private void GetWanaWeekDays(int style) {
		for (int i = 0; i < weekDays.length; i++) {


			// 1 moves each date forward seven days and -1 moves it back; any other value leaves
			// the dates alone but still refetches.
			if (style == 1) {
				// 获取的是匹配的日期
				weekDays[i] = DateUtil.WanaDate(weekDays[i], 7);
			} else if (style == -1) {
				// 获取的是匹配的日期
				weekDays[i] = DateUtil.WanaDate(weekDays[i], -7);
			}


		}
		startDate = weekDays[0];
		mondayTv.setText(startDate);
		endDate = weekDays[6];
		sundayTv.setText(endDate);

		// Courses are fetched again for the new range; the slot list is kept as it is.
		GetCourseList();    //从服务器获取后台课程列表列表数据
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.previous_week:    // 点击上一周
				GetWanaWeekDays(-1);

				break;

			case R.id.next_week:
				GetWanaWeekDays(1);

				break;

		}
	}

	/**
	 * 注册广播 时刻接收广播
	 * 广播中是接收点击课程之后课程名称和id以及位置
	 */
	DynamicReceiver dynamicReceiver;

	/**
	 * Turns a clicked cell, given as weekday index and slot row, into a detail request for every
	 * course in that cell.
	 */
	class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras default to 0 when missing, which picks the first day and the first slot.
			int week = intent.getIntExtra("week", 0);
			int position = intent.getIntExtra("position", 0);
			// Out-of-range indexes, or slots not yet loaded, end the click with no request.
			if (week < 0 || week >= weekDays.length || position < 0 || courseList == null
					|| position >= courseList.size()) {
				return;
			}
			// 每次清空id
			courseArrangeIds = "";
			// 点击不同的课程依据 星期 课程编号 找到 不同的id然后进行查询课程详情

			for (int i = 0; i < courseEntityList.size(); i++) {
				// courseDate 动态的没法判断
				courseDate = courseEntityList.get(i).getCourseDate();
				// 获取课程时间id
				String courseTimeId = courseEntityList.get(i).getTimeIdStr();
				String rowTimeId = courseList.get(position).getTimeId();
				// A course matches when its date equals the clicked column's date and its slot id
				// equals the clicked row's time id; for example, week 2 and position 1 pick the
				// third date and the second slot.
				if (weekDays[week].equals(courseDate) && courseTimeId.equals(rowTimeId)) {
					// 满足条件时获取课程arranageId
					String arrangeId = courseEntityList.get(i).getCourseArrangeId();
					// Each id gets a leading comma, so two matches 11 and 12 give ",11,12".
					courseArrangeIds += "," + arrangeId;    // 记录多条数据的ID，以,隔开
				}
			}

			// 去掉第一个逗号
			if (courseArrangeIds.length() > 0) {
				// Drops the leading comma, turning ",11,12" into "11,12"; with no matches the
				// string stays empty.
				courseArrangeIds = courseArrangeIds.substring(1, courseArrangeIds.length());
			}
			// 重新加载下方课程列表
			getCourseDetail(courseArrangeIds);

		}
	}

}
