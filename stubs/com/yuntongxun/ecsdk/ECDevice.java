/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECDevice is this device and the in-process IM server behind it. Every account exists; nothing is checked
 * beyond a non-empty account. Start: initial(context), setOnChatReceiveListener(l), setOnConnectListener(c),
 * login(account) -> c gets CONNECTING, then CONNECT_SUCCESS (CONNECT_FAILED when not initialised or the account
 * is empty); getECChatManager()/getECGroupManager() answer for the logged-in account (null before login);
 * logout(l) ends it, unInitial() forgets listeners too. Every answer comes later, on the main thread.
 *
 * A second user (for tests): getECChatManager(String account) and getECGroupManager(String account) give the
 * managers of any other account of the same server. What that account sends or does (messages to the logged-in
 * account or to its groups; group creation, invitations, applications, answers, removals, ...) reaches the
 * logged-in account through the registered OnChatReceiveListener (OnReceivedMessage,
 * OnReceiveGroupNoticeMessage) once the main looper runs. What is meant for an account that is not logged in
 * waits on the server and comes at its next login: group notices one by one, then the messages through
 * onOfflineMessageCount, onReceiveOfflineMessage and onReceiveOfflineMessageCompletion.
 * loginElsewhere(account) logs the account in on another device, which cuts this one off (CONNECT_FAILED, 175004).
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECDevice {

	public enum ECConnectState {
		CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
	}

	public interface OnConnectListener {
		void onConnectState(ECConnectState state, ECError error);
	}

	public interface OnLogoutListener {
		void onLogout();
	}

	private static boolean initialized = false;
	/** 当前登录的账号 */
	private static String account = null;
	private static OnChatReceiveListener receiveListener = null;
	private static OnConnectListener connectListener = null;
	/** 服务端暂存：账号 -> 尚未送达的消息与群组通知 */
	private static final Map<String, List<Serializable>> waiting = new HashMap<String, List<Serializable>>();
	private static final Map<String, PersonInfo> persons = new HashMap<String, PersonInfo>();

	public static void initial(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void unInitial() {
		initialized = false;
		account = null;
		receiveListener = null;
		connectListener = null;
	}

	public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
		receiveListener = listener;
	}

	public static void setOnConnectListener(OnConnectListener listener) {
		connectListener = listener;
	}

	public static void login(final String user) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!initialized || TextUtils.isEmpty(user)) {
					account = null;
					report(ECConnectState.CONNECT_FAILED, new ECError(171000,
							initialized ? "empty account" : "SDK not initialised"));
					return;
				}
				report(ECConnectState.CONNECTING, new ECError(200, ""));
				post(new Runnable() {
					@Override
					public void run() {
						account = user;
						report(ECConnectState.CONNECT_SUCCESS, new ECError(200, ""));
						deliverWaiting(user);
					}
				});
			}
		});
	}

	/**
	 * 同一账号在另一台设备登录（测试用）：本机的登录被挤下线，连接以 175004 失败
	 */
	public static void loginElsewhere(final String user) {
		post(new Runnable() {
			@Override
			public void run() {
				if (user.equals(account)) {
					account = null;
					report(ECConnectState.CONNECT_FAILED, new ECError(175004, "logged in on another device"));
				}
			}
		});
	}

	public static void logout(final OnLogoutListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				account = null;
				if (listener != null) {
					listener.onLogout();
				}
			}
		});
	}

	public static ECChatManager getECChatManager() {
		return account == null ? null : new ECChatManager(account);
	}

	public static ECGroupManager getECGroupManager() {
		return account == null ? null : new ECGroupManager(account);
	}

	/**
	 * 其他账号（第二个用户，测试用）的聊天管理器
	 */
	public static ECChatManager getECChatManager(String account) {
		return new ECChatManager(account);
	}

	/**
	 * 其他账号（第二个用户，测试用）的群组管理器
	 */
	public static ECGroupManager getECGroupManager(String account) {
		return new ECGroupManager(account);
	}

	private static void report(ECConnectState state, ECError error) {
		if (connectListener != null) {
			connectListener.onConnectState(state, error);
		}
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static PersonInfo personInfo(String user) {
		PersonInfo info = persons.get(user);
		if (info == null) {
			info = new PersonInfo(user);
			persons.put(user, info);
		}
		return info;
	}

	/**
	 * Hands an ECMessage or an ECGroupNoticeMessage to account to; kept for its next login when it is not the
	 * account logged in here. Called on the main thread.
	 */
	static void deliver(String to, Serializable item) {
		if (to.equals(account) && receiveListener != null) {
			if (item instanceof ECMessage) {
				receiveListener.OnReceivedMessage((ECMessage) item);
			} else {
				receiveListener.OnReceiveGroupNoticeMessage((ECGroupNoticeMessage) item);
			}
			return;
		}
		List<Serializable> list = waiting.get(to);
		if (list == null) {
			list = new ArrayList<Serializable>();
			waiting.put(to, list);
		}
		list.add(item);
	}

	private static void deliverWaiting(String user) {
		if (receiveListener == null || !waiting.containsKey(user)) {
			return;
		}
		List<ECMessage> msgs = new ArrayList<ECMessage>();
		for (Serializable item : waiting.remove(user)) {
			if (item instanceof ECMessage) {
				msgs.add((ECMessage) item);
			} else {
				receiveListener.OnReceiveGroupNoticeMessage((ECGroupNoticeMessage) item);
			}
		}
		if (msgs.isEmpty()) {
			return;
		}
		receiveListener.onOfflineMessageCount(msgs.size());
		int max = receiveListener.onGetOfflineMessage();
		if (max >= 0 && max < msgs.size()) {
			msgs = new ArrayList<ECMessage>(msgs.subList(msgs.size() - max, msgs.size()));
		}
		receiveListener.onReceiveOfflineMessage(msgs);
		receiveListener.onReceiveOfflineMessageCompletion();
	}

	/**
	 * A deep copy, as if the object had gone over the network.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
