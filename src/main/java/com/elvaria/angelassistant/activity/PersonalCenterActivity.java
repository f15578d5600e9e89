/*
 * Personal center screen: it points each row at one click handler that opens the matching screen,
 * and refreshes the displayed name from Constants.userentity every time it resumes.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;

/**
 * 个人中心：个人资料、我的申请、设置等入口
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView uiTitleTv = null;
	private TextView nameTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("个人中心");
		// A top-level page, so the back key is hidden.
		findViewById(R.id.common_titlebar_backkey).setVisibility(View.GONE);
		nameTv = (TextView) findViewById(R.id.personal_center_name);
		// Every row listed here goes to onClick; a row added here but not to the switch falls to
		// the default and opens the placeholder screen.
		int[] rows = { R.id.my_personal_data, R.id.my_order, R.id.my_collection, R.id.my_prise,
				R.id.my_study_card, R.id.my_application, R.id.personal_center_setup };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is set only when a user with a name exists; otherwise the label keeps whatever
		// it showed before.
		if (Constants.userentity != null && Constants.userentity.name != null) {
			nameTv.setText(Constants.userentity.name);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		case R.id.my_personal_data:
			target = PersonalDataActivity.class;
			break;
		case R.id.my_application:
			target = MyApplicationActivity.class;
			break;
		case R.id.personal_center_setup:
			target = SetUpActivity.class;
			break;
		default:	//我的预约、收藏、点赞、学习卡暂未开放
			target = UnPushFunctionActivity.class;
			break;
		}
		// Every branch sets target, so each click opens exactly one screen.
		startActivity(new Intent(this, target));
	}
}
