/*
 * Shows a week-by-week course timetable whose content depends on the role group passed in the
 * intent. On create the views and the current Monday-to-Sunday dates are set up, then the time
 * slots are fetched, and only after they arrive are the week's courses fetched, because the grid
 * adapter needs both. The course response, keyed date then slot, is flattened into
 * courseEntityList, which CourseAdapter reads together with courseList and weekDays. The arrows
 * shift all seven dates by a week and fetch again. While the screen is resumed, a broadcast naming
 * a day column and slot row collects the matching arrange ids and loads their details into the
 * second list.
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
 * Description:我的课表<br>
 */
public class MyCourseActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyCourseActivity";
	private TextView sundayTv;
	private TextView mondayTv;
	private TextView activitiesTv1;
	private TextView activitiesTv2;
	private TextView activitiesTv3;
	private TextView activitiesTv4;
	private TextView activitiesTv5;
	private TextView activitiesTv6;
	private TextView activitiesTv7;
	private ImageView previousWeekImg;
	private ImageView nextWeekImg;

	private MyListView myListView;

	/**
	 * Seven date strings for the shown week: index 0 is Monday and index 6 is Sunday. GetWeekDays
	 * replaces the array, GetWanaWeekDays shifts it in place, and DynamicReceiver indexes it by
	 * the broadcast's "week" extra.
	 */
	String weekDays[] = new String[7];
	/**
	 * Time slots from GetDurations, one grid row each. DynamicReceiver uses the broadcast's
	 * "position" as an index into this list.
	 */
	List<CourseTime> courseList = new ArrayList<CourseTime>();
	
	/**
	 * One entry per course in each date and slot of the current week. analysisData clears and
	 * refills it.
	 */
	List<CourseEntity> courseEntityList = new ArrayList<CourseEntity>();
	private MyListView selectedListView;
	CourseAdapter cadapter;
	private CourseDetailAdapter cdAdapter;

	JSONArray durations;

	/**
	 * startDate and endDate are the Monday and Sunday sent as the course query range. courseDate
	 * is scratch, overwritten both while parsing and in the receiver.
	 */
	private String startDate, endDate, courseDate;

	DynamicReceiver dynamicReceiver;
	List<CourseDetail> courseDetailsList = new ArrayList<CourseDetail>();
	
	private AsyncHttpClient httpClient = new  AsyncHttpClient();
	private String roleGroup;
	private String courseArrangeIds = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_calendarview);
		// "3" (personal) and "2" (teacher) choose the endpoints in GetCourseList and
		// getCourseDetail.
		roleGroup = getIntent().getStringExtra("roleGroup");
		InitView();
		// Must follow InitView, because GetWeekDays there sets the startDate and endDate that the
		// chained GetCourseList sends.
		GetDurations();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CouseDetailAction");
		dynamicReceiver = new DynamicReceiver();
		// A fresh receiver is registered on each resume and removed in onPause, so cell broadcasts
		// are handled only while this screen is in the foreground.
		registerReceiver(dynamicReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dynamicReceiver);
	}
	
	@SuppressWarnings("deprecation")
	private void InitView() {
		previousWeekImg = (ImageView)findViewById(R.id.previous_week);
		previousWeekImg.setOnClickListener(this);
		nextWeekImg = (ImageView)findViewById(R.id.next_week);
		nextWeekImg.setOnClickListener(this);
		mondayTv = (TextView)findViewById(R.id.cur_week_monday);//本周星期一日期
		sundayTv = (TextView)findViewById(R.id.cur_week_sunday);//本周星期日日期
		activitiesTv1 = (TextView)findViewById(R.id.activities1);
		activitiesTv2 = (TextView)findViewById(R.id.activities2);
		activitiesTv3 = (TextView)findViewById(R.id.activities3);
		activitiesTv4 = (TextView)findViewById(R.id.activities4);
		activitiesTv5 = (TextView)findViewById(R.id.activities5);
		activitiesTv6 = (TextView)findViewById(R.id.activities6);
		activitiesTv7 = (TextView)findViewById(R.id.activities7);
		
		myListView = (MyListView)findViewById(R.id.listview);
		cadapter = new CourseAdapter(this);
		myListView.setAdapter(cadapter);
		// The adapter first gets empty lists. analysisData later builds a new adapter from the
		// filled lists and the current weekDays array.
		cadapter.setDataSet(courseList,courseEntityList,weekDays);
		
		selectedListView = (MyListView)findViewById(R.id.selected_activities_listview);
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
		
		
		// Needs mondayTv and sundayTv found above, since it writes the week's first and last dates
		// into them.
		GetWeekDays();
		
		
	}

	/**
	 * Fetches the slot list without parameters. On success the "data" string is parsed by Gson
	 * into courseList, and then GetCourseList is called, so courses are requested only after slots
	 * are known. A JSON error is logged and the chain stops there.
	 */
	private void GetDurations() {
		String url = "http://203.0.113.1:9090/api/app/teachCourseTime/listObj";
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url,
				false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String result = response.getString("data");
				Type listType = new TypeToken<ArrayList<CourseTime>>() {
				}.getType();
				Gson gson = new Gson();
				courseList = gson.fromJson(result, listType);
				GetCourseList();
			}
		});
	}

	/**
	 * 加载本周课表
	 */
	protected void GetCourseList() {
		// Queries the shown week by startDate and endDate. The response's "data" is a string
		// holding a JSON object, so it is parsed a second time before analysisData flattens it.
		String url = "";
		RequestParams params = new RequestParams();
		params.put("courseBeginTime", MyCourseActivity.this.startDate);
		params.put("courseEndTime", MyCourseActivity.this.endDate);
		if(roleGroup.equals("3")){//个人版本
			url = "http://203.0.113.1:9090/api/app/weekSet/userTimeTablesList";
		}else if(roleGroup.equals("2")){//2 老师
			url = "http://203.0.113.1:9090/api/app/weekSet/teacherCourseFile/pagelist";
		}
		httpClient.get(MyCourseActivity.this, url,
				params, new MsgpackHttpResponseHandler(MyCourseActivity.this, url,
						false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {
						String result = response.getString("data");
						JSONObject responseResult = new JSONObject(result);
						analysisData(responseResult);
					}
				});
	}
	//获取课程详情
	private void getCourseDetail(String courseArrangeIds){
		// Sends the comma-joined ids built by DynamicReceiver. Only when status.code is "0" does
		// the "data" array replace courseDetailsList and go to cdAdapter; otherwise the earlier
		// details stay shown. The raw data is logged in both cases.
		String url = "";
		RequestParams params = new RequestParams();
		params.put("courseArrangeIds", courseArrangeIds);
		if(roleGroup.equals("3")){//个人版本
			url = "http://203.0.113.1:9090/api/app/weekSet/userGetCourse";
		}else if(roleGroup.equals("2")){
			url = "http://203.0.113.1:9090/api/app/weekSet/teacherGetCourse";
		}
		httpClient.get(MyCourseActivity.this, url, params, new MsgpackHttpResponseHandler(MyCourseActivity.this, url,false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {
						String result = response.getString("data");
						JSONObject resultObj = response.getJSONObject("status");
						String code = resultObj.getString("code");
						if(code.equals("0")){//数据请求成功
							
							Type listType = new TypeToken<ArrayList<CourseDetail>>() {
							}.getType();
							Gson gson = new Gson();
							courseDetailsList = gson.fromJson(result, listType);
							cdAdapter.setDataSet(courseDetailsList);
						}		
						Log.i(TAG, result);
					}
				});
		
	}
	
	
	
	/**
	 * 解析课表数据：日期 -> 时间段 -> 课程列表
	 */
	private void analysisData(JSONObject response) {
		// A week fetched again replaces its earlier entries.
		courseEntityList.clear();
		try {
			JSONObject jsonObject = response;
			Iterator<String> keys = jsonObject.keys();  
			
			while (keys.hasNext()) {  
			  courseDate = keys.next();  
			  
			  JSONObject vjo =  jsonObject.getJSONObject(courseDate);
			  
			  Iterator<String> timeKeys = vjo.keys();
			  
			  while(timeKeys.hasNext()){
				  String keytime = timeKeys.next();
				  // Each slot key must contain a hyphen. For a key "x-3", the text after the first
				  // hyphen, "3", becomes timeIdStr, which the receiver compares with
				  // CourseTime.getTimeId().
				  String[] courseTime = keytime.split("-");
				  String courseTimeStr = courseTime[1];
				  JSONArray vJsonArray = vjo.getJSONArray(keytime);
				  for (int i = 0; i < vJsonArray.length(); i++) {
					String courseArrangeId = vJsonArray.getJSONObject(i).getString("courseArrangeId");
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
			// A JSON error stops parsing, but entries added so far are still passed to the adapter
			// below.
			e.printStackTrace();
		}
		// A new adapter is built and set on each parse instead of updating the old one.
		cadapter = new CourseAdapter(this);
		myListView.setAdapter(cadapter);
		cadapter.setDataSet(courseList,courseEntityList,weekDays);
	}

	/**
	 * Reads the whole "coursedata.txt" asset into a buffer sized by available() and returns its
	 * "data" field. An IO failure becomes a RuntimeException; a JSON failure returns null.
	 */
	private String testData() {
		String json = null;
		try {
			InputStream is = getAssets().open("coursedata.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		String data = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			data = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		};
		return data;
	}

	/** 获取星期日期，如 2015-08-02等 */
	private void GetWeekDays() {
		// DateUtil.printWeekdays supplies seven strings. Each keeps only the text before its first
		// space, so a value "D T" becomes "D".
		weekDays = DateUtil.printWeekdays();
		for (int i = 0; i < weekDays.length; i++) {
			String[] date = weekDays[i].split(" ");
			weekDays[i] = date[0];// 第一个空格前代表具体某一天日期
		}

		startDate = weekDays[0];//周一日期
		mondayTv.setText(startDate);
		endDate = weekDays[6];//周日
		sundayTv.setText(endDate);
	}
	
	/**
	 * An argument of 1 moves every date forward seven days and -1 moves every date back seven
	 * days. Any other value leaves the dates as they are but still updates the labels and fetches
	 * again.
	 */
	private void GetWanaWeekDays(int day) {
		
		for(int i=0;i<weekDays.length;i++){
			if(day == 1){ //下一周
				weekDays[i] = DateUtil.WanaDate(weekDays[i], 7);
			} else if(day == -1){//上一周
				weekDays[i] = DateUtil.WanaDate(weekDays[i], -7);
			}
		}
		
		startDate = weekDays[0];
		mondayTv.setText(startDate);
		endDate = weekDays[6];
		sundayTv.setText(endDate);
		//取新日期显示的课程列表
		GetCourseList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous_week:
			GetWanaWeekDays(-1);
			break;
		case R.id.next_week:
			GetWanaWeekDays(1);
			break;
		}

	}
	
	/**
	 * Turns a tapped grid cell into a detail request. "week" picks the day column in weekDays and
	 * "position" picks the slot row in courseList; both default to 0. An entity matches when its
	 * date equals that day and its timeIdStr equals that slot's timeId, so matches 5 and 9 build
	 * ",5,9".
	 */
	class DynamicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int week = intent.getIntExtra("week", 0);
			int position = intent.getIntExtra("position", 0);
			courseArrangeIds = "";
			for (int i = 0; i < courseEntityList.size(); i++) {
				courseDate = courseEntityList.get(i).getCourseDate();
				String courseTimeId = courseEntityList.get(i).getTimeIdStr();
				String rowTimeId = courseList.get(position).getTimeId();
				if(weekDays[week].equals(courseDate) && courseTimeId.equals(rowTimeId)){
					String arrangeId = courseEntityList.get(i).getCourseArrangeId();
					courseArrangeIds += "," + arrangeId;
				}
			}
			// Drops the leading comma: ",5,9" becomes "5,9". If nothing matched, the empty string
			// is sent as it is.
			if (courseArrangeIds.length() > 0) {
				courseArrangeIds = courseArrangeIds.substring(1, courseArrangeIds.length());
			}
			// The request is sent even when no entity matched.
			getCourseDetail(courseArrangeIds);
		}
		
	}

}
