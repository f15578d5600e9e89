/*
 * Shows one person waiting for online approval and lets the user set the outcome. initViews finds
 * every view, registers this activity as the click listener for the three buttons, and then has
 * RegistrationReview.loadDetail fill six text views. onClick maps each button to an audit value
 * and sends it through RegistrationReview.sendAudit with the "online" type.
 */
package com.elvaria.angelassistant.plugins.onlinepre.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;

/**
 * 在线审核详情
 *
 */
public class OnlinePreDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView uiTitle = null;
	private ImageView preIcon;
	private ImageView identityImg1;
	private ImageView identityImg2;
	private TextView nameTv;
	private TextView identityTv;
	private TextView telTv;
	private TextView mailTv;
	private TextView identitySourceTv;
	private TextView stateTv;
	private Button adoptBtn;
	private Button noAdoptBtn;
	private Button waitBtn;
	/**
	 * This class is the click listener for all three buttons, and onClick tells them apart by view
	 * id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pre_detail);
		
		initViews();
	}
	
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.online_detail_pre));
		
		preIcon= (ImageView) findViewById(R.id.pre_detail_icon);
		identityImg1 = (ImageView) findViewById(R.id.pre_identity_img1);
		identityImg2 = (ImageView) findViewById(R.id.pre_identity_img2);
		nameTv = (TextView) findViewById(R.id.pre_detail_name);
		identityTv = (TextView) findViewById(R.id.pre_detail_identity);
		telTv = (TextView) findViewById(R.id.pre_detail_tel);
		mailTv = (TextView) findViewById(R.id.pre_detail_mail);
		identitySourceTv = (TextView) findViewById(R.id.pre_detail_identity_source);
		stateTv = (TextView) findViewById(R.id.pre_detail_state);
		adoptBtn = (Button) findViewById(R.id.pre_detail_adopt_btn);
		noAdoptBtn = (Button) findViewById(R.id.pre_detail_no_adopt_btn);
		waitBtn = (Button) findViewById(R.id.pre_detail_wait_btn);
		
		// All three buttons share this activity's onClick.
		adoptBtn.setOnClickListener(this);
		noAdoptBtn.setOnClickListener(this);
		waitBtn.setOnClickListener(this);
		// 取点开的人员, 其信息填入各文本 (须在找到各视图之后)
		RegistrationReview.loadDetail(this, "online", nameTv, identityTv, telTv, mailTv, identitySourceTv, stateTv);
	}
	
	@Override
	public void onClick(View v) {
		// Button ids map to audit values: pass sends "1", fail sends "2" and waiting sends "0".
		// Any other id does nothing.
		switch (v.getId()) {
		case R.id.pre_detail_adopt_btn://通过审核
			// 成功后关闭, 回到 OnlinePreActivity, 其 onResume 重新加载列表
			RegistrationReview.sendAudit(this, "online", "1");
			break;
		case R.id.pre_detail_no_adopt_btn://不通过审核
			// Sent the same way as a pass, with value "2".
			RegistrationReview.sendAudit(this, "online", "2");
			break;
		case R.id.pre_detail_wait_btn://等待审核
			// Sent the same way as a pass, with value "0".
			RegistrationReview.sendAudit(this, "online", "0");
			break;

		default:
			break;
		}
	}
}
