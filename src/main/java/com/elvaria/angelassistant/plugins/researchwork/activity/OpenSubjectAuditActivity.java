/*
 * Shows three swipeable pages for notices, applications and reports, kept in step with a row of
 * three radio buttons. onCreate reads the role extras before onInitializedUI, because both the
 * add-icon rule and every page's arguments depend on them. onInitializedUI builds the pager before
 * it attaches the radio and page listeners. A radio tap moves the pager, and a swipe re-highlights
 * the radio row through the three on*PageSelected methods. The title bar's assistant action opens
 * AddOpenSubjectNoticeActivity with pageType "1".
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.researchwork.frag.OpenSubjectApplyFragment;
import com.elvaria.angelassistant.plugins.researchwork.frag.OpenSubjectNoticeFragment;
import com.elvaria.angelassistant.plugins.researchwork.frag.OpenSubjectReportFragment;
import com.elvaria.angelassistant.selfViews.MViewPager;
import com.elvaria.anhuiapp.R;

/**
 * 描述:科研管理->开题管理->通知|申请|报告
 */
public class OpenSubjectAuditActivity extends BaseActivity {
    /**
     * Top-right title bar icon. It is shown at first and then hidden again unless the role check
     * in onInitializedUI passes.
     */
    private ImageView addBtn;
    public MViewPager myViewPager = null;
    private RadioGroup radioGroup = null;
    private RadioButton noticeRbtn = null;
    private RadioButton applyRbtn = null;
    private RadioButton reportRbtn = null;
    private OpenSubjectNoticeFragment noticeFragment = null;
    private OpenSubjectApplyFragment applyFragment = null;
    private OpenSubjectReportFragment reportFragment = null;

    /**
     * The empty defaults stay only when there is no intent. Otherwise both fields take whatever
     * the extras hold under these keys.
     */
    private String roleGroup= "";
    private String roleId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_audit);
        Intent intent = getIntent();
        if(intent != null){
            // Read here, before onInitializedUI, because onInitialViewPager copies these values
            // into each page's arguments.
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        onInitializedUI();
    }

    private void onInitializedUI() {
        addBtn = (ImageView) findViewById(R.id.right_top_icon);
        addBtn.setVisibility(View.VISIBLE);
        noticeRbtn = (RadioButton) findViewById(R.id.open_subject_notice);
        applyRbtn = (RadioButton) findViewById(R.id.open_subject_apply);
        reportRbtn = (RadioButton) findViewById(R.id.open_subject_report);
        radioGroup = (RadioGroup) findViewById(R.id.open_subject_group);
        myViewPager = (MViewPager) findViewById(R.id.viewPager);
        // only role group "1" may add notices
        if(roleGroup.equals("1")) {
            // Role group "1" keeps the icon visible. Any other value, including the empty default,
            // hides it with GONE, so it takes no layout space.
            addBtn.setVisibility(View.VISIBLE);
        }else {
            addBtn.setVisibility(View.GONE);
        }
        // The pager is built before its page listener is attached below. The setCurrentItem(0)
        // inside onInitialViewPager therefore triggers no onPageSelected call.
        onInitialViewPager();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to pager indexes 0, 1 and 2, the order in which onInitialViewPager
                // adds the fragments. Changing that order means changing both this switch and the
                // one in onPageSelected.
                switch (checkedId) {
                    case R.id.open_subject_notice:
                        onNoticePageSelected();
                        myViewPager.setCurrentItem(0);
                        break;
                    case R.id.open_subject_apply:
                        onApplyPageSelected();
                        myViewPager.setCurrentItem(1);
                        break;
                    case R.id.open_subject_report:
                        onReportPageSelected();
                        myViewPager.setCurrentItem(2);
                        break;
                    default:
                        break;

                }
            }
        });
        // Keeps the radio row in step when the user swipes. When a radio tap moves the pager to a
        // new page, this listener also fires and repeats the same highlight call.
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Same index-to-page mapping as the radio switch: 0 for notice, 1 for apply, 2 for
                // report.
                switch (position) {
                    case 0:
                        onNoticePageSelected();
                        break;
                    case 1:
                        onApplyPageSelected();
                        break;
                    case 2:
                        onReportPageSelected();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * One args bundle is reused, and each fragType put overwrites the last. The notice and apply
     * fragments get copies taken after their own put, so they keep "1" and "2". The report
     * fragment gets the original bundle, which is changed no further, so it ends with "3". All
     * three pages also carry roleGroup and roleId.
     */
    private void onInitialViewPager() {

        Bundle args = new Bundle();
        args.putString("roleGroup",roleGroup);
        args.putString("roleId",roleId);
        FragmentManager manager = getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(manager);
        noticeFragment = OpenSubjectNoticeFragment.newInstance();
        args.putString("fragType","1");
        noticeFragment.setArguments(new Bundle(args));
        mPagerAdapter.addFragment(noticeFragment);

        applyFragment = OpenSubjectApplyFragment.newInstance();
        args.putString("fragType","2");
        applyFragment.setArguments(new Bundle(args));
        mPagerAdapter.addFragment(applyFragment);

        reportFragment = OpenSubjectReportFragment.newInstance();
        args.putString("fragType","3");
        reportFragment.setArguments(args);
        mPagerAdapter.addFragment(reportFragment);

        // Draws a margin, using the viewpager_margin drawable, between neighbouring pages while
        // swiping.
        myViewPager.setPageMargin(getResources().getInteger(
                R.integer.viewpager_margin_width));
        myViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // The limit equals the page count (3), so every fragment stays alive and switching tabs
        // does not recreate any page.
        myViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        myViewPager.setAdapter(mPagerAdapter);
        myViewPager.setCurrentItem(0);
    }
    /**
     * Checks the active button and gives it white text, and gives the other two rbtn_color text.
     * The two methods below follow the same pattern for their own page.
     */
    protected void onNoticePageSelected() {
        noticeRbtn.setChecked(true);
        applyRbtn.setChecked(false);
        reportRbtn.setChecked(false);
        noticeRbtn.setTextColor(getResources().getColor(R.color.white));
        applyRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
        reportRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
    }

    protected void onApplyPageSelected() {
        noticeRbtn.setChecked(false);
        applyRbtn.setChecked(true);
        reportRbtn.setChecked(false);
        noticeRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
        applyRbtn.setTextColor(getResources().getColor(R.color.white));
        reportRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
    }

    protected void onReportPageSelected() {
        noticeRbtn.setChecked(false);
        applyRbtn.setChecked(false);
        reportRbtn.setChecked(true);
        noticeRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
        applyRbtn.setTextColor(getResources().getColor(R.color.rbtn_color));
        reportRbtn.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
    @Override
    public void onTitlebarAssistantOpt(View v) {
        // pageType "1" is sent with the request to add a new notice.
        Intent intent = new Intent(this, AddOpenSubjectNoticeActivity.class);
        intent.putExtra("pageType","1");
        startActivity(intent);
    }
}
