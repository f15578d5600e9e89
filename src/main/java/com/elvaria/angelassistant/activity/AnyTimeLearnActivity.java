/*
 * Shows a learning home screen made of a banner pager with indicator dots, six entry tiles that
 * open other screens, and a pull-to-refresh list of live courses fetched over the network.
 * onInitializedUI wires the views and sends request code 1, then onNetworkSuccess parses the reply
 * into liveList and onRefreshAdaper hands it to the list adapter while switching between the
 * loading view and the empty/retry view. onResume starts a self-reposting Runnable on the shared
 * Handler that advances the banner, and onPause cancels it and rebuilds the dots from adslist.
 * Tapping a list row opens a detail screen with that course's id.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvaria.angelassistant.adapters.ViewPagerAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CaseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseStudyActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.ElectronicMaterialActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.MedicalChartActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.StudioHomeActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.StudyLiveRoomAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveCourseEntity;
import com.elvaria.angelassistant.selfViews.CustomViewPager;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     任意时间学习主界面
 * <p>
 */
public class AnyTimeLearnActivity extends BaseNetActivity implements View.OnClickListener {
	/**
	 * Milliseconds, so 3 seconds; used both as the first delay after resume and as the interval
	 * between banner slides.
	 */
	private final static long ANIM_VIEWPAGER_DELAY = 3000; 	//幻灯片切换时间
	private CustomViewPager customViewPager = null; 		//广告页面组件
	private ViewPagerAdapter pagerAdapter = null; 			//广告适配器
	private ImageView[] tips = null; 						//提示点（小点）
	/**
	 * Created at field initialisation on the main thread, so posted runnables run on the UI
	 * thread; onResume, onPause and animThread all share this one instance.
	 */
	private Handler refreshUI = new Handler(); 				//刷新UI用
	/**
	 * Its size decides how many indicator dots iniHeader creates.
	 */
	private List<String> adslist = new ArrayList<String>(); //广告数据
	private LinearLayout ln_indicator = null;				//指示器（小点）
	private PullLoadListView processLv = null;				//下拉加载更多
	private View defaultView = null;						//默认视图
	private View loadingView = null;						//加载中视图
	private String lastRefreshTime = ""; 					//最后刷新时间
	private StudyLiveRoomAdapter adapter = null;			//直播室适配器
	/**
	 * Stays null until the first network reply; after that every path in onNetworkSuccess that
	 * reaches onRefreshAdaper leaves it as a non-null list.
	 */
	private List<LiveCourseEntity> liveList = null;			//直播室实体对象

	/**
	 * 专业直播
	 */
	/** 按专业学习 */
	private RelativeLayout courseLearnRl = null;
	/** 按技能训练 */
	private RelativeLayout practiceRl = null;
	
