package com.elvaria.angelassistant.plugins.siteaudit.activity;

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
 * Shows one audit record with three action buttons. Each button shows a toast and closes the
 * screen.
 */
public class SiteAuditDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView uiTitle = null;
	OnlinePreEntity entity;
	private ImageView preIcon = null;
	private ImageView identityImg1 = null;
	private ImageView identityImg2 = null;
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
		this.setContentView(R.layout.activity_site_audit_detail);
		this.initViews();
	}

	private void initViews() {
		uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.site_audit_detail));
		preIcon = (ImageView) this.findViewById(R.id.audit_detail_icon);
		identityImg1 = (ImageView) this.findViewById(R.id.audit_identity_img1);
		identityImg2 = (ImageView) this.findViewById(R.id.audit_identity_img2);
		nameTv = (TextView) this.findViewById(R.id.audit_detail_name);
		identityTv = (TextView) this.findViewById(R.id.audit_detail_identity);
		telTv = (TextView) this.findViewById(R.id.audit_detail_tel);
		mailTv = (TextView) this.findViewById(R.id.audit_detail_mail);
		identitySourceTv = (TextView) this.findViewById(R.id.audit_detail_identity_source);
		stateTv = (TextView) this.findViewById(R.id.audit_detail_state);
		adoptBtn = (Button) this.findViewById(R.id.audit_detail_adopt_btn);
		noAdoptBtn = (Button) this.findViewById(R.id.audit_detail_no_adopt_btn);
		waitBtn = (Button) this.findViewById(R.id.audit_detail_wait_btn);
		adoptBtn.setOnClickListener(this);
		noAdoptBtn.setOnClickListener(this);
		waitBtn.setOnClickListener(this);
		// The record is built here rather than read from the Intent, so the same values show
		// whichever row opened this screen.
		entity = new OnlinePreEntity("张三", "13000000000", "1", "130000", "user@mail.example", "社会你六哥", "是",
				null,null);
		nameTv.setText(entity.getName());
		identityTv.setText(entity.getIdentity());
		telTv.setText(entity.getTel());
		mailTv.setText(entity.getMail());
		identitySourceTv.setText(entity.getIdentitySource());
		stateTv.setText(entity.getState());
		
	}

	@Override
	public void onClick(View v) {
		// All three buttons show the same message and finish; none returns a result to the list.
		switch (v.getId()) {
		case R.id.audit_detail_adopt_btn:
			ToastUtil.showMessage("审核成功");
			finish();
			break;
		case R.id.audit_detail_no_adopt_btn:
			ToastUtil.showMessage("审核成功");
			finish();
			break;
		case R.id.audit_detail_wait_btn:
			ToastUtil.showMessage("审核成功");
			finish();
			break;

		// Only the three buttons register this listener, so other ids do nothing.
		default:
			break;
		}
	}
}
