/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroupManager does group work as one account (see ECDevice for the logged-in account and for a second user).
 * The in-process server holds the groups, their members, pending applications and invitations. Each call
 * changes that state and answers its listener later, on the main thread: errorCode 200 on success, else
 * 590010 no such group, 590012 private group, 590017 already a member, 590019 caller not a member,
 * 590020 caller not the owner, 590031 target not a member (or nothing pending for it), 590038 no invitation.
 * The members concerned get the matching group notice (ECDevice delivers it). New group ids are "g1", "g2", ...
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ECGroupManager {

	public interface OnCreateGroupListener {
		void onCreateGroupComplete(ECError error, ECGroup group);
	}

	public interface OnGetGroupDetailListener {
		void onGetGroupDetailComplete(ECError error, ECGroup group);
	}

	public interface OnQueryOwnGroupsListener {
		void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
	}

	public interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, String groupId);
	}

	public interface OnDeleteGroupListener {
		void onDeleteGroupComplete(ECError error, String groupId);
	}

	public interface OnQuitGroupListener {
		void onQuitGroupComplete(ECError error, String groupId);
	}

	public interface OnModifyGroupListener {
		void onModifyGroupComplete(ECError error, ECGroup group);
	}

	public interface OnAckJoinGroupRequestListener {
		void onAckJoinGroupRequestComplete(ECError error, String groupId, String member);
	}

	public interface OnAckInviteJoinGroupRequestListener {
		void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);
	}

	public interface OnSetGroupMessageOptionListener {
		void onSetGroupMessageOptionComplete(ECError error, String groupId);
	}

	public interface OnSearchPublicGroupsListener {
		void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
	}

	public interface OnQueryGroupMembersListener {
		void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
	}

	public interface OnInviteJoinGroupListener {
		void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
	}

	public interface OnDeleteGroupMembersListener {
		void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
	}

	public interface OnForbidMemberSpeakStatusListener {
		void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member);
	}

	public interface OnQueryMemberCardListener {
		void onQueryMemberCardComplete(ECError error, ECGroupMember member);
	}

	public interface OnModifyMemberCardListener {
		void onModifyMemberCardComplete(ECError error, ECGroupMember member);
	}

	private static final int OK = 200;
	private static final int NO_GROUP = 590010;
	private static final int PRIVATE_GROUP = 590012;
	private static final int ALREADY_MEMBER = 590017;
	private static final int NOT_MEMBER = 590019;
	private static final int NOT_OWNER = 590020;
	private static final int TARGET_NOT_MEMBER = 590031;
	private static final int NO_INVITATION = 590038;
	private static final int MUTED = 580010;

	/**
	 * Groups, member lists, applications and invitations live only in these static maps of this
	 * process. They are shared by every ECGroupManager here, whatever account it acts for, and
	 * they are lost when the process ends, whereas the SDK keeps groups on the IM server.
	 */
	private static final Map<String, ECGroup> groups = new LinkedHashMap<String, ECGroup>();
	/** 群组Id -> 成员账号 -> 成员 */
	private static final Map<String, Map<String, ECGroupMember>> members = new HashMap<String, Map<String, ECGroupMember>>();
	/** 群组Id -> 申请者 */
	private static final Map<String, Set<String>> proposals = new HashMap<String, Set<String>>();
	/** 群组Id -> 被邀请者 */
	private static final Map<String, Set<String>> invitations = new HashMap<String, Set<String>>();
	/** "群组Id/账号"：不接收提醒的成员 */
	private static final Set<String> silenced = new HashSet<String>();
	private static int lastGroupId = 0;

	private final String account;

	ECGroupManager(String account) {
		this.account = account;
	}

	public void createGroup(ECGroup group, final OnCreateGroupListener listener) {
		final ECGroup g = ECDevice.copy(group);
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				String id = "g" + (++lastGroupId);
				g.setGroupId(id);
				g.setOwner(account);
				g.setDateCreated(String.valueOf(System.currentTimeMillis()));
				groups.put(id, g);
				members.put(id, new LinkedHashMap<String, ECGroupMember>());
				addMember(id, account, 1);
				if (listener != null) {
					listener.onCreateGroupComplete(error(OK), view(g));
				}
			}
		});
	}

	public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				listener.onGetGroupDetailComplete(error(g == null ? NO_GROUP : OK), g == null ? null : view(g));
			}
		});
	}

	/**
	 * The groups the account belongs to.
	 */
	public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				List<ECGroup> list = new ArrayList<ECGroup>();
				for (ECGroup g : groups.values()) {
					if (isMember(g.getGroupId(), account)) {
						list.add(view(g));
					}
				}
				listener.onQueryOwnGroupsComplete(error(OK), list);
			}
		});
	}

	/**
	 * AUTO_JOIN (or no permission set): joins at once; NEED_AUTH: the application waits for the owner.
	 */
	public void joinGroup(final String groupId, final String declared, final OnJoinGroupListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = g == null ? NO_GROUP : isMember(groupId, account) ? ALREADY_MEMBER
						: g.getPermission() == ECGroup.Permission.PRIVATE ? PRIVATE_GROUP : OK;
				if (code == OK) {
					if (g.getPermission() == ECGroup.Permission.NEED_AUTH) {
						pending(proposals, groupId).add(account);
						notice(single(g.getOwner()), new ECProposerMsg(groupId, g.getName(), account, declared));
					} else {
						addMember(groupId, account, 3);
						notice(memberAccounts(groupId), new ECJoinGroupMsg(groupId, g.getName(), account, declared));
					}
				}
				if (listener != null) {
					listener.onJoinGroupComplete(error(code), groupId);
				}
			}
		});
	}

	public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = ownerCheck(g);
				if (code == OK) {
					List<String> accounts = memberAccounts(groupId);
					groups.remove(groupId);
					members.remove(groupId);
					proposals.remove(groupId);
					invitations.remove(groupId);
					notice(accounts, new ECDismissGroupMsg(groupId, g.getName(), account,
							ECDevice.personInfo(account).getNickName()));
				}
				if (listener != null) {
					listener.onDeleteGroupComplete(error(code), groupId);
				}
			}
		});
	}

	/**
	 * The owner may leave too; the group goes when its last member leaves.
	 */
	public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = g == null ? NO_GROUP : !isMember(groupId, account) ? NOT_MEMBER : OK;
				if (code == OK) {
					members.get(groupId).remove(account);
					if (members.get(groupId).isEmpty()) {
						groups.remove(groupId);
						members.remove(groupId);
					} else {
						notice(memberAccounts(groupId), new ECQuitGroupMsg(groupId, g.getName(), account));
					}
				}
				if (listener != null) {
					listener.onQuitGroupComplete(error(code), groupId);
				}
			}
		});
	}

	/**
	 * The owner changes the name (when given), the notice and the permission (when given).
	 */
	public void modifyGroup(ECGroup group, final OnModifyGroupListener listener) {
		final ECGroup changes = ECDevice.copy(group);
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(changes.getGroupId());
				int code = ownerCheck(g);
				if (code == OK) {
					if (!TextUtils.isEmpty(changes.getName())) {
						g.setName(changes.getName());
					}
					g.setDeclare(changes.getDeclare());
					if (changes.getPermission() != null) {
						g.setPermission(changes.getPermission());
					}
				}
				if (listener != null) {
					listener.onModifyGroupComplete(error(code), code == OK ? view(g) : null);
				}
			}
		});
	}

	/**
	 * The owner answers member's application.
	 */
	public void ackJoinGroupRequest(final String groupId, final String member, final ECAckType ackType,
			final OnAckJoinGroupRequestListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = ownerCheck(g);
				if (code == OK && !pending(proposals, groupId).remove(member)) {
					code = TARGET_NOT_MEMBER;
				}
				if (code == OK) {
					boolean agree = ackType == ECAckType.AGREE;
					if (agree && !isMember(groupId, member)) {
						addMember(groupId, member, 3);
					}
					Set<String> to = new LinkedHashSet<String>(memberAccounts(groupId));
					to.add(member);
					notice(to, new ECReplyJoinGroupMsg(groupId, g.getName(), account, member, agree ? 2 : 1));
				}
				if (listener != null) {
					listener.onAckJoinGroupRequestComplete(error(code), groupId, member);
				}
			}
		});
	}

	/**
	 * The invited account answers an invitation that waits for it (confirm 2).
	 */
	public void ackInviteJoinGroupRequest(final String groupId, final ECAckType ackType, final String admin,
			final OnAckInviteJoinGroupRequestListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = g == null ? NO_GROUP : !pending(invitations, groupId).remove(account) ? NO_INVITATION : OK;
				if (code == OK) {
					boolean agree = ackType == ECAckType.AGREE;
					if (agree && !isMember(groupId, account)) {
						addMember(groupId, account, 3);
					}
					notice(memberAccounts(groupId), new ECReplyInviteGroupMsg(groupId, g.getName(), account, agree ? 2 : 1));
				}
				if (listener != null) {
					listener.onAckInviteJoinGroupRequestComplete(error(code), groupId);
				}
			}
		});
	}

	public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				String groupId = option.getGroupId();
				int code = !groups.containsKey(groupId) ? NO_GROUP : !isMember(groupId, account) ? NOT_MEMBER : OK;
				if (code == OK) {
					if (option.getRule() == ECGroupOption.Rule.SILENCE) {
						silenced.add(groupId + "/" + account);
					} else {
						silenced.remove(groupId + "/" + account);
					}
				}
				if (listener != null) {
					listener.onSetGroupMessageOptionComplete(error(code), groupId);
				}
			}
		});
	}

	/**
	 * GROUPID: the group with that id; GROUPNAME: the groups whose name holds the keywords.
	 */
	public void searchPublicGroups(final ECGroupMatch match, final OnSearchPublicGroupsListener listener) {
		final String keywords = match.getKeywords();
		final ECGroupMatch.SearchType type = match.getSearchType();
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				List<ECGroup> list = new ArrayList<ECGroup>();
				for (ECGroup g : groups.values()) {
					boolean found = type == ECGroupMatch.SearchType.GROUPNAME
							? !TextUtils.isEmpty(keywords) && g.getName() != null && g.getName().contains(keywords)
							: g.getGroupId().equals(keywords);
					if (found) {
						list.add(view(g));
					}
				}
				listener.onSearchPublicGroupsComplete(error(OK), list);
			}
		});
	}

	public void queryGroupMembers(final String groupId, final OnQueryGroupMembersListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				if (!groups.containsKey(groupId)) {
					listener.onQueryGroupMembersComplete(error(NO_GROUP), null);
					return;
				}
				List<ECGroupMember> list = new ArrayList<ECGroupMember>();
				for (ECGroupMember m : members.get(groupId).values()) {
					list.add(ECDevice.copy(m));
				}
				listener.onQueryGroupMembersComplete(error(OK), list);
			}
		});
	}

	/**
	 * A member invites accounts: confirm 1 adds them at once, any other value waits for their answer.
	 */
	public void inviteJoinGroup(final String groupId, final String declared, final String[] accounts, final int confirm,
			final OnInviteJoinGroupListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = g == null ? NO_GROUP : !isMember(groupId, account) ? NOT_MEMBER : OK;
				if (code == OK && accounts != null) {
					for (String member : accounts) {
						if (TextUtils.isEmpty(member) || isMember(groupId, member)) {
							continue;
						}
						if (confirm == 1) {
							addMember(groupId, member, 3);
						} else {
							pending(invitations, groupId).add(member);
						}
						notice(single(member), new ECInviterMsg(groupId, g.getName(), account, member, confirm, declared));
					}
				}
				if (listener != null) {
					listener.onInviteJoinGroupComplete(error(code), groupId, accounts);
				}
			}
		});
	}

	/**
	 * The owner removes a member.
	 */
	public void deleteGroupMember(final String groupId, final String member, final OnDeleteGroupMembersListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECGroup g = groups.get(groupId);
				int code = ownerCheck(g);
				if (code == OK && !isMember(groupId, member)) {
					code = TARGET_NOT_MEMBER;
				}
				if (code == OK) {
					members.get(groupId).remove(member);
					Set<String> to = new LinkedHashSet<String>(memberAccounts(groupId));
					to.add(member);
					notice(to, new ECRemoveMemberMsg(groupId, g.getName(), member));
				}
				if (listener != null) {
					listener.onDeleteGroupMembersComplete(error(code), groupId, member);
				}
			}
		});
	}

	/**
	 * The owner mutes a member (operation 2) or lets it speak again (1).
	 */
	public void forbidMemberSpeakStatus(final String groupId, final String member, final ESpeakStatus status,
			final OnForbidMemberSpeakStatusListener listener) {
		final int operation = status.getOperation();
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				int code = ownerCheck(groups.get(groupId));
				if (code == OK && !isMember(groupId, member)) {
					code = TARGET_NOT_MEMBER;
				}
				if (code == OK) {
					members.get(groupId).get(member).setBan(operation == 2);
				}
				if (listener != null) {
					listener.onForbidMemberSpeakStatusComplete(error(code), groupId, member);
				}
			}
		});
	}

	public void queryMemberCard(final String member, final String groupId, final OnQueryMemberCardListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				int code = !groups.containsKey(groupId) ? NO_GROUP : !isMember(groupId, member) ? TARGET_NOT_MEMBER : OK;
				listener.onQueryMemberCardComplete(error(code),
						code == OK ? ECDevice.copy(members.get(groupId).get(member)) : null);
			}
		});
	}

	/**
	 * A member changes its own card, or the owner changes anyone's: display name, sex, remark, tel.
	 */
	public void modifyMemberCard(ECGroupMember card, final OnModifyMemberCardListener listener) {
		final ECGroupMember changes = ECDevice.copy(card);
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				String groupId = changes.getBelong();
				String member = changes.getVoipAccount();
				ECGroup g = groupId == null ? null : groups.get(groupId);
				int code = g == null ? NO_GROUP : !isMember(groupId, member) ? TARGET_NOT_MEMBER
						: !account.equals(member) && !account.equals(g.getOwner()) ? NOT_OWNER : OK;
				ECGroupMember m = null;
				if (code == OK) {
					m = members.get(groupId).get(member);
					m.setDisplayName(changes.getDisplayName());
					m.setSex(changes.getSex());
					m.setRemark(changes.getRemark());
					m.setTel(changes.getTel());
				}
				if (listener != null) {
					listener.onModifyMemberCardComplete(error(code), m == null ? null : ECDevice.copy(m));
				}
			}
		});
	}

	/**
	 * Whether account may send into group groupId: 200, or 590010 / 590019 / 580010 (muted).
	 */
	static int checkSpeaker(String groupId, String account) {
		if (!groups.containsKey(groupId)) {
			return NO_GROUP;
		}
		ECGroupMember m = members.get(groupId).get(account);
		return m == null ? NOT_MEMBER : m.isBan() ? MUTED : OK;
	}

	static List<String> memberAccounts(String groupId) {
		Map<String, ECGroupMember> m = members.get(groupId);
		return m == null ? new ArrayList<String>() : new ArrayList<String>(m.keySet());
	}

	private static boolean isMember(String groupId, String account) {
		Map<String, ECGroupMember> m = members.get(groupId);
		return m != null && m.containsKey(account);
	}

	private static void addMember(String groupId, String account, int role) {
		ECGroupMember m = new ECGroupMember();
		m.setBelong(groupId);
		m.setVoipAccount(account);
		m.setRole(role);
		members.get(groupId).put(account, m);
	}

	private static Set<String> pending(Map<String, Set<String>> map, String groupId) {
		Set<String> set = map.get(groupId);
		if (set == null) {
			set = new HashSet<String>();
			map.put(groupId, set);
		}
		return set;
	}

	private static List<String> single(String account) {
		List<String> list = new ArrayList<String>();
		list.add(account);
		return list;
	}

	private int ownerCheck(ECGroup g) {
		return g == null ? NO_GROUP : !account.equals(g.getOwner()) ? NOT_OWNER : OK;
	}

	/**
	 * Sends a copy of the notice to each account but the one acting.
	 */
	private void notice(Collection<String> to, ECGroupNoticeMessage notice) {
		for (String receiver : to) {
			if (!TextUtils.isEmpty(receiver) && !receiver.equals(account)) {
				ECDevice.deliver(receiver, ECDevice.copy(notice));
			}
		}
	}

	/**
	 * The group as the account sees it: a copy with the member count and its own notice setting.
	 */
	private ECGroup view(ECGroup g) {
		ECGroup v = ECDevice.copy(g);
		v.setCount(memberAccounts(g.getGroupId()).size());
		v.setIsNotice(!silenced.contains(g.getGroupId() + "/" + account));
		return v;
	}

	private static ECError error(int code) {
		// 失败原因的文字由应用按错误码给出（ErrorMap）
		return new ECError(code, "");
	}
}
