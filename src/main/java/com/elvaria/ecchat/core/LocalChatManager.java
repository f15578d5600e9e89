/*
 * Receives instant messages from the chat SDK, converts them into local message and session
 * records, and reports each change to the registered listeners and the ChattingPublisher
 * subscribers; it also sends outgoing messages. Text and location messages are stored at once.
 * Media messages are first retyped, given a local path and downloaded, and
 * ecDowloadMessageListener stores them when the download completes. Offline batches keep their
 * last message in mOfflineMsg, and onReceiveOfflineMessageCompletion handles it against the count
 * that onOfflineMessageCount stored. Shared state lives in static fields and a lazily built
 * singleton, which onDestroy clears so the next getInstance builds a fresh one.
 */
package com.elvaria.ecchat.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.observer.ChattingPublisher;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.ECNotificationManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupNoticeHelper;
import com.elvaria.ecchat.manager.MessageManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.FileAccessor;
import com.elvaria.ecchat.utils.FileUtils;
import com.elvaria.ecchat.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 本地即时消息数据监听管理器
 */
public class LocalChatManager implements OnChatReceiveListener {

    public final static String TAG = "LocalChatManager";

    /**
     * Created lazily by getInstance without locking, and set back to null by onDestroy.
     */
    private static LocalChatManager localChatManager = null;
    /**
     * 当前聊天的会话ID
     */
    public static String chattingSessionId = null;
    /**
     * 聊天的用户名称
     */
    public static String chattingUserName = null;
    /**
     * 会话更新监听器
     */
    public static OnSessionReportListener sessionReportListener = null;

    /**
     * Maps the SDK message id to the list position the caller passed to either sendECMessage
     * overload; an entry is written on each send that reaches the SDK.
     */
    public static HashMap<String, Integer> sendMsgStack = new HashMap<String, Integer>();

    /**
     * Refreshed from SDKCoreHelper before each media download; once onDestroy nulls it, the
     * download callback returns before its person-info request.
     */
    private ECChatManager ecChatManager = null;
    private LocalSendMessageListener localSendMessageListener = null;

    /**
     * Instance fields, but the setters write them on getInstance(), so they always land on the
     * current singleton rather than on the instance they are called on.
     */
    public OnSendMsgReportListener sendMsgReportListener = null;
    public OnReceiveMsgReportListener receiveMsgReportListener = null;
    private LoadExpressionTask loadExpTask = null;

    /**
     * 本地离线消息数目同步的数目，来源服务器数据的同步。
     */
    private int mHistoryMsgCount = 0;

    /**
     * 最后一条收到的离线消息
     */
    private ECMessage mOfflineMsg = null;

    /**
     * 离线消息通知是否同步来源
     */
    private boolean isFirstSync = false;
    /**
     * 是否离线消息
     */
    private boolean isSyncOffline = false;


    /**
     * Runs on the first getInstance call, so that caller starts the emoticon-loading task and
     * creates the file directories.
     */
    private LocalChatManager() {
        ecChatManager = SDKCoreHelper.getECChatManager();
        localSendMessageListener = new LocalSendMessageListener();
        loadExpTask = new LoadExpressionTask(AppContext.appContext);
        loadExpTask.execute("LoadExpression");
        // 初始化并创建文件管理目录
        FileAccessor.initFileAccess();
    }

    public static LocalChatManager getInstance() {
        if (localChatManager == null) {
            localChatManager = new LocalChatManager();
        }
        return localChatManager;
    }

    /**
     * 设置消息发送成功监听
     *
     * @param msgReport
     */
    public void setOnSendMsgReportListener(OnSendMsgReportListener msgReport) {
        getInstance().sendMsgReportListener = msgReport;
    }

    /**
     * 设置消息接收监听
     *
     * @param receiverMsgReport
     */
    public void setOnReceiveMsgReportListener(
            OnReceiveMsgReportListener receiverMsgReport) {
        getInstance().receiveMsgReportListener = receiverMsgReport;
    }

