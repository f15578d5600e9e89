/*
 * Hosts a two-page ViewPager holding ChatGroupFragment and ChatDiscussGroupFragment, with a
 * RadioGroup whose two buttons act as tabs. onInitialize binds the views, fills the pager through
 * PagerAdapter and keeps tab and page in step in both directions: checking a radio moves the
 * pager, and swiping checks the radio at the new position. The right title bar action opens a
 * dropdown popup offering to create a group or to search groups, each entry starting its own
 * activity.
 */
package com.elvaria.ecchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.group.GroupCreateActivity;
import com.elvaria.ecchat.activity.group.GroupQueryListActivity;
import com.elvaria.ecchat.frag.ChatDiscussGroupFragment;
import com.elvaria.ecchat.frag.ChatGroupFragment;
import com.elvaria.ecchat.frag.GroomGroupFragment;

/***
 * 我的群组
 *
 */
public class MyGroupActivity extends BaseActivity {
	private static final String TAG = "MyGroupActivity";
	private ImageView leftOptView = null;
	private ImageView rightOptView = null;
	private ImageView rightOpt1View = null;
	private RadioGroup groupTab = null;
	private RadioButton radioBMyGroup = null;
	private RadioButton radioBGroomGroup = null;
	private ViewPager chatViewPage = null;

	private ChatGroupFragment groupFragment = null;
	private GroomGroupFragment groomGroupFragment = null;
	private ChatDiscussGroupFragment discussGroupFragment = null;

	private PopupWindow moreOperateMenu = null;
	private PopupWindow popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chat_my_group);
		// All setup lives in onInitialize, which must run after setContentView because it looks up
		// views in that layout.
		this.onInitialize();
	}

	public void onInitialize() {
		this.leftOptView = (ImageView) this.findViewById(R.id.leftOptView);
		this.rightOptView = (ImageView) this.findViewById(R.id.rightOptView);
		this.rightOpt1View = (ImageView) this.findViewById(R.id.rightOpt1View);
		this.groupTab = (RadioGroup) this.findViewById(R.id.groupChatTab);
		this.radioBMyGroup = (RadioButton) this.findViewById(R.id.radioBSession);
		this.radioBGroomGroup = (RadioButton) this.findViewById(R.id.radioBContact);
		this.chatViewPage = (ViewPager) this.findViewById(R.id.chatViewPage);
		
		this.leftOptView.setImageResource(R.drawable.common_back_normal);
		this.rightOptView.setImageResource(R.drawable.ic_group_more);
		this.rightOpt1View.setImageResource(R.drawable.ic_group_add);
		
			// Only rightOptView stays visible as an extra action, and the two radio buttons take
			// their labels from string resources.
			this.rightOpt1View.setVisibility(View.GONE);
			this.radioBMyGroup.setText(this.getString(R.string.str_chat_my_new_group));
			this.radioBGroomGroup.setText(this.getString(R.string.str_chat_my_new_discuss));
		
		FragmentManager manager = this.getSupportFragmentManager();
		PagerAdapter pageAdapter = new PagerAdapter(manager);
		
			// Page order follows the addFragment calls: index 0 is ChatGroupFragment and index 1
			// ChatDiscussGroupFragment, matching radio children 0 and 1.
			this.groupFragment = ChatGroupFragment.newInstance();
			pageAdapter.addFragment(this.groupFragment);
			this.discussGroupFragment = ChatDiscussGroupFragment.newInstance();
			pageAdapter.addFragment(this.discussGroupFragment);
		this.chatViewPage.setAdapter(pageAdapter);
		// The off-screen limit equals the page count, 2, so neither fragment is torn down while
		// the other page is shown.
		this.chatViewPage.setOffscreenPageLimit(pageAdapter.getCount());
		this.chatViewPage.setCurrentItem(0);
		
		this.groupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(MyGroupActivity.this.chatViewPage != null) {
					// Radios are matched by child position rather than fixed ids, so the layout
					// order of the RadioGroup children decides which page each one shows; an id
					// matching neither child is ignored.
					if(checkedId == group.getChildAt(0).getId()) {
						MyGroupActivity.this.chatViewPage.setCurrentItem(0);
					} else if(checkedId == group.getChildAt(1).getId()) {
							MyGroupActivity.this.chatViewPage.setCurrentItem(1);
					}
				}
			}
		});
		
		this.chatViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The child-count check skips pages without a matching radio. Checking only an
				// unchecked radio keeps the two listeners from looping: setChecked fires
				// onCheckedChanged, which only asks for the page that is already current.
				if(MyGroupActivity.this.groupTab != null && MyGroupActivity.this.groupTab.getChildCount() > position) {
					RadioButton radio = (RadioButton) MyGroupActivity.this.groupTab.getChildAt(position);
					if(radio != null && !radio.isChecked()) radio.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * Closes the screen from the left title bar action.
	 */
	public void onClickLeftOpt(View view) {
		this.finish();
	}
	
	public void onClickRightOpt(View view) {
			this.onChangeLevel(view);
	}
	
	/**
	 * Rebuilds the popup on each call, first dismissing any that is still showing so only one is
	 * open. Either menu entry dismisses the popup before starting its activity, so it is gone when
	 * the user comes back.
	 */
	public void onChangeLevel(final View view) {
		if(this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwind_add_group, null);
		TextView editInfo = (TextView) popupView.findViewById(R.id.customer_info_edit_info);
		TextView queryGroup = (TextView) popupView.findViewById(R.id.popupwind_query_group);
		editInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyGroupActivity.this.popupWindow != null && MyGroupActivity.this.popupWindow.isShowing()) {
					MyGroupActivity.this.popupWindow.dismiss();
				}
				Intent intent = new Intent(MyGroupActivity.this, GroupCreateActivity.class);
				// Create mode for a regular group: isCreate true with isCreateDiscuss false.
				intent.putExtra("isCreateDiscuss", false);
				intent.putExtra("isCreate", true);
				MyGroupActivity.this.startActivity(intent);
			}
		});
		queryGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyGroupActivity.this.popupWindow != null && MyGroupActivity.this.popupWindow.isShowing()) {
					MyGroupActivity.this.popupWindow.dismiss();
				}
				Intent intent = new Intent(MyGroupActivity.this, GroupQueryListActivity.class);
				MyGroupActivity.this.startActivity(intent);
			}
		});
		this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setContentView(popupView);
		// Focusable and outside-touchable with a non-null transparent background, so a tap outside
		// or the back key dismisses the popup.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] location = new int[2];
		this.rightOptView.getLocationOnScreen(location);
		int locationX = location[0];
		int locationY = location[1];
		// Anchored below rightOptView and shifted right by screenWidth - 120 pixels and down by 8,
		// with screenWidth taken from BaseActivity; on a 1080-pixel-wide screen, for example, the
		// x offset is 960.
		this.popupWindow.showAsDropDown(this.rightOptView, this.screenWidth - 120, 8);
	}
}
