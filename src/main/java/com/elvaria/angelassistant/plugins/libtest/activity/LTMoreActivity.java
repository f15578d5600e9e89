/*
 * Shows a menu with two entries, the wrong-answer book and the favourites, and opens
 * LTErrorActivity or LTCollecteActivity for them. Both entries share one click handler. It records
 * the choice in Type and passes it as the extra "Type": 1 for the wrong-answer book, 2 for the
 * favourites. The back key just finishes the screen.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;

public class LTMoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView common_titlebar_title;
	// 错题本，收藏夹
	LinearLayout more_error_layout = null;
	LinearLayout more_collection_layout = null;
	// 页面标记，区分错题本，收藏夹。
	long Type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_questions);
		common_titlebar_title = (TextView) findViewById(R.id.common_titlebar_title);
		common_titlebar_title.setText("更多");
		more_error_layout = (LinearLayout) findViewById(R.id.more_error_layout);
		more_collection_layout = (LinearLayout) findViewById(R.id.more_collection_layout);
		more_error_layout.setOnClickListener(this);
		more_collection_layout.setOnClickListener(this);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.more_error_layout:
            intent = new Intent(this, LTErrorActivity.class);
			Type =1;
			// Type is a long, so the extra is stored as a long and has to be read back with a long
			// getter.
			intent.putExtra("Type", Type);
			break;
		case R.id.more_collection_layout:
            intent = new Intent(this, LTCollecteActivity.class);
			Type =2;
			intent.putExtra("Type", Type);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