    /**
     * 设置会话更新监听
     *
     * @param conversionReport
     */
    public void setOnSessionReportListener(
            OnSessionReportListener conversionReport) {
        // Static, so one session listener is shared by every instance until onDestroy clears it.
        sessionReportListener = conversionReport;
    }

    /**
     * GroupNoticeHelper stores the notice and calls back with the stored form; the session built
     * from it is published, and the receive listener gets the notice sender in the session-id slot
     * with a null message.
     */
    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        if (notice == null) {
            return;
        }
        GroupNoticeHelper.insertNoticeMessage(notice,
                new GroupNoticeHelper.OnPushGroupNoticeMessageListener() {

                    @Override
                    public void onPushGroupNoticeMessage(DemoGroupNotice system) {
                        if (system == null) {
                            return;
                        }
                        LiteSession s = SessionManager.updateSessionByNotice(system);
                        if (s != null) {
                            ChattingPublisher.publishSubscribe(s);
                        }
                        if (receiveMsgReportListener != null) {
                            receiveMsgReportListener
                                    .onPostReceiveMsgReport(
                                            system.getSender(),
                                            null);
                        }
                    }
                });
    }

    /**
     * showNotification runs right after postReceiveMessage returns, so for media messages the
     * notification appears before the download callback has stored anything.
     */
    @Override
    public void OnReceivedMessage(ECMessage msg) {
        LogUtil.i("port", "Received new message");
        if (msg == null) {
            return;
        }
        postReceiveMessage(msg, true);
        showNotification(msg);
    }

    @Override
    public void onReceiveDeskMessage(ECMessage message) {
    }

    /**
     * isFirstSync is set on the first non-empty batch and stays set until completion; every
     * message in a batch goes through the same path as a live message, and mOfflineMsg ends up
     * holding the batch's last message.
     */
    @Override
    public void onReceiveOfflineMessage(List<ECMessage> ms) {
        LogUtil.d(TAG, "[onReceiveOfflineMessage] show notice false");
        if (ms != null && !ms.isEmpty() && !isFirstSync) {
            isFirstSync = true;
        }
        for (ECMessage msg : ms) {
            mOfflineMsg = msg;
            postReceiveMessage(msg, false);
            showNotification(msg);
        }
    }

    /**
     * Does nothing unless some batch delivered a message; afterwards the three sync fields are
     * reset so the next offline sync starts clean, while mHistoryMsgCount keeps the last reported
     * count.
     */
    @Override
    public void onReceiveOfflineMessageCompletion() {
        if (mOfflineMsg != null) {
            ECMessage lastECMessage = mOfflineMsg;

            if (lastECMessage != null) {
                try {
                    // Example: the server reports a count of 3 and a batch of 3 arrives; the last
                    // message is written to the database again, and if GroupManager returns 1 for
                    // its session, a notification and a sound or vibration cue follow.
                    if (mHistoryMsgCount > 0 && isFirstSync) {
                        onUpdateMessageToDatabase(lastECMessage);
                        if (GroupManager.getGroupNotice(lastECMessage.getSessionId()) == 1) {
                            showNotification(lastECMessage);
                            onMessageCue(AppContext.appContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isSyncOffline = false;
            isFirstSync = false;
            mOfflineMsg = null;
        }
    }


    /**
     * Returns a fixed -1 whatever mHistoryMsgCount holds.
     */
    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public void onOfflineMessageCount(int count) {
        // Read only at offline completion, where a count of zero or less skips the final store and
        // cue.
        mHistoryMsgCount = count;
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify notifyinfo) {
    }

    /**
     * 来消息检查是否需要弹出通知栏
     *
     * @param msg
     */
    private static void showNotification(ECMessage msg) {
        // Nothing is shown for the session currently open or for a group session whose notice flag
        // is not 1.
        if (!checkNeedNotification(msg.getSessionId())) {
            return;
        }
        // The existing notification is cancelled before any new one is built, so at most one
        // message notification is shown.
        ECNotificationManager.getInstance().forceCancelNotification();
        // Only text messages give a preview; every other type passes an empty string and the
        // ordinal of its type.
        String lastMsg = "";
        if (msg.getType() == ECMessage.Type.TXT) {
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            lastMsg = body.getMessage();
        }

        // If the sender is not among the local contacts, no new notification is shown, although
        // the earlier one has already been cancelled.
        LiteContacts contact = ContactManager.getContactsById(msg.getForm());
        if (contact != null) {
            // The nickname is used as the title when it is non-empty, otherwise the contact name.
            ECNotificationManager.getInstance().showCustomNewMessageNotification(
                    AppContext.appContext,
                    lastMsg,
                    TextUtils.isEmpty(contact.getNickname()) ? contact.getName() : contact.getNickname(),
                    msg.getSessionId(),
                    msg.getType().ordinal());
        }
    }

    /**
     * 检查该会话是否需要弹出通知栏，正在聊天的会话不需要
     *
     * @return
     */
    public static boolean checkNeedNotification(String sessionId) {
        // A null session id yields true. Example: with chattingSessionId "g7", "g7" yields false;
        // "g9" uppercases to "G9", so GroupManager is asked, and any flag other than 1 yields
        // false; "u5" yields true.
        boolean needNotic = true;
        if (sessionId != null) {
            if (sessionId.equals(chattingSessionId)) {
                needNotic = false;
            } else {
                // 检查群组拒绝接收通知
                if (sessionId.toUpperCase().startsWith("G")) {
                    int gnotice = GroupManager.getGroupNotice(sessionId);
                    if (gnotice != 1) {
                        needNotic = false;
                    }
                }
            }
        }
        return needNotic;
    }


    /**
     * 处理收到的消息：文件类消息先下载，文本消息直接入库并更新会话
     *
     * @param msg
     */
    private synchronized void postReceiveMessage(ECMessage msg,
                                                 boolean showNotice) {
        // Bodies other than text and location are cast to ECFileMessageBody. A message without a remote URL is dropped
        // here and is neither stored nor added to a session.
        if (msg.getType() != ECMessage.Type.TXT && msg.getType() != ECMessage.Type.LOCATION) {
            // The dropped case returns before any directory is created or download is started.
            ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
            if (TextUtils.isEmpty(fileBody.getRemoteUrl())) {
                return;
            }
            // isThumbnail stays false on every path below, so downloadMediaMessage is the call
            // that runs.
            boolean isThumbnail = false;
            // A remote URL ending in "amr" marks a voice message: the body is replaced by a voice
            // body that keeps the name, URL, length and downloaded flag, with a fresh local path.
            if (fileBody.getRemoteUrl().endsWith("amr")) {
                msg.setType(ECMessage.Type.VOICE);
                ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(
                        fileBody.getFileName(), fileBody.getRemoteUrl(),
                        fileBody.getLength());
                voiceBody.setDownloaded(fileBody.isDownloaded());
                // The voice directory must exist before the download writes to the local path.
                if (!FileAccessor.getVoicePathName().exists()) {
                    FileAccessor.getVoicePathName().mkdirs();
                }

                // The local name is the md5 of the current time in milliseconds plus ".amr", so it
                // does not depend on the URL.
                voiceBody.setLocalUrl(new File(FileAccessor.getVoicePathName(),
                        DemoUtils.md5(String
                                .valueOf(System.currentTimeMillis())) + ".amr")
                        .getAbsolutePath());
                msg.setBody(voiceBody);

            } else {
                // Only the general file directory is created here; image paths point into the
                // image directory instead.
                File path = FileAccessor.getFilePathName();
                if (!path.exists()) {
                    path.mkdirs();
                }
                ECFileMessageBody fileMessage = (ECFileMessageBody) msg
                        .getBody();
                String ext = DemoUtils.getExtensionName(fileMessage
                        .getRemoteUrl());
                // Images are named by the md5 of their remote URL, so the same URL always maps to
                // the same local file; other files are named by the md5 of the current time plus
                // the URL's extension.
                if (FileUtils.isPic(fileMessage.getRemoteUrl())) {
                    isThumbnail = false;
                    msg.setType(ECMessage.Type.IMAGE);
                    fileMessage.setLocalUrl(new File(FileAccessor.getImagePathName(),
                            DemoUtils.md5(fileMessage.getRemoteUrl())
                                    + "." + ext)
                            .getAbsolutePath());
                } else {
                    msg.setType(ECMessage.Type.FILE);
                    fileBody.setLocalUrl(new File(
                            FileAccessor.getFilePathName(), DemoUtils
                            .md5(String.valueOf(System.currentTimeMillis()))
                            + "." + ext).getAbsolutePath());
                }
            }

            // Fetched fresh so a download can start even after onDestroy has cleared the field.
            ecChatManager = SDKCoreHelper.getECChatManager();
            if (isThumbnail) {
                ecChatManager.downloadThumbnailMessage(msg,
                        ecDowloadMessageListener);
            } else {
                // Returns before the download finishes; storing, session updates and the cue
                // happen in ecDowloadMessageListener.
                ecChatManager.downloadMediaMessage(msg, ecDowloadMessageListener);
            }
        } else {
            // Text and location messages are stored, merged into a session, published, and then
            // reported to the receive and session listeners.
            onUpdateMessageToDatabase(msg);
            LiteSession s = SessionManager.addSessionByMsg(msg);
            ChattingPublisher.publishSubscribe(s);
            if (receiveMsgReportListener != null) {
                receiveMsgReportListener.onPostReceiveMsgReport(msg.getSessionId(), msg);
            }

            if (sessionReportListener != null) {
                sessionReportListener
                        .onPostSessionReport(s.getUserId(), s, true);
            }

            // The cue depends only on whether GroupManager returns 1 for this session id, whether
            // or not it is a group.
            int groupNotice = GroupManager.getGroupNotice(msg.getSessionId());
            if (groupNotice == 1) {
                onMessageCue(AppContext.appContext);
            }
        }
    }


    /**
     * 设置消息提醒
     *
     * @param context
     */
    public static void onMessageCue(Context context) {
        // The ringer state comes from the application context, while vibration uses the context
        // passed in.
        AudioManager aManager = (AudioManager) AppContext.appContext
                .getSystemService(Context.AUDIO_SERVICE);

        int ringStatus = aManager.getRingerMode();

        boolean vibratorStatus = aManager
                .shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
        // 设置响铃并且震动
        if (AudioManager.RINGER_MODE_NORMAL == ringStatus) {
            // Normal ringer mode: the sound plays, plus a vibration if the ringer vibrate setting
            // allows it. Vibrate mode: vibration only. Silent mode: no cue.
            onMessageSoundCue();
            if (vibratorStatus) {
                onMessageVibratorCue(context);
            }

        }
        // 设置振动
        else if (AudioManager.RINGER_MODE_VIBRATE == ringStatus) {

            onMessageVibratorCue(context);
        }
    }

    /**
     * 消息震动
     */
    private static void onMessageVibratorCue(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            // One fixed 500 ms pulse.
            vibrator.vibrate(500L);
        }
    }

    /**
     * 消息响铃
     */
    private static void onMessageSoundCue() {
        // Each cue creates a new player that releases itself on completion; if create returns
        // null, the cue is silently skipped.
        MediaPlayer player = MediaPlayer.create(AppContext.appContext,
                R.raw.raw_sound_msg);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    /**
     * Fills the shared LocalConstants lists and map with emoticon tokens and their drawable ids;
     * each construction of the manager runs it again and appends to the same collections.
     */
    class LoadExpressionTask extends SuperAsyncTask<List<String>> {
        public LoadExpressionTask(Context context) {
            super(context);
        }

        @Override
        protected List<String> doInBackground(String... params) {
            //静态表情放这里
            for (int i = 1; i < 50; i++) {
                // i runs from 1 to 49, giving tokens "[witcure_qq1]" to "[witcure_qq49]";
                // getIdentifier returns 0 when no drawable has that name, and that 0 is stored as
                // the id.
                String emoticonsname = "[witcure_qq" + i + "]";
                int emoticonsid = AppContext.appContext.getResources()
                        .getIdentifier("witcure_qq" + i, "drawable", AppContext.appContext.getPackageName());

                LocalConstants.lsAllExpressionames.add(emoticonsname);
                LocalConstants.lsStaticExpressions.add(emoticonsname);
                LocalConstants.allExpressionKeyValue.put(emoticonsname,
                        emoticonsid);
            }
            //动态表情放这里
            for (int i = 1; i < 105; i++) {
                // i runs from 1 to 104 for the animated set, and each token goes into both the
                // all-names list and the dynamic list.
                String emoticonsname = "[witcure_gif" + i + "]";
                int emoticonsid = AppContext.appContext.getResources()
                        .getIdentifier("witcure_gif" + i, "drawable", AppContext.appContext.getPackageName());
                LocalConstants.lsAllExpressionames.add(emoticonsname);
                LocalConstants.lsDynamicExpressions.add(emoticonsname);
                LocalConstants.allExpressionKeyValue.put(emoticonsname,
                        emoticonsid);
            }
            // Returns the shared list itself, or null when it is empty.
            return LocalConstants.lsAllExpressionames.size() > 0 ? LocalConstants.lsAllExpressionames
                    : null;
        }
    }

    /**
     * 监听文件下载监听，并处理完成下载后的数据库操作
     */
    private ECChatManager.OnDownloadMessageListener ecDowloadMessageListener = new ECChatManager.OnDownloadMessageListener() {

        // A download with any error code other than 200, or with no message, is dropped: nothing
        // is stored and no listener is called.
        @Override
        public void onDownloadMessageComplete(ECError error,
                                              ECMessage message) {
            if (error.errorCode != 200
                    || message == null) {
                return;
            }
            Log.i("bug", "文件下载完成: " + message.getMsgStatus().name() + " , "
                    + message.getType().name());
            if (message.getType() == ECMessage.Type.VOICE) {
                // The voice duration is measured from the downloaded local file.
                ECVoiceMessageBody voice = (ECVoiceMessageBody) message
                        .getBody();
                voice.setDuration(DemoUtils.calculateVoiceTime(voice
                        .getLocalUrl()));
            } else if (message.getType() == ECMessage.Type.IMAGE) {
                ECFileMessageBody image = (ECFileMessageBody) message.getBody();
                BitmapFactory.Options options = DemoUtils.getBitmapOptions(image
                        .getLocalUrl());
                message.setUserData("outWidth://" + options.outWidth
                        + ",outHeight://" + options.outHeight + ","
                        + "THUMBNAIL://" + message.getMsgId());
            }

            int groupNotice = GroupManager.getGroupNotice(message.getSessionId());
            if (groupNotice == 1) {
                onMessageCue(AppContext.appContext);
            }
            onUpdateMessageToDatabase(message);

            // Unlike the text path, the session returned here is not published to
            // ChattingPublisher; only the message record is, through onUpdateMessageToDatabase.
            LiteSession s = SessionManager.addSessionByMsg(message);
            if (receiveMsgReportListener != null) {
                receiveMsgReportListener.onPostReceiveMsgReport(message.getSessionId(), message);
            }

            if (sessionReportListener != null) {
                sessionReportListener
                        .onPostSessionReport(s.getUserId(), s, true);
            }

            if (ecChatManager == null) {
                return;
            }
            // Requests the user's own person info and only logs the result.
            ecChatManager.getPersonInfo(new ECChatManager.OnGetPersonInfoListener() {

                @Override
                public void onGetPersonInfoComplete(ECError error, PersonInfo personInfo) {
                    if (200 == error.errorCode) {
                        LogUtil.i("chatting", "pInfo: " + personInfo.getNickName());
                        LogUtil.i("chatting", "pInfo: " + personInfo.getSex());
                        LogUtil.i("chatting", "pInfo: " + personInfo.getBirth());
                    } else {
                        LogUtil.i("chatting", "set person info fail  , errorCode="
                                + error.errorCode);
                    }

                }

            });


        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId: " + msgId + " , totalByte: " + totalByte + " , progressByte:" + progressByte);
        }

    };

    /**
     * After this call, the next getInstance builds a new manager and repeats the constructor work.
     */
    public void onDestroy() {
        receiveMsgReportListener = null;
        sendMsgReportListener = null;
        sessionReportListener = null;
        ecChatManager = null;
        localChatManager = null;
    }

    /**
     * Builds a received text message from a fixed account to the current user and stores it
     * locally with a session, without sending anything; both its id and its time come from the
     * current milliseconds.
     */
    public void sendWelcomeECMessage() {
        String to_voipAccount = "86099300000610";
        String welcomeText = "欢迎使用冀医助理，精彩内容尽在这里";

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setType(ECMessage.Type.TXT);
        msg.setForm(to_voipAccount);
        msg.setMsgId(System.currentTimeMillis() + "");
        msg.setMsgTime(System.currentTimeMillis());
        msg.setTo(Constants.userentity.getVoipAccount());
        msg.setSessionId(to_voipAccount);
        msg.setDirection(ECMessage.Direction.RECEIVE);
        ECTextMessageBody msgBody = new ECTextMessageBody(welcomeText.toString());
        msg.setBody(msgBody);
        Log.i("bug", "0msg: " + msg.toString());
        onUpdateMessageToDatabase(msg);
        SessionManager.addSessionByMsg(msg);
    }


    /**
     * 刷新会话消息
     *
     * @param msg
     */
    public static void onUpdateMessageToDatabase(ECMessage msg) {
        // Requires Constants.userentity to be set, because every stored record is tagged with the
        // current user's account before MessageManager.perfectMessage persists it and the record
        // is published.
        if (msg == null) {
            return;
        }
        LiteMessage liteECMessage = new LiteMessage();
        liteECMessage.onEvaluatedFromECMessage(msg);
        String voipAccount = Constants.userentity.getVoipAccount();
        liteECMessage.setUserId(voipAccount);
        MessageManager.perfectMessage(liteECMessage);
        ChattingPublisher.publishSubscribe(liteECMessage);
    }

    /**
     * Returns -1 for null, otherwise the inserted row id narrowed to int.
     */
    public static Integer onInsertMessageToDatabase(LiteMessage msg) {
        if (msg == null) {
            return (-1);
        }
        long id = MessageManager.getMessageDao().insert(msg);
        return (int) id;

    }

    /**
     * 消息发送
     *
     * @param smsg
     * @return
     */
    public LiteMessage sendECMessage(ECMessage smsg,
                                     int position) {

        if (smsg == null) {
            return null;
        }
        // The local record is built before sending and returned on every path, including when an
        // exception is only logged.
        LiteMessage userMsg = new LiteMessage();
        userMsg.onEvaluatedFromECMessage(smsg);

        try {

            ECChatManager manager = SDKCoreHelper.getECChatManager();
            if (manager != null) {
                // The id and status are read back after sendMessage, so the inserted row carries
                // the values the message holds once the send has been handed to the SDK.
                smsg.setMsgTime(System.currentTimeMillis());
                manager.sendMessage(smsg,
                        getInstance().localSendMessageListener);
                userMsg.setMsgId(smsg.getMsgId());
                userMsg.setMsgStatus(smsg.getMsgStatus());
                sendMsgStack.put(smsg.getMsgId(), position);
                MessageManager.getMessageDao().insert(userMsg);
            } else {
                // With no chat manager, the record is marked FAILED and written with update rather
                // than insert, and no position is recorded.
                userMsg.setMsgStatus(ECMessage.MessageStatus.FAILED);
                String voipAccount = Constants.userentity.getVoipAccount();
                if (!TextUtils.isEmpty(voipAccount)) {
                    userMsg.setUserId(voipAccount);
                }
                MessageManager.getMessageDao().update(userMsg);
            }
        } catch (Exception e) {
            LogUtil.i("" + e.getMessage());
        }
        return userMsg;
    }


    /**
     * 点击事件发送消息。
     *
     * @param msg
     */
    public static String sendECMessage(LiteMessage msg,
                                       int position) {
        // Resends an existing record and returns its message id after the send, or null when there
        // is no record or it cannot be converted back to an ECMessage.
        if (msg != null) {
            ECChatManager manager = SDKCoreHelper.getECChatManager();
            ECMessage ecMessage = msg.onRreversalFromLiteECMessage();
            if (ecMessage != null) {
                if (manager != null) {
                    ecMessage.setMsgTime(System.currentTimeMillis());
                    manager.sendMessage(ecMessage,
                            getInstance().localSendMessageListener);
                    msg.setMsgId(ecMessage.getMsgId());

                    // A record with a row id gets its stored message id updated; without one, the
                    // SDK is initialised again instead.
                    if (msg.get_id() != null) {
                        MessageManager.getMessageDao().update(ecMessage.getMsgId(), msg.get_id());
                    } else {
                        SDKCoreHelper.onInitialSdk(AppContext.appContext);
                    }
                    sendMsgStack.put(msg.getMsgId(), position);
                } else {
                    // With no chat manager, both objects are marked FAILED in memory only, and the
                    // record's previous message id is returned.
                    ecMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
                }
                return msg.getMsgId();
            }
            return null;

        }
        return null;
    }

    /**
     * 本地数据监听器
     *
     */
    public class LocalSendMessageListener implements ECChatManager.OnSendMessageListener {

        /**
         * Every completion is stored, successful or not, because the message carries its final
         * status; listeners and the toast for error code 580010 are reached only when
         * addSessionByMsg returns a session.
         */
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            LogUtil.i("chatting", "sml-error: " + error.errorMsg);
            if (message == null) {
                return;
            }
            onUpdateMessageToDatabase(message);
            LiteSession s = SessionManager.addSessionByMsg(message);
            if (s != null) {
                if (sendMsgReportListener != null) {
                    sendMsgReportListener
                            .onPostSendMsgReport(message.getSessionId(), message);
                }

                if (sessionReportListener != null) {
                    sessionReportListener
                            .onPostSessionReport(s.getUserId(), s, true);
                }
                if (580010 == error.errorCode) {
                    ToastUtil.showMessage("您已被禁言!");
                }
            }
        }

        public void onProgress(int i, int i1) {

        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            LogUtil.i("chatting", "sml-progress:" + progressByte);

        }

    }

    public interface OnSendMsgReportListener {
        public void onPostSendMsgReport(String sessionId, ECMessage message);
    }

    /**
     * 接收消息监听
     */
    public interface OnReceiveMsgReportListener {
        public void onPostReceiveMsgReport(String sessionId, ECMessage message);
    }

    /**
     * 会话更新回执监听器
     */
    public interface OnSessionReportListener {
        /**
         * isNotice is passed as true by every caller in this class.
         */
        public void onPostSessionReport(String userId,
                                        LiteSession conversation, boolean isNotice);
    }

}
