/*
 * Shows one department's report-in detail on two swipeable pages, reported and unreported, with a
 * two-button radio group kept in step with the pager. onCreate first runs initViews, which reads
 * the entity and the start and end times from the intent extras, fills the header, and wires the
 * radio group. It then runs onInitialViewPager, which builds the two fragments and the adapter.
 * Picking a tab or swiping a page both go through onReported or onUnReported, which set the
 * checked state and swap the text colours, so either control drives the other.
 */
package com.elvaria.angelassistant.plugins.depreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.elvaria.angelassistant.plugins.depreport.frag.ReportedFragment;
import com.elvaria.angelassistant.plugins.depreport.frag.UnReportedFragment;
import com.elvaria.anhuiapp.R;

/**
 * @function 轮转科室审核已报或者未报到
 */
public class ManageReportDetailActivity extends BaseActivity {
	private ViewPager mViewPager = null;
	private RadioGroup radioGroup = null;
	private RadioButton radioReported = null;
	private RadioButton radioUnReported = null;
	private ImageView titlebar_assistant_opt;
	/**
	 * 科室名称控件、报到时间控件
	 */
	private TextView reportDepTv,reportTimeTv;
	
	private ReportedFragment reportedFragment;
	private UnReportedFragment unReportedFragment;
	
	/**
	 * Filled from the "DepReportEntity", "startTime" and "endTime" extras in initViews; the two
	 * times stay empty strings until then.
	 */
	public DepReportEntity entity; // 科室报到信息
	public String strStartTime = "";
	public String srtEndTime = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_report_detail);
		// initViews must run first because it assigns mViewPager, which onInitialViewPager and the
		// listener below both use.
		initViews();
		onInitialViewPager();
		 mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	            @Override
	            public void onPageScrollStateChanged(int position) {
	            }

	            @Override
	            public void onPageScrolled(int position, float positionOffset,
	                                       int positionOffsetPixels) {
	            }

	            @Override
	            public void onPageSelected(int position) {
	                // Positions 0 and 1 follow the order the fragments are added in
	                // onInitialViewPager; any other position is ignored.
	                switch (position) {
	                    case 0:
	                    	onReported();
	                        break;
	                    case 1:
	                    	onUnReported();
	                        break;
	                }
	            }
	        });
	}
	/**
	 * @function 初始化UI控件
	 */
	private void initViews() {
		Intent intent = getIntent();
		if (intent!=null) {
			// Precondition: the launching intent carries these three extras, since entity and both
			// times are used without checks further down.
			entity = (DepReportEntity) intent.getExtras().getSerializable("DepReportEntity");	
			strStartTime = intent.getExtras().getString("startTime");
			srtEndTime = intent.getExtras().getString("endTime");
		}
        reportDepTv = (TextView) findViewById(R.id.report_detail_dep);
        reportTimeTv = (TextView) findViewById(R.id.report_detail_time);
		radioGroup = (RadioGroup) findViewById(R.id.zhuye_radiogroup);
		radioReported = (RadioButton)findViewById(R.id.btn_department);
		radioUnReported=(RadioButton)findViewById(R.id.btn_doctor);
		
		radioReported.setText("已报到");
		radioUnReported.setText("未报到");
		radioGroup.setVisibility(View.VISIBLE);
		
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		
		reportDepTv.setText(entity.getDepName());
		// Each '-' becomes '/', and the two ends are joined with '~', so "a-b" and "c-d" show as
		// "a/b~c/d".
		String startTiem = strStartTime.replace("-", "/");
		String endTime = srtEndTime.replace("-", "/");
		reportTimeTv.setText(startTiem+"~"+endTime);
		// A tab choice both restyles the buttons and moves the pager; the onPageSelected that
		// follows calls the same method again, which only repeats the same state.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_department:// 已报到
					onReported();
					mViewPager.setCurrentItem(0);
					break;
				case R.id.btn_doctor: // 未报到
					onUnReported();
					mViewPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
	}
    private void onInitialViewPager(){
    	FragmentManager manager = getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(manager);
        reportedFragment = ReportedFragment.newInstance();
        mPagerAdapter.addFragment(reportedFragment);
        unReportedFragment = UnReportedFragment.newInstance();
        mPagerAdapter.addFragment(unReportedFragment);
        mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The limit equals the page count (two), so both fragments stay alive when switching
        // pages.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
    }
	/**
	 * @function 未报到
	 */
	protected void onUnReported() {
		// The checked button gets white text and the other black, marking the current page.
		radioReported.setChecked(false);
		radioUnReported.setChecked(true);
		radioUnReported.setTextColor(getResources().getColor(R.color.white));
		radioReported.setTextColor(getResources().getColor(R.color.black));
	}
	/**
	 * @function 已报到
	 */
	protected void onReported() {
		radioReported.setChecked(true);
		radioUnReported.setChecked(false);
		radioReported.setTextColor(getResources().getColor(R.color.white));
		radioUnReported.setTextColor(getResources().getColor(R.color.black));
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
