/*
 * Hosts a two-page pager for question-bank practice, with all subjects on page 0 and my subjects
 * on page 1, and a radio group that mirrors the current page. Tapping a radio button moves the
 * pager. Swiping the pager re-checks the buttons and swaps their text colours through
 * onVotePageSelected and onScorePageSelected, so the two controls stay in step. The radio buttons
 * must be looked up before onInitialViewPager runs, because that method ends by styling them. Each
 * resume jumps to the page index held in Constants.currentSubjectPage, and the title bar's extra
 * icon opens LTMoreActivity.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.libtest.frags.AllSubjectFragments;
import com.elvaria.angelassistant.plugins.libtest.frags.MySubjectFragment;
import com.elvaria.anhuiapp.R;

/**
 * 我的题库
 */
public class LTHomeActivity extends BaseActivity {
    // 声明ViewPager
    private ViewPager mViewPager = null;
    private RadioGroup radioGroup = null;
    private RadioButton radioMySubject = null;
    private RadioButton radioAllSubject = null;
    /**
     * Both fragments are created once in onInitialViewPager and added to the adapter in this
     * order, which fixes their page indexes at 0 and 1.
     */
    private AllSubjectFragments allQuestionFragment;
    private MySubjectFragment myQuestionFragment;
    private ImageView ivMoreIcon = null;
    private Button uiTtitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_practice);
        uiTtitle = (Button) findViewById(R.id.titlebar_title);
        uiTtitle.setText("题库练习");
        uiTtitle.setVisibility(View.VISIBLE);
        ivMoreIcon = (ImageView) findViewById(R.id.titlebar_assistant_opt);
        ivMoreIcon.setVisibility(View.VISIBLE);
        ivMoreIcon.setImageResource(R.drawable.q_point_btn);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // The id names differ from the field names: radio_score is the my-subject button tied to
        // page 1, and radio_vote is the all-subject button tied to page 0.
        radioMySubject = (RadioButton) findViewById(R.id.radio_score);
        radioAllSubject = (RadioButton) findViewById(R.id.radio_vote);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_vote:
                        onVotePageSelected();
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_score:
                        onScorePageSelected();
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Must run after the radio buttons are found, since it ends by calling onVotePageSelected
        // on them.
        onInitialViewPager();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Re-checking the radio buttons here fires the group listener, which then
                        // sets the pager to the page already shown.
                        onVotePageSelected();
                        break;
                    case 1:
                        onScorePageSelected();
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

    private void onInitialViewPager() {
        FragmentManager manager = getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(manager);
        allQuestionFragment = AllSubjectFragments.newInstance();
        mPagerAdapter.addFragment(allQuestionFragment);
        myQuestionFragment = MySubjectFragment.newInstance();
        mPagerAdapter.addFragment(myQuestionFragment);
        mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // With the limit equal to the page count, here 2, the hidden page's fragment is kept alive
        // rather than rebuilt when the user swipes back.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The page listener is attached only after this method returns, so the radio state for
        // page 0 is set directly here.
        onVotePageSelected();
    }

    private void onScorePageSelected() {
        radioMySubject.setChecked(true);
        radioAllSubject.setChecked(false);
        radioMySubject.setTextColor(getResources().getColor(R.color.white));
        radioAllSubject.setTextColor(getResources().getColor(R.color.customer_text));
    }

    private void onVotePageSelected() {
        radioMySubject.setChecked(false);
        radioAllSubject.setChecked(true);
        radioAllSubject.setTextColor(getResources().getColor(R.color.white));
        radioMySubject.setTextColor(getResources().getColor(R.color.customer_text));
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Opens the menu that leads to the wrong-answer book and the favourites.
        Intent intent = new Intent(this, LTMoreActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the stored page index overrides the initial page
        // 0 on first start.
        setCurrentItemPager(Constants.currentSubjectPage);
    }

    /**
     * 设置展示第几页
     */
    public void setCurrentItemPager(int position) {
        // The page changes only when position is below the number of child views the pager holds
        // at that moment; otherwise the current page stays.
        if (mViewPager != null && position < mViewPager.getChildCount()) {
            mViewPager.setCurrentItem(position, true);
        }
    }
}
