/*
 * Shows one operation record, identified by the podId extra, as three swipeable fragment pages:
 * passed, pending and rejected. A radio-button tab strip is kept in step with the pager. The
 * intent's podId, roleGroup and roleId are copied into one Bundle that is given to all three
 * fragments. Checking a tab moves the pager, and swiping re-checks the tabs, both through the same
 * three on*Selected methods. The title-bar assistant action opens AddOperationActivity for the
 * same podId.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.operation.frag.OperationAdoptFragment;
import com.elvaria.angelassistant.plugins.operation.frag.OperationExamineFragment;
import com.elvaria.angelassistant.plugins.operation.frag.OperationRejectFragment;
import com.elvaria.anhuiapp.R;

public class ManageOperationSituationActivity extends BaseActivity {

	private TextView uiTitle = null;
	private ViewPager mViewPager = null;

	private RadioGroup caseGroup;
	private RadioButton adoptRBtn;
	private RadioButton examineRBtn;
	private RadioButton rejectRBtn;
	private RadioButton perfectRBtn;

	private Button addBtn;

	private String podId = "";
	
	private String roleId="";
	private String roleGroup = "";

	OperationAdoptFragment adoptFragment;
	OperationExamineFragment examineFragment;
	OperationRejectFragment rejectFragment;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_case_situation);

		Intent intent = getIntent();
		// Extras are still dereferenced without a check, so the caller must always supply podId,
		// roleGroup and roleId.
		if (null != intent) {
			podId = intent.getExtras().getString("podId");
			roleGroup = intent.getExtras().getString("roleGroup");
			roleId = getIntent().getExtras().getString("roleId");

		}

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.operation_situation));

		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		caseGroup = (RadioGroup) findViewById(R.id.case_group);
		adoptRBtn = (RadioButton) findViewById(R.id.view_rbtn1);
		examineRBtn = (RadioButton) findViewById(R.id.view_rbtn2);
		rejectRBtn = (RadioButton) findViewById(R.id.view_rbtn3);
		perfectRBtn = (RadioButton) findViewById(R.id.view_rbtn4);

		// There are only three pages, so the third button is hidden and the fourth one is
		// relabelled and used for page 2; the tab labels are set here in code.
		rejectRBtn.setVisibility(View.GONE);
		adoptRBtn.setText("已通过");
		examineRBtn.setText("待审核");
		perfectRBtn.setText("已驳回");

		caseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps tabs to pages: view_rbtn1 goes to page 0, view_rbtn2 to page 1 and
				// view_rbtn4 to page 2. This listener and onPageSelected trigger each other once,
				// but the second pass changes neither the checked button nor the page, so the
				// exchange stops.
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
					onPerfectSelected();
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
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Reverse mapping from page index to tab, used when the user swipes.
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

				default:
					break;
				}
			}
		});

	}

	/**
	 * The order in which fragments are added fixes the page indices 0, 1 and 2 that both listeners
	 * rely on: adopt, then examine, then reject.
	 */
	private void onInitialViewPager() {
		FragmentManager manager = getSupportFragmentManager();
		PagerAdapter mPagerAdapter = new PagerAdapter(manager);

		Bundle args = new Bundle();
		args.putString("podId", podId);
		args.putString("roleGroup", roleGroup);
		args.putString("roleId", roleId);

		adoptFragment = OperationAdoptFragment.newInstance();
		adoptFragment.setArguments(args);
		mPagerAdapter.addFragment(adoptFragment);

		examineFragment = OperationExamineFragment.newInstance();
		examineFragment.setArguments(args);
		mPagerAdapter.addFragment(examineFragment);
		
		rejectFragment=OperationRejectFragment.newInstance();
		rejectFragment.setArguments(args);
		mPagerAdapter.addFragment(rejectFragment);

		// 设置宽度介于页面之间的间距
		mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		// 设置分割线
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);

		// The offscreen limit equals the page count, 3, so all three fragments stay alive instead
		// of being rebuilt while swiping.
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Checks the chosen tab and unchecks the other two, then colours the chosen tab white and the
	 * others orange; the three on*Selected methods differ only in which tab they pick, and the
	 * hidden rejectRBtn is never touched.
	 */
	private void onAdoptSelected() {
		adoptRBtn.setChecked(true);
		examineRBtn.setChecked(false);
		perfectRBtn.setChecked(false);

		adoptRBtn.setTextColor(getResources().getColor(R.color.white));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
	}

	private void onExamineSelected() {
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(true);
		perfectRBtn.setChecked(false);

		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.white));
		perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
	}

	private void onPerfectSelected() {
		adoptRBtn.setChecked(false);
		examineRBtn.setChecked(false);
		perfectRBtn.setChecked(true);

		adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
		perfectRBtn.setTextColor(getResources().getColor(R.color.white));
    
	}

	@Override
	public void onTitlebarAssistantOpt(View v) {
		Intent intent = new Intent(ManageOperationSituationActivity.this, AddOperationActivity.class);
		intent.putExtra("podId", podId);
		startActivity(intent);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
