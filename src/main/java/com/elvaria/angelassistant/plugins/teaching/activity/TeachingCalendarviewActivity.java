/*
 * Shows a weekly calendar of teaching activities, one row per course time slot, and the activities
 * for a chosen day and slot. InitView fills weekDays with the current week, GetDurations loads the
 * slot list, and its success handler calls getData, which loads the week's activities between
 * startDate and endDate, groups them by slot into actlist and rebuilds the grid adapter. The
 * previous and next buttons move all seven dates by a week and load again. While the screen is
 * resumed, DynamicReceiver takes a weekday and a slot index and fills the lower list with the
 * matching activities.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.CalendarviewAdapter;
import com.elvaria.angelassistant.plugins.teaching.adapter.SelectedActivitiesAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.ActivitiesList;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学活动周历视图界面
 * <Summary>
 */
public class TeachingCalendarviewActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "TeachingCalendarviewActivity";
    private MyListView myListView;// 左侧listview
    CalendarviewAdapter cvadapter;
    private TextView activitiesTv1, activitiesTv2, activitiesTv3, activitiesTv4, activitiesTv5, activitiesTv6, activitiesTv7;
    /**
     * One entry per slot, in the same order as durations, so a slot index picks the same slot in
     * both.
     */
    List<ActivitiesList> actlist = new ArrayList<ActivitiesList>();
    List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
    JSONArray durations;// 课程时间节
    private ImageView previousWeekImg;//上一周
    private ImageView nextWeekImg; //下一周
    private TextView mondayTv; //周一
    private TextView sundayTv; //周日
    private MyListView selectedListView;//点击星期几listview
    SelectedActivitiesAdapter sActivitiesAdapter;// 点击日期listview适配器
    /**
     * Seven date strings, Monday first and Sunday last, after everything from the first space on
     * is dropped.
     */
    String[] weekDays = new String[7];
	private String startDate; //周一
	private String endDate; //周日
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	DynamicReceiver dynamicReceiver;
	List<TeachingActivities> weekTeachingList = new ArrayList<TeachingActivities>();// 点击日期时星期几对应的所有课程
	/**
	 * The lower adapter holds this same list object, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	List<TeachingActivities> selectTeachingList = new ArrayList<TeachingActivities>();// 点击日期时选中的对应课程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_calendarview);
        InitView();
        GetDurations();
        
        // durations is still null here unless GetDurations' handler has already run; getData
        // replaces this adapter once slots and activities are both known.
        cvadapter = new CalendarviewAdapter(this);
        cvadapter.setDataSet(actlist, durations, weekDays);
        myListView.setAdapter(cvadapter);
	}

	//注册一个内部广播
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("TeachingCalendarviewActivity");
		dynamicReceiver = new DynamicReceiver();
		// A new receiver is registered on each resume and removed in onPause, so selections are
		// handled only while the screen is in front.
		registerReceiver(dynamicReceiver, intentFilter);
	}

	//注销内部广播
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dynamicReceiver);
	}

	/**
	 * 初始化视图控件
	 */
	private void InitView() {
		myListView = (MyListView) findViewById(R.id.listview);
		activitiesTv1 = (TextView) findViewById(R.id.activities1);
		activitiesTv2 = (TextView) findViewById(R.id.activities2);
		activitiesTv3 = (TextView) findViewById(R.id.activities3);
		activitiesTv4 = (TextView) findViewById(R.id.activities4);
		activitiesTv5 = (TextView) findViewById(R.id.activities5);
		activitiesTv6 = (TextView) findViewById(R.id.activities6);
		activitiesTv7 = (TextView) findViewById(R.id.activities7);
		previousWeekImg = (ImageView) findViewById(R.id.previous_week);
		previousWeekImg.setOnClickListener(this);
		nextWeekImg = (ImageView) findViewById(R.id.next_week);
		nextWeekImg.setOnClickListener(this);
		mondayTv = (TextView) findViewById(R.id.cur_week_monday);
		sundayTv = (TextView) findViewById(R.id.cur_week_sunday);
		selectedListView = (MyListView) findViewById(R.id.selected_activities_listview);
		sActivitiesAdapter = new SelectedActivitiesAdapter(this);
		sActivitiesAdapter.setDataSet(selectTeachingList);
		selectedListView.setAdapter(sActivitiesAdapter);
		//初始化周日
		GetWeekDays();
	}

	/**
	 * 课程时间节
	 */
	private void GetDurations() {
		String url = "http://203.0.113.10:9090/api/app/teachCourseTime/list";
		httpClient.get(TeachingCalendarviewActivity.this, url, null, new MsgpackHttpResponseHandler(TeachingCalendarviewActivity.this, url, false) {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					parseData(json);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
			}

			private void parseData(JSONObject json) throws JSONException {
				// The activity request is only sent after the slots arrive, because grouping needs
				// them; without slots parseData in getData stops early.
				durations = json.getJSONArray("data");	
				getData();
				Log.i(TAG, "TeachingCalendarviewActivity");
			}
		});
	}

	/**
	 * 获取当前时间应该显示的周时间
	 */
	private void GetWeekDays() {
		weekDays = DateUtil.printWeekdays();
		for (int j = 0; j < weekDays.length; j++) {
			// Each entry keeps only the text before the first space, so the week's dates can be
			// compared with activity times and sent as query bounds.
			weekDays[j] = weekDays[j].split(" ")[0];
		}
		startDate = weekDays[0];
		mondayTv.setText(startDate);
		endDate = weekDays[6];
		sundayTv.setText(endDate);
	}

	/**
	 * 获取上一周或下一周时间
	 */
	private void GetWanaWeekDays(int flag) {
		// flag 1 adds 7 days to every entry and -1 subtracts 7; any other value leaves the dates
		// unchanged but still reloads.
		for (int j = 0; j < weekDays.length; j++) {
			if(flag==1){
				weekDays[j] = DateUtil.WanaDate(weekDays[j], 7);
			}else if(flag==-1){
				weekDays[j] = DateUtil.WanaDate(weekDays[j], -7);
			}
		}
        startDate = weekDays[0];
        mondayTv.setText(startDate);
        endDate = weekDays[6];
        sundayTv.setText(endDate);
        // Reloads with the shifted startDate and endDate, reusing the slots already loaded.
        getData();
	}

	/**
	 * 获取教学活动数据
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("activityName", "");
		params.put("activityType","");
		// Asks for the first page of up to 100 activities in the date range, with empty name and
		// type filters.
		params.put("curPage", "1");
		params.put("pageSize", "100");
		params.put("activityBeginTime", startDate);
		params.put("activityEndTime", endDate);
		params.put("curPage", "1");
		params.put("pageSize", "100");
		String url = "http://203.0.113.10:9090/api/app/teachctivityManagement/list";
		httpClient.get(TeachingCalendarviewActivity.this, url, params, new MsgpackHttpResponseHandler(TeachingCalendarviewActivity.this, url, false) {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					parseData(json);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
			}

			private void parseData(JSONObject json) throws JSONException {
				String result = json.getString("data");
				Type listType = new TypeToken<ArrayList<TeachingActivities>>() {}.getType();
				Gson gson = new Gson();
				teachingList = gson.fromJson(result, listType);
				// teachingList is updated even when slots are missing, but actlist and the grid
				// are then left as they were.
				if (durations == null) {
					return;
				}

				//对课程进行筛选
				actlist.clear();
				// For slot i, every activity whose recordTimes contains that slot's text goes into
				// the slot's list, so an activity with several slots appears in each of them.
				for (int i = 0; i < durations.length(); i++) {
					ActivitiesList al = new ActivitiesList();
					List<TeachingActivities> durationActivities = new ArrayList<TeachingActivities>();
					for (int j = 0; j < teachingList.size(); j++) {
						try {
							if (teachingList.get(j).getRecordTimes().contains(durations.get(i).toString())) {
								durationActivities.add(teachingList.get(j));
								// The list is attached only when a match is found, so a slot with
								// no activities keeps a null list, which the receiver checks for.
								al.setActivitieslist(durationActivities);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					actlist.add(al);
				}
				cvadapter = new CalendarviewAdapter(TeachingCalendarviewActivity.this);
				cvadapter.setDataSet(actlist, durations, weekDays);
				myListView.setAdapter(cvadapter);
			}
		});
		// The weekday headers are set on every call, whatever the result of the request.
		activitiesTv1.setText("周一");
		activitiesTv2.setText("周二");
		activitiesTv3.setText("周三");
		activitiesTv4.setText("周四");
		activitiesTv5.setText("周五");
		activitiesTv6.setText("周六");
		activitiesTv7.setText("周日");
	}

	/**
	 * 读取json数据（测试）
	 */
	private String testData() {
		String text = null, data = null;
		try {
			InputStream inputStream = getAssets().open("teachingactivities.txt");
			int len = inputStream.available();
			byte[] buffer = new byte[len];
			inputStream.read(buffer);
			inputStream.close();
			text = new String(buffer, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			JSONObject allobj = new JSONObject(text);
			data = allobj.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous_week: //上一周
			GetWanaWeekDays(-1);
			break;
		case R.id.next_week: //下一周
			GetWanaWeekDays(1);
			break;
		}

	}

	/**
	 * 接收广播，显示选中日期和时间节对应的课程
	 *
	 */
	class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "week" runs from 1 for Monday to 7 for Sunday and "position" is a slot index; a
			// missing week defaults to 0 and fails the range check.
			int selectDate = intent.getIntExtra("week", 0);
			int duration = intent.getIntExtra("position", 0);
			// Stops early when either index is outside actlist or weekDays, so a broadcast sent
			// before the data has loaded does nothing.
			if (duration < 0 || duration >= actlist.size()
					|| selectDate < 1 || selectDate > weekDays.length) {
				return;
			}
			List<TeachingActivities> activities = actlist.get(duration).getActivitieslist();
			if (activities == null) {
				return;
			}
			weekTeachingList = activities;
	        selectTeachingList.clear();
			for (int i = 0; i < weekTeachingList.size(); i++) {
				// Example: week 3 and position 2 keep the activities of slot 2 whose activityTime
				// contains weekDays[2], the Wednesday date.
				if (weekTeachingList.get(i).getActivityTime().contains(weekDays[selectDate - 1])) {
					selectTeachingList.add(weekTeachingList.get(i));
				}
			}
			// listview的适配器刷新
			sActivitiesAdapter.setDataSet(selectTeachingList);
			// 显示时间段
			try {
				// The toast names the chosen slot by reading its text from durations at the same
				// index.
				Toast t = Toast.makeText(context, "查看" + durations.getString(duration) + "的课程", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 0);
				t.show();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
