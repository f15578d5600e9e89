/*
 * Shows the operation situation for the podId passed in by the list screen, split into four status
 * tabs (passed, awaiting review, rejected, to be completed). Each tab is backed by its own
 * fragment in a ViewPager. onCreate reads podId, roleGroup and roleId from the intent, and
 * initViews then wires the radio group and builds the pager. The radio group listener restyles the
 * buttons and moves the pager to the matching page. The fragments receive the ids through a Bundle
 * set as their arguments, and the title bar's extra icon opens AddOperationActivity in add mode
 * for the same podId.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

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
import com.elvaria.angelassistant.plugins.operation.frag.OperationAdoptFragment;
import com.elvaria.angelassistant.plugins.operation.frag.OperationExamineFragment;
import com.elvaria.angelassistant.plugins.operation.frag.OperationPerfectFragment;
import com.elvaria.angelassistant.plugins.operation.frag.OperationRejectFragment;
import com.elvaria.angelassistant.selfViews.MViewPager;
import com.elvaria.anhuiapp.R;

/**
 * 学生 手术情况界面
 */
public class StudentOperationSituationActivity extends BaseActivity {

    private TextView uiTitle = null;
    private ImageView addIcon;
    private MViewPager mViewPager = null;
    private RadioGroup caseGroup;
    private RadioButton adoptRBtn;    // 已通过
    private RadioButton examineRBtn; //待审核
    private RadioButton rejectRBtn;   //已驳回
    private RadioButton perfectRBtn; //待完善
    /**
     * Set from the intent, and forwarded both to the fragments and to the add screen.
     */
    public String podId = "";
    private String roleId = "";
    private String roleGroup = "";
    //fragment实例
    OperationAdoptFragment adoptFragment;
    OperationExamineFragment examineFragment;
    OperationRejectFragment rejectFragment;
    OperationPerfectFragment perfectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_operation_situation);

        Intent intent = getIntent();
        // Only the intent itself is null-checked; getExtras() must be non-null, and the list
        // screen supplies all three values.
        if (intent != null) {
            podId = intent.getExtras().getString("podId");
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = getIntent().getExtras().getString("roleId");
        }
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.operation_situation));

        addIcon = (ImageView) findViewById(R.id.right_top_icon);
        // The right-hand title bar icon is made visible here; taps on it are handled by
        // onTitlebarAssistantOpt.
        addIcon.setVisibility(View.VISIBLE);

        mViewPager = (MViewPager) findViewById(R.id.viewPager);

        caseGroup = (RadioGroup) findViewById(R.id.case_group);
        adoptRBtn = (RadioButton) findViewById(R.id.view_rbtn1);
        examineRBtn = (RadioButton) findViewById(R.id.view_rbtn2);
        rejectRBtn = (RadioButton) findViewById(R.id.view_rbtn3);
        perfectRBtn = (RadioButton) findViewById(R.id.view_rbtn4);

        // Buttons are labelled in tab order. A button's position must match the index of its
        // fragment as added in onInitialViewPager.
        adoptRBtn.setText("已通过");
        examineRBtn.setText("待审核");
        rejectRBtn.setText("已驳回");
        perfectRBtn.setText("待完善");

        caseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case restyles the buttons and then shows the page at the same index. For
                // example, view_rbtn3 (rejected) shows page 2, which is rejectFragment.
                switch (checkedId) {
                    case R.id.view_rbtn1://已通过
                        onAdoptSelected();
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.view_rbtn2://待审核
                        onExamineSelected();
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.view_rbtn3://已驳回
                        onRejectSelected();
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.view_rbtn4://待完善
                        onPerfectSelected();
                        mViewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        onInitialViewPager();
    }

    private void onInitialViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(fm);

        // One Bundle instance is set as the arguments of all four fragments, rather than a
        // separate copy for each.
        Bundle bundle = new Bundle();
        bundle.putString("podId", podId);
        bundle.putString("roleGroup", roleGroup);
        bundle.putString("roleId", roleId);
        // 已通过
        adoptFragment = OperationAdoptFragment.newInstance();
        bundle.putString("roleGroup", "3");
        adoptFragment.setArguments(bundle);
        mPagerAdapter.addFragment(adoptFragment);
        // 待审核
        examineFragment = OperationExamineFragment.newInstance();
        bundle.putString("roleGroup", "3");
        examineFragment.setArguments(bundle);
        mPagerAdapter.addFragment(examineFragment);
        // 已驳回
        rejectFragment = OperationRejectFragment.newInstance();
        bundle.putString("roleGroup", "3");
        rejectFragment.setArguments(bundle);
        mPagerAdapter.addFragment(rejectFragment);
        // 待完善
        perfectFragment = OperationPerfectFragment.newInstance();
        perfectFragment.setArguments(bundle);
        mPagerAdapter.addFragment(perfectFragment);

        mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The offscreen limit equals the page count (4), so the ViewPager does not destroy any of
        // the four fragments while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        // Page 0, the passed tab, is shown first.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Each of the four select methods marks one button checked and white and leaves the other
     * three unchecked and orange. When called from the change listener, the chosen button is
     * already checked, and setChecked on a button already in that state does nothing. So these
     * calls trigger no further change events.
     */
    private void onAdoptSelected() {
        adoptRBtn.setChecked(true);
        examineRBtn.setChecked(false);
        rejectRBtn.setChecked(false);
        perfectRBtn.setChecked(false);

        adoptRBtn.setTextColor(getResources().getColor(R.color.white));
        examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void onExamineSelected() {
        adoptRBtn.setChecked(false);
        examineRBtn.setChecked(true);
        rejectRBtn.setChecked(false);
        perfectRBtn.setChecked(false);

        adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        examineRBtn.setTextColor(getResources().getColor(R.color.white));
        rejectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void onRejectSelected() {
        adoptRBtn.setChecked(false);
        examineRBtn.setChecked(false);
        rejectRBtn.setChecked(true);
        perfectRBtn.setChecked(false);

        adoptRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        examineRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
        rejectRBtn.setTextColor(getResources().getColor(R.color.white));
        perfectRBtn.setTextColor(getResources().getColor(R.color.order_state_orange));
    }

    private void onPerfectSelected() {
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
    public void onTitlebarAssistantOpt(View v) {
        Intent intent = new Intent(StudentOperationSituationActivity.this, AddOperationActivity.class);
        // pageType 1 selects add mode, as the inline note says; the new record is created for this
        // podId.
        intent.putExtra("pageType", 1);//1添加
        intent.putExtra("podId", podId);
        startActivity(intent);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
