/*
 * Turns group notice messages pushed by the chat SDK into stored DemoGroupNotice records and hands
 * them to listeners. insertNoticeMessage branches on the notice type and does three things in each
 * branch: it resolves a display name, builds a readable sentence, and applies side effects to the
 * local group, member, session and message stores. It then saves the notice through
 * GroupNoticeManager's DAO and notifies two listeners in turn: the single listener kept on the
 * lazily created singleton, then the listener passed to the call. getNoticeContent separately
 * rewrites tagged admin, member and group ids inside a content string into display names.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage.ECGroupMessageType;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;

public class GroupNoticeHelper
{
    /**
     * Lazily created singleton; only getHelper creates it. It exists so the static API can hold
     * one shared listener.
     */
    private static GroupNoticeHelper mHelper;

    /**
     * The one registered listener. A new call to addListener replaces it rather than adding a
     * second one.
     */
    private OnPushGroupNoticeMessageListener mListener;

    /**
     * Reply-state values for a notice's confirm field. insertNoticeMessage only ever writes
     * NEED_REPLAY (1) or NONEED_REPLAY (2).
     */
    public static final int SYSTEM_MESSAGE_REFUSE = 4;
    public static final int SYSTEM_MESSAGE_NEED_REPLAY = 1;
    public static final int SYSTEM_MESSAGE_THROUGH = 3;
    public static final int SYSTEM_MESSAGE_NONEED_REPLAY = 2;

    private static GroupNoticeHelper getHelper()
    {
        if (mHelper == null)
	{
            mHelper = new GroupNoticeHelper();
        }
        return mHelper;
    }


    /**
     * Registers the global listener on the singleton, creating the singleton on first use. Passing
     * null stops global notifications, because notify checks for null.
     */
    public static void addListener(OnPushGroupNoticeMessageListener listener)
    {
        getHelper().mListener = listener;
    }


    /**
     * Replaces the first tagged admin, member and groupId ids with display names. Each block
     * locates its tags with indexOf, so only the first pair is parsed. String.replace then swaps
     * every copy of that exact tagged text. A null content is returned unchanged.
     */
    public static CharSequence getNoticeContent(String content)
    {
        if (content != null)
	{
            if (content.indexOf("<admin>") != -1 && content.indexOf("</admin>") != -1)
	    {
                int start = content.indexOf("<admin>");
                int end = content.indexOf("</admin>");
                // The id lies between the tags. For "<admin>u1</admin> x", start is 0, and the id
                // runs from 7 (the length of "<admin>") up to end, which gives "u1".
                String id = content.substring(start + "<admin>".length(), end);
                LiteContacts contact = ContactManager.getContactsById(id);
                // The whole tagged span, both tags included, is replaced. The fallback is the raw
                // id when no contact is found.
                String name = content.substring(start, end + "</admin>".length());
                content = content.replace(name, contact != null ? contact.getName() : id);
            }

            if (content.indexOf("<member>") != -1 && content.indexOf("</member>") != -1)
	    {
                int start = content.indexOf("<member>");
                int end = content.indexOf("</member>");
                String member = content.substring(start + "<member>".length(), end);
                LiteGroupMember contact = GroupMemberManager.getMemberById(member,member);
                String name = content.substring(start, end + "</member>".length());
                content = content.replace(name, contact.getDisplayName());
            }

            if (content.indexOf("<groupId>") != -1 && content.indexOf("</groupId>") != -1)
	    {
                int start = content.indexOf("<groupId>");
                int end = content.indexOf("</groupId>");
                String groupId = content.substring(start + "<groupId>".length(), end);
                LiteGroup ecGroup = GroupManager.getGroupById(groupId);
                String name = content.substring(start, end + "</groupId>".length());
                // A group that is not cached locally triggers a sync, but this call still
                // substitutes an empty name.
                if (ecGroup == null) {
                    GroupManager.syncGroupInfo(groupId);
                }
                content = content.replace(name, ecGroup != null ? ecGroup.getName() : "");
            }
        }
        return content;
    }


    /**
     * Builds and stores one DemoGroupNotice for an SDK group notice. Each type branch may also
     * update local group or member state. After that, the notice is delivered to the global
     * listener and then to the given listener, if it is not null.
     */
    public static void insertNoticeMessage(ECGroupNoticeMessage instanceMsg, OnPushGroupNoticeMessageListener listener)
    {
        // The notice type is stored as the SDK enum's ordinal, so stored values depend on that
        // enum's declaration order.
        DemoGroupNotice demoGroupNotice = new DemoGroupNotice(instanceMsg.getType().ordinal());
        // Defaults to no reply needed. Only PROPOSE and INVITE with confirm 2 switch this to
        // NEED_REPLAY.
        int state = SYSTEM_MESSAGE_NONEED_REPLAY;
        String memberName;
        ECGroupMessageType type = instanceMsg.getType();
        String verifyMsg = "";

        if (type == ECGroupMessageType.JOIN)
	{
            ECJoinGroupMsg joinMsg = (ECJoinGroupMsg) instanceMsg;

            // The resolved name is written back onto the SDK message so its getNickName returns
            // it. The text falls back to the raw member account when the name is empty.
            memberName = GroupMemberManager.getMemberName(joinMsg.getGroupId(), joinMsg.getMember());
            joinMsg.setNickName(memberName);
            verifyMsg = "好友 " + (!TextUtils.isEmpty(memberName) ? memberName : joinMsg.getMember()) + "  加入了该群";
            demoGroupNotice.setMember(joinMsg.getMember());
            demoGroupNotice.setNickName(joinMsg.getNickName());
            demoGroupNotice.setDeclared(joinMsg.getDeclared());
        }
	else if (type == ECGroupMessageType.PROPOSE)
	{
            ECProposerMsg proposerMsg = (ECProposerMsg) instanceMsg;
            state = SYSTEM_MESSAGE_NEED_REPLAY;

            memberName = GroupMemberManager.getMemberName(proposerMsg.getGroupId(), proposerMsg.getProposer());
            proposerMsg.setNickName(memberName);

            verifyMsg = "好友 " + (!TextUtils.isEmpty(memberName) ? memberName : proposerMsg.getProposer()) + " 申请加入该群"+instanceMsg.getGroupName();
            demoGroupNotice.setMember(proposerMsg.getProposer());
            demoGroupNotice.setNickName(proposerMsg.getNickName());
            demoGroupNotice.setDeclared(proposerMsg.getDeclared());
       } 
	else if (type == ECGroupMessageType.INVITE) {
            ECInviterMsg invireMsg = (ECInviterMsg) instanceMsg;

            memberName = GroupMemberManager.getMemberName(invireMsg.getGroupId(), invireMsg.getMember());
            invireMsg.setNickName(memberName);

            String adminName = GroupMemberManager.getMemberName(invireMsg.getAdmin(), invireMsg.getGroupId());
            verifyMsg = "管理员 " + (!TextUtils.isEmpty(adminName) ? adminName : invireMsg.getAdmin()) + " 邀请您加入群 " + instanceMsg.getGroupName() + " ";
            ECGroup group = new ECGroup();
            group.setGroupId(instanceMsg.getGroupId());
            group.setName(instanceMsg.getGroupName());

            demoGroupNotice.setAuditType(type.ordinal());
            demoGroupNotice.setAdmin(invireMsg.getAdmin());
            demoGroupNotice.setNickName(invireMsg.getNickName());
            demoGroupNotice.setMember(invireMsg.getMember());
            demoGroupNotice.setConfirm(invireMsg.getConfirm());
            demoGroupNotice.setDeclared(invireMsg.getDeclared());
            // Confirm 2 marks the invitation as awaiting the user's answer. Any other value writes
            // the group's id and name into the local group table straight away.
            if (invireMsg.getConfirm() == 2)
	    {
                state = SYSTEM_MESSAGE_NEED_REPLAY;
                demoGroupNotice.setConfirm(state);

            }
	    else
	    {
                GroupManager.getGroupDao().updateGroup(group);
            }
        }
	else if (type == ECGroupMessageType.REPLY_JOIN)
	{
            ECReplyJoinGroupMsg joinMsg = (ECReplyJoinGroupMsg) instanceMsg;
            // The member account is the default nickname, used when the push carries none. For
            // other members it is overwritten below with the looked-up name.
            if (TextUtils.isEmpty(joinMsg.getNickName()))
	    {
                joinMsg.setNickName(joinMsg.getMember());
            }

            // Compares against the logged-in user's account to choose between a message addressed
            // to the user and one about someone else.
            if (Constants.userentity.getVoipAccount().equals(joinMsg.getMember()))
	    {
                if (joinMsg.getConfirm() == 2)
		{
                    verifyMsg = "管理员通过了您的加群请求";
                }
		else
		{
                    verifyMsg = "管理员拒绝了您的加群请求";
                }

                // Only an approval (confirm 2) for the current user marks the group as joined
                // locally. A refusal changes no group state.
                if (joinMsg.getConfirm() == 2)
		{
                    GroupManager.getGroupDao().updateJoinStatus(instanceMsg.getGroupId(), true);
                }
            }
	    else
	    {
                memberName = GroupMemberManager.getMemberName(joinMsg.getGroupId(), joinMsg.getMember());
                joinMsg.setNickName(memberName);
                if (joinMsg.getConfirm() == 2)
		{
                    verifyMsg = "管理员通过了" + (!TextUtils.isEmpty(memberName) ? memberName : joinMsg.getMember()) + " 的加群请求";
                }
		else
		{
                    verifyMsg = "管理员拒绝了" + (!TextUtils.isEmpty(memberName) ? memberName : joinMsg.getMember()) + " 的加群请求";
                }
            }
            demoGroupNotice.setMember(joinMsg.getMember());
            demoGroupNotice.setNickName(joinMsg.getNickName());
            demoGroupNotice.setConfirm(joinMsg.getConfirm());
            demoGroupNotice.setAdmin(joinMsg.getAdmin());
        }
	else if (type == ECGroupMessageType.REMOVE_MEMBER)
	{
            ECRemoveMemberMsg removeMsg = (ECRemoveMemberMsg) instanceMsg;

            // Nickname fallback order: the pushed nickname, then the contact's nickname, then the
            // raw member account.
            if (TextUtils.isEmpty(removeMsg.getNickName()))
	    {
                LiteContacts contact = ContactManager.getContactsById(removeMsg.getMember());
                if (contact != null)
		{
                    removeMsg.setNickName(contact.getNickname());
                }
		else
		{
                    removeMsg.setNickName(removeMsg.getMember());
                }
            }

            // A missing group name is filled from the local group table, or with the group id if
            // the group is not stored. The value is saved into the notice at the end.
            if (TextUtils.isEmpty(instanceMsg.getGroupName()))
	    {
                LiteGroup ecGroup = GroupManager.getGroupDao().query(instanceMsg.getGroupId());
                if (ecGroup != null)
		{
                    instanceMsg.setGroupName(ecGroup.getName());
                }
		else
		{
                    instanceMsg.setGroupName(instanceMsg.getGroupId());
                }
            }

            // When the removed member is the current user, the group is marked not joined and its
            // local info is deleted. Otherwise only that member's row, session and messages are
            // removed.
            if (Constants.userentity.getVoipAccount().equals(removeMsg.getMember()))
	    {
                verifyMsg = "您被管理员移除出了群";
                String groupId = instanceMsg.getGroupId();
                GroupManager.getGroupDao().updateJoinStatus(instanceMsg.getGroupId(), false);
                GroupManager.deleteGroupInfo(groupId);
            }
	    else
	    {
                memberName = GroupMemberManager.getMemberName(removeMsg.getGroupId(), removeMsg.getMember());
                removeMsg.setNickName(memberName);
                verifyMsg = "群成员" + (!TextUtils.isEmpty(memberName) ? memberName : removeMsg.getMember()) + " 被管理员移除出了该群";
                GroupMemberManager.getMemberDao().delete(instanceMsg.getGroupId(), removeMsg.getMember());
                SessionManager.deleteSessionById(removeMsg.getMember());
                MessageManager.deleteMsg(removeMsg.getMember());
            }
            demoGroupNotice.setMember(removeMsg.getMember());
            demoGroupNotice.setNickName(removeMsg.getNickName());
        }
	else if (type == ECGroupMessageType.DISMISS)
	{
            verifyMsg = "管理员解散了群";
            ECDismissGroupMsg disMsg = (ECDismissGroupMsg) instanceMsg;
            demoGroupNotice.setAdmin(disMsg.getAdmin());
            demoGroupNotice.setNickName(disMsg.getNickname());
            // Dismissal drops the local group info whatever the admin field holds.
            GroupManager.deleteGroupInfo(disMsg.getGroupId());
        }
	else if (type == ECGroupMessageType.QUIT)
	{
            ECQuitGroupMsg quitMsg = (ECQuitGroupMsg) instanceMsg;

            memberName = GroupMemberManager.getMemberName(quitMsg.getGroupId(), quitMsg.getMember());
            quitMsg.setNickName(memberName);
            quitMsg.setNickName(memberName);
            verifyMsg = "群成员" + (!TextUtils.isEmpty(memberName) ? memberName : quitMsg.getMember()) + "退出了本群";

            // The group's local info is deleted only when the quitting member is the current user.
            // The member, their session and their messages are removed in either case.
            if (Constants.userentity.getVoipAccount().equals(quitMsg.getMember()))
	    {
                GroupManager.deleteGroupInfo(quitMsg.getGroupId());
            }
            demoGroupNotice.setMember(quitMsg.getMember());

	    //删除这个成员
            GroupMemberManager.removerMember(quitMsg.getGroupId(), quitMsg.getMember());

            SessionManager.deleteSessionById(quitMsg.getMember());
            MessageManager.deleteMsg(quitMsg.getMember());
        }
	else if (type == ECGroupMessageType.REPLY_INVITE)
	{
            ECReplyInviteGroupMsg rInviteMsg = (ECReplyInviteGroupMsg) instanceMsg;
            memberName = GroupMemberManager.getMemberName(rInviteMsg.getGroupId(), rInviteMsg.getMember());

            rInviteMsg.setNickName(memberName);

            // Confirm 2 selects the accepted-invitation text; any other value selects the refusal
            // text.
            if (rInviteMsg.getConfirm() == 2)
	    {
                verifyMsg = "管理员邀请 " + (!TextUtils.isEmpty(memberName) ? memberName : rInviteMsg.getMember()) + " 加入了本群";
            }
	    else
	    {
                verifyMsg = (!TextUtils.isEmpty(memberName) ? memberName : rInviteMsg.getMember()) + "拒绝加入本群";
            }

            demoGroupNotice.setMember(rInviteMsg.getMember());
    	    demoGroupNotice.setNickName(rInviteMsg.getNickName());
 	    demoGroupNotice.setConfirm(rInviteMsg.getConfirm());
        }
	// Fields shared by all types are set after the branches. The setConfirm(state) call replaces
	// any confirm value a branch set earlier, so only NEED_REPLAY or NONEED_REPLAY is stored.
	demoGroupNotice.setSender(instanceMsg.getSender());
        demoGroupNotice.setConfirm(state);
        demoGroupNotice.setDateCreate(instanceMsg.getDateCreated());
        demoGroupNotice.setContent(verifyMsg);
        demoGroupNotice.setGroupId(instanceMsg.getGroupId());
        demoGroupNotice.setGroupName(instanceMsg.getGroupName());

        // A failed insert is only logged. Listeners are still notified with the unsaved notice.
        try
	{
            GroupNoticeManager.getInstance().gNoticeDao.insert(demoGroupNotice);
        }
	catch (Exception e)
	{
            e.printStackTrace();
        }

        if (instanceMsg != null)
	{
            getHelper().notify(demoGroupNotice);
            if (listener != null)
	    {
                listener.onPushGroupNoticeMessage(demoGroupNotice);
            }
        }

    }


    /**
     * 将服务端推送的群通知转发给已注册的监听者
     */
    private void notify(DemoGroupNotice system)
    {
        // Reads the listener through the singleton, so the global listener registered by
        // addListener is reached.
        if (getHelper().mListener != null)
	{
            getHelper().mListener.onPushGroupNoticeMessage(system);
        }
    }


    /**
     * Callback that receives each notice after it has been stored. It is used both for the global
     * listener and for per-call listeners.
     */
    public interface OnPushGroupNoticeMessageListener
    {
        void onPushGroupNoticeMessage(DemoGroupNotice groupNotice);
    }
}
