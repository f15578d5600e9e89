/*
 * Shows the detail of one evaluation as swipeable pages. onCreate sets up the title and an empty
 * pager, installs a custom scroller by reflection, and requests the detail for the activityId and
 * evaluatedId taken from the launching intent. When the response code is "0", onNetworkSuccess
 * replaces pageEntity with the parsed list and rebuilds the pager with one EvaluateDetailFragment
 * per page. The fragments list is shared with the inner adapter, which reads it for its item count
 * and its items.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.plugins.evaluate.frag.EvaluateDetailFragment;
import com.elvaria.angelassistant.selfViews.ViewPagerScroller;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体评价内容页面
 * 
 */
public class MyEvaluationDetailActivity extends BaseNetActivity {
	private ViewPager viewPager = null;
	private List<Fragment> fragments;
	private EvaluateDetailFragment detailFragment;
	private TextView uiTitle = null;
	private HealthPageFragAdapter adapter = null;
	/**
	 * Starts empty so the first onInitialViewPager builds a pager with no pages; each successful
	 * response replaces the whole list.
	 */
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
		// The pages arrive with the answer, which builds the pager again.
		onLoadPager();
		 initViewPagerScroll();
		 onInitialViewPager();
	}

	/**
	 * Both ids default to 0 when the intent lacks them; request code 1 is the only code this
	 * activity sends.
	 */
	public void onLoadPager(){
		get(1, "http://203.0.113.10:9090/api/app/evaluationForm/myEvaluationDetail?activityId="
				+ getIntent().getLongExtra("activityId", 0) + "&evaluatedId=" + getIntent().getLongExtra("evaluatedId", 0));
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status value is read as a string and parsed again as an object; only code "0"
			// replaces the pages, and any other code leaves the pager as it was with no message.
			if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
				pageEntity = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<EvaluationPageEntity>>() {
				}.getType());
				onInitialViewPager();
			}
		} catch (JSONException e) {
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
	/**
	 * 设置viewpager切换速度
	 */
	private void initViewPagerScroll() {
		try {
			Field mScroller;
			// Swaps ViewPager's private mScroller field for a ViewPagerScroller; if the field is
			// missing or cannot be set, the exception is swallowed and the default scroller stays.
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
		// A new list and a new adapter on every call, so a rebuild drops the old pages instead of
		// adding to them; a null or empty pageEntity gives a pager with zero pages.
		fragments = new ArrayList<Fragment>();
		if(pageEntity!=null&&pageEntity.size()>0){
			for(int i=0;i<pageEntity.size();i++){
				detailFragment = new EvaluateDetailFragment();
				Bundle args=new Bundle();
				// Each fragment gets its page as a serializable argument under the key
				// "EvaluationPageEntity".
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

	/**
	 * Inner class, so getItem and getCount read the activity's current fragments field each time
	 * they are called.
	 */
	class HealthPageFragAdapter extends
			FragmentPagerAdapter {

		public HealthPageFragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments != null ? fragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return fragments != null ? fragments.size() : 0;
		}
	}
	
}
