/*
 * Hosts two pages in a view pager, an ordinary room view and a CAD drawing view, and swaps between
 * them with the title bar's assistant button. onInitialViewPager adds the fragments in a fixed
 * order, so page 0 is the ordinary view and page 1 the CAD view. onTitlebarAssistantOpt relies on
 * those indices, together with isCadShown, to know which page is on screen.
 */
package com.elvaria.angelassistant.plugins.roomsituation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.roomsituation.fragment.CadViewFragment;
import com.elvaria.angelassistant.plugins.roomsituation.fragment.OrdinaryViewFragment;
import com.elvaria.angelassistant.selfViews.MViewPager;
import com.elvaria.anhuiapp.R;

public class RoomSituationActivity extends BaseActivity {
    private TextView uiTitleTv = null;
    private MViewPager mViewPager = null;
    OrdinaryViewFragment ordinaryFragment;
    CadViewFragment cadFragment;
    private Button switchBtn;
    boolean isCadShown = false;
//true 表示当前显示 CAD 视图，false 表示当前显示普通视图
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_situation);
        onInitializedUI();
    }

    private void onInitializedUI() {
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        switchBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        switchBtn.setVisibility(View.VISIBLE);
        // The button label names the view it will switch to, so it starts as "CAD" while the
        // ordinary page is shown.
        switchBtn.setText("CAD");
        uiTitleTv.setText("房间状况");
        mViewPager = (MViewPager) findViewById(R.id.viewPager);
        onInitialViewPager();
    }
    private void onInitialViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(fragmentManager);
        ordinaryFragment = OrdinaryViewFragment.newInstance();
        mPagerAdapter.addFragment(ordinaryFragment);
        cadFragment = CadViewFragment.newInstance();
        mPagerAdapter.addFragment(cadFragment);
        mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // Keeping every page alive offscreen means switching back and forth does not destroy
        // either fragment's view and the data it has loaded.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // The page, the label and the flag are toggled together and must stay in step, since the
        // flag alone decides which way the next tap goes.
        if (!isCadShown){
            mViewPager.setCurrentItem(1);
            switchBtn.setText("普通");
            isCadShown = true;
        }else {
            mViewPager.setCurrentItem(0);
            switchBtn.setText("CAD");
            isCadShown = false;
        }
    }


}
