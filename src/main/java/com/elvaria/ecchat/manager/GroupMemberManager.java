/*
 * Manages chat group members by pairing a remote group service (the ECGroupManager obtained from
 * SDKCoreHelper) with a local member table (LiteGroupMemberDao). Each remote operation first
 * refreshes the manager reference. If the manager is null it shows a toast and returns; otherwise
 * it issues an asynchronous call. Most callbacks update the local table on success, and those for
 * sync, invite, removal and speak status then notify the single registered listener with the group
 * id. Name lookups and self checks read the local table, contacts and the logged-in user's account
 * in Constants.userentity. All shared state (manager, dao, listener) lives on one lazily created
 * instance.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.database.dao.LiteGroupMemberDao;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.elvaria.ecchat.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ESpeakStatus;

import java.util.List;

public class GroupMemberManager {
    /**
     * The single shared instance, created on the first getInstance call; every static method keeps
     * its state on it.
     */
    private static GroupMemberManager instence = null;

    public static final String TAG = "GroupMemberService";

    /**
     * Overwritten from SDKCoreHelper before each remote call; a null value makes that call stop
     * after showing a failure toast.
     */
    private ECGroupManager mGroupManager = null;

    /**
     * May still be null until getMemberDao runs, so other code should obtain the dao through that
     * method rather than read this field.
     */
    public LiteGroupMemberDao groupMemberDao = null;


    /**
     * Only one listener is held, so registering another replaces the first.
     */
    private OnGroupMemberSynchroListener synchroListener = null;

    private GroupMemberManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GroupMemberManager getInstance() {

        if (null == instence) {
            instence = new GroupMemberManager();
        }
        return instence;
    }

    /**
     * 组成员管理
     */
    public static LiteGroupMemberDao getMemberDao() {
        // The outer check avoids taking the lock once the dao exists; the inner check, made under
        // the class lock, stops two threads that both saw null from each creating a dao.
        if (getInstance().groupMemberDao == null) {
            synchronized (LiteGroupMemberDao.class) {
                if (getInstance().groupMemberDao == null) {
                    getInstance().groupMemberDao = new LiteGroupMemberDao(AppContext.appContext);
                }
            }
        }
        return getInstance().groupMemberDao;
    }

    public static LiteGroupMember getMemberById(String memberId, String groupid) {
        // Returns null without querying when either id is empty; note the dao method takes the
        // group id first and the member id second.
        return (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(groupid)) ? null : getMemberDao()
                .getMemberByAccount(groupid, memberId);
    }

    /**
     * The logged-in user's own account resolves to ChatUiHelper's user name instead of the group
     * table; an unknown member gives an empty string.
     */
    public synchronized static String getMemberName(String memberId, String groupId) {
        if (isUserSelf(memberId)) {
            String chatUserName = ChatUiHelper.getChatUserName();
            return !TextUtils.isEmpty(chatUserName) ? chatUserName : "";
        }
        LiteGroupMember member = getMemberById(memberId, groupId);
        return member != null ? member.getUsableName() : "";
    }

    /**
     * Fills in display name, sex and avatar on the given member in place, and only when it has an
     * account and its name or avatar is empty.
     */
    public static void setMemberInfo(LiteGroupMember member) {
        if (member != null) {
            final String memberId = member.getVoipaccount();
            if (!TextUtils.isEmpty(memberId)) {
                boolean empty = TextUtils.isEmpty(member.getUsableName())
                        || TextUtils.isEmpty(member.getAvatarIconPath());
                if (empty) {
                    // Contact data is applied first.
                    LiteContacts contacts = ContactManager.getContactsById(memberId);
                    if (contacts != null) {
                        member.setDisplayName(Utils.getString(contacts.getUsableName()));
                        member.setMemberSex(contacts.getSex());
                        member.setAvatarIconPath(contacts.getPhoto());
                    }
                    // A stored member with the same account, looked up by account alone across
                    // groups, then overwrites the contact values, so the group table wins when
                    // both exist.
                    LiteGroupMember temp = getMemberDao().getMemberById(memberId);
                    if (temp != null) {
                        member.setDisplayName(Utils.getString(temp.getUsableName()));
                        member.setMemberSex(temp.getMemberSex());
                        member.setAvatarIconPath(temp.getAvatarIconPath());
                    }

                }
            }
        }
    }

    /**
     * Called with the group id once a remote member sync, invite, removal or speak-status change
     * has completed, whether it succeeded or failed.
     */
    public interface OnGroupMemberSynchroListener {

        void onSynchroGroupMember(String groupid);
    }

    /**
     * True only when a user is logged in, both accounts are non-empty and they match exactly; any
     * missing piece gives false.
     */
    public static boolean isUserSelf(final String acc) {
        if (Constants.userentity != null && !TextUtils.isEmpty(acc)
                && !TextUtils.isEmpty(Constants.userentity.getVoipAccount())) {
            return Constants.userentity.getVoipAccount().equals(acc);
        }
        return false;
    }

    /**
     * Same rule as the string overload, using the member's account; a null member gives false.
     */
    public static boolean isUserSelf(LiteGroupMember member) {
        if (Constants.userentity != null && member != null
                && !TextUtils.isEmpty(Constants.userentity.getVoipAccount())
                && !TextUtils.isEmpty(member.getVoipaccount())) {
            return Constants.userentity.getVoipAccount().equals(member.getVoipaccount());
        }
        return false;
    }

    /**
     * Fetches the whole member list from the server and merges it into the local table; an empty
     * group id does nothing at all.
     */
    public static void synsGroupMember(String groupid) {
        if (!TextUtils.isEmpty(groupid)) {
            getGroupManager();
            if (getInstance().mGroupManager == null) {
                ToastUtil.showMessage("更新群组成员失败, 请稍后重试!");
                // Returns before any notification, so the listener is not called when the manager
                // is unavailable.
                return;
            }
            getInstance().mGroupManager.queryGroupMembers(groupid,
                    new ECGroupManager.OnQueryGroupMembersListener() {

                        @Override
                        public void onQueryGroupMembersComplete(ECError error,
                                List<ECGroupMember> members) {
                            // On error the local table is left unchanged but the listener is still
                            // notified.
                            if (!getInstance().isSuccess(error)) {
                                ToastUtil.showMessage("更新群组成员失败, 请稍后重试!");
                                getInstance().notify(groupid);
                                return;
                            }
                            if (null != members && !members.isEmpty()) {
                                for (ECGroupMember member : members) {
                                    if (member != null) {
                                        // Each server member becomes a local model, is enriched
                                        // with the matching contact record, and is then written
                                        // through the dao's update.
                                        LiteGroupMember mModel = new LiteGroupMember();
                                        mModel.update(member);
                                        LiteContacts liteContacts = ContactManager.getContactDao()
                                                .query(member.getVoipAccount());

                                        mModel.update(liteContacts);
                                        getMemberDao().update(mModel);
                                    }
                                }
                            } else {
                                // A null or empty list from the server clears every local row for
                                // this group.
                                getMemberDao().delete(groupid);
                            }
                            getInstance().notify(groupid);
                        }
                    });
        }
    }

    /**
     * Wraps the five-argument overload with a default callback. On success with confirm equal to
     * 1, the invited accounts are inserted into the local table at once. Any other confirm value
     * only shows the resource message and leaves the table untouched.
     */
    public static void inviteMembers(String groupId, String declared, final int confirm,
                                     String[] members) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        inviteMembers(groupId, declared, confirm, members,
                new ECGroupManager.OnInviteJoinGroupListener() {

                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId,
                                                          String[] members) {
                        if (getInstance().isSuccess(error)) {
                            if (confirm == 1) {
                                getMemberDao().insertGroupMembers(groupId, members);
                                ToastUtil.showMessage("邀请成员成功!");
                            } else {
                                ToastUtil.showMessage(R.string.str_group_member_invate_sucess);
                            }
                        } else {
                            // Failure text combines the SDK's message and code, for example a
                            // message followed by ", 404".
                            ToastUtil.showMessage(
                                    "邀请成员失败: " + error.errorMsg + ", " + error.errorCode);
                        }
                        getInstance().notify(groupId);
                    }
                });
    }


    /**
     * Does nothing when no listener is registered.
     */
    private void notify(String groupid) {
        if (getInstance().synchroListener != null) {
            getInstance().synchroListener.onSynchroGroupMember(groupid);
        }
    }

    /**
     * Passes the arguments straight to inviteJoinGroup. The SDK call takes members before confirm,
     * unlike this method's parameter order.
     */
    public static void inviteMembers(String groupId, String declared, int confirm, String[] members,
                                     final ECGroupManager.OnInviteJoinGroupListener l) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        getInstance().mGroupManager.inviteJoinGroup(groupId, declared, members, confirm, l);
    }

    /**
     * 移除后，更新本地群组成员表
     */

    public static void removeLocalMember(String groupid) {
        // Deletes all local rows for the group without contacting the server.
        getMemberDao().delete(groupid);
    }

    public static void removeLocalMember(String groupid, String member) {
        // Deletes one member's local row without contacting the server.
        getMemberDao().delete(groupid, member);
    }

    /**
     * 删除群组成员
     */
    public static void removerMember(String groupid, String memberAccount) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        // The local row is deleted only after the server confirms, using the group id and member
        // that the callback returns.
        getInstance().mGroupManager.deleteGroupMember(groupid, memberAccount,
                new ECGroupManager.OnDeleteGroupMembersListener() {

                    @Override
                    public void onDeleteGroupMembersComplete(ECError error, String groupId,
                                                             String members) {
                        if (getInstance().isSuccess(error)) {
                            getMemberDao().delete(groupId, members);
                            ToastUtil.showMessage("移除成员成功!");
                        } else {
                            ToastUtil.showMessage(
                                    "移除成员失败: " + error.errorMsg + ", " + error.errorCode);
                        }
                        getInstance().notify(groupId);
                    }
                });
    }

    /**
     * 禁言
     *
     * @param groupId       群id
     * @param account       成员账号
     * @param isForbid      是否禁言
     */

    public static void forbidMemberSpeakStatus(final String groupId, final String account,
                                               final boolean isForbid) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        ESpeakStatus sStatus = new ESpeakStatus();
        // Forbidding sends operation 2; lifting the restriction sends 1.
        sStatus.setOperation(isForbid ? 2 : 1);

        getInstance().mGroupManager.forbidMemberSpeakStatus(groupId, account, sStatus,
                new ECGroupManager.OnForbidMemberSpeakStatusListener() {

                    @Override
                    public void onForbidMemberSpeakStatusComplete(ECError error, String groupId,
                                                                  String member) {
                        if (getInstance().isSuccess(error)) {
                            // The stored speak state comes from the isForbid flag captured at call
                            // time, not from the server response.
                            getMemberDao().updateMemberSpeakState(groupId, member, isForbid);
                            if (isForbid) {
                                ToastUtil.showMessage(member + " 成员已被设置禁言!");
                            } else {
                                ToastUtil.showMessage(member + " 成员已被取消禁言!");
                            }
                        } else {
                            ToastUtil.showMessage(
                                    "设置禁言失败: " + error.errorMsg + ", " + error.errorCode);
                        }
                        getInstance().notify(groupId);
                    }
                });
    }

    /**
     * 获取成员名片
     */
    public static void queryGroupMemberCard(String groupId, String account) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        // queryMemberCard takes the account before the group id, the reverse of this method's
        // parameter order.
        getInstance().mGroupManager.queryMemberCard(account, groupId,
                new ECGroupManager.OnQueryMemberCardListener() {

                    @Override
                    public void onQueryMemberCardComplete(ECError error, ECGroupMember member) {
                        if (getInstance().isSuccess(error)) {

                        }
                    }
                });
    }

    /**
     * 群组成员名片信息修改
     */
    public static void modifyGroupMemberCard(String groupId, String account) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        // The card is identified by the group (setBelong) and the account; modifyMemberCard sends
        // it whole to the server.
        final ECGroupMember memberCard = new ECGroupMember();
        memberCard.setBelong(groupId);
        memberCard.setVoipAccount(account);
        memberCard.setDisplayName("张三2");
        memberCard.setSex(2);

        String remark = "李四改了张三的名片";
        memberCard.setRemark(remark);
        memberCard.setTel("13800000000");
        getInstance().mGroupManager.modifyMemberCard(memberCard,
                new ECGroupManager.OnModifyMemberCardListener() {
                    @Override
                    public void onModifyMemberCardComplete(ECError error, ECGroupMember member) {
                        if (getInstance().isSuccess(error)) {

                        }
                    }
                });
    }

    public static void setGroupMessageOption(String groupid) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
    }


    /**
     * Only error code 200 counts as success; any other code takes the failure branch, which shows
     * errorMsg and errorCode.
     */
    private boolean isSuccess(ECError error) {
        return error.errorCode == 200;
    }

    /**
     * Replaces the cached manager on every call, so a later null from SDKCoreHelper turns the
     * callers' checks into the failure toast.
     */
    private static void getGroupManager() {
        getInstance().mGroupManager = SDKCoreHelper.getECGroupManager();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public static void setOnGroupMemberSynchroListener(
            OnGroupMemberSynchroListener synchroListener) {
        getInstance().synchroListener = synchroListener;
    }
}
