/*
 * Shows one case's records in three fragment pages inside a ViewPager, each given the podId and
 * roleGroup taken from the launching intent. Radio buttons and pages are kept in step both ways:
 * checking a button moves the pager, and a swipe calls the matching selector, which sets check
 * states and text colours. Only three of the four buttons are used: view_rbtn3 is hidden and
 * view_rbtn4 drives page 2. The titlebar action opens AddLargeCaseActivity with pageType 1 for the
 * same podId.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentAdoptFragment;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentExamineFragment;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentRejectFragment;
import com.elvaria.anhuiapp.R;

public class ManageCasetSituationActivity extends BaseActivity{
	
	private TextView uiTitle = null;
	
	private ViewPager mViewPager = null;
	
	private RadioGroup caseGroup;
	private RadioButton adoptRBtn;
	private RadioButton examineRBtn;
	private RadioButton rejectRBtn;
	/**
	 * Labelled 已驳回 in initViews and bound to page 2, while rejectRBtn is hidden.
	 */
	private RadioButton perfectRBtn;
	
	private String podId = "";
	private String roleGroup = "";
	
	private Button addBtn;
	
	StudentAdoptFragment adoptFragment;
	StudentExamineFragment examineFragment;
	StudentRejectFragment rejectFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_case_situation);
		
		Intent intent = getIntent();
		if(intent != null){
			podId = intent.getExtras().getString("podId");
			roleGroup = intent.getExtras().getString("roleGroup");
		}
		
		initViews();
	}

	private void initViews() {
		
		//当前titlebar的标题
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.case_situation));	
		
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		
		caseGroup = (RadioGroup) findViewById(R.id.case_group);
		adoptRBtn = (RadioButton) findViewById(R.id.view_rbtn1);
		examineRBtn = (RadioButton) findViewById(R.id.view_rbtn2);
		rejectRBtn = (RadioButton) findViewById(R.id.view_rbtn3);
		perfectRBtn = (RadioButton) findViewById(R.id.view_rbtn4);
		
		rejectRBtn.setVisibility(View.GONE);
		adoptRBtn.setText("已通过");
		examineRBtn.setText("待审核");
		perfectRBtn.setText("已驳回");
		
		caseGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// view_rbtn3 has no case because it is hidden; any other id is ignored.
				switch(checkedId) {
				
				case R.id.view_rbtn1:
					
					// The selector checks buttons again inside this listener; setChecked with an
					// unchanged state fires no new change event, so this doesn't recurse, and the
					// onPageSelected it may trigger re-applies the same state.
					onAdoptSelected();
					mViewPager.setCurrentItem(0);
					break;
				case R.id.view_rbtn2:
					
					onExamineSelected();
					mViewPager.setCurrentItem(1);
					break;
				case R.id.view_rbtn4:
					
					onPerfectSelected();
					mViewPager.setCurrentItem(2);
					break;
				}
			}
		});
		
		onInitialViewPager();
		
		// Swipes run the same selectors as the buttons, keeping the checked button matched to the
		// visible page.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						onAdoptSelected();
						
						break;
					case 1:
						onExamineSelected();
						
						break;
					case 2:
						onPerfectSelected();
						
						break;
				}
			}
		});
		
	}
	
	private void onInitialViewPager(){
		
		// The order of the addFragment calls fixes page indexes 0, 1 and 2, which both listeners
		// rely on.
		FragmentManager fm = getSupportFragmentManager();
		PagerAdapter mPagerAdapter = new PagerAdapter(fm);
		// One Bundle is passed to all three fragments, so each sees the same podId and roleGroup.
		Bundle args= new Bundle();
		args.putString("podId", podId);
		args.putString("roleGroup", roleGroup);
		
		adoptFragment = StudentAdoptFragment.newInstance();
		adoptFragment.setArguments(args);
		mPagerAdapter.addFragment(adoptFragment);
		
		examineFragment = StudentExamineFragment.newInstance();
		examineFragment.setArguments(args);
		mPagerAdapter.addFragment(examineFragment);
		
		rejectFragment = StudentRejectFragment.newInstance();
		rejectFragment.setArguments(args);
		mPagerAdapter.addFragment(rejectFragment);
		
		mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// Setting the offscreen limit to the page count keeps all three fragments alive while
		// switching tabs.
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
	}
	
	
	/**
	 * Checks and highlights the first tab: the selected button gets white text and the others
	 * order_state_orange; the two selectors below follow the same pattern for their own button.
	 */
	private void onAdoptSelected(){
		
		adoptRBtn.setChecked(true);
		examineRBtn.setChecked(false);
		perfectRBtn.setChecked(false);
		
		adoptRBtn.setTextColor(getResources().getColor(R.color.white));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		
	}
	
	private void onExamineSelected(){
		
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(true);
		perfectRBtn.setChecked(false);
		
		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.white));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		
	}
	
	private void onPerfectSelected(){
		
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(false);
		perfectRBtn.setChecked(true);
		
		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.white));
		
	}
	
	@Override
	public void onTitlebarAssistantOpt(View v) {
		// pageType 1 and this case's podId go to the add screen; roleGroup is not forwarded.
		Intent intent = new Intent(ManageCasetSituationActivity.this, AddLargeCaseActivity.class);
		intent.putExtra("pageType", 1);
		intent.putExtra("podId", podId);
		startActivity(intent);
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
}
