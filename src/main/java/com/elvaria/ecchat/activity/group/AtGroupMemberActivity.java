/*
 * Lets the user pick one member of a group and returns that member's account to the caller as the
 * activity result. onCreate reads the group id, asks GroupMemberManager to sync the members, and
 * fills the list at once from the local member table through onSynchroGroupMember. The same method
 * runs again as a listener callback after a sync, but only while the screen is resumed, because
 * onResume registers the listener and onPause clears it. Each fill replaces the contents of
 * lsGroupMembers, which both the adapter and the click handler read, so list positions map
 * straight to that list.
 */
package com.elvaria.ecchat.activity.group;

import android.app.Activity;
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
import com.elvaria.ecchat.adapter.AtGroupMemberAdapter;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.kits.MemberRoleComparator;
import com.elvaria.ecchat.manager.GroupMemberManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 回复消息里面选择显示群里面的人员
 */
public class AtGroupMemberActivity extends BaseActivity implements GroupMemberManager.OnGroupMemberSynchroListener {
    public static final String EXTRA_CHAT_USER = "at_chat_user";
    public static final String EXTRA_GROUP_ID = "at_group_id";
    public static final String EXTRA_SELECT_CONV_USER = "select_conv_user";

    private String mChatUser;
    private String mGroupId;
    private ListView mListView = null;
    private TextView titleText = null;
    private AtGroupMemberAdapter memberAdapter = null;
    private List<LiteGroupMember> lsGroupMembers = new ArrayList<LiteGroupMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_at_group_member);

        Intent intent = getIntent();
        if (intent != null) {
            // The group id comes from the "groupId" extra; without it mGroupId stays null,
            // onSynchroGroupMember ignores every call, and the list stays empty.
            mGroupId = intent.getExtras().getString("groupId");
        }

        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("选择回复的人");

        mListView = (ListView) findViewById(R.id.activity_at_group_member_listview);

        // The sync may finish later, so the handler is also called directly to show the members
        // already stored locally.
        GroupMemberManager.synsGroupMember(mGroupId);
        onSynchroGroupMember(mGroupId);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lsGroupMembers, the same list handed to the adapter, so the
                // sorted order on screen is the order looked up here.
                LiteGroupMember member = lsGroupMembers.get(position);
                // A member without an account cannot be selected: the click does nothing and the
                // screen stays open.
                if (!TextUtils.isEmpty(member.getVoipaccount())) {
                    Intent intent = new Intent();
                    // The caller always gets "Voipaccount", and gets "DisplayName" only when it is
                    // non-empty.
                    intent.putExtra("Voipaccount", member.getVoipaccount());
                    if (!TextUtils.isEmpty(member.getDisplayName())) {
                        intent.putExtra("DisplayName", member.getDisplayName());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sync callback reaches this screen only between onResume and onPause.
        GroupMemberManager.setOnGroupMemberSynchroListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupMemberManager.setOnGroupMemberSynchroListener(null);
    }

    @Override
    public void onSynchroGroupMember(String groupId) {
        // Callbacks for other groups are ignored, and nothing happens unless
        // DBHandleHelper.isExistUser() holds.
        if (DBHandleHelper.isExistUser() && mGroupId != null && mGroupId.equals(groupId)) {
            String userVoipAccount = Constants.userentity.getVoipAccount();
            List<LiteGroupMember> lsMembers = GroupMemberManager.getMemberDao().query(groupId);
            if (lsMembers != null) {
                boolean hasSelf = false;
                for (LiteGroupMember member : lsMembers) {
                    // Other members get their info filled in from GroupMemberManager. The current
                    // user's entry takes name, sex and photo from the local profile instead, and
                    // the loop goes on to the remaining members.
                    if (!userVoipAccount.equals(member.getVoipaccount())) {
                        GroupMemberManager.setMemberInfo(member);
                    } else {
                        member.setDisplayName(Constants.userentity.name);
                        member.setMemberSex(Constants.userentity.sex);
                        member.setAvatarIconPath(Constants.userentity.headPhoto);
                        hasSelf = true;
                        continue;
                    }
                }

                // If the stored members lack the current user, a minimal entry with the account
                // and name goes in at the front; the sort below still decides where it ends up.
                if (!hasSelf) {
                    LiteGroupMember me = new LiteGroupMember();
                    me.setVoipaccount(userVoipAccount);
                    me.setRemark(Constants.userentity.name);
                    me.setDisplayName(Constants.userentity.name);
                    lsMembers.add(0, me);
                }

                Collections.sort(lsMembers, new MemberRoleComparator());
                // The contents are replaced in place rather than the list object, because the
                // adapter holds this same list.
                lsGroupMembers.clear();
                lsGroupMembers.addAll(lsMembers);
                dismisDialog();
                onRefreshAdapter();
                return;
            }
            // With no local rows, another sync is requested; its callback comes back into this
            // method.
            GroupMemberManager.synsGroupMember(groupId);
        }
    }

    public void onRefreshAdapter() {
        if (mListView != null) {
            // The adapter is built and attached once; later refreshes only pass the same list
            // again.
            if (memberAdapter == null) {
                memberAdapter = new AtGroupMemberAdapter(this);
                memberAdapter.setDataSet(lsGroupMembers);
                mListView.setAdapter(memberAdapter);
            } else {
                memberAdapter.setDataSet(lsGroupMembers);
            }
            dismisDialog();
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
