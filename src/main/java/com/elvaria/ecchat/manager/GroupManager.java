/*
 * Keeps the local group table in step with the group service and wraps the service's group actions
 * behind static methods of one lazily created instance. Each server action fetches the SDK group
 * manager again, stops with a toast if it is not ready, and sends an asynchronous request. The
 * callback treats code 200 as success, writes the result through the DAO, and notifies either one
 * shared OnGroupSynchroListener or a listener passed for that call. The shared state is the
 * sync-in-progress flag, the listener and the lazily built DAO; most failures go through
 * onErrorListener, which alters the error text, informs the shared listener and shows a toast.
 */
package com.elvaria.ecchat.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.database.dao.LiteGroupDao;
import com.elvaria.ecchat.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {

    /**
     * Shared instance; every static method reaches the fields below through getInstance().
     */
    private static GroupManager instance = null;
    /**
     * Fetched again from SDKCoreHelper before each request; a null value means the request is
     * skipped.
     */
    private ECGroupManager mGroupManager;
    /**
     * True while a syncGroup query is pending, so overlapping syncGroup calls return at once; the
     * callback clears it on both success and failure.
     */
    private boolean isSynchro = false;
    /**
     * Snapshot of all stored group ids, taken once when the DAO is first built; later inserts and
     * deletes in this class do not refresh it.
     */
    private List<String> lsGroupIds = null;
    /**
     * Built on first use by getGroupDao; read it through that method rather than directly.
     */
    private LiteGroupDao groupDao = null;
    /**
     * One listener shared by every operation here; each assignment replaces the previous listener.
     */
    private OnGroupSynchroListener synchroListener = null;


    public GroupManager() {
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Builds the DAO on first use with the application context, using a check before and after
     * taking the LiteGroupDao class lock, and fills lsGroupIds at that moment.
     */
    public static LiteGroupDao getGroupDao() {
        if (getInstance().groupDao == null) {
            synchronized (LiteGroupDao.class) {
                if (getInstance().groupDao == null) {
                    getInstance().groupDao = new LiteGroupDao(AppContext.appContext);
                    getInstance().lsGroupIds = getInstance().groupDao.getAllGroupId();
                }
            }
        }
        return getInstance().groupDao;
    }

    /**
     * A null or empty id returns null without touching the database.
     */
    public static LiteGroup getGroupById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        return getGroupDao().query(groupId);
    }

    /**
     * 判断群组是否加入
     */
    public static boolean isAlreadyJoin(LiteGroup entity) {
        // With no stored user nothing counts as joined; the owner counts as joined even when the
        // row's join flag is false.
        if (!DBHandleHelper.isExistUser()) {
            return false;
        }
        if (isGroupOwner(entity)) {
            return true;
        }
        return entity.isJoin();
    }

    /**
     * Works as the inverse of isAlreadyJoin, keyed by id: no user or no local row means a join is
     * needed. Example: a row exists, its owner is someone else and isJoin is false, so this
     * returns true.
     */
    public static boolean isNeedJoin(String groupId) {
        if (!DBHandleHelper.isExistUser()) {
            return true;
        }

        LiteGroup entity = getGroupDao().query(groupId);
        if (entity == null) {
            return true;
        }

        if (isGroupOwner(entity)) {
            return false;
        }
        return !entity.isJoin();
    }

    /**
     * The check is short-circuited, so entity is only read when a user exists; in that case entity
     * must be non-null. A blank owner never matches.
     */
    public static boolean isGroupOwner(LiteGroup entity) {
        if (!DBHandleHelper.isExistUser() ||
                TextUtils.isEmpty(entity.getOwner())) {
            return false;
        }

        return Constants.userentity.getVoipAccount().equals(entity.getOwner());
    }

    /**
     * Returns silently if the SDK manager is missing; only a failed reply reaches onErrorListener.
     */
    public static void syncGroupInfo(final String groupId) {
        final ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if (groupManager == null) {
            return ;
        }
        groupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {

            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                // A successful reply with a null group leaves local data untouched and notifies
                // nobody.
                if (getInstance().isRequestSuccess(error)) {
                    if (group != null) {
                        getGroupDao().updateGroup(group);
                        if (getInstance().synchroListener != null) {
                            getInstance().synchroListener.onSyncGroupInfo(groupId);
                        }
                    }
                    return;
                }
                onErrorListener("同步群组信息失败", error);
            }
        });
    }

    /**
     * The callback is stored only after both guards pass, so a call made during a pending sync
     * keeps the earlier listener.
     */
    public static void syncGroup(OnGroupSynchroListener callbck) {
        getInstance().mGroupManager = SDKCoreHelper.getECGroupManager();

        if (getInstance().mGroupManager == null) {
            return ;
        }
        if (getInstance().isSynchro) {
            return;
        }
        getInstance().isSynchro = true;

        getInstance().synchroListener = callbck;
        getInstance().mGroupManager.queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
            @Override
            public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
                if (getInstance().isRequestSuccess(error)) {
                    if (groups != null && !groups.isEmpty()) {

                        // Reconciles join flags: a group stored as joined but absent from the
                        // server list is marked not joined, then every server group is written
                        // with flag 1. Example: local joined {A, B}, server {B, C} → A is marked
                        // not joined, B and C are written.
                        List<String> allGroupIdByJoin = getGroupDao().getAllGroupIdByJoin();
                        ArrayList<String> syncList = new ArrayList<String>();
                        for (ECGroup eg : groups) {
                            syncList.add(eg.getGroupId());
                        }

                        if(allGroupIdByJoin != null && allGroupIdByJoin.size() >0) {
                            for(String groupId : allGroupIdByJoin) {
                                if(!syncList.contains(groupId)) {
                                    GroupManager.updateUNJoin(groupId);
                                }
                            }
                        }
                        // 同步群组信息
                        getGroupDao().insertGroupInfos(groups, 1);
                    } else {
                        // A successful but null or empty list clears the group table through the
                        // DAO's no-argument delete.
                        getGroupDao().delete();
                    }
                    // Cleared before listeners run, so a listener may start a new sync from inside
                    // onSyncGroup.
                    getInstance().isSynchro = false;
                    if (getInstance().synchroListener != null) {
                        getInstance().synchroListener.onSyncGroup();
                    }
                    // The broadcast goes out after the listener and only while the application
                    // context exists.
                    if (AppContext.appContext != null) {
                        AppContext.appContext.sendBroadcast(new Intent("com.elvaria.witcure.ACTION_SYNC_GROUP"));
                    }
                }else {
                    getInstance().isSynchro = false;
                    onErrorListener("同步群组失败", error);
                }
            }
        });

        ECGroupManager groupManager = ECDevice.getECGroupManager();
        groupManager.queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
            @Override
            public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
                if (200 == error.errorCode) {

                }

            }
        });
    }

    /**
     * 申请加入讨论组
     *
     * @param groupId     群组Id
     * @param declared    申请理由声明
     */
    public static void applyGroup(String groupId, String declared, final OnApplyJoinGroupListener listener) {
        // Refreshes mGroupManager; without it the request is dropped with a toast and the listener
        // is never called.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return ;
        }

        getInstance().mGroupManager.joinGroup(groupId, declared, new ECGroupManager.OnJoinGroupListener() {
            @Override
            public void onJoinGroupComplete(ECError error, String groupId) {
                // Error code 590017 is reported to the listener as success, the same as 200.
                if (getInstance().isRequestSuccess(error) || 590017 == error.errorCode) {
                    if (listener != null) {
                        listener.onApplyJoinGroup(true);
                    }
                } else {
                    // On failure the toast is shown only when a listener was passed.
                    if (listener != null) {
                        listener.onApplyJoinGroup(false);
                        if (error != null) {
                            ToastUtil.showMessage("申请加入群组失败: " + error.errorMsg + ", 错误码: " +
                                    error.errorCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置群组为未加入标签
     *
     * @param belongGroupId 群组Id
     */
    public static int updateUNJoin(String belongGroupId) {
        // Only clears the local join flag; no server request is made. Returns the DAO's int
        // result.
        return getGroupDao().updateJoinStatus(belongGroupId, false);
    }

    /**
     * 更新群组信息
     *
     * @param group 群聊对象
     */
    public static int updateGroupInfo(LiteGroup group) {
        // Writes the whole LiteGroup through the DAO; updateNotice uses the same DAO call.
        return getGroupDao().update(group);
    }

    /**
     * 保存群公告
     */
    public static int updateNotice(LiteGroup entity) {
        return getGroupDao().update(entity);
    }

    /**
     * 获取群公告
     */
    public static int getGroupNotice(String groupId) {
        return getGroupDao().getGroupNotice(groupId);
    }

    /**
     * 删除群主解散群组
     *
     * @param groupId 群组Id
     */
    public static void disGroup(String groupId) {
        // Only the server's confirmation leads to local cleanup; a null manager stops with a
        // toast.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("请求失败, 请稍后重试!");
            return ;
        }

        getInstance().mGroupManager.deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String groupId) {
                if (getInstance().isRequestSuccess(error)) {
                    // Local data is removed first, then the success text is shown through
                    // onErrorListener, so a registered listener's onError also runs after a
                    // successful dissolve.
                    deleteGroupInfo(groupId);
                    onErrorListener("您已成功解散该群组!", error);
                } else {
                    onErrorListener("解散群组失败, 请稍后重试!", error);
                }
            }
        });
    }
    /**
     * 根据群组Id删除群组资料
     */
    public static void deleteGroupInfo(String groupId) {
        // Removes, in order, the group row, its members, its session, the session's messages and
        // the entries removed by deleteMsg, then tells the shared listener. quitGroup repeats
        // these steps inline without the deleteMsg call.
        getGroupDao().delete(groupId);
        GroupMemberManager.getMemberDao().delete(groupId);
        SessionManager.deleteSessionById(groupId);
        MessageManager.deleteMessageBySessionId(groupId);
        MessageManager.deleteMsg(groupId);
        if (getInstance().synchroListener != null) {
            getInstance().synchroListener.onGroupDel(groupId);
        }
    }

    /**
     * 退出讨论组
     *
     * @param groupId 群组Id
     */
    public static void quitGroup(String groupId) {
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return ;
        }
        getInstance().mGroupManager.quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                if (getInstance().isRequestSuccess(error)) {
                    // Clears the group, its members, its session and its messages locally, and
                    // only after the server confirms the quit.
                    getGroupDao().delete(groupId);
                    GroupMemberManager.getMemberDao().delete(groupId);
                    SessionManager.deleteSessionById(groupId);
                    MessageManager.deleteMessageBySessionId(groupId);
                    if (getInstance().synchroListener != null) {
                        getInstance().synchroListener.onGroupDel(groupId);
                    }
                    // As in disGroup, the success text is shown through onErrorListener, which
                    // also calls the shared listener's onError.
                    onErrorListener("您已成功退出该群组!", error);
                } else {
                    onErrorListener("退出群组失败, 请稍后重试!", error);
                }
            }
        });
    }

    /**
     * @param liteGroup {@link com.elvaria.ecchat.bean.LiteGroup}群组对象
     * @see com.elvaria.ecchat.bean.LiteGroup
     * @brief 修改群组信息
     */
    public static void modifyGroup(LiteGroup liteGroup) {
        // liteGroup must be non-null, because its ECGroup is read before any check.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return ;
        }
        getInstance().mGroupManager.modifyGroup(liteGroup.getECGroup(),
                new ECGroupManager.OnModifyGroupListener() {
            @Override
            public void onModifyGroupComplete(ECError error, ECGroup group) {
                if (getInstance().isRequestSuccess(error)) {
                    // Stores the group returned by the server, not the argument, and reports that
                    // group's id.
                    getGroupDao().updateGroup(group);
                    if (getInstance().synchroListener != null) {
                        getInstance().synchroListener.onSyncGroupInfo(group.getGroupId());
                    }
                    onErrorListener("您已成功修改群组信息!", error);
                } else {
                    onErrorListener("修改群组信息失败, 请稍后重试!", error);
                }
            }
        });
    }

    /**
     * 同意或拒绝 加入讨论组、邀请加入讨论组请求
     *
     * @param inviteAck 是否为邀请加入讨论组请求
     * @param groupId 群组Id
     * @param confirmor 成员账号Id
     * @param ecAckType 同意或拒绝
     */
    public static void operationGroupApplyOrInvite(boolean inviteAck, String groupId,
                String confirmor, ECAckType ecAckType, final OnAckGroupServiceListener listener) {
        // inviteAck false answers a member's join request from confirmor; true answers an
        // invitation. The two SDK calls take ecAckType and confirmor in different orders.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }
        if (!inviteAck) {
            getInstance().mGroupManager.ackJoinGroupRequest(groupId, confirmor,
                    ecAckType, new ECGroupManager.OnAckJoinGroupRequestListener() {
                        @Override
                        public void onAckJoinGroupRequestComplete(ECError error, String groupId, String confirmor) {
                            // Success calls the listener with true; failure never calls it with
                            // false and goes only to onErrorListener.
                            if (getInstance().isRequestSuccess(error)) {
                                if (listener != null) {
                                    listener.onAckGroupService(true);
                                }
                            }else {
                                onErrorListener("操作失败", error);
                            }
                        }
                    });
        } else {
            getInstance().mGroupManager.ackInviteJoinGroupRequest(groupId, ecAckType, confirmor,
                    new ECGroupManager.OnAckInviteJoinGroupRequestListener() {
                        @Override
                        public void onAckInviteJoinGroupRequestComplete(ECError error, String groupId) {
                            if (getInstance().isRequestSuccess(error)) {
                                if (listener != null) {
                                    listener.onAckGroupService(true);
                                }
                            }else {
                                onErrorListener("操作失败", error);
                            }
                        }
                    });
        }
    }

    /**
     * 设置群组是否屏蔽消息（消息免打扰）
     *
     * @param option {@link com.yuntongxun.ecsdk.im.ECGroupOption}
     * @see com.yuntongxun.ecsdk.im.ECGroupOption
     */
    public static void setGroupMessageOption(final ECGroupOption option) {
        // Reports through the shared synchroListener; the overload below reports through a
        // callback passed for that call.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }

        getInstance().mGroupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (getInstance().isRequestSuccess(error)) {
                    // Stores the rule's ordinal, so the saved number depends on the declaration
                    // order of the SDK's rule enum; reading it back must use the same order.
                    getGroupDao().updateGroupNofity(option.getRule().ordinal(), option.getGroupId());
                    if (getInstance().synchroListener != null) {
                        getInstance().synchroListener.onSyncGroupInfo(option.getGroupId());
                    }
                } else {
                    onErrorListener("操作失败", error);
                }
            }
        });

    }

    /**
     * 设置群组是否屏蔽消息（消息免打扰）
     *
     * @param option {@link com.yuntongxun.ecsdk.im.ECGroupOption}
     * @see com.yuntongxun.ecsdk.im.ECGroupOption
     */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback listener) {
        // Unlike the overload above, failures skip onErrorListener: the shared listener is not
        // told and the toast shows only the error code.
        getGroupManager();
        if (getInstance().mGroupManager == null) {
            ToastUtil.showMessage("群组操作请求失败, 请稍后重试!");
            return;
        }

        getInstance().mGroupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (getInstance().isRequestSuccess(error)) {
                    getGroupDao().updateGroupNofity(option.getRule().ordinal(), option.getGroupId());
                    if (listener != null) {
                        listener.onComplete(option.getGroupId());
                    }

                } else {
                    if (listener != null) {
                        listener.onError(error);
                    }
                    ToastUtil.showMessage("操作失败[" + error.errorCode + "]");
                }
            }
        });
    }

    /**
     * 返回回调是否成功
     */
    private boolean isRequestSuccess(ECError error) {
        // 200 is the only code treated as success; error must be non-null.
        if (error.errorCode == 200) {
            return true;
        }
        return false;
    }

    /**
     * Changes the caller's error in place: msg is prepended to errorMsg before the shared listener
     * sees it. Example: msg "操作失败" and errorMsg "x" become "操作失败x"; the toast then appends
     * ErrorMap's text for the code when that text is not empty.
     */
    private static void onErrorListener(String msg, ECError error) {
        error.errorMsg = msg + error.errorMsg;
        if (getInstance().synchroListener != null) {
            getInstance().synchroListener.onError(error);
        }
        String statusMsg = ErrorMap.getErrorMsg(error.errorCode);
        String errorMsg = error.errorMsg + (TextUtils.isEmpty(statusMsg) ? "" : statusMsg);
        ToastUtil.showMessage(errorMsg);
    }

    /**
     * Assigns whatever SDKCoreHelper returns now, so a manager that became available or went away
     * since the last call is seen.
     */
    private static void getGroupManager() {
        getInstance().mGroupManager = SDKCoreHelper.getECGroupManager();
    }


    /**
     * 申请加入群组
     */
    public interface OnApplyJoinGroupListener {
        /**
         * @param flag 申请加入群组是否成功
         */
        void onApplyJoinGroup(boolean flag);
    }

    /**
     * 群组信息同步
     */
    public interface OnGroupSynchroListener {
        /**
         * 同步群组列表
         */
        void onSyncGroup();

        /**
         * 删除群组
         *
         * @param groupId 群组Id
         */
        void onGroupDel(String groupId);

        /**
         * 同步当个群组信息
         *
         * @param groupId 群组Id
         */
        void onSyncGroupInfo(String groupId);

        /**
         * 出错
         *
         * @param error {@link com.yuntongxun.ecsdk.ECError}
         */
        void onError(ECError error);
    }

    /**
     * 同意或拒绝 加入讨论组、邀请加入讨论组请求
     */
    public interface OnAckGroupServiceListener {

        /**
         * 群组操作结果回调
         *
         * @param flag 同意或拒绝是否成功
         */
        void onAckGroupService(boolean flag);
    }

    /**
     * 群设置操作回调
     */
    public interface GroupOptionCallback {

        /**
         * 设置成功
         */
        void onComplete(String sessionId);

        /**
         * 设置失败
         */
        void onError(ECError error);
    }

    /**
     * Replaces the shared listener; passing null turns off every shared callback, including the
     * onError calls from onErrorListener.
     */
    public static void setOnGroupSynchroListener(OnGroupSynchroListener listener) {
        getInstance().synchroListener = listener;
    }
}
