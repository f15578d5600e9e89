/*
 * Builds the audit detail screen: it looks up the record and action views, makes itself the click
 * listener of the three buttons, then has RegistrationReview.loadDetail fill the name, identity,
 * phone, mail, identity source and state texts. Each button press goes to sendAudit with the
 * "site" type and a one-character decision code.
 */
package com.elvaria.angelassistant.plugins.siteaudit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.onlinepre.activity.RegistrationReview;
import com.elvaria.anhuiapp.R;

/**
 * Shows the tapped audit record with three action buttons. Each button sends its decision and
 * closes the screen once the backend accepts it.
 */
public class SiteAuditDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView uiTitle = null;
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
		// The layout must be set before initViews, because every findViewById there reads it.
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
		// All three buttons share onClick, which tells them apart by view id.
		adoptBtn.setOnClickListener(this);
		noAdoptBtn.setOnClickListener(this);
		waitBtn.setOnClickListener(this);
		// 取点开的人员 (列表给的 "id")
		RegistrationReview.loadDetail(this, "site", nameTv, identityTv, telTv, mailTv, identitySourceTv, stateTv);
	}

	@Override
	public void onClick(View v) {
		// None of the buttons returns a result to the list; it reloads on resume.
		switch (v.getId()) {
		// The adopt button sends "1", the not-adopt button "2" and the wait button "0".
		case R.id.audit_detail_adopt_btn:
			RegistrationReview.sendAudit(this, "site", "1");
			break;
		case R.id.audit_detail_no_adopt_btn:
			RegistrationReview.sendAudit(this, "site", "2");
			break;
		case R.id.audit_detail_wait_btn:
			RegistrationReview.sendAudit(this, "site", "0");
			break;

		// Any other view id is ignored.
		default:
			break;
		}
	}
}
