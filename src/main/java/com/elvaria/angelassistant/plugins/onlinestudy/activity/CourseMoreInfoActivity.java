/*
 * Shows extra information for one course as six swipeable pages under a scrolling tab strip with a
 * sliding indicator. The course id arrives as an intent extra. Once the detail request succeeds,
 * onInitialViewPager sizes the tabs, builds the strip and fills the pager with fragments in the
 * same order as tabTitle. Two listeners keep tabs and pages in step: a page swipe clicks the
 * matching radio button, and a checked change moves the indicator, scrolls the strip and selects
 * the page. Each radio button's id equals its tab index, which is what lets checkedId serve as a
 * page index.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseDetailEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseCommentFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseEvaluateWorkFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseNoticeFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseOutlineFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseQualityEvaluateFragment;
import com.elvaria.angelassistant.selfViews.SyncHorizontalScrollView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMoreInfoActivity extends BaseNetActivity {
	/**
	 * The order must match the fragments added in onInitialViewPager, since button ids and page
	 * indexes both equal the array index.
	 */
	public static String[] tabTitle = new String[] { "公告", "大纲", "简介", "评测作业", "质量评测", "评论区" };
	/**
	 * These are static, so each new instance overwrites the id and detail left by the previous
	 * one.
	 */
	public static String id = "";
	public static CourseDetailEntity courseDetail = null;

	private TextView uiTitleTv = null;
	private SyncHorizontalScrollView timeSView = null; // 导航栏外部HorizontalScrollView
	private RadioGroup rg_nav_content = null; // 导航栏除指针外部分
	private ImageView iv_nav_indicator = null; // 指针Iamge
	private RelativeLayout rl_nav = null; // 导航栏

	private ViewPager mViewPager = null;
	private LayoutInflater mInflater = null;

	/**
	 * Tab width in pixels, and the indicator's current x offset, which is the start point of its
	 * next slide.
	 */
	private int indicatorWidth = 0;
	private int currentIndicatorLeft = 0;

	private CourseNoticeFragment noticeFragment = null;
	private CourseOutlineFragment outlineFragment = null;
	private CourseOutlineFragment introductionFragment = null;
	private CourseEvaluateWorkFragment evaluatingWorkFragment = null;
	private CourseQualityEvaluateFragment qualityEvaluateFragment = null;
	private CourseCommentFragment commentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_more_info);
		id = getIntent().getExtras().getString("id");
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("更多课程信息");
		timeSView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The pager and tab strip are built only after this request returns a success response.
		onLoadCourseDetail();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clicking the button fires the checked-change listener below, so swipes and taps
				// share one path for the indicator and the strip.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
					mViewPager.setCurrentItem(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is used as a child index, which works because
						// initNavigationHSV sets each button's id to its position.
						if (rg_nav_content.getChildAt(checkedId) != null) {

							// Slides the indicator from its last x to the checked button's left
							// edge over 100 ms; fill-after keeps it at the new spot.
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);

							mViewPager.setCurrentItem(checkedId);

							// Stored as the start point for the next slide.
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// Scrolls so the tab before the checked one stays in view. With
							// 216-pixel tabs, checking tab 3 scrolls to 648 − 216 = 432, while
							// tabs 0 and 1 give 0 − 216 = −216.
							timeSView
									.smoothScrollTo(
											(checkedId > 1 ? ((RadioButton) rg_nav_content
													.getChildAt(checkedId))
													.getLeft()
													: 0)
													- ((RadioButton) rg_nav_content
															.getChildAt(1))
															.getLeft(), 0);
						}

					}
				});
	}

	private void onLoadCourseDetail() {
		String url = "http://203.0.113.1:9090/api/app/course/main/info/" + id;
		get(1, url);
	}

	private void onInitialViewPager() {
		// 屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Five tabs fit across the screen, so the sixth needs scrolling; a 1080-pixel screen, for
		// example, gives 216-pixel tabs and a 176-pixel indicator.
		indicatorWidth = dm.widthPixels / 5;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth - 40;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		timeSView.setSomeParam(rl_nav, null, null, this);
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Needs indicatorWidth and mInflater set above, because each button is inflated and sized
		// with them.
		initNavigationHSV();
		currentIndicatorLeft = 0;
		// Places the indicator at the first tab's left edge.
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft,
				((RadioButton) rg_nav_content.getChildAt(0)).getLeft(), 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);

		FragmentManager manager = getSupportFragmentManager();
		PagerAdapter pageAdapter = new PagerAdapter(manager);

		// Fragments are added in tabTitle order; the outline class serves both 大纲 and 简介, told
		// apart by content type.
		noticeFragment = CourseNoticeFragment.newInstance();
		pageAdapter.addFragment(noticeFragment);
		outlineFragment = CourseOutlineFragment.newInstance();
		outlineFragment.setContentType("outline");
		pageAdapter.addFragment(outlineFragment);
		introductionFragment = CourseOutlineFragment.newInstance();
		introductionFragment.setContentType("introduction");
		pageAdapter.addFragment(introductionFragment);
		evaluatingWorkFragment = CourseEvaluateWorkFragment.newInstance();
		pageAdapter.addFragment(evaluatingWorkFragment);
		qualityEvaluateFragment = CourseQualityEvaluateFragment.newInstance();
		pageAdapter.addFragment(qualityEvaluateFragment);
		commentFragment = CourseCommentFragment.newInstance();
		pageAdapter.addFragment(commentFragment);

		// 设置viewpager边距
		mViewPager.setPageMargin(getResources().getInteger(
				R.integer.viewpager_margin_width));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// 缓存全部页面
		mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void initNavigationHSV() {
		// Rebuilds the strip from scratch, so a repeat call leaves no duplicate buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (i == 0) {
				rb.setChecked(true);
			}
			rg_nav_content.addView(rb);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject code = new JSONObject(status);
			if (code.getString("code").equals("0")) {
				// There is no data check here: a missing data key makes getString throw, and the
				// catch shows a toast.
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();
				if (requestCode == 1) {
					courseDetail = gson.fromJson(resultString,
							CourseDetailEntity.class);
					// The tabs and pages are built here, after courseDetail is set.
					onInitialViewPager();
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

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
