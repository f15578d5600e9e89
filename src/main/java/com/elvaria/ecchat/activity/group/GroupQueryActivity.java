/*
 * A menu screen that offers two group searches, by id or by name. Choosing either item opens
 * GroupQueryListActivity with the QueryType extra set to the matching constant.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.view.ItemTextBar;

/**
 * 群组号码查找/名称查找
 * 
 */
public class GroupQueryActivity extends BaseActivity implements ItemTextBar.OnTitleClickListener {

	// Flag
	public static final String INTENT_TAG = "QueryType";
	/**
	 * Values sent under INTENT_TAG to tell GroupQueryListActivity which of the two searches was
	 * picked.
	 */
	public static final int INTENT_QUERY_ID = 1;
	public static final int INTENT_QUERY_NAME = 2;

	private TextView uiTitle = null;
	private ItemTextBar groupQueryId = null;
	private ItemTextBar groupQueryName = null;

	/********************************** 类继承方法区域 ************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_query);
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		groupQueryId = (ItemTextBar) findViewById(R.id.groupQueryId);
		groupQueryName = (ItemTextBar) findViewById(R.id.groupQueryName);
		groupQueryId.setOnTitleClickListener(this);
		groupQueryName.setOnTitleClickListener(this);
		String title = (String) getTitle();
		// The heading comes from the activity title, with a fixed fallback string shown when that
		// title is empty.
		uiTitle.setText(TextUtils.isEmpty(title) ? "2131427379" : title);
	}

	/*********************************** 自定义方法区域 ***********************************/

	@Override
	public void onTitleClick(View view) {
		// Both bars share this listener, so the clicked view is matched by identity; any other
		// view builds the intent but starts nothing.
		Intent intent = new Intent(this, GroupQueryListActivity.class);
		if (view == groupQueryId) {
			this.showToast(R.string.str_text_group_query_id);
			intent.putExtra(INTENT_TAG, INTENT_QUERY_ID);
			startActivity(intent);
		} else if (view == groupQueryName) {
			this.showToast(R.string.str_text_group_query_name);
			intent.putExtra(INTENT_TAG, INTENT_QUERY_NAME);
			startActivity(intent);
		}
	}
}