	/**
	 * 知识库
	 */
	/** 电子教材 */
	private RelativeLayout elBookRl = null;
	/** 微视频 */
	private RelativeLayout studioLearnRl = null;
	/** 病例库 */
	private RelativeLayout caseLearnRl = null;
	/** 医技图库 */
	private RelativeLayout pictureLearnRl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_anytime_learn);
		
		onInitializedUI();
	}
	
	/**
	 * <p>
	 *         初始化UI信息
	 * <p>
	 */
	private void onInitializedUI(){
		ln_indicator = (LinearLayout) findViewById(R.id.indicator);
		customViewPager = (CustomViewPager) findViewById(R.id.homepage_pager);
		pagerAdapter = new ViewPagerAdapter(this);
		pagerAdapter.setDefaultCoverId(R.drawable.home_study_banner_logo);
		customViewPager.setAdapter(pagerAdapter);
		
		// 下拉列表加载更多
		processLv = (PullLoadListView) findViewById(R.id.base_listview);
		loadingView = findViewById(R.id.loading);
		defaultView = findViewById(R.id.loaded);
		processLv.setDivider(getResources().getDrawable(R.color.white));
		// Only pull-down refresh is enabled; the list has no load-more paging.
		processLv.setPullLoadEnable(false);
		processLv.setPullRefreshEnable(true);
		processLv.setDividerHeight(0);

		processLv.setPressed(true);
		// The formatted time is kept in lastRefreshTime and shown by the list as its last refresh
		// time.
		lastRefreshTime = onSetCurrentRefreshTime();
		processLv.setRefreshTime(lastRefreshTime);
		
		courseLearnRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_bycourse);
		practiceRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_bytrain);
		elBookRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_by_elbook);
		studioLearnRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_bystudio);
		caseLearnRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_bycase);
		pictureLearnRl = (RelativeLayout) findViewById(R.id.activity_anytime_learn_bypicture);
		
		courseLearnRl.setOnClickListener(this);
		practiceRl.setOnClickListener(this);
		elBookRl.setOnClickListener(this);
		studioLearnRl.setOnClickListener(this);
		caseLearnRl.setOnClickListener(this);
		pictureLearnRl.setOnClickListener(this);
		
		
		processLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The position counts header rows, so they are subtracted; with one header,
				// position 1 maps to index 0. The guard ignores clicks on headers, on rows past
				// the data, or before any data has arrived.
				int index = position - processLv.getHeaderViewsCount();
				if (liveList == null || index < 0 || index >= liveList.size()) return;
				Intent intent = new Intent(AnyTimeLearnActivity.this, TodoDetailActivity.class);
				intent.putExtra("id", liveList.get(index).getId());
				startActivity(intent);
			}
			
		});
		// The default view doubles as the empty and error screen, so tapping it shows the spinner
		// again and repeats the request.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	// 点击重新加载
				loadingView.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadCourseDetail();
			}
		});
		
		onLoadCourseDetail();
	}
	
	private void onLoadCourseDetail(){
		// Request code 1 is passed to the callbacks, which handle every reply the same way
		// regardless of the code.
		String url = "http://203.0.113.1:9090/api/app/course/main/next-play";
		get(1, url);
	}
	
	/**
	 * <p>
	 *         刷新适配器
	 * <p>
	 */
	private void onRefreshAdaper(){
		// Relies on liveList being non-null; onNetworkSuccess always assigns it before calling
		// here.
		if(loadingView != null && defaultView != null){
			loadingView.setVisibility(View.GONE);
			defaultView.setVisibility(liveList.isEmpty() ? View.VISIBLE : View.GONE);
		}
		// The adapter is built once on the first reply; later replies only swap its data set.
		if(adapter == null){
			adapter = new StudyLiveRoomAdapter(this);
			adapter.setDataSet(liveList);
			processLv.setAdapter(adapter);
		}else{
			adapter.setDataSet(liveList);
		}
	}
	
	private String onSetCurrentRefreshTime(){
		long current = System.currentTimeMillis();
		// The cast depends on the platform's default date format being a SimpleDateFormat; the
		// pattern gives eight date digits, a dash, then 24-hour time.
		SimpleDateFormat sdFormat = (SimpleDateFormat)DateFormat.getDateInstance();
		sdFormat.applyPattern("yyyyMMdd-HH:mm:ss");
		return sdFormat.format(current);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts one slide chain after 3000 ms; the Runnable reposts itself, so each resume begins
		// exactly one chain and onPause must stop it.
		refreshUI.postDelayed(animThread, ANIM_VIEWPAGER_DELAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(refreshUI != null){
			// Removing the pending callback breaks the repost loop so slides stop while the screen
			// is paused.
			refreshUI.removeCallbacks(animThread);
			iniHeader();
		}
	}

	private void iniHeader(){
		// A fresh array sized from adslist, with the old dots removed first, so repeated calls do
		// not pile up dots.
		tips = new ImageView[adslist.size()];
		ln_indicator.removeAllViews();
		
		if(tips.length != 0){
			for(int i=0; i<tips.length; i++){
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tips[i] = imageView;

				// The dot that matches the pager's current page starts highlighted and the rest
				// start plain.
				if(i == customViewPager.getCurrentItem()){
					tips[i].setBackgroundResource(R.drawable.home_indicator_sel);
				}else{
					tips[i].setBackgroundResource(R.drawable.home_indicator);
				}

				android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// Margins are raw pixels, not density-scaled.
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				ln_indicator.addView(imageView, layoutParams);
			}
		}
		
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			//切换幻灯片图片时，响应
			public void onPageSelected(int selectItems) {
					// Without this guard the modulo below would divide by zero when there are no
					// dots.
					if(tips.length == 0)return;
					// The page index is folded onto the dot count, e.g. page 7 with 3 dots
					// highlights dot 1.
					setImageBackground(selectItems%tips.length);
				
			}
		});
	}
	
	private void setImageBackground(int selectItems){
		for(int i=0; i<tips.length; i++){
			if(i == selectItems){
				tips[i].setBackgroundResource(R.drawable.home_indicator_sel);
			}else{
				tips[i].setBackgroundResource(R.drawable.home_indicator);
			}
		}
	}
	
	private Runnable animThread = new Runnable() {
		@Override
		public void run() {
			//当前显示广告页面滑动到下一页面
			
				if(customViewPager != null){
					// Moves one page forward with a smooth scroll, then schedules itself again
					// after the same delay, forming the loop that onPause breaks.
					customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, true);
					refreshUI.postDelayed(animThread, ANIM_VIEWPAGER_DELAY);
				}
			
		
			
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.activity_anytime_learn_bycourse:
			intent = new Intent(this,CourseStudyActivity.class);
			break;
		case R.id.activity_anytime_learn_bystudio:
			intent = new Intent(this,StudioHomeActivity.class);
			break;
		case R.id.activity_anytime_learn_bytrain:
			// This tile opens no screen; intent stays null, so only the toast appears.
			showToast("暂未开放");
			break;
		case R.id.activity_anytime_learn_by_elbook:
			 intent = new Intent(this,ElectronicMaterialActivity.class);
			break;
		case R.id.activity_anytime_learn_bycase:
			intent = new Intent(this,CaseStudyActivity.class);
			break;
		case R.id.activity_anytime_learn_bypicture:
			intent = new Intent(this,MedicalChartActivity.class);
			break;

		default:
			break;
		}
		// Only tiles mapped to a screen start an activity.
		if(intent != null){
			startActivity(intent);
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status field holds JSON text that is parsed again; a code of "0" there means
			// success and the course array sits under "data".
			String status = jsonObject.getString("status");
			JSONObject mObject = null;
			mObject = new JSONObject(status);
			if (mObject.getString("code").equals("0")) {// 返回成功
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();
				Log.i("", resultString);
				liveList = gson.fromJson(resultString, new TypeToken<List<LiveCourseEntity>>() {
				}.getType());
				// Gson yields null when data is JSON null; an empty list makes onRefreshAdaper
				// show the empty view instead of failing.
				if (liveList == null) liveList = new ArrayList<LiveCourseEntity>();
			} else {
				// A non-zero code is shown as an empty result, which brings up the retry view.
				liveList = new ArrayList<LiveCourseEntity>();
			}
			onRefreshAdaper();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
			loadingView.setVisibility(View.GONE);
			defaultView.setVisibility(View.VISIBLE);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
			loadingView.setVisibility(View.GONE);
			defaultView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A network failure leaves the same screen state as a parse error: spinner hidden, retry
		// view shown.
		showToast("请求失败, 请重试!");
		loadingView.setVisibility(View.GONE);
		defaultView.setVisibility(View.VISIBLE);
	}
}
