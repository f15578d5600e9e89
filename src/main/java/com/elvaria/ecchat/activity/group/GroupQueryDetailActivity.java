/*
 * Shows a searched-for group, received as a serialized LiteGroup extra, and lets the user apply to
 * join it. onInitializedUI fills the name, id and notice from the group, and fills the owner's
 * name and avatar from the local contact table. startApplyJoinGroup first collects a reason in a
 * dialog when the group needs approval, then sends GroupManager.applyGroup, whose answer returns
 * through onApplyJoinGroup. On success, an auto-join group is marked joined, saved and opened in
 * ChattingActivity; other groups show a wait-for-review message.
 */
package com.elvaria.ecchat.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 群组号码查找/名称查找/详细资料界面
 */
public class GroupQueryDetailActivity extends BaseActivity implements UiHandlable, GroupManager.OnApplyJoinGroupListener {
    public static final String TAG = "GroupInfoActivity";

    private TextView uiTtitle = null;

    private Button groupInfoApplyJoin = null;

    private TextView groupNameView;
    private TextView groupNoticeView;
    private TextView groupIdView;
    private TextView groupOwnerNameView;
    private CircleImageView groupOwnerIconView;

    private LiteGroup currentGroup = null;

    /********************************** 类继承方法区域 ************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_query_detail);
        onInitializedUI();
    }

    /*********************************** 自定义方法区域 ***********************************/
    @Override
    public void onInitializedUI() {
        uiTtitle = (TextView) findViewById(R.id.common_titlebar_title);
        groupNameView = (TextView) findViewById(R.id.groupNameView);
        groupInfoApplyJoin = (Button) findViewById(R.id.groupInfoApplyJoin);
        groupIdView = (TextView) findViewById(R.id.groupIdView);
        groupNoticeView = (TextView) findViewById(R.id.groupNoticeView);
        groupOwnerNameView = (TextView) findViewById(R.id.groupOwnerNameView);
        groupOwnerIconView = (CircleImageView) findViewById(R.id.groupOwnerIconView);
        final Intent intent = getIntent();
        // Without an intent or a LiteGroup extra the screen shows a no-data toast and closes
        // before any field is filled.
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
                String groupId = currentGroup.getGroupid();
                String groupName = currentGroup.getName();
                String groupNotice = currentGroup.getDeclared();

                // Null or empty name, id and notice values are shown as blank text; the id line
                // keeps its label in front.
                uiTtitle.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
                groupNameView.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
                groupIdView.setText("群组ID " + (TextUtils.isEmpty(groupId) ? "" : groupId));
                groupNoticeView.setText(TextUtils.isEmpty(groupNotice) ? "" : groupNotice);

                final String ownerId = currentGroup.getOwner();
                // The owner is shown by contact name, then by mobile number, then by the raw owner
                // id. An owner missing from the contact table shows only the id with no avatar
                // set. A group with no owner id shows a fixed placeholder.
                if (!TextUtils.isEmpty(ownerId)) {
                    LiteContacts owner = ContactManager.getContactDao().query(ownerId);
                    if (owner != null) {
                        ChatUiHelper.setUserNetAvatar(groupOwnerIconView, owner.getSex(), owner.getPhoto());

                        String ownerName = owner.getName();
                        String ownerAccount = owner.getMobile();
                        if (!TextUtils.isEmpty(ownerName)) {
                            groupOwnerNameView.setText(ownerName);
                        } else if (!TextUtils.isEmpty(ownerAccount)) {
                            groupOwnerNameView.setText(ownerAccount);
                        } else {
                            groupOwnerNameView.setText(ownerId);
                        }
                    } else {
                        onSetDefOwnerInfo(ownerId);
                    }
                } else {
                    onSetDefOwnerInfo("暂无群主信息");
                }
            }
        }
    }

    /**
     * This sets the owner name view to the given text. Empty text leaves the view blank.
     */
    private void onSetDefOwnerInfo(String text) {
        groupOwnerNameView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void onRefreshAdapter() {

    }

    @Override
    public void onHandleResult() {

    }

    public void startApplyJoinGroup(View view) {
        // NEED_AUTH groups must supply a typed reason through the dialog. All other groups apply
        // at once with an empty reason, which applyGroup then replaces with default text.
        if (currentGroup.getPermission() == ECGroup.Permission.NEED_AUTH) {
            showApplyJoinPermissionDlg(new OnJoinResonEditListener() {
                @Override
                public void onOK(String reson) {
                    applyGroup(reson);
                }
            });
        } else {
            applyGroup("");
        }
    }

    private void applyGroup(String declare) {
        // An empty reason becomes the str_text_group_apply text formatted with the logged-in
        // user's name. Passing this activity as the listener routes the server answer to
        // onApplyJoinGroup.
        if (TextUtils.isEmpty(declare)) {
            String userName = Constants.userentity.name;
            declare = getString(R.string.str_text_group_apply, userName);
        }

        GroupManager.applyGroup(currentGroup.getGroupid(), declare + "", this);
    }

    /**
     * The dialog uses this callback to return a trimmed, non-empty reason.
     */
    interface OnJoinResonEditListener {
        void onOK(String reson);
    }

    private void showApplyJoinPermissionDlg(final OnJoinResonEditListener listener) {
        // Builds a cancelable dialog around the inflated reason layout. The listener runs only
        // after a confirm with non-empty text, so cancelling sends no application.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_chat_group_join_permedit, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        // 允许对话框中的输入框获取焦点并弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to open with the dialog so the reason can be typed straight
        // away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button sureOK = (Button) view.findViewById(R.id.sureOK);
        final EditText editJoinGroupReson = (EditText) view.findViewById(R.id.editJoinGroupReson);
        sureOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank text keeps the dialog open and shows a hint toast. A missing edit field
                // closes the dialog without calling the listener.
                if (editJoinGroupReson != null) {
                    String reson = editJoinGroupReson.getText().toString().trim();
                    if (TextUtils.isEmpty(reson)) {
                        showToast(R.string.str_hint_group_set_join_reson);
                    } else {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onOK(reson);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onApplyJoinGroup(boolean flag) {
        // A failed application leaves the screen open, and any success closes it. For AUTO_JOIN
        // groups, joining is taken as immediate, so the group is marked joined in the local table
        // before its chat opens. Other permissions only get a pending-review toast that uses the
        // title text.
        if (flag && currentGroup != null) {
            if (currentGroup.getPermission() == ECGroup.Permission.AUTO_JOIN) {
                currentGroup.setJoined(1);
                GroupManager.getGroupDao().update(currentGroup);
                showToast("您已加入该组, 赶紧聊天吧!");
                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
                intent.putExtra("LiteGroup", currentGroup);
                startActivity(intent);
            } else {
                showToast("申请加入群组: " + uiTtitle.getText().toString() + " 成功, 请等待管理员审核");
            }
            finish();
        }
    }
}
