/*
 * Shows disease or skill-operation records on three swipeable pages by review state: passed,
 * awaiting review and rejected. onCreate copies the launch extras into static fields. initViews
 * then labels the title and tab buttons, builds the pager and links the two, so checking a tab
 * moves the pager and swiping the pager checks the matching tab. Each page is a
 * DiseaseSituationFragment given its state string before the adapter is set.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.disease.frag.DiseaseSituationFragment;
import com.elvaria.anhuiapp.R;

public class DiseaseSituationActivity extends BaseActivity {
	private TextView uiTitle = null;
	private ViewPager mViewPager = null;

	private RadioGroup diseaseGroup = null;
	private RadioButton adoptRBtn = null;
	private RadioButton examineRBtn = null;
	private RadioButton rejectRBtn = null;
	private RadioButton otherRBtn = null;

	private DiseaseSituationFragment adoptFragment = null;
	private DiseaseSituationFragment examineFragment = null;
	private DiseaseSituationFragment rejectFragment = null;
	
	/**
	 * These are static, so each launch overwrites them and they outlive the activity; onCreate
	 * fills them from the intent extras of the same names.
	 */
	public static String userId = "";
	public static String roleGroup = "";
	public static String diseaseId = "";
	public static String functionTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_situation);
		Intent intent = getIntent();
		if (intent != null) {
			// Each extra is read with getString, so a missing key leaves the field null;
			// functionTitle must be present because initViews calls contains on it.
			userId = intent.getExtras().getString("userId");
			roleGroup = intent.getExtras().getString("roleGroup");
			diseaseId = intent.getExtras().getString("diseaseId");
			functionTitle = intent.getExtras().getString("functionTitle");
		}
		initViews();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		// A title containing neither keyword keeps whatever text the layout gives the title bar.
		if(functionTitle.contains("病种")){
			uiTitle.setText(getResources().getString(R.string.disease_situation));
		}else if(functionTitle.contains("技能操作")){
			uiTitle.setText("技能完成情况");
		}
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		diseaseGroup = (RadioGroup) findViewById(R.id.case_group);
		adoptRBtn = (RadioButton) findViewById(R.id.view_rbtn1);
		examineRBtn = (RadioButton) findViewById(R.id.view_rbtn2);
		rejectRBtn = (RadioButton) findViewById(R.id.view_rbtn3);
		// The third button is hidden below, so view_rbtn4 carries the rejected label and serves as
		// the third visible tab, mapped to page 2.
		otherRBtn = (RadioButton) findViewById(R.id.view_rbtn4);
		adoptRBtn.setText("已通过");
		examineRBtn.setText("待审核");
		otherRBtn.setText("已驳回");
		rejectRBtn.setVisibility(View.GONE);
		diseaseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tabs map to pages as view_rbtn1 to 0, view_rbtn2 to 1 and view_rbtn4 to 2, while
				// the hidden view_rbtn3 falls to default. The helper re-checks the button
				// RadioGroup has already checked, so no new change is reported.
				switch (checkedId) {
				case R.id.view_rbtn1:
					onAdoptSelected();
					mViewPager.setCurrentItem(0);
					break;
				case R.id.view_rbtn2:
					onExamineSelected();
					mViewPager.setCurrentItem(1);
					break;
				case R.id.view_rbtn4:
					onRejectSelected();
					mViewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		onInitialViewPager();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping takes the reverse path: the page index picks the helper that checks the
				// matching tab and recolours the others, keeping tab and page in step.
				switch (position) {
				case 0:
					onAdoptSelected();
					mViewPager.setCurrentItem(0);
					break;
				case 1:
					onExamineSelected();
					mViewPager.setCurrentItem(1);
					break;
				case 2:
					onRejectSelected();
					mViewPager.setCurrentItem(2);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void onInitialViewPager() {
		// The order of addFragment fixes each page index, so the states PASS, NO_PASS and REJECT
		// must line up with the tab mapping in initViews.
		FragmentManager manager = getSupportFragmentManager();
		PagerAdapter mPagerAdapter = new PagerAdapter(manager);
		adoptFragment = DiseaseSituationFragment.newInstance();
		adoptFragment.setStatus("PASS");;
		mPagerAdapter.addFragment(adoptFragment);

		examineFragment = DiseaseSituationFragment.newInstance();
		examineFragment.setStatus("NO_PASS");;
		mPagerAdapter.addFragment(examineFragment);

		rejectFragment = DiseaseSituationFragment.newInstance();
		rejectFragment.setStatus("REJECT");;
		mPagerAdapter.addFragment(rejectFragment);
		mViewPager.setPageMargin(getResources().getInteger(
				R.integer.viewpager_margin_width));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The limit equals the page count, three here, so every page stays alive once created and
		// switching tabs does not rebuild a fragment.
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * 采纳被点击
	 */

	private void onAdoptSelected() {
		// Each select helper sets all three visible buttons explicitly, white text for the chosen
		// one and orange for the others, so the result never depends on the previous state.
		adoptRBtn.setChecked(true);
		examineRBtn.setChecked(false);
		otherRBtn.setChecked(false);
		adoptRBtn.setTextColor(getResources().getColor(R.color.white));
		examineRBtn
				.setTextColor(getResources().getColor(R.color.order_state_orange));
		otherRBtn.setTextColor(getResources()
				.getColor(R.color.order_state_orange));
	}

	/**
	 * 审核被点击
	 */

	private void onExamineSelected() {
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(true);
		otherRBtn.setChecked(false);
		adoptRBtn.setTextColor(getResources()
				.getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.white));
		otherRBtn.setTextColor(getResources()
				.getColor(R.color.order_state_orange));
	}

	/**
	 * 否决被点击
	 */

	private void onRejectSelected() {
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(false);
		otherRBtn.setChecked(true);
		adoptRBtn.setTextColor(getResources()
				.getColor(R.color.order_state_orange));
		examineRBtn
				.setTextColor(getResources().getColor(R.color.order_state_orange));
		otherRBtn.setTextColor(getResources().getColor(R.color.white));
	}


	@Override
	public void onTitlebarBackKey(View v) {
		// Closes only this screen; the static fields keep their last values.
		finish();
	}
}
