/*
 * Shows a placeholder screen whose only content is a fixed title, and closes it when the title
 * bar's back key is pressed.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;

public class UnPushFunctionActivity extends BaseActivity {

	private TextView uiTitleTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unpush_function);
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		// The title is set from a string literal rather than from a string resource.
		uiTitleTv.setText("暂未开放");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
