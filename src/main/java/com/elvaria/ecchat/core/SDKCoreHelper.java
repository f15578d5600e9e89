/*
 * Keeps the IM SDK connection as process-wide static state. onInitialSdk initializes the SDK once,
 * registers connectListener and logs in with the current user's VoIP account. The listener records
 * every state the SDK reports, installs the chat receive listener on success and broadcasts a
 * kick-off notice on the kick-off error code. Screens read getConnectState and isKickOff and react
 * to ACTION_UPDATE_CONNECT, which follows every state change. logout resets the state first, so a
 * later onInitialSdk can log in again.
 */
package com.elvaria.ecchat.core;

import android.content.Context;
import android.content.Intent;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.kits.LocalConstants;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

/**
 * 即时通讯SDK的封装：初始化、登录、连接状态、注销，以及聊天/群组管理器的获取
 */
public class SDKCoreHelper {

	public static final String TAG = "SDKCoreHelper";
	/** 账号在其他设备登录时，SDK以此错误码报告连接失败 */
	public static final int KICK_OFF_CODE = 175004;

	/** 当前连接状态，未登录时为连接失败 */
	private static ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;
	/** 是否被踢下线 */
	private static boolean kickOff = false;

	private static ECDevice.OnConnectListener connectListener = new ECDevice.OnConnectListener() {
		@Override
		public void onConnectState(ECDevice.ECConnectState state, ECError error) {
			LogUtil.i("chatting", "Connect State: " + state.name() + " , " + error.errorCode);
			connectState = state;
			if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
				// 登录成功后接收消息与群组通知
				ECDevice.setOnChatReceiveListener(LocalChatManager.getInstance());
			} else if (state == ECDevice.ECConnectState.CONNECT_FAILED && error.errorCode == KICK_OFF_CODE) {
				kickOff = true;
				Intent kick = new Intent(LocalConstants.ACTION_KICK_OFF);
				kick.putExtra("kickoffText", "您的账号已在其他设备登录");
				AppContext.appContext.sendBroadcast(kick);
			}
			// Sent for every state, after any kick-off broadcast.
			AppContext.appContext.sendBroadcast(new Intent(LocalConstants.ACTION_UPDATE_CONNECT));
		}
	};

	/**
	 * 初始化SDK并以当前用户的IM账号登录；正在连接或已连接时不重复登录
	 */
	public static void onInitialSdk(Context context) {
		// Both CONNECTING and CONNECT_SUCCESS block a second login. Only CONNECT_FAILED lets the
		// call through: it is the initial value, is set by logout and can be reported by the SDK.
		if (connectState != ECDevice.ECConnectState.CONNECT_FAILED) {
			return;
		}
		if (!ECDevice.isInitialized()) {
			ECDevice.initial(context);
		}
		kickOff = false;
		ECDevice.setOnConnectListener(connectListener);
		// Set before login, so a second call that arrives before the SDK reports a state returns
		// early.
		connectState = ECDevice.ECConnectState.CONNECTING;
		ECDevice.login(Constants.userentity.getVoipAccount());
	}

	/**
	 * 注销登录
	 */
	public static void logout() {
		// Reset at once rather than in onLogout, so the state reads as logged out while the SDK is
		// still finishing.
		connectState = ECDevice.ECConnectState.CONNECT_FAILED;
		kickOff = false;
		ECDevice.logout(new ECDevice.OnLogoutListener() {
			@Override
			public void onLogout() {
				AppContext.appContext.sendBroadcast(new Intent(LocalConstants.ACTION_LOGOUT));
			}
		});
	}

	public static ECDevice.ECConnectState getConnectState() {
		return connectState;
	}

	public static boolean isKickOff() {
		return kickOff;
	}

	/**
	 * 未登录时为null
	 */
	public static ECChatManager getECChatManager() {
		return ECDevice.getECChatManager();
	}

	/**
	 * 未登录时为null
	 */
	public static ECGroupManager getECGroupManager() {
		return ECDevice.getECGroupManager();
	}
}
