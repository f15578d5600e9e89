/*
 * Loads one research log by id and pages through its attached files, one LogDetailFragment per
 * file, in a ViewPager. onCreate reads the role group and id, clears the static logDetail and
 * starts the load. onNetworkSuccess parses the reply into logDetail and calls onInitialViewPager,
 * which sets the title, builds the fragment list and attaches the adapter after a short delay. The
 * assistant title button opens the log for editing only once logDetail has loaded.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.plugins.researchwork.frag.LogDetailFragment;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记详情
 */
public class LogDetailActivity extends BaseNetActivity {

	/**
	 * Both fields are public and static, so they outlive this screen and are shared with any other
	 * class that reads them.
	 */
	public static String roleGroup = "";// 角色组别
	public static LogEntity logDetail = null;// 日记详情
	private int startX;
	public TextView uiTitle = null;// 标题
	public ViewPager myViewPager = null; // ViewPager

	private List<Fragment> lsFragments = null;// Fragment集合
	private Button modifyLogBtn = null;// 修改日志按钮
	private PictureFragAdapter adapter = null;// Fragment的适配器
	private int slipX = 0; // 滑动距离
	private int currentItemNum = 0;// 当前页

	private String id = null;// 日记Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_detail);

		roleGroup = getIntent().getExtras().getString("roleGroup");
		id = getIntent().getExtras().getString("id");
		// Cleared because the static value would otherwise still hold a log from an earlier visit,
		// which the edit button could open before the new load finishes.
		logDetail = null;

		onInitializedUI();
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		modifyLogBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		myViewPager = (ViewPager) findViewById(R.id.viewPager);

		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Tracks the page the user last selected; nothing else in this class changes it.
				currentItemNum = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 先请求日记详情
		onLoadData();
	}
	
	/**
	 * 加载数据
	 */
	private void onLoadData(){
		
		String url = "http://203.0.113.1:9090/api/app/rotationProcess/scientificResearchLog/get/" + id;
		get(1, url);
	}

	/**
	 * 初始化ViewPager
	 */
	private void onInitialViewPager() {

		if (logDetail != null) {
			// Falls back to the edit time as the title when the log has none.
			uiTitle.setText(logDetail.getLogTitle() != null ? logDetail.getLogTitle() : logDetail.getEditTime());

			// 初始化Fragment集合
			lsFragments = new ArrayList<Fragment>();
			// Builds one fragment per file in the log, each getting its own file entry under the
			// argument key "logDetail"; the file list must not be null here.
			for (int i = 0; i < logDetail.getFileList().size(); i++) {
				LogDetailFragment fragment = LogDetailFragment.newInstance();
				Bundle args = new Bundle();
				args.putSerializable("logDetail", (Serializable) logDetail.getFileList().get(i));
				fragment.setArguments(args);
				lsFragments.add(fragment);
			}

			// The adapter is attached 100 ms later instead of at once, and the pager then starts
			// on the first file.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter = new PictureFragAdapter(getSupportFragmentManager());
					myViewPager.setAdapter(adapter);

					myViewPager.setCurrentItem(0);
				}
			}, 100);
		}
	}

	class PictureFragAdapter extends FragmentPagerAdapter {

		public PictureFragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks only for positions below getCount, so the null branch is
			// reached only if the list is never built.
			return lsFragments != null ? lsFragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return lsFragments != null ? lsFragments.size() : 0;
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject jsonObject2 = new JSONObject(status);
			String resultCode = jsonObject2.getString("code");
			// requestCode is not checked, so any reply with code "0" is read as a LogEntity.
			if (resultCode.equalsIgnoreCase("0")) {
				String resultString = jsonObject.getString("data");

				Gson gson = new Gson();
				logDetail = gson.fromJson(resultString, LogEntity.class);
			}

			// Runs even when the code is not "0", so it rebuilds from whatever logDetail holds;
			// while that is still null it does nothing.
			onInitialViewPager();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {

		showToast("请求失败, 请重试!");
	}

	/**
	 * 标题栏-返回
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 修改日记
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {

		// The edit button does nothing until the detail has loaded.
		if (logDetail == null) {
			return;
		}
		Intent intent = new Intent(this, AddLogActivity.class);
		// Type 2 opens AddLogActivity in update mode for the log id passed next.
		intent.putExtra("type", 2);// 更新
		intent.putExtra("logId", logDetail.getId());
		startActivity(intent);
	}

}
