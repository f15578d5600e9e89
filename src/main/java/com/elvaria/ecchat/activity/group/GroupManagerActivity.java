/*
 * Group management menu for a LiteGroup passed in as a serialized extra. Owners see the dismiss,
 * gag, join-verification and rename options, while others get only the exit button, and the notice
 * button's visibility is not changed by this code. Name and notice edits go through
 * GroupInfoEditActivity under request 1001, are saved with GroupManager.modifyGroup, and then
 * close this screen. The join-mode dialog stores its choice in setGroupPermiModel and shows it on
 * the verification button.
 */
package com.elvaria.ecchat.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.manager.GroupManager;

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

	// UI 标题
	private TextView uiTtitle = null;
	private Button groupInfoDismiss = null;
	private Button groupGagView = null;
	private Button verideIdView = null;
	private Button editGroupNameView = null;
	private Button editGroupNoticeView = null;
	// 选中群对象
	private LiteGroup currentGroup = null;
	/**
	 * Join mode: 1 is direct join and 2 is identity validation, as set by the dialog handler. It
	 * starts at 1 on every new screen.
	 */
	private int setGroupPermiModel = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_manager);
		uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTtitle.setText("群管理");
		groupInfoDismiss = (Button) findViewById(R.id.groupInfoDismiss);
		groupGagView = (Button) findViewById(R.id.groupGagView);
		verideIdView = (Button) findViewById(R.id.verideIdView);
		editGroupNameView = (Button) findViewById(R.id.editGroupNameView);
		editGroupNoticeView = (Button) findViewById(R.id.editGroupNoticeView);
		groupInfoDismiss.setOnClickListener(this);
		groupGagView.setOnClickListener(this);
		verideIdView.setOnClickListener(this);
		editGroupNameView.setOnClickListener(this);
		editGroupNoticeView.setOnClickListener(this);
		Intent intent = getIntent();
		if (null == intent) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return;
		}
		currentGroup = (LiteGroup) intent.getSerializableExtra("LiteGroup");
		if (null == currentGroup) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return;
		}
		if (GroupManager.isGroupOwner(currentGroup)) {
			groupInfoDismiss.setText(R.string.str_text_group_dismiss);
			groupGagView.setVisibility(View.VISIBLE);
			verideIdView.setVisibility(View.VISIBLE);
			editGroupNameView.setVisibility(View.VISIBLE);
		} else {
			groupInfoDismiss.setText(R.string.str_text_group_exit);
			groupGagView.setVisibility(View.GONE);
			verideIdView.setVisibility(View.GONE);
			editGroupNameView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Uses the same title-keyed dispatch as GroupInfoActivity. The screen closes only after a
		// non-empty value is saved; a back press or empty data leaves it open.
		if (1001 == requestCode) {
			if (null != data) {
				String uiTitle = data.getStringExtra("UITitle");
				String defaultValue = data.getStringExtra("DefaultData");
				if (null != currentGroup && !TextUtils.isEmpty(defaultValue) && !TextUtils.isEmpty(uiTitle)) {
					if (uiTitle.equals("编辑群名称"))
						currentGroup.setName(defaultValue);
					else
						currentGroup.setDeclared(defaultValue);
					GroupManager.modifyGroup(currentGroup);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupGagView:
			// Opened without a request code, so nothing is refreshed when it returns.
			Intent intent = new Intent(GroupManagerActivity.this, GroupMemberActivity.class);
			intent.putExtra("LiteGroup", currentGroup);
			startActivity(intent);
			break;
		case R.id.groupInfoDismiss:
			startDismissGroup();
			break;
		case R.id.editGroupNameView:
			startEditIntent(new String[] { "编辑群名称", currentGroup.getName() });
			break;
		case R.id.editGroupNoticeView:
			startEditIntent(new String[] { "编辑群公告", currentGroup.getDeclared() });
			break;
		case R.id.verideIdView:
			setGroupPermission();
			break;
		default:
			break;
		}
	}

	private void startEditIntent(String[] params) {
		Intent intent = new Intent(this, GroupInfoEditActivity.class);
		intent.putExtra("UITitle", params[0]);
		intent.putExtra("DefaultData", params[1]);
		startActivityForResult(intent, 1001);
	}

	/**
	 * 退群
	 */
	public void startDismissGroup() {
		// An owner dissolves a normal group, while a discussion owner or a non-owner quits; the
		// screen closes right after the request.
		showDialog();
		if (GroupManager.isGroupOwner(currentGroup)) {
			if (!currentGroup.isDiscuss()) {
				GroupManager.disGroup(currentGroup.getGroupid());
				finish();
				return;
			} else {
				GroupManager.quitGroup(currentGroup.getGroupid());
				finish();
				return;
			}
		}
		GroupManager.quitGroup(currentGroup.getGroupid());
		finish();
	}

	public void setGroupPermission() {
		// The view is inflated with no parent because it is later set as the dialog window's own
		// content.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(GroupManagerActivity.this).inflate(R.layout.layout_dialog_chat_group_permission, null);
		final Dialog dialog = new AlertDialog.Builder(GroupManagerActivity.this).create();
		// 点击对话框外部区域可取消
		dialog.setCancelable(true);
		dialog.show();
		// Set after show() because an AlertDialog installs its own layout when first shown, which
		// would replace a view set earlier.
		dialog.getWindow().setContentView(view);
		RadioGroup setGroupPerm = (RadioGroup) view.findViewById(R.id.setGroupPerm);
		final RadioButton setPermDirectJoin = (RadioButton) view.findViewById(R.id.setPermDirectJoin);
		final RadioButton setPermIdValidate = (RadioButton) view.findViewById(R.id.setPermIdValidate);
		// The radio buttons are preselected from the current mode before the listener is attached,
		// so this preselection does not trigger the handler or close the dialog.
		if (setGroupPermiModel == 1) {
			setPermDirectJoin.setChecked(true);
			setPermIdValidate.setChecked(false);
		} else {
			setPermIdValidate.setChecked(true);
			setPermDirectJoin.setChecked(false);
		}
		setGroupPerm.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing the other option updates the mode, copies the option's label onto the
				// button and closes the dialog. Tapping the option that is already checked does
				// not fire the handler, so the dialog stays open until it is cancelled.
				if (verideIdView != null) {
					if (R.id.setPermDirectJoin == checkedId) {
						setGroupPermiModel = 1;
						verideIdView.setText(setPermDirectJoin.getText());

					} else if (R.id.setPermIdValidate == checkedId) {
						setGroupPermiModel = 2;
						verideIdView.setText(setPermIdValidate.getText());
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});

	}

}
