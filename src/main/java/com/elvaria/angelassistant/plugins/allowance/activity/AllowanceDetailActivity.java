/*
 * Shows the detail of one allowance record chosen by the allowanceId extra. onInitializedUI binds
 * the views and then requests the record with get(1, url), and the reply arrives in
 * onNetworkSuccess or onNetworkFail. A reply whose status code is "0" is parsed with Gson into
 * allowanceDetail. onRefreshUi then copies its fields into the text views and its row lists into
 * rotateLists and rewardLists. Finally onRefreshAdapter passes those lists to the two adapters.
 */
package com.elvaria.angelassistant.plugins.allowance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.allowance.adapter.RotateRecordAdapter;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceDetailEntity;
import com.elvaria.angelassistant.plugins.allowance.bean.RotateRecordEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowanceDetailActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	private ScrollView topSv = null;
	private MyListView rotateRecoreLv = null;
	private MyListView rewardPunishmentLv = null;
	private RotateRecordAdapter adapter = null;
	private RotateRecordAdapter rewardAdapter = null;
	private List<RotateRecordEntity> rotateLists = new ArrayList<RotateRecordEntity>();
	private List<RotateRecordEntity> rewardLists = new ArrayList<RotateRecordEntity>();
	
	private String allowanceId = null;
	private AllowanceDetailEntity allowanceDetail = null;

	private TextView userNameTv = null;
	private TextView schoolTv = null;
	private TextView depTv = null;
	private TextView majorTv = null;
	private TextView evaluateTv = null;
	private TextView examResultTv = null;
	private TextView provideMonthTv = null;
	private TextView provideAmountTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allowance_detail);
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none; a missing key leaves allowanceId null.
		allowanceId = getIntent().getExtras().getString("allowanceId");
		onInitializedUI();
	}

	/**
	 * @Description 初始化控件
	 * @param
	 * @return void
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("津贴详情");
		topSv = (ScrollView) findViewById(R.id.scollview);
		topSv.smoothScrollTo(0, 0);
		rotateRecoreLv = (MyListView) findViewById(R.id.rotate_record_listview);
		rewardPunishmentLv = (MyListView) findViewById(R.id.activity_allowance_detail_reward_punishment_listview);
		rotateRecoreLv.setDividerHeight(0);
		rewardPunishmentLv.setDividerHeight(0);
		
		userNameTv = (TextView) findViewById(R.id.activity_allowance_detail_username);
		schoolTv = (TextView) findViewById(R.id.activity_allowance_detail_school);
		depTv = (TextView) findViewById(R.id.activity_allowance_detail_dep);
		majorTv = (TextView) findViewById(R.id.activity_allowance_detail_major);
		evaluateTv = (TextView) findViewById(R.id.activity_allowance_detail_prise);
		examResultTv = (TextView) findViewById(R.id.activity_allowance_detail_exam_result);
		provideMonthTv = (TextView) findViewById(R.id.activity_allowance_detail_provide_month);
		provideAmountTv = (TextView) findViewById(R.id.activity_allowance_detail_provide_money);
		
		// The request is sent only after every text view is bound, because onRefreshUi writes to
		// them when the reply arrives.
		onLoadScoreDataSet();
	}

	/**
	 * Does nothing until a detail has been parsed, for example when the first reply had a non-zero
	 * status code; each missing text field shows the placeholder 暂无 instead.
	 */
	private void onRefreshUi() {
		if (allowanceDetail != null) {
			userNameTv.setText(allowanceDetail.getUserName()!=null?allowanceDetail.getUserName():"暂无");
			schoolTv.setText(allowanceDetail.getUserSchool()!=null?allowanceDetail.getUserSchool():"暂无");
			depTv.setText(allowanceDetail.getDepName()!=null?allowanceDetail.getDepName():"暂无");
			majorTv.setText(allowanceDetail.getUserMajor()!=null?allowanceDetail.getUserMajor():"暂无");
			evaluateTv.setText(allowanceDetail.getEvaluate()!=null?allowanceDetail.getEvaluate():"暂无");
			// Joins score and examination result with three spaces, so 85 and a result R give "85
			// R"; these two have no placeholder, and concatenation prints a null as null.
			examResultTv.setText((allowanceDetail.getScore())+"   "+allowanceDetail.getExaminationResult());
			provideMonthTv.setText(allowanceDetail.getProvideMonth()!=null?allowanceDetail.getProvideMonth():"暂无");
			// The amount gets a 元 suffix, so 1200 becomes 1200元.
			provideAmountTv.setText(allowanceDetail.getProvideAmount()!=null?(allowanceDetail.getProvideAmount())+"元":"暂无");
			// The rotation rows come from the answer; a missing list keeps the earlier one.
			if (allowanceDetail.getRotateRecords() != null) {
				rotateLists = allowanceDetail.getRotateRecords();
			}
			// The reward and punishment rows are replaced only by a non-empty list, so an empty or
			// missing one keeps the earlier rows; both branches refresh the adapters.
			if (allowanceDetail != null&&allowanceDetail.getRewardsAndPunishments()!=null&&allowanceDetail.getRewardsAndPunishments().size()>0) {
				rewardLists = allowanceDetail.getRewardsAndPunishments();
				onRefreshAdapter();
			} else {
				onRefreshAdapter();
			}
		}
	}
	
	/**
	 * @Description 请求津贴详情数据
	 * @param
	 * @return void
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/allowance/get/"+allowanceId;
		get(1, url);
	}
	
	/**
	 * @Description 刷新adapter
	 * @param
	 * @return void
	 */
	private void onRefreshAdapter() {
		// Each adapter is built and attached once, and later calls only pass in the current list;
		// the int 1 or 2 is handed on to the holders of rotation rows or of reward and punishment
		// rows.
		if (adapter == null) {
			adapter = new RotateRecordAdapter(this,1);
			adapter.setDataSet(rotateLists);
			rotateRecoreLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(rotateLists);
		}

		if (rewardAdapter == null) {
			rewardAdapter = new RotateRecordAdapter(this,2);
			rewardAdapter.setDataSet(rewardLists);
			rewardPunishmentLv.setAdapter(rewardAdapter);
		} else {
			rewardAdapter.setDataSet(rewardLists);
		}
	}

	/*
	 * 返回键
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// Both keys are read before the code is checked, so a reply lacking data or status
			// lands in the catch block and shows the error toast; status is an object read as text
			// and parsed again to reach its code.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			if (new JSONObject(status).getString("code").equals("0")) {
				Gson gson = new Gson();
				allowanceDetail = gson.fromJson(resultString,
						AllowanceDetailEntity.class);

			}
			// Runs for every parsed reply, so a non-zero code redraws any detail kept from an
			// earlier reply.
			onRefreshUi();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
}
