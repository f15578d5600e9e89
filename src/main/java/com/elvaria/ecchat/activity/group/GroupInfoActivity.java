/*
 * Shows one chat group's details, which arrive as a serialized LiteGroup extra. It fills the
 * screen from that copy first, then replaces it with the first result of a server search by group
 * ID. Owners can edit the name and notice, add members and dissolve the group, while other members
 * can only quit. Child screens are started with request code 1001 (edit), 1002 (invite) or 1003
 * (member and self settings), and onActivityResult turns their results into modifyGroup,
 * inviteMembers or another server refresh. Manager callbacks are registered in onResume and
 * cleared in onDestroy, and a group-deletion broadcast closes the screen when it names this group.
 */
package com.elvaria.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.kits.ChatOptionCode;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.view.ItemTextBar;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.List;

/**
 * 群组信息
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener,
        ItemTextBar.OnAssistClickListener, GroupMemberManager.OnGroupMemberSynchroListener,
        GroupManager.OnGroupSynchroListener {

    /**
     * 调试标签
     */
    public static final String TAG = "GroupInfoActivity";
    // UI 标题
    private TextView uiTtitle = null;
    /**
     * Large name label; refreshCurrentGroupInfo gives it the same text as the title bar.
     */
    private TextView groupNameView = null;
    // 群名称
    private ItemTextBar groupInfoId = null;
    // 群内公告
    private ItemTextBar groupInfoName = null;
    // 群公告
    private TextView groupInfoNotice = null;
    // 群身份
    private ItemTextBar groupOwnerType = null;
    // 群成员
    private Button groupInfoMember = null;
    // 添加群成员
    private Button addMemberOpt = null;
    // 我在本群的设置
    private Button selfSettingView = null;

    /**
     * Only closes this screen, returning to the screen that opened it.
     */
    private Button chatHistoryView = null;

    /**
     * Visible only to the group owner; it opens the same member screen as groupInfoMember.
     */
    private Button groupGagView = null;

    // 选中群对象
    private LiteGroup currentGroup = null;

    // 操作按钮
    private Button groupInfoDismiss = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the group-deletion broadcast so that handleReceiver can close this screen
        // when its group is removed.
        this.registerReceiver(new String[]{"com.elvaria.witcure.ACTION_GROUP_DEL"});
        setContentView(R.layout.activity_chat_group_info);
        // May call finish() and leave currentGroup null when the intent or its LiteGroup extra is
        // missing.
        onInitializedUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on currentGroup being set by onInitializedUI, which has already started one
        // search, so a first open makes two server searches for the same ID.
        updateGroupInfo(currentGroup.getGroupid());
        // Listeners are set on every resume and cleared only in onDestroy, so callbacks keep
        // arriving while the screen is paused.
        GroupMemberManager.setOnGroupMemberSynchroListener(this);
        GroupManager.setOnGroupSynchroListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops manager callbacks from reaching this activity after it is
        // destroyed.
        GroupMemberManager.setOnGroupMemberSynchroListener(null);
        GroupManager.setOnGroupSynchroListener(null);
    }

    /**
     * 初始化界面
     */
    public void onInitializedUI() {
        uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
        groupNameView = (TextView) findViewById(R.id.groupNameView);
        groupInfoId = (ItemTextBar) findViewById(R.id.groupInfoId);
        groupInfoName = (ItemTextBar) findViewById(R.id.groupInfoName);
        groupOwnerType = (ItemTextBar) findViewById(R.id.groupOwnerType);
        groupInfoMember = (Button) findViewById(R.id.groupInfoMember);
        addMemberOpt = (Button) findViewById(R.id.addMemberOpt);
        selfSettingView = (Button) findViewById(R.id.selfSettingView);
        chatHistoryView = (Button) findViewById(R.id.chatHistoryView);
        groupGagView = (Button) findViewById(R.id.groupGagView);
        groupInfoDismiss = (Button) findViewById(R.id.groupInfoDismiss);
        groupInfoMember.setOnClickListener(this);
        addMemberOpt.setOnClickListener(this);
        selfSettingView.setOnClickListener(this);
        chatHistoryView.setOnClickListener(this);
        groupGagView.setOnClickListener(this);
        groupInfoDismiss.setOnClickListener(this);
        // A missing intent or LiteGroup extra shows the no-data toast and ends the screen, before
        // any listener, sync or search is started.
        Intent intent = getIntent();
        if (intent == null) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }
        currentGroup = (LiteGroup) intent.getSerializableExtra("LiteGroup");
        if (currentGroup == null) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }
        // 同步群组数据
        GroupMemberManager.synsGroupMember(currentGroup.getGroupid());
        // Fills the views from the intent copy right away, so data is on screen before the server
        // reply arrives.
        refreshCurrentGroupInfo();
        updateGroupInfo(null == currentGroup ? "" : currentGroup.getGroupid());
        // Evaluated only once here; refreshCurrentGroupInfo never revisits the dismiss label or
        // the gag button's visibility.
        if (GroupManager.isGroupOwner(currentGroup)) {
            groupInfoDismiss.setText(R.string.str_text_group_dismiss);
            groupGagView.setVisibility(View.VISIBLE);
        } else {
            groupInfoDismiss.setText(R.string.str_text_group_exit);
            groupGagView.setVisibility(View.GONE);
        }
    }

    /**
     * 从服务端查询并更新群组信息
     *
     * @param account 群组ID
     */
    public void updateGroupInfo(String account) {

        // A null or empty ID skips the search and leaves the screen unchanged.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // 获得SDK群组管理接口
        ECGroupManager mGroupManager = SDKCoreHelper.getECGroupManager();
        // Returns silently when the SDK helper provides no group manager.
        if (mGroupManager == null) {
            return;
        }
        // Searches public groups by exact group ID, and only the first hit is used.
        ECGroupMatch ecGroupMatch = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
        ecGroupMatch.setkeywords(account);

        // 搜索公开群组
        mGroupManager.searchPublicGroups(ecGroupMatch, new ECGroupManager.OnSearchPublicGroupsListener() {
            @Override
            public void onSearchPublicGroupsComplete(ECError error, List<ECGroup> report) {
                // 搜索公开群组完成
                dismisDialog();
                // Only errorCode 200 counts as success; any other result, or an empty list, keeps
                // the current copy.
                if (error.errorCode == 200) {
                    if (null != report && report.size() > 0) {
                        // The server copy is written to local storage before it becomes
                        // currentGroup and is redrawn.
                        LiteGroup selfUpdatedGroup = new LiteGroup(report.get(0));
                        if (selfUpdatedGroup != null) {
                            GroupManager.updateGroupInfo(selfUpdatedGroup);
                            currentGroup = selfUpdatedGroup;
                            refreshCurrentGroupInfo();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both this button and groupGagView open GroupMemberActivity with the current group.
            case R.id.groupInfoMember:
                startActivityForOpt(GroupMemberActivity.class);
                break;
            case R.id.addMemberOpt:
                addMemberByContacts();
                break;
            case R.id.selfSettingView:
                startActivityForOpt(GroupSelfSettingActivity.class);
                break;
            case R.id.chatHistoryView:
                finish();
                break;
            case R.id.groupGagView:
                startActivityForOpt(GroupMemberActivity.class);
                break;
            case R.id.groupInfoDismiss:
                startDismissGroup();
                break;
        }
    }

    /**
     * Every screen opened here uses request 1003, so returning from it triggers a fresh server
     * search in onActivityResult.
     */
    private void startActivityForOpt(Class<?> calss) {
        Intent intent = new Intent(this, calss);
        intent.putExtra("LiteGroup", currentGroup);
        startActivityForResult(intent, 1003);
    }


    /**
     * 退群
     */
    public void startDismissGroup() {
        // An owner dissolves a normal group but only quits a discussion, and a non-owner always
        // quits; the screen closes straight after the request either way.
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

    /**
     * 更新当前群组信息
     */
    private void refreshCurrentGroupInfo() {
        // Does nothing while currentGroup is null; blank name or notice values are shown as empty
        // text.
        if (null != currentGroup) {
            // 群ID
            String groupid = currentGroup.getGroupid();
            // 群名称
            String title = currentGroup.getName();
            // 群公告
            String declared = currentGroup.getDeclared();
            // 群成员
            int number = currentGroup.getCount();

            uiTtitle.setText(TextUtils.isEmpty(title) ? "" : title);
            groupNameView.setText(TextUtils.isEmpty(title) ? "" : title);

            // Despite their field names, groupInfoId shows the group name and groupInfoName shows
            // the notice.
            groupInfoId.setItemTitleText(getResources().getString(R.string.str_text_group_name));
            groupInfoName.setItemTitleText(getResources().getString(R.string.str_text_group_notice));
            groupInfoId.setItemAssistText(TextUtils.isEmpty(title) ? "" : title);
            groupInfoName.setItemAssistText(TextUtils.isEmpty(declared) ? "" : declared);
            groupOwnerType.setItemTitleText("群身份");
            // Edit taps are enabled only for owners, and the non-owner branch does not detach
            // listeners that were set earlier.
            if (GroupManager.isGroupOwner(currentGroup)) {
                groupOwnerType.setItemAssistText("群主");
                addMemberOpt.setVisibility(View.VISIBLE);
                groupInfoId.setOnAssistClickListener(this);
                groupInfoName.setOnAssistClickListener(this);
            } else {
                groupOwnerType.setItemAssistText("成员");
                addMemberOpt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Closes only when the broadcast's group_id matches this screen's group; other IDs
                // are ignored.
                if ("com.elvaria.witcure.ACTION_GROUP_DEL".equals(action)) {
                    if (intent.hasExtra("group_id")) {
                        String groupId = intent.getStringExtra("group_id");
                        if (null != groupId && groupId.equals(currentGroup.getGroupid())) {
                            showToast("群组已经被解散");
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from GroupInfoEditActivity, where UITitle tells which field was edited: "编辑群名称"
        // sets the name and any other title sets the notice. For example, UITitle "编辑群公告" with
        // DefaultData "x" calls setDeclared("x") and then modifyGroup. A back press returns null
        // data, which changes nothing.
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
                }
            }
        } else if (1002 == requestCode) {
            if (null != data) {
                // Contact IDs picked in SelectContactActivity; a null or empty array sends no
                // invitation.
                String[] memberIds = data.getStringArrayExtra("InvateMemberIds");
                if (null != memberIds && memberIds.length > 0) {
                    // 邀请联系人
                    GroupMemberManager.inviteMembers(currentGroup.getGroupid(), "", 1, memberIds);
                }
            }
        } else if (1003 == requestCode) {
            // Any return from a 1003 screen reloads the group from the server, whatever the result
            // code.
            updateGroupInfo(null == currentGroup ? "" : currentGroup.getGroupid());
        }
    }

    /**
     * Opens the contact picker for this group under request 1002, which is handled in
     * onActivityResult.
     */
    public void addMemberByContacts() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("LiteGroup", currentGroup);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onAssistClick(View v) {
        switch (v.getId()) {
            case R.id.groupInfoId:
                showToast("编辑群名称");
                startEditIntent(new String[]{"编辑群名称", currentGroup.getName()});
                break;
            case R.id.groupInfoName:
                showToast("编辑群公告");
                startEditIntent(new String[]{"编辑群公告", currentGroup.getDeclared()});
                break;
        }
    }

    /**
     * params[0] is the title, which also acts as the edit-mode key, and params[1] is the current
     * value to prefill.
     */
    private void startEditIntent(String[] params) {
        Intent intent = new Intent(this, GroupInfoEditActivity.class);
        intent.putExtra("UITitle", params[0]);
        intent.putExtra("DefaultData", params[1]);
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onSynchroGroupMember(String groupId) {
    }

    @Override
    public void onSyncGroup() {
        // Shows a progress dialog that is later closed by onGroupDel, onError or a completed
        // server search.
        showDialog();
    }

    @Override
    public void onSyncGroupInfo(String groupId) {
        // Reloads from the local group store, not the server. If the store has no such group,
        // the group already on screen is kept.
        if (null != currentGroup && currentGroup.getGroupid().equals(groupId)) {
            // 更新群组
            LiteGroup storedGroup = GroupManager.getGroupDao().query(groupId);
            if (null != storedGroup) {
                currentGroup = storedGroup;
                refreshCurrentGroupInfo();
            }
        }
    }

    @Override
    public void onGroupDel(String groupId) {
        // When this group is deleted, the caller gets result code 1003 with INTENT_KEY_QUET if the
        // local store no longer has the group, and INTENT_KEY_UPDATE if it still does.
        dismisDialog();
        if (null != currentGroup && currentGroup.getGroupid().equals(groupId)) {
            LiteGroup group = GroupManager.getGroupDao().query(groupId);
            Intent intent = new Intent();
            if (group == null) {
                intent.putExtra("BackValue", ChatOptionCode.INTENT_KEY_QUET);
            } else {
                intent.putExtra("BackValue", ChatOptionCode.INTENT_KEY_UPDATE);
            }
            setResult(1003, intent);
            finish();
        }
    }

    @Override
    public void onError(ECError error) {
        // Errors only close the progress dialog; no message is shown to the user.
        dismisDialog();
    }

}
