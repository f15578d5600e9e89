/*
 * Creates a group from a name, a notice and a join-permission choice, stores it locally, and then
 * opens a contact picker to invite members. The create button is enabled only while the trimmed
 * name is non-empty. After the server confirms the group, it is kept in newGroup, which is saved
 * and restored across recreation. The picker's "InvateMemberIds" are then sent as invitations to
 * that group. A member-sync callback, received only while the screen is resumed, opens the chat
 * for newGroup and closes this screen.
 */
package com.elvaria.ecchat.activity.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 创建临时群组界面
 */
public class GroupCreateActivity extends BaseActivity implements GroupMemberManager.OnGroupMemberSynchroListener {
    private static final String TAG = "CreateGroupActivity";

    private EditText editGroupName = null;
    private EditText editGroupNotice = null;

    private Button startCreateGroup = null;
    private Button setGroupPermission = null;
    private TextView uiTitle = null;

    private ECGroup newGroup = null;

    /**
     * Holds 1 or 2, set by the permission dialog. It is used as an index into
     * ECGroup.Permission.values(), so 1 picks the second constant and 2 picks the third.
     */
    private int setGroupPermiModel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_create_group);
        // A group created before the screen was recreated is still the one to invite into.
        if (savedInstanceState != null) {
            newGroup = (ECGroup) savedInstanceState.getSerializable("newGroup");
        }

        onInitializedUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // newGroup is saved so that invitations sent after recreation still go to the group that
        // was created.
        outState.putSerializable("newGroup", newGroup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupMemberManager.setOnGroupMemberSynchroListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupMemberManager.setOnGroupMemberSynchroListener(null);
    }

    public void onInitializedUI() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        startCreateGroup = (Button) findViewById(R.id.startCreateGroup);
        setGroupPermission = (Button) findViewById(R.id.setGroupPermission);
        editGroupName = (EditText) findViewById(R.id.editGroupName);
        editGroupNotice = (EditText) findViewById(R.id.editGroupNotice);

        editGroupName.addTextChangedListener(textWatcher);
        // The activity's own title is used when it is set; otherwise a default text is shown.
        uiTitle.setText(TextUtils.isEmpty(getTitle()) ? "创建群组" : getTitle());
    }

    private boolean isEmptyGroupName() {
        // Returns true when the trimmed name has at least one character; for example, "  " gives
        // false.
        return editGroupName != null && editGroupName.getText().toString().trim().length() > 0;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        private int fliteCounts = 20;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fliteCounts = DemoUtils.fliteCounts(s);
            if (fliteCounts < 0) {
                fliteCounts = 0;
            }
            // The button's enabled state follows the name after every edit, so a name of only
            // spaces disables it.
            if (isEmptyGroupName()) {
                if (startCreateGroup != null) {
                    startCreateGroup.setEnabled(true);
                }
            } else {
                if (startCreateGroup != null) {
                    startCreateGroup.setEnabled(false);
                }
            }
        }
    };

    /**
     * 设置群组权限
     *
     * @param view
     */
    public void setGroupPermission(View view) {
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_chat_group_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
        // The custom layout is placed into the window after show(), so the dialog's own content
        // setup on first show does not replace it.
        dialog.getWindow().setContentView(contentView);
        RadioGroup setGroupPerm = (RadioGroup) contentView.findViewById(R.id.setGroupPerm);
        RadioButton setPermDirectJoin = (RadioButton) contentView.findViewById(R.id.setPermDirectJoin);
        RadioButton setPermIdValidate = (RadioButton) contentView.findViewById(R.id.setPermIdValidate);

        // The radio buttons reflect the current choice; any value other than 1 checks the
        // validation option.
        if (setGroupPermiModel == 1) {
            setPermDirectJoin.setChecked(true);
            setPermIdValidate.setChecked(false);
        } else {
            setPermIdValidate.setChecked(true);
            setPermDirectJoin.setChecked(false);
        }
        setGroupPerm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (setGroupPermission == null) {
                    return;
                }
                // Picking an option stores 1 or 2, copies the option's label onto the button and
                // closes the dialog, so each change takes one tap.
                if (R.id.setPermDirectJoin == checkedId) {
                    setGroupPermiModel = 1;
                    setGroupPermission.setText(setPermDirectJoin.getText());
                } else if (R.id.setPermIdValidate == checkedId) {
                    setGroupPermiModel = 2;
                    setGroupPermission.setText(setPermIdValidate.getText());
                }
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 创建群组
     *
     * @param view
     */
    public void startCreateGroup(View view) {
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        // One check covers both an empty name and a missing group manager, so both cases show the
        // offline message.
        if (isEmptyGroupName() && groupManager != null) {
            showDialog();
            groupManager.createGroup(getGroup(), new ECGroupManager.OnCreateGroupListener() {
                @Override
                public void onCreateGroupComplete(ECError error, ECGroup group) {
                    // 创建群组
                    dismisDialog();
                    // Only error code 200 counts as success, and group is read only on that
                    // branch.
                    if (error.errorCode == 200) {
                        group.setIsNotice(true);
                        newGroup = group;
                        // The LiteGroup wrapper is what goes into the group table; the field keeps
                        // the ECGroup itself.
                        LiteGroup newGroup = new LiteGroup(group);
                        GroupManager.getGroupDao().insert(newGroup);
                        ToastUtil.showMessage("群组创建成功, 赶紧给群组邀请成员吧~");
                        Intent intent = new Intent(GroupCreateActivity.this, SelectContactActivity.class);
                        intent.putExtra("isCreateDiscuss", false);
                        intent.putExtra("isCreate", true);
                        // The picker starts with request code 1003; onActivityResult does not
                        // check the request code.
                        startActivityForResult(intent, 1003);
                    } else {
                        ToastUtil.showMessage("创建群组失败: " + error.errorMsg + ", "
                                + error.errorCode);
                    }
                }
            });
        } else {
            ToastUtil.showMessage("创建群组失败, 你在离线状态!");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK and 1003 both count as a selection. Any other result code, or a result without
        // data, closes this screen without inviting anyone.
        if (resultCode == Activity.RESULT_OK || resultCode == 1003) {
            if (data == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        String[] selectUser = data.getStringArrayExtra("InvateMemberIds");
        // Invitations go to newGroup; an empty selection invites nobody and leaves the screen
        // open.
        if (selectUser != null && selectUser.length > 0) {
            GroupMemberManager.inviteMembers(newGroup.getGroupId(), "", 1, selectUser);
        }
    }

    private ECGroup getGroup() {
        // Builds the request from the trimmed fields. The scope is always TEMP, discussion mode is
        // off, and the owner is the current user's account.
        ECGroup group = new ECGroup();
        group.setName(editGroupName.getText().toString().trim());
        group.setDeclare(editGroupNotice.getText().toString().trim());
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.values()[setGroupPermiModel]);
        group.setOwner(Constants.userentity.getVoipAccount());
        group.setIsDiscuss(false);
        return group;
    }

    @Override
    public void onSynchroGroupMember(String groupId) {
        // The groupId argument is not checked: any member-sync callback received while resumed
        // opens the chat for newGroup.
        showToast("您已创建了新组, 赶紧聊天吧!");
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
        intent.putExtra("LiteGroup", new LiteGroup(newGroup));
        startActivity(intent);
        finish();
    }

}
