/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECChatManager sends messages as one account (see ECDevice for the logged-in account and for a second user).
 * sendMessage gives the message its msgId and the SENDING status before it returns; later, on the main thread,
 * a copy reaches the receiver (the peer account, or each other member of a group "g..."), the message becomes
 * SUCCESS or FAILED and the listener hears of it. A file or voice body is sent from its localUrl, whose file URI
 * becomes the remoteUrl; downloadMediaMessage copies the remoteUrl (any URL java.net reads) to the body's localUrl.
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);
	}

	public interface OnDownloadMessageListener {
		void onDownloadMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);
	}

	public interface OnGetPersonInfoListener {
		void onGetPersonInfoComplete(ECError error, PersonInfo info);
	}

	private final String account;

	ECChatManager(String account) {
		this.account = account;
	}

	public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
		msg.setMsgId(UUID.randomUUID().toString());
		msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
		msg.setDirection(ECMessage.Direction.SEND);
		if (TextUtils.isEmpty(msg.getForm())) {
			msg.setForm(account);
		}
		if (msg.getMsgTime() == 0) {
			msg.setMsgTime(System.currentTimeMillis());
		}
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECError error = send(msg);
				msg.setMsgStatus(error.errorCode == 200 ? ECMessage.MessageStatus.SUCCESS
						: ECMessage.MessageStatus.FAILED);
				if (listener == null) {
					return;
				}
				if (error.errorCode == 200 && msg.getBody() instanceof ECFileMessageBody) {
					int length = (int) ((ECFileMessageBody) msg.getBody()).getLength();
					listener.onProgress(msg.getMsgId(), length, length);
				}
				listener.onSendMessageComplete(error, msg);
			}
		});
	}

	private ECError send(ECMessage msg) {
		String to = msg.getTo();
		if (TextUtils.isEmpty(to)) {
			return new ECError(170001, "no receiver");
		}
		if (msg.getBody() instanceof ECFileMessageBody) {
			ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
			if (TextUtils.isEmpty(body.getRemoteUrl())) {
				File file = TextUtils.isEmpty(body.getLocalUrl()) ? null : new File(body.getLocalUrl());
				if (file == null || !file.isFile()) {
					return new ECError(170002, "file not found: " + body.getLocalUrl());
				}
				body.setRemoteUrl(file.toURI().toString());
				body.setLength(file.length());
				if (TextUtils.isEmpty(body.getFileName())) {
					body.setFileName(file.getName());
				}
			}
		}
		List<String> receivers = new ArrayList<String>();
		boolean group = to.startsWith("g");
		if (group) {
			int code = ECGroupManager.checkSpeaker(to, account);
			if (code != 200) {
				return new ECError(code, "");
			}
			receivers.addAll(ECGroupManager.memberAccounts(to));
		} else {
			receivers.add(to);
		}
		ECMessage received = ECDevice.copy(msg);
		received.setDirection(ECMessage.Direction.RECEIVE);
		received.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
		received.setId(0);
		received.setSessionId(group ? to : account);
		if (received.getBody() instanceof ECFileMessageBody) {
			((ECFileMessageBody) received.getBody()).setLocalUrl(null);
			((ECFileMessageBody) received.getBody()).setDownloaded(false);
		}
		for (String receiver : receivers) {
			if (!receiver.equals(account)) {
				ECDevice.deliver(receiver, ECDevice.copy(received));
			}
		}
		return new ECError(200, "");
	}

	public void downloadMediaMessage(final ECMessage msg, final OnDownloadMessageListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				ECError error = download(msg);
				if (listener == null) {
					return;
				}
				if (error.errorCode == 200) {
					int length = (int) ((ECFileMessageBody) msg.getBody()).getLength();
					listener.onProgress(msg.getMsgId(), length, length);
				}
				listener.onDownloadMessageComplete(error, msg);
			}
		});
	}

	/**
	 * The server keeps no thumbnails: the whole file is downloaded.
	 */
	public void downloadThumbnailMessage(ECMessage msg, OnDownloadMessageListener listener) {
		downloadMediaMessage(msg, listener);
	}

	private ECError download(ECMessage msg) {
		if (!(msg.getBody() instanceof ECFileMessageBody)) {
			return new ECError(170003, "no file in message");
		}
		ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
		if (TextUtils.isEmpty(body.getRemoteUrl()) || TextUtils.isEmpty(body.getLocalUrl())) {
			return new ECError(170003, "no remote or local url");
		}
		File file = new File(body.getLocalUrl());
		try (InputStream in = new URL(body.getRemoteUrl()).openStream()) {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			return new ECError(170004, "download failed: " + e.getMessage());
		}
		body.setDownloaded(true);
		body.setLength(file.length());
		return new ECError(200, "");
	}

	public void getPersonInfo(final OnGetPersonInfoListener listener) {
		ECDevice.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPersonInfoComplete(new ECError(200, ""), ECDevice.personInfo(account));
			}
		});
	}
}
