package com.elvaria.angelassistant.plugins.onlinepre.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

/**
 * 在线审核详情
 *
 */
public class OnlinePreDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built in initViews; every text field on this screen reads from it.
	 */
	OnlinePreEntity entity;
	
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
		
		// All three buttons share onClick below and are told apart by view id.
		adoptBtn.setOnClickListener(this);
		noAdoptBtn.setOnClickListener(this);
		waitBtn.setOnClickListener(this);
		entity = new OnlinePreEntity("张三", "13700000000", "1", "130000", "user@mail.example", "社会你六哥","是", null, null);
		// These setText calls must come after the entity is built and the views are found, or they
		// dereference null.
		nameTv.setText(entity.getName());
		identityTv.setText(entity.getIdentity());
		telTv.setText(entity.getTel());
		mailTv.setText(entity.getMail());
		identitySourceTv.setText(entity.getIdentitySource());
		stateTv.setText(entity.getState());
		
	}
	
	@Override
	public void onClick(View v) {
		// A switch on R.id values compiles only where those ids are final constants, as in an
		// application module. In a library module they are not final, and this would need if/else.
		switch (v.getId()) {
		case R.id.pre_detail_adopt_btn://通过审核
			ToastUtil.showMessage("审核成功");
			// Finishing returns to OnlinePreActivity, whose onResume reloads the list.
			finish();
			break;
		case R.id.pre_detail_no_adopt_btn://不通过审核
			ToastUtil.showMessage("审核成功");
			finish();
			break;
		case R.id.pre_detail_wait_btn://等待审核
			ToastUtil.showMessage("审核成功");
			finish();
			break;

		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}
}
