/*
 * Shows the details of one teaching activity plan. The list screen passes all plans as a JSON
 * string plus an index. InitView parses that list with Gson and fills seven text views from the
 * entry at that index.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeachPlanActivitiesActivity extends BaseActivity{
	private static final String TAG = "TeachPlanActivitiesActivity";
	private TextView titleTv;//标题栏
	
	private TextView patitleTv;//标题
	private TextView patypeTv;//活动类型
	private TextView pahnTv;//主持人
	private TextView patimeTv;//活动时间
	private TextView rtTv;//课程时
	private TextView pasTv;//活动地点
	private TextView pacTv;//活动内容
	
	private String entityString;//TeachActivityPlan列表的JSON
	/**
	 * Index into the parsed list, 0 when the extra is missing. It has to lie within the list, or
	 * taplanList.get throws IndexOutOfBoundsException.
	 */
	private int position = 0;
	/**
	 * Placeholder until InitView replaces it with the selected entry.
	 */
	TeachActivityPlan eap = new TeachActivityPlan();
	private List<TeachActivityPlan> taplanList = new ArrayList<TeachActivityPlan>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_plan_activities);
		
		entityString = getIntent().getStringExtra("taplanString");//TeachActivityPlan列表的JSON
		position = getIntent().getIntExtra("position", 0);
		
		InitView();
	}
	
	/**
	 * 初始化视图
	 */
	private void InitView(){
		titleTv = (TextView) findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学活动");
		
		patitleTv = (TextView) findViewById(R.id.plan_activity_title);//标题
		patypeTv = (TextView) findViewById(R.id.plan_activity_type);//活动类型
		pahnTv = (TextView) findViewById(R.id.plan_activity_hostUser_name);//主持人
		patimeTv = (TextView) findViewById(R.id.plan_activity_time);//活动时间
		rtTv = (TextView) findViewById(R.id.record_times);//课程时
		pasTv = (TextView) findViewById(R.id.plan_activity_site);//活动地点
		pacTv = (TextView) findViewById(R.id.plan_activity_content);//活动内容
		
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<TeachActivityPlan>>() {}.getType();
		// Precondition: entityString holds a JSON array of TeachActivityPlan. The TypeToken keeps
		// the element type that generic erasure would drop.
		taplanList = gson.fromJson(entityString, listType);
		eap = taplanList.get(position);
		patitleTv.setText(eap.getPlanActivityTitle());//标题
		patypeTv.setText(eap.getPlanActivityType());//活动类型
		pahnTv.setText(eap.getPlanActivityHostUserName());//主持人
		patimeTv.setText(eap.getPlanActivityTime());//活动时间
		// recordTimes is shown as received, whereas SummaryActivity rewrites its dash-separated
		// range.
		rtTv.setText(eap.getRecordTimes());//课程时
		pasTv.setText(eap.getPlanActivitySite());//活动地点
		pacTv.setText(eap.getPlanActivityContent());//活动内容
	}
}
