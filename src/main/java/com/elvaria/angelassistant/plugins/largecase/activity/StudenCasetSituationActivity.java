/*
 * Shows the cases for one podId split by review state: four fragments (passed, awaiting review,
 * rejected, to be completed) sit in a pager, and a four-button radio group above it selects the
 * page. onCreate reads podId, depId and depName from the launching Intent, then initViews sets up
 * the title, the radio group and finally the pager. Each radio button's handler first restyles all
 * four buttons and then moves the pager to the matching index, so button order and fragment order
 * in the adapter must stay aligned (0 to 3). The title bar's extra action forwards the three ids
 * to AddLargeCaseActivity.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentAdoptFragment;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentExamineFragment;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentPerfectFragment;
import com.elvaria.angelassistant.plugins.largecase.frag.StudentRejectFragment;
import com.elvaria.angelassistant.selfViews.MViewPager;
import com.elvaria.anhuiapp.R;

/**
 * 事由详情页面
 */
public class StudenCasetSituationActivity extends BaseActivity {
	
	private TextView uiTitle = null;
	private ImageView addIcon;
	
	private MViewPager  mViewPager = null;
	private RadioGroup  caseGroup;
	private RadioButton adoptRBtn;
	private RadioButton examineRBtn;
	private RadioButton rejectRBtn;
	private RadioButton perfectRBtn;
	
	/**
	 * Identifiers from the launching Intent; podId goes into every fragment's arguments, and all
	 * three are forwarded when adding a case.
	 */
	public String podId = "";
	public String depId = "";
	public String depName = "";
	
	/**
	 * Assigned in onInitialViewPager, in pager order 0 to 3.
	 */
	StudentAdoptFragment adoptFragment;
	StudentExamineFragment examineFragment;
	StudentRejectFragment rejectFragment;
	StudentPerfectFragment perfectFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_case_situation);
		
		Intent intent = getIntent();
		// Extras are read only when an Intent exists; otherwise the three ids keep their empty
		// defaults.
		if(intent != null){
			podId = intent.getExtras().getString("podId");
			depId = intent.getExtras().getString("depId");
			depName = intent.getExtras().getString("depName");
		}
		initViews();
	}

	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.case_situation));
		
		addIcon = (ImageView)findViewById(R.id.right_top_icon);
		addIcon.setVisibility(View.VISIBLE);
		
		mViewPager=(MViewPager)findViewById(R.id.viewPager);
		caseGroup = (RadioGroup)findViewById(R.id.case_group);
		adoptRBtn = (RadioButton)findViewById(R.id.view_rbtn1);
		examineRBtn = (RadioButton)findViewById(R.id.view_rbtn2);
		rejectRBtn = (RadioButton)findViewById(R.id.view_rbtn3);
		perfectRBtn = (RadioButton)findViewById(R.id.view_rbtn4);
		
		// Labels are set in code, in the same order as the pager pages: passed, awaiting review,
		// rejected, to be completed.
		adoptRBtn.setText("已通过");
		examineRBtn.setText("待审核");
		rejectRBtn.setText("已驳回");
		perfectRBtn.setText("待完善");
		
		caseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case restyles the buttons before paging; the index passed to setCurrentItem
				// is the fragment's position in the adapter, e.g. view_rbtn3 selects index 2, the
				// rejected list.
				switch (checkedId) {
				case R.id.view_rbtn1:
					onAdoptSelected();
					mViewPager.setCurrentItem(0);
					break;
				case R.id.view_rbtn2:
					onExamineSelected();
					mViewPager.setCurrentItem(1);
					break;
				case R.id.view_rbtn3:
					onRejectSelected();
					mViewPager.setCurrentItem(2);
					break;
				case R.id.view_rbtn4:
					onPerfectSelected();
					mViewPager.setCurrentItem(3);
					break;
				}
			}
		});
		
		// The pager is built last, after the radio group listener is in place.
		onInitialViewPager();
	}
	private void onInitialViewPager() {
		FragmentManager manager=getSupportFragmentManager();
		PagerAdapter mPagerAdapter = new PagerAdapter(manager);
		// One Bundle is shared by all four fragments, so every fragment receives the same podId
		// and roleGroup values; the perfect fragment also gets roleGroup "3" without its own put,
		// because the earlier puts already stored it in this Bundle.
		Bundle bundle=new Bundle();
		
		bundle.putString("podId", podId);
		//已通过
		adoptFragment = StudentAdoptFragment.newInstance();
		bundle.putString("roleGroup", "3"); //学生
		adoptFragment.setArguments(bundle);
		mPagerAdapter.addFragment(adoptFragment);
		
		//待审核
		examineFragment = StudentExamineFragment.newInstance();
		bundle.putString("roleGroup", "3"); //学生
		examineFragment.setArguments(bundle);
		mPagerAdapter.addFragment(examineFragment);
		
		//已驳回
		rejectFragment = StudentRejectFragment.newInstance();
		bundle.putString("roleGroup", "3"); //学生
		rejectFragment.setArguments(bundle);
		mPagerAdapter.addFragment(rejectFragment);
		
		//待完善
		perfectFragment = StudentPerfectFragment.newInstance();
		perfectFragment.setArguments(bundle);
		mPagerAdapter.addFragment(perfectFragment);
		
		mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit equals the page count (4), so every fragment stays alive when switching tabs
		// instead of being rebuilt.
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		mViewPager.setAdapter(mPagerAdapter);
		// Opens on the passed list, index 0.
		mViewPager.setCurrentItem(0);
	}
	//已通过
	private void onAdoptSelected(){
		// All four select methods follow one pattern: the chosen button is checked and coloured
		// white, and the other three are unchecked and coloured orange.
		adoptRBtn.setChecked(true);
		examineRBtn.setChecked(false);
		rejectRBtn.setChecked(false);
		perfectRBtn.setChecked(false);
		adoptRBtn.setTextColor(getResources().getColor(R.color.white));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
	}
	/**
	 * 待审核
	 */
	private void onExamineSelected(){
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(true);
		rejectRBtn.setChecked(false);
		perfectRBtn.setChecked(false);
		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.white));
		rejectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
	}
	/**
	 * 已驳回
	 */
	private void onRejectSelected(){
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(false);
		rejectRBtn.setChecked(true);
		perfectRBtn.setChecked(false);
		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectRBtn.setTextColor(getResources().getColor(R.color.white));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
	}
	/**
	 * 待完善
	 */
	private void onPerfectSelected(){
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(false);
		rejectRBtn.setChecked(false);
		perfectRBtn.setChecked(true);
		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		rejectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	@Override
	public void onTitlebarAssistantOpt(View v) {
		//添加事由
		Intent intent = new Intent(this, AddLargeCaseActivity.class);
		// Forwards pageType 1 and the three ids this screen was launched with; nothing else from
		// this screen is passed.
		intent.putExtra("pageType", 1);
		intent.putExtra("depId", depId);
		intent.putExtra("depName", depName);
		intent.putExtra("podId", podId);
		startActivity(intent);
	}
}
