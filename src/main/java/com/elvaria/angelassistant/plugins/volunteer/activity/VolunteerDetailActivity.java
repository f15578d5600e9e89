/*
 * Loads one volunteer activity by the id passed in the launching Intent, shows its fields, and
 * lets the user join or leave it or open its participant list. Request code 1 is the detail fetch
 * sent on creation, and code 2 is the enroll call sent from onClick; onNetworkSuccess and
 * onNetworkFail branch on that code. The join button toggles joinState and its label before the
 * reply arrives, and onRevertJoinState undoes the toggle when the enroll call fails or returns a
 * non-zero status.
 */
package com.elvaria.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者详情
 * 
 * */
public class VolunteerDetailActivity extends BaseNetActivity implements View.OnClickListener {
	
	private TextView uiTitleTv = null;
	private Button joinBtn = null;
	private TextView allPeopleTv = null;
	/**
	 * 参与人数
	 * */
	private TextView peopleNumTv = null;
	/**
	 * 是否参加活动
	 * */
	private boolean joinState = false;
	/**
	 * 活动主题
	 * */
	private TextView subjectTv = null;
	/**
	 * 活动目的
	 * */
	private TextView subjectAimTv = null;
	/**
	 * 活动地点
	 * */
	private TextView subjectPlaceTv = null;
	/**
	 * 活动起始时间
	 * */
	private TextView subjectTimeTv = null;
	/**
	 * 活动口号
	 * */
	private TextView subjectSloganTv = null;
	
	/**
	 * 活动id
	 * */
	private String id = "";
	
	/**
	 * Set only by a successful code-1 reply; onRefreshUi does nothing while it is null.
	 */
	private VolunteerEntity entity = null;
	
	/**
	 * 自定义圆形头像
	 * */
	private CircleImageView firstPersonIv = null;
	private CircleImageView secondPersonIv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_detail);
		// getExtras() returns null when the Intent carries no extras, so callers must supply the
		// id extra, as the activity list does.
		this.id = getIntent().getExtras().getString("id");
		onInitializedUI();
	}
	
	/**
	 * UI初始化
	 * */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("活动详情");
		
		joinBtn = (Button) findViewById(R.id.activity_volunteer_detail_join);
		allPeopleTv = (TextView) findViewById(R.id.activity_volunteer_detail_all_joiner);
		peopleNumTv = (TextView) findViewById(R.id.activity_volunteer_detail_join_num);
		subjectTv = (TextView) findViewById(R.id.activity_volunteer_detail_activity_subject);
		subjectAimTv = (TextView) findViewById(R.id.activity_volunteer_detail_activity_substance);
		subjectPlaceTv = (TextView) findViewById(R.id.activity_volunteer_detail_activity_place);
		subjectTimeTv = (TextView) findViewById(R.id.activity_volunteer_detail_activity_time);
		subjectSloganTv = (TextView) findViewById(R.id.activity_volunteer_detail_activity_slogan);
		firstPersonIv = (CircleImageView) findViewById(R.id.first_person_photo);
		secondPersonIv = (CircleImageView) findViewById(R.id.second_person_photo);
		firstPersonIv.setBorderColor(getResources().getColor(R.color.item_text_color_gray1));
		secondPersonIv.setBorderColor(getResources().getColor(R.color.item_text_color_gray1));
		
		// Both clickable views share this activity's onClick, which switches on the view id.
		joinBtn.setOnClickListener(this);
		allPeopleTv.setOnClickListener(this);
		
		onLoadScoreDataSet();
	}
	
	/**
	 * 更新ui
	 * */
	private void onRefreshUi(){
		if(entity != null){
			// Each text field falls back to a placeholder string when the entity leaves it null.
			subjectTv.setText((entity.getVolunteSubject() != null)?entity.getVolunteSubject():"暂无");
			subjectAimTv.setText((entity.getSubstance() != null)?entity.getSubstance():"暂无");
			subjectPlaceTv.setText((entity.getPlace() != null)?entity.getPlace():"暂无");
			subjectTimeTv.setText(entity.getBeginTime() + "  ~  " + entity.getEndTime());
			subjectSloganTv.setText((entity.getSlogan() != null)?entity.getSlogan():"暂无");
		}
	}
	
	/**
	 * 加载数据
	 * */
	private void onLoadScoreDataSet(){
		// Code 1 routes the reply to the detail branch of onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/volunteering/get/" + id;
		get(1, url);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * 点击事件处理
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_volunteer_detail_join:
			// joinState starts false and is flipped locally before the request is sent. The label
			// changes at once and is rolled back if the request fails or the server rejects it.
			if(joinState){
				joinState = false;
				joinBtn.setText("参加");
				// type=1 withdraws and type=0 in the other branch enrolls; both use request code 2
				// so their replies reach the revert logic.
				String url = "http://203.0.113.10:9090/api/app/volunteering/enroll?volunteeringId=" + id +"&type=1";
				post(2, url);
			}else{
				joinState = true;
				joinBtn.setText("取消参加");
				String url = "http://203.0.113.10:9090/api/app/volunteering/enroll?volunteeringId=" + id +"&type=0";
				post(2, url);
			}
			break;
		case R.id.activity_volunteer_detail_all_joiner:
			Intent intent = new Intent(this,VolunteerPersonActivity.class);
			// VolunteerPersonActivity reads this key to choose whose participants to list.
			intent.putExtra("volunteeringId", id);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 服务器返回数据
	 * */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject state = new JSONObject(status);
			String code = state.getString("code");
			// A non-zero code on the detail fetch is dropped silently. On enroll, joinState and the
			// label are rolled back.
			if(code.equals("0")){
				// A successful enroll only shows a toast, because the label already changed when
				// the button was tapped.
				if(requestCode == 1){
					Gson gson = new Gson();
					entity = gson.fromJson(resultString, VolunteerEntity.class);
					onRefreshUi();
				}else{
					ToastUtil.showMessage("操作成功");
				}
			}else if(requestCode == 2){
				onRevertJoinState();
				showToast("操作失败, 请重试!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * 服务器返回错误信息
	 * */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Only enroll failures touch joinState; a failed detail fetch just shows the toast.
		if(requestCode == 2){
			onRevertJoinState();
		}
		showToast("请求失败, 请重试!");
	}

	private void onRevertJoinState(){
		// Inverts the flag set by the last tap and derives the label from the result; e.g. a
		// failed join turns true back to false and shows the join label again.
		joinState = !joinState;
		joinBtn.setText(joinState ? "取消参加" : "参加");
	}

}
