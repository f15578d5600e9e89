/*
 * Shows defense applications on a ViewPager with two radio tabs, apply (page 0) and result (page
 * 1). Both pages are AnswerApplyFragment instances that differ only in their setShow flag, plus a
 * DefenseSummaryFragment on page 2, which has no tab. The radio-group listener moves the pager,
 * and the page listener sets the tab check state and colours. On page 2 both tabs are cleared and
 * greyed. roleGroup and roleId come from intent extras and are kept in public fields.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.researchwork.frag.AnswerApplyFragment;
import com.elvaria.angelassistant.plugins.researchwork.frag.DefenseSummaryFragment;
import com.elvaria.anhuiapp.R;

/**   
 *	毕业生答辩申请功能
 */

public class AnswerApplicationActivity extends BaseNetActivity {

	public ViewPager myViewPager = null;
	private RadioGroup radioGroup = null;
	private RadioButton applyRbtn = null;
	private RadioButton resultRbtn = null;
	private AnswerApplyFragment applyFragment = null;
	private AnswerApplyFragment resultFragment = null;
	public String roleGroup = "";
	public String roleId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_application);
		// Both extras are read before the UI is built; the activity expects a non-null extras
		// bundle.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		roleId = getIntent().getExtras().getString("roleId");
		onInitializedUI();
	}
	
	private void onInitializedUI(){
		applyRbtn = (RadioButton) findViewById(R.id.radio_score);
		resultRbtn = (RadioButton) findViewById(R.id.radio_vote);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		applyRbtn.setText("答辩申请");
		resultRbtn.setText("答辩结果");
		myViewPager = (ViewPager) findViewById(R.id.viewPager);
		onInitialViewPager();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab tap moves the pager, and a page swipe in onPageSelected updates the tabs,
				// so the two stay in step. 第三页清除选中时也以原按钮回调, 只有按钮被选中才翻页.
				if (checkedId == -1 || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
					return;
				}
				// The button ids do not follow the labels: radio_score is the apply tab (page 0)
				// and radio_vote is the result tab (page 1).
				switch (checkedId) {
				case R.id.radio_vote:
					onResultPageSelected();
					myViewPager.setCurrentItem(1);
					break;
				case R.id.radio_score:
					onApplyPageSelected();
					myViewPager.setCurrentItem(0);
					break;
				default:
					break;
				}
			}
		});
		
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Page 2 has no tab, so selecting it clears both buttons instead of checking one.
				switch (index) {
				case 0:
					onApplyPageSelected();
					break;
				case 1:
					onResultPageSelected();
					break;
				case 2:
					onReportPageSelected();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void onInitialViewPager(){
		FragmentManager manager = getSupportFragmentManager();
		PagerAdapter mPagerAdapter = new PagerAdapter(manager);
		
		applyFragment = AnswerApplyFragment.newInstance();
		// The two instances of the same fragment class differ only in this flag: false for apply,
		// true for result.
		applyFragment.setShow(false);
		mPagerAdapter.addFragment(applyFragment);
		resultFragment = AnswerApplyFragment.newInstance();
		resultFragment.setShow(true);
		mPagerAdapter.addFragment(resultFragment);
		// 第三页: 答辩汇总, 滑动进入
		mPagerAdapter.addFragment(DefenseSummaryFragment.newInstance());
		
		// The gap between pages comes from an integer resource, and the margin drawable fills it.
		myViewPager.setPageMargin(this.getResources().getInteger(R.integer.viewpager_margin_width));
		myViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit equals the page count, here 3, so all fragments stay alive and switching tabs
		// does not recreate them.
		myViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		myViewPager.setAdapter(mPagerAdapter);
		myViewPager.setCurrentItem(0);
	}
	
	/**
	 * 答辩申请页被选中
	 */
	protected void onApplyPageSelected() {
		// The selected tab gets white text and the other gets customer_text; onResultPageSelected
		// does the reverse.
		applyRbtn.setChecked(true);
		resultRbtn.setChecked(false);
		applyRbtn.setTextColor(getResources().getColor(R.color.white));
		resultRbtn.setTextColor(getResources().getColor(R.color.customer_text));
	}

	/**
	 * 答辩结果页被选中
	 */
	protected void onResultPageSelected() {
		applyRbtn.setChecked(false);
		resultRbtn.setChecked(true);
		applyRbtn.setTextColor(getResources().getColor(R.color.customer_text));
		resultRbtn.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 第三页被选中，两个按钮都取消选中
	 */
	protected void onReportPageSelected() {
		// Greys both labels with rbtn_color, because neither tab matches the summary page.
		radioGroup.clearCheck();
		applyRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
		resultRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
	}
	
	/**
	 * Both network callbacks are empty; this activity starts no requests of its own.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
	}

}
