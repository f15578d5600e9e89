package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.plugins.evaluate.frag.EvaluateDetailFragment;
import com.elvaria.angelassistant.selfViews.ViewPagerScroller;
import com.elvaria.anhuiapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 具体评价内容页面
 * 
 */
public class MyEvaluationDetailActivity extends BaseActivity {
	private ViewPager viewPager = null;
	private List<Fragment> fragments;
	private EvaluateDetailFragment detailFragment;
	private TextView uiTitle = null;
	private HealthPageFragAdapter adapter = null;
	private List<EvaluationPageEntity> pageEntity = new ArrayList<EvaluationPageEntity>();
	private List<ScoreItemEntity> scoreEntity = new ArrayList<ScoreItemEntity>();
	private List<ImpressEntity>impressEntity=new ArrayList<ImpressEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevaluation_detail);
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.evaluation));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Must run before onInitialViewPager, which builds one page for each entry in pageEntity.
		onLoadPager();
		 initViewPagerScroll();
		 onInitialViewPager();
	}

	public void onLoadPager(){
	}
	/**
	 * 设置viewpager切换速度
	 */
	private void initViewPagerScroll() {
		// Replaces ViewPager's private "mScroller" by reflection to change paging speed; if the
		// field is missing or cannot be set, the error is dropped and the default scroller stays.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	/**
	 * 初始化viewpager
	 */
	private void onInitialViewPager() {
		// One EvaluateDetailFragment per page entity, each given its entity under the key
		// "EvaluationPageEntity". An empty list gives a pager with zero pages.
		fragments = new ArrayList<Fragment>();
		if(pageEntity!=null&&pageEntity.size()>0){
			for(int i=0;i<pageEntity.size();i++){
				detailFragment = new EvaluateDetailFragment();
				Bundle args=new Bundle();
				args.putSerializable("EvaluationPageEntity", pageEntity.get(i));
				detailFragment.setArguments(args);
				fragments.add(detailFragment);
			}
		}
		adapter = new HealthPageFragAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	class HealthPageFragAdapter extends
			FragmentPagerAdapter {

		public HealthPageFragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Item count and items both come from the same fragments list, so positions stay
			// within its bounds.
			return fragments != null ? fragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return fragments != null ? fragments.size() : 0;
		}
	}
	
}
