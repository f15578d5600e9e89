/*
 * Shows the members of one group, received as a serialized LiteGroup in the launching intent, in a
 * list sorted by MemberRoleComparator. onCreate starts a server sync through GroupMemberManager
 * and then loads the local member table through onSynchroGroupMember. That method runs again when
 * the manager reports a finished sync, while this screen is the registered listener between
 * onResume and onPause. Each load clears and refills lsGroupMembers and hands it to the adapter
 * through onRefreshAdapter. A group-dissolved broadcast or an onGroupDel callback for the shown
 * group closes the screen with result code 1003.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ContactDetailActivity;
import com.elvaria.ecchat.adapter.GroupMemberAdapter;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.kits.ChatOptionCode;
import com.elvaria.ecchat.kits.MemberRoleComparator;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群组成员Activity
 * 
 */
public class GroupMemberActivity extends BaseActivity implements
		GroupMemberManager.OnGroupMemberSynchroListener,
		GroupManager.OnGroupSynchroListener {

	private TextView uiTtitle = null;
	private LiteGroup currentGroup;
	private ListView groupInfoMemberListView = null;

	/**
	 * The same list instance is passed to the adapter on every refresh; onSynchroGroupMember
	 * clears and refills it rather than replacing it.
	 */
	private List<LiteGroupMember> lsGroupMembers = new ArrayList<LiteGroupMember>();
	private GroupMemberAdapter memberAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes, through the base class, to the group-dissolved broadcast that handleReceiver
		// compares against the shown group id.
		registerReceiver(new String[] { "com.elvaria.witcure.ACTION_GROUP_DEL" });
		setContentView(R.layout.activity_chat_group_member);
		uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTtitle.setText("群成员");
		groupInfoMemberListView = (ListView) findViewById(R.id.groupInfoMemberListView);
		groupInfoMemberListView.setOnItemClickListener(onItemClickListener);

		Intent intent = getIntent();
		// Without an intent or a LiteGroup extra there is no group to show, so the screen shows a
		// no-data toast and closes.
		if (intent == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
		} else {
			currentGroup = (LiteGroup) intent
					.getSerializableExtra("LiteGroup");

			if (currentGroup == null) {
				showToast(R.string.str_text_http_nodata);
				finish();
			} else {
				// The local table is read right after the sync request, so stored members can
				// appear before the sync reports back through the listener.
				GroupMemberManager.synsGroupMember(currentGroup.getGroupid());
				// 加载数据
				onSynchroGroupMember(currentGroup.getGroupid());
				// Makes sure an adapter is attached even when the load found no stored user or no
				// matching group; in those cases the list shows empty.
				onRefreshAdapter();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are set only while resumed and cleared in onPause, so sync callbacks update
		// this screen only in the foreground.
		GroupManager.setOnGroupSynchroListener(this);
		GroupMemberManager.setOnGroupMemberSynchroListener(this);
		GroupManager.setOnGroupSynchroListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GroupMemberManager.setOnGroupMemberSynchroListener(null);
		GroupManager.setOnGroupSynchroListener(null);
	}

	/**
	 * Builds the adapter once with the owner flag, discussion flag, group and data. Later calls
	 * refresh only the owner flag and the data set, so a group swapped in by onSyncGroupInfo
	 * changes the owner check but not what the adapter was given at creation. Both paths close any
	 * progress dialog.
	 */
	public void onRefreshAdapter() {
		if (groupInfoMemberListView != null) {
			if (memberAdapter == null) {
				memberAdapter = new GroupMemberAdapter(this);
				memberAdapter.setMyGroup(GroupManager
						.isGroupOwner(currentGroup));
				memberAdapter.setMyDiscuss(currentGroup.isDiscuss());
				memberAdapter.setGroup(currentGroup);
				memberAdapter.setDataSet(lsGroupMembers);
				groupInfoMemberListView.setAdapter(memberAdapter);
			} else {
				memberAdapter.setMyGroup(GroupManager
						.isGroupOwner(currentGroup));
				memberAdapter.setDataSet(lsGroupMembers);
			}
			dismisDialog();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		// Tapping another member opens ContactDetailActivity in group-member mode with that
		// member; tapping the user's own row does nothing.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (memberAdapter != null) {
				LiteGroupMember member = (LiteGroupMember) memberAdapter
						.getItem(position);
				if (member == null) {
					showToast("获取当前成员信息有误, 请重试!");
				} else {
					if (GroupMemberManager.isUserSelf(member))
						return;
					Intent intent = new Intent(GroupMemberActivity.this,
							ContactDetailActivity.class);
					intent.putExtra("IntentFlag", ContactDetailActivity.INTENT_FLAG_GROUP_MEMBER);
					intent.putExtra("GroupMember", member);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			// Only the dissolved action for the shown group id closes the screen; other ids are
			// ignored, and the result carries no data.
			if ("com.elvaria.witcure.ACTION_GROUP_DEL".equals(action)) {
				if (intent.hasExtra("group_id")) {
					String id = intent.getStringExtra("group_id");
					if (id != null && id.equals(currentGroup.getGroupid())) {
						showToast("群组已经被解散");
						setResult(1003, null);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Runs only when a stored user exists and the id matches the shown group. Other members get
	 * their display details from GroupMemberManager.setMemberInfo; the user's own row takes name,
	 * sex and avatar from Constants.userentity. A null query result starts a server sync instead
	 * of clearing the list.
	 */
	@Override
	public void onSynchroGroupMember(String groupId) {
		if (DBHandleHelper.isExistUser()) {
			if (currentGroup != null
					&& currentGroup.getGroupid().equals(groupId)) {
				String userId = Constants.userentity.getVoipAccount();
				List<LiteGroupMember> lsMembers = GroupMemberManager
						.getMemberDao().query(groupId);
				if (lsMembers != null) {
					boolean findSelf = false;
					for (LiteGroupMember member : lsMembers) {
						if (!userId.equals(member.getVoipaccount())) {
							GroupMemberManager.setMemberInfo(member);
						} else {
							member.setDisplayName(Constants.userentity.name);
							member.setMemberSex(Constants.userentity.sex);
							member.setAvatarIconPath(Constants.userentity.headPhoto);
							findSelf = true;
							// The loop goes on to the members after the user's own row.
							continue;
						}
					}

					// With no row for the user's account, a row built from the logged-in profile
					// is inserted at the front. For example, a table with two other members yields
					// three rows before sorting. The sort then decides where that row ends up.
					if (!findSelf) {
						LiteGroupMember member = new LiteGroupMember();
						member.setVoipaccount(userId);
						member.setRemark(Constants.userentity.name);
						member.setDisplayName(Constants.userentity.name);
						lsMembers.add(0, member);
					}

					Collections.sort(lsMembers, new MemberRoleComparator());
					lsGroupMembers.clear();
					lsGroupMembers.addAll(lsMembers);
					dismisDialog();
					onRefreshAdapter();
				} else {
					// 数据库没查询到, 从服务器拉取
					GroupMemberManager.synsGroupMember(groupId);
				}
			}
		}
	}

	@Override
	public void onSyncGroup() {
		// Shows the progress dialog that onSyncGroupInfo, onGroupDel, onError or a refresh later
		// closes.
		showDialog();
	}

	@Override
	public void onSyncGroupInfo(String groupId) {
		dismisDialog();
		if (currentGroup != null && currentGroup.getGroupid().equals(groupId)) {
			// The group is replaced with the database copy, so later owner checks in
			// onRefreshAdapter use the synced data; with no stored copy the current one is kept.
			LiteGroup storedGroup = GroupManager.getGroupDao().query(groupId);
			if (storedGroup != null) {
				currentGroup = storedGroup;
			}
		}
	}

	@Override
	public void onGroupDel(String groupId) {
		dismisDialog();
		// A shown group whose row is gone from the local table counts as dissolved, and the caller
		// gets INTENT_KEY_QUET. If the row still exists, the caller gets INTENT_KEY_UPDATE. Both
		// cases close the screen with result 1003.
		if (currentGroup != null && currentGroup.getGroupid().equals(groupId)) {
			LiteGroup group = GroupManager.getGroupDao().query(groupId);
			Intent intent = new Intent();
			if (group == null) {
				showToast("群组被解散");
				intent.putExtra("BackValue", ChatOptionCode.INTENT_KEY_QUET);
			} else
				intent.putExtra("BackValue", ChatOptionCode.INTENT_KEY_UPDATE);
			setResult(1003, intent);
			finish();
		}
	}

	@Override
	public void onError(ECError error) {
		// Only the progress dialog is closed; the list keeps whatever was last loaded.
		dismisDialog();
	}

}
