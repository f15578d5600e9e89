/*
 * Runs one chat screen. onInitializedUI, called from onCreate, reads the conversation target from
 * the launching intent, fixes chattingSessionId and loads stored messages page by page on a
 * background task. The screen builds and sends text, location, image and voice messages, and
 * updates entries from send and receive reports. lsEcMessages is the single list behind the
 * adapter: loads replace or prepend to it, each send appends to it and passes its prior size to
 * LocalChatManager.sendECMessage as the entry's position. onResume registers the observers and
 * marks this chat as current, onPause undoes that, and onDestroy clears the shared static state.
 */
package com.elvaria.ecchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvaria.angelassistant.activity.ImageChooseActivity;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.activity.group.AtGroupMemberActivity;
import com.elvaria.ecchat.activity.group.GroupInfoActivity;
import com.elvaria.ecchat.adapter.ChattingAdapter;
import com.elvaria.ecchat.bean.ImgInfo;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.bean.LocationInfo;
import com.elvaria.ecchat.core.ECAsyncTask;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.core.observer.ChattingPublisher;
import com.elvaria.ecchat.core.observer.MessageSubscriber;
import com.elvaria.ecchat.core.observer.OnSubscribeListener;
import com.elvaria.ecchat.frag.ChatSessionFragment;
import com.elvaria.ecchat.kits.ChatOptionCode;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.MessageManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.elvaria.ecchat.realizable.OnMessageCountListener;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.FileAccessor;
import com.elvaria.ecchat.view.ChatRecorder;
import com.elvaria.ecchat.view.PulldownLoadListView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ChattingActivity extends SuperChattingActivity implements UiHandlable {
	private static String TAG = ChattingActivity.class.getSimpleName();
	/**
	 * Turns a picked image path into an ImgInfo off the UI thread, then sends it as an image
	 * message; onProcessImageMessage starts one task per picture.
	 */
	public class ChattingAsyncTask extends ECAsyncTask {

		public ChattingAsyncTask(Context mContext) {
			super(mContext);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The path comes from execute(fileUrl); an empty path yields null, so onPostExecute
			// sends nothing.
			String param = (String) params[0];
			if (TextUtils.isEmpty(param)) {
				return null;
			}
			return ImgInfo.createImgInfo(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Any result that is not an ImgInfo, including null, is dropped without notice.
			if (result != null && result instanceof ImgInfo) {
				ImgInfo imgInfo = (ImgInfo) result;
				handleSendImageMessage(imgInfo);
			} 
		}
	}
	/**
	 * Set once in onInitializedUI and used both as message recipient and as the filter for
	 * incoming reports; onDestroy nulls it.
	 */
	private String chattingSessionId = null;
	private String chattingUserName = null;
	/**
	 * Starts as the "TypeFlag" extra; for a stored session it is replaced by the session's own
	 * type, so later typeGroup checks see the real kind.
	 */
	private int intentFlag = 0;
	private ChattingAdapter chattingAdapter = null;
	/**
	 * Oldest loaded message first: refreshes prepend older pages at index 0 and sends append at
	 * the end. Its size is also the paging offset for the next query.
	 */
	private ArrayList<LiteMessage> lsEcMessages = new ArrayList<LiteMessage>();
	/**
	 * Kept so startLoadMessages can tell whether a load is still running.
	 */
	private UpdateMessagesTask updateMessagesTask = null;
	private LiteSession chattingSession = null;
	private LocationInfo locationInfo = null;
	/** 数据变化订阅器 */
	private MessageSubscriber subscriber = new MessageSubscriber(new OnSubscribeListener<LiteMessage>() {
		@Override
		public void update(Observable observable, LiteMessage data) {

		}
	});

	/** 录音器 */
	private ChatRecorder.OnRecordCompletedListener mFinishedListerer = new ChatRecorder.OnRecordCompletedListener() {
		@Override
		public void onRecordCompleted(String audioPath, int recordTime) {
			handlerSendVoiceMessage(audioPath, recordTime);
		}

		@Override
		public void onCancleRecord() {
			ChattingActivity.this.showToast("向上滑动, 录音已关闭!");
		}
	};
	

	/**< 选择图片  */
	/**
	 * 图片选择完成回调处理接口
	 */
	ImageChooseActivity.SelectImageFinish selectImageFinish = new ImageChooseActivity.SelectImageFinish() {
		/**
		 * 选择完成回调处理方法
		 */
		@Override
		public void onProcessResult() {
			// Constants.AddImageList is filled by the image picker; onProcessImageMessage clears
			// both lists once the send tasks are started.
			lsTempPictureContainer.addAll(Constants.AddImageList);//把选择的图片增加到上传图片集合中
			onProcessImageMessage();
		}
	};
	/**
	 * 处理广播消息
	 * 
	 * @param abContext
	 * @param intent
	 */
	@Override
	public void handleReceiver(Context abContext, Intent intent) {
		super.handleReceiver(abContext, intent);
		// The "AT" broadcast is registered in onCreate; the member picker gets this chat's id, and
		// its pick comes back as request 1006 in onActivityResult.
		if (intent.getAction().equals("AT")) { //选择联系人
			Intent intent2 = new Intent(ChattingActivity.this, AtGroupMemberActivity.class);
			intent2.putExtra("groupId", chattingSessionId);
			startActivityForResult(intent2, 1006);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before onInitializedUI, which may call finish() on bad input.
		registerReceiver(new String[] { "AT" });
		onInitializedUI();
	}

	/**
	 * 界面可见回调
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with deleteObserver in onPause, so the subscriber is attached only while the
		// screen is visible.
		ChattingPublisher.getInstance().addObserver(subscriber);
		updateConnectState();
		// Marks this chat as the visible one only between onResume and onPause. The send and
		// receive report listeners set next replace any earlier ones and are cleared in onDestroy,
		// not onPause.
		LocalConstants.currentSessionId = chattingSessionId;// 当前聊天的id
		// 注册发送回执事件
		LocalChatManager.getInstance().setOnSendMsgReportListener(msgReportListener);
		// 注册接转消息回执事件
		LocalChatManager.getInstance().setOnReceiveMsgReportListener(receiverReport);

		ChatSessionFragment.addMsgCountListener(msgCountListener);
		ImageChooseActivity.setSelectImageFinish(selectImageFinish);
		// Shows the current unread total right away, before any count callback arrives.
		onLoadMessageCount(ChatSessionFragment.allMsgCount);
		
		// For a group chat the group is reread on every resume. A group no longer in the database
		// closes the screen; otherwise a non-empty stored name replaces the title and the cached
		// session name.
		if (intentFlag == LiteSession.SessionOption.typeGroup) {
			LiteGroup tempGroup = GroupManager.getGroupDao().query(chattingSessionId);
			if (tempGroup == null) {
				finish();
			} else {
				if (chattingSession != null) {
					chattingUserName = TextUtils.isEmpty(tempGroup.getName()) ? chattingUserName : tempGroup.getName();
					chattingSession.setSessionUserName(chattingUserName);
					tvTitle.setText(!TextUtils.isEmpty(chattingUserName) ? chattingUserName : "");
					SessionManager.updateSession(chattingSession);
				}
			}
		}
	}

	/**
	 * 界面失去焦点回调
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ChattingPublisher.getInstance().deleteObserver(subscriber);
		LocalConstants.currentSessionId = null;// 当前聊天的id
		// Stops count updates while hidden; onResume adds the listener again and reloads the
		// total.
		ChatSessionFragment.removeMsgCountListener(msgCountListener);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void onInitializedUI() {
		// Attached before the intent is read, so pull-down works once the first load has run.
		pMessageListView.setXListViewListener(new ListRefreshLoadListener());
		Intent intent = this.getIntent();
		if (intent == null)
			errorProcess();
		else {
			// Default 0. Any value other than the four session options ends in errorProcess.
			intentFlag = intent.getIntExtra("TypeFlag", 0);
			String userPhotoPath = "";
			String userSex = "";
			if (intentFlag == LiteSession.SessionOption.typeSession) {
				LiteSession session = (LiteSession) intent.getSerializableExtra("LiteSession");
				if (session == null) {
					errorProcess();
					return;
				}
				// Group membership for a stored session is decided by its id alone, through
				// isGroup.
				if (isGroup(session)) {
					isGroupChat = true;
				} else {
					isGroupChat = false;
				}
				chattingSessionId = session.getSessionId();
				chattingUserName = session.getSessionUserName();
				// From here on intentFlag holds the session's stored type, not the launch flag.
				intentFlag = session.getSessionType();
			} else if (intentFlag == LiteSession.SessionOption.typeContact) {
				LiteContacts contact = (LiteContacts) intent.getSerializableExtra("LiteContacts");
				if (contact == null) {
					errorProcess();
					return;
				}
				isGroupChat = false;
				chattingSessionId = contact.getContactid();
				chattingUserName = contact.getName();
				// Photo and sex come only from a contact or group member; the session and group
				// branches leave them as empty strings, which are still written into the cached
				// session below.
				userPhotoPath = contact.getPhoto();
				userSex = contact.getSex();
			} else if (intentFlag == LiteSession.SessionOption.typeGroup) {
				LiteGroup group = (LiteGroup) intent.getSerializableExtra("LiteGroup");
				if (group == null) {
					errorProcess();
					return;
				}
				isGroupChat = true;
				chattingSessionId = group.getGroupid();
				chattingUserName = group.getName();
			} else if (intentFlag == LiteSession.SessionOption.typeMember) {
				LiteGroupMember groupMember = (LiteGroupMember) intent.getSerializableExtra("LiteGroupMember");
				if (groupMember == null) {
					errorProcess();
					return;
				}
				isGroupChat = false;
				chattingSessionId = groupMember.getVoipaccount();
				chattingUserName = groupMember.getDisplayName();
				userPhotoPath = groupMember.getAvatarIconPath();
				userSex = groupMember.getMemberSex();
			} else {
				errorProcess();
				return;
			}
			// Any branch can yield an empty id, for example a contact without an id; that aborts
			// the screen.
			if (TextUtils.isEmpty(chattingSessionId)) {
				errorProcess();
			} else {
				// 缓存会话
				chattingSession = SessionManager.getSessionById(chattingSessionId);
				// Only a session already stored is refreshed; none is created here. Opening the
				// chat resets its unread count to 0.
				if (chattingSession != null) {
					chattingSession.setUserId(Constants.userentity.getVoipAccount());
					chattingSession.setSessionType(intentFlag);
					chattingSession.setContent(chattingSession.getContent());
					chattingSession.setSessionId(chattingSessionId);
					chattingSession.setSessionUserName(chattingUserName);
					chattingSession.setSessionUserPhoto(userPhotoPath);
					chattingSession.setSessionUserSex(userSex);
					chattingSession.setUserId(Constants.userentity.getVoipAccount());
					chattingSession.setUserName(Constants.userentity.name);
					chattingSession.setUnreadCount(0);
					SessionManager.updateSession(chattingSession);
				}
				// 存储聊天id
				LocalChatManager.chattingSessionId = chattingSessionId;
				// These static fields expose the open chat to other code until onDestroy clears
				// them.
				LocalChatManager.chattingUserName = chattingUserName;
				// 配置标题
				tvTitle.setText(!TextUtils.isEmpty(chattingUserName) ? chattingUserName : "");
				// 设置录音机完成事件
				recorder.setOnRecordCompletedListener(mFinishedListerer);
				// 配置消息加载
				startLoadMessages(false);
				// The title bar option opens group info, so it is shown only when the chat type is
				// a group.
				if (intentFlag == LiteSession.SessionOption.typeGroup) {
					rightOptView.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	/**
	 * Pull-down loads the next older page; onLoadMore does nothing.
	 */
	private class ListRefreshLoadListener implements PulldownLoadListView.IXListViewListener {

		@Override
		public void onRefresh() {
			startLoadMessages(true);
		}

		@Override
		public void onLoadMore() {
		}
	}
	
	/**
	 * Any session id containing the letter "g" counts as a group; for example "g123" is a group,
	 * "8001" is not.
	 */
	private boolean isGroup(LiteSession session) {
		if (session.getSessionId().contains("g")) {
			return true;
		}
		return false;
	}

	/**
	 * 启动加载消息任务
	 */
	private void startLoadMessages(boolean isRefresh) {
		// A load already running makes this call a no-op apart from the log, so a pull-down during
		// the first load adds nothing.
		if ((updateMessagesTask != null) && (updateMessagesTask.getStatus() == AsyncTask.Status.RUNNING)) {

			LogUtil.i("chatting", "Update Message Task is running!");
		} else {
			// A fresh task each time, because an AsyncTask instance can run only once.
			updateMessagesTask = new UpdateMessagesTask(this);
			updateMessagesTask.setRefresh(isRefresh);
			updateMessagesTask.execute("UpdateMessages");
		}
	}

	public class UpdateMessagesTask extends SuperAsyncTask<List<LiteMessage>> {
		private boolean isRefresh = false;

		public UpdateMessagesTask(Context context) {
			super(context);
		}

		public UpdateMessagesTask(Context context, boolean isRefresh) {
			super(context);
			this.isRefresh = isRefresh;
		}

		public void setRefresh(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}
		@Override
		protected List<LiteMessage> doInBackground(String... params) {
			// Returning null leaves the list untouched in onPostExecute.
			if (TextUtils.isEmpty(chattingSessionId)) {
				return null;
			} else {
				// The offset is the number of messages already held, so each call fetches the next
				// older page.
				List<LiteMessage> lsTempMsgList = MessageManager.getMessageDao().queryPaging(lsEcMessages.size(),chattingSessionId);
				if (lsTempMsgList != null && lsTempMsgList.size() > 0) {

					// 重发仍处于发送中状态的消息
					for (int i = 0; i < lsTempMsgList.size(); i++) {
						LiteMessage msg = lsTempMsgList.get(i);
						if (msg != null) {
							ECMessage.MessageStatus status = msg.getMsgStatus();
							if (status != null && status.equals(ECMessage.MessageStatus.SENDING)) {
								LocalChatManager.sendECMessage(msg, i);
							}
						}
					}

				} else {
					// An empty page becomes null, so a pull-down with nothing older leaves the
					// list as it is.
					lsTempMsgList = null;
				}
				return lsTempMsgList;
			}
		}

		@Override
		protected void onPostExecute(final List<LiteMessage> result) {
			if (pMessageListView != null) {
				// Always stops the pull-down spinner, even when nothing was loaded.
				pMessageListView.onRefreshComplete();
			}
			if (result != null) {
				// Example for a refresh: 20 older messages in front of 5 shown gives 25 entries,
				// and selection 20 keeps the first previously shown message in view.
				if(isRefresh){
					lsEcMessages.addAll(0, result);
					int selection = result.size();
					onRefreshAdapter(selection);
				}else{
					// First load replaces the list, and selection 0 scrolls to the bottom.
					lsEcMessages.clear();
					lsEcMessages.addAll(result);
					onRefreshAdapter(0);
				}
				isRefresh = false;
			}
		}
	}

	private void errorProcess() {
		// Any bad intent data shows the toast and closes the screen.
		showToast("初始化聊天参数出错, 请重试!");
		finish();
	}

	@Override
	public void onHandleResult() {

	}

	@Override
	public void onTitlebarAssistantOpt(View v) {
		// Group info opens only if this id is a known group; its result returns as request 1003.
		if (!TextUtils.isEmpty(chattingSessionId)) {
			LiteGroup group = GroupManager.getGroupById(chattingSessionId);
			if (group != null) {
				Intent data = new Intent(this, GroupInfoActivity.class);
				data.putExtra("LiteGroup", group);
				startActivityForResult(data, 1003);
			}
		}
	}

	/**
	 * 更新链接状态
	 */
	public void updateConnectState() {
		ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
		// Only a failed connection of an SDK that is already initialized triggers a new
		// initialisation; other states are left alone.
		if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
			if (ECDevice.isInitialized()) {
				//重连
				SDKCoreHelper.onInitialSdk(AppContext.appContext);
			}
		}
	}
	

	/**
	 * 刷新页面
	 */
	@Override
	public void onRefreshAdapter() {
		if (pMessageListView != null) {
			// The adapter is created lazily on the first call and given the same list object;
			// later calls hand it the list again.
			if (chattingAdapter != null) {
				chattingAdapter.setDataSet(lsEcMessages);
			} else {
				chattingAdapter = new ChattingAdapter(this);
				chattingAdapter.setDataSet(lsEcMessages);
				pMessageListView.setAdapter(chattingAdapter);
			}
		}
	}

	/**
	 * 刷新页面
	 * 
	 * @param selection
	 */
	public void onRefreshAdapter(int selection) {
		if (pMessageListView != null) {
			onRefreshAdapter();

			// Zero or less means scroll to the end: the selection becomes the list size.
			if (selection <= 0) {
				pMessageListView.setSelection(lsEcMessages.size());
			} else {
				pMessageListView.setSelection(selection);
			}
		}
	}
	

	/**
	 * 发送消息 文本消息
	 */
	@Override
	public void onWrapSendTextStatus(View v) {
		super.onWrapSendTextStatus(v);
		if (textMessageEditor != null) {
			String strTextMsg = textMessageEditor.getEditor().getText().toString().trim();
			// Input is trimmed first, so whitespace alone is never sent.
			if (!TextUtils.isEmpty(strTextMsg) && strTextMsg.length() > 0) {
				handleSendTextMessage(strTextMsg);
			}
		}
	}
	/**
	 * 发送消息 文本消息
	 * 
	 * @param text
	 */
	private void handleSendTextMessage(CharSequence text) {
		if (text != null) {
			// The message goes to chattingSessionId for both single and group chats.
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setType(ECMessage.Type.TXT);
			msg.setForm(Constants.userentity.getVoipAccount());
			msg.setMsgTime(System.currentTimeMillis());
			msg.setTo(chattingSessionId);
			msg.setSessionId(chattingSessionId);
			msg.setDirection(ECMessage.Direction.SEND);

			ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
			msg.setBody(msgBody);
			Log.i(TAG, "msg: " + msg.toString());
			// The position passed is the list size before the append, which is the index the new
			// entry takes. A null result adds nothing and keeps the typed text.
			LiteMessage liteECMessage = LocalChatManager.getInstance().sendECMessage(msg, lsEcMessages.size());
			if (liteECMessage != null) {
				lsEcMessages.add(liteECMessage);
				onRefreshAdapter(0);
				textMessageEditor.getEditor().setText("");
			}
		}
	}

	public void postSetAtSome(String selectMember) {
		// Appends the chosen name to the editor's last text with no separator added here.
		String lastText = textMessageEditor.getLastText();
		String currentText = lastText + selectMember;
		textMessageEditor.setLastText(currentText);
	}

	/**
	 * 表情内容发送
	 */
	@Override
	public void onSendDynamicExpression(CharSequence dynamicExpName) {
		// An expression is sent as an ordinary text message carrying its name.
		handleSendTextMessage(dynamicExpName);
	}

	/**
	 * Activity返回标志处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The new photo joins any earlier picks in Constants.AddImageList, and the pending
		// container is rebuilt from that list before sending.
		case CODE_TAKE_PICTURE:
			// A camera result is taken only while fewer than 9 pictures are pending.
			if (lsTempPictureContainer.size() < 9) {
				if (resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(strCurrentPhotoPath)) {
						ImageItem item = new ImageItem();
						item.sourcePath = strCurrentPhotoPath;
						lsTempPictureContainer.clear();
						Constants.AddImageList.add(item);
						if (Constants.AddImageList != null) {
							lsTempPictureContainer.addAll(Constants.AddImageList);
							onProcessImageMessage();
						}
					}
				}
			}
			return;
		case REQUEST_CODE_TAKE_LOCATION:
			if (data == null) {
				return;
			}
			// The result extras must hold a LocationInfo under "location".
			locationInfo = (LocationInfo) data.getExtras().getSerializable("location");
			handleSendLocationMessage(locationInfo);
			return;
		// QUET closes the chat. UPDATE rereads the group name; the title itself is refreshed in
		// onResume, which runs after this callback.
		case 1003:
			// 修改组名名称回调
			if (data != null) {
				int backValue = data.getIntExtra("BackValue", 0);
				if (backValue == ChatOptionCode.INTENT_KEY_QUET) {
					finish();
					return;
				} else if (backValue == ChatOptionCode.INTENT_KEY_UPDATE) {
					if (TextUtils.isEmpty(chattingSessionId)) {
						finish();
						return;
					}
					// 加载组完整信息
					LiteGroup tempGroup = GroupManager.getGroupDao().query(chattingSessionId);
					if (tempGroup == null) {
						finish();
						return;
					}
					if (chattingSession != null) {
						chattingUserName = TextUtils.isEmpty(tempGroup.getName()) ? chattingUserName : tempGroup.getName();
						chattingSession.setSessionUserName(chattingUserName);
						SessionManager.updateSession(chattingSession);
					}
					return;
				}
			}else{
				return;
			}
			// Other back values carrying data fall through to the member insertion below.
			break;
		// Result of the member picker started from the "AT" broadcast.
		case 1006:
			break;
		default:
			return;
		}
		// Only request 1006, and request 1003 when data came back with another back value,
		// get here to insert a member name.
		if (data == null) {
			return;
		}
		String memberId = data.getExtras().getString("Voipaccount");
		String memberName = data.getExtras().getString("DisplayName");
		// An empty display name falls back to the member's account id.
		memberName = TextUtils.isEmpty(memberName) ? memberId : memberName;
		postSetAtSome(memberName);
	}


	/**
	 * 处理发送地图信息
	 * 
	 * @Method
	 * @param locationInfo
	 */
	private void handleSendLocationMessage(LocationInfo locationInfo) {
		// A location with no address is not sent; the address also becomes the body title.
		if (locationInfo != null) {
			String address = locationInfo.getAddress();
			if (!TextUtils.isEmpty(address)) {
				ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
				msg.setForm(Constants.userentity.getVoipAccount());
				msg.setTo(chattingSessionId);
				msg.setSessionId(chattingSessionId);
				msg.setDirection(ECMessage.Direction.SEND); // 消息发送
				msg.setMsgTime(System.currentTimeMillis()); // 发送时间
				msg.setMsgStatus(ECMessage.MessageStatus.SENDING); // 消息状态
				ECLocationMessageBody msgBody = new ECLocationMessageBody(locationInfo.getLat(), locationInfo.getLon());
				msgBody.setTitle(locationInfo.getAddress());
				msg.setBody(msgBody);
				LiteMessage liteECMessage = LocalChatManager.getInstance().sendECMessage(msg, lsEcMessages.size());
				if (liteECMessage != null) {
					lsEcMessages.add(liteECMessage);
					onRefreshAdapter(0);
					textMessageEditor.getEditor().setText("");
				}
			}
		}
	}

	/**
	 * 处理图片发送消息
	 */
	private void onProcessImageMessage() {
		// One ChattingAsyncTask is started per picture. An empty path ends the method before the
		// lists are cleared, so the remaining items stay pending.
		if (lsTempPictureContainer != null && lsTempPictureContainer.size() > 0) {
			for (int i = 0; i < lsTempPictureContainer.size(); i++) {
				ImageItem bitmap = lsTempPictureContainer.get(i);//将Filelist中的图片一张张地发消息
				String fileUrl = bitmap.getSourcePath();//fileUrl
				if (TextUtils.isEmpty(fileUrl)) {
					return;
				}
				// A missing file shows a toast and the loop moves on to the next picture.
				if (new File(fileUrl).exists()) {
					new ChattingAsyncTask(this).execute(fileUrl);
				} else {
					showToast("图片文件不存在或已损坏!");
				}
			}
			// Both lists are cleared right after the tasks start; each task holds only its path
			// string.
			lsTempPictureContainer.clear();
			Constants.AddImageList.clear();
		}
	}



	/**
	 * 处理发送图片文件消息
	 * 
	 * @param imgInfo
	 */
	public void handleSendImageMessage(final ImgInfo imgInfo) {
		// The big image path is a file name under the image folder; if that file is missing,
		// nothing is sent.
		String fileName = imgInfo.getBigImgPath();
		if (!TextUtils.isEmpty(fileName)) {
			String fileUrl = FileAccessor.getImagePathName() + "/" + fileName;
			if (new File(fileUrl).exists()) {
				ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
				msg.setForm(Constants.userentity.getVoipAccount());
				msg.setTo(chattingSessionId);
				msg.setSessionId(chattingSessionId);
				msg.setDirection(ECMessage.Direction.SEND); // 消息发送
				msg.setMsgTime(System.currentTimeMillis()); // 发送时间
				msg.setMsgStatus(ECMessage.MessageStatus.SENDING); // 消息状态
				ECFileMessageBody msgBody = new ECFileMessageBody();
				msgBody.setFileName(fileName);
				// The extension is taken from the file name by DemoUtils.
				msgBody.setFileExt(DemoUtils.getExtensionName(fileName));
				msgBody.setLocalUrl(fileUrl);
				msg.setBody(msgBody);
				LiteMessage liteECMessage = LocalChatManager.getInstance().sendECMessage(msg, lsEcMessages.size());
				if (liteECMessage != null) {
					lsEcMessages.add(liteECMessage);
					onRefreshAdapter(0);
					textMessageEditor.getEditor().setText("");// 清空输入框
				}
			}
		}
	}
	

	/**
	 * 发送AMR语音消息
	 * 
	 * @param mAmrPathName
	 */
	private void handlerSendVoiceMessage(String mAmrPathName, final int duration) {
		// The audio path is a name relative to the voice folder; without that folder or a name,
		// nothing is sent.
		if (FileAccessor.getVoicePathName() == null || TextUtils.isEmpty(mAmrPathName)) {
			return;
		} else {
			// The Handler is bound to the calling thread's looper, so the message is built and
			// sent in a later pass of that queue.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
					msg.setForm(Constants.userentity.getVoipAccount());
					msg.setTo(chattingSessionId);
					msg.setSessionId(chattingSessionId);
					msg.setDirection(ECMessage.Direction.SEND); // 消息发送
					msg.setUserData("ext=amr");
					ECVoiceMessageBody messageBody = new ECVoiceMessageBody(new File(FileAccessor.getVoicePathName(), mAmrPathName), 0);
					// The duration set last wins, so the body keeps the recorder's time.
					messageBody.setDuration(DemoUtils.calculateVoiceTime(messageBody.getLocalUrl()));
					messageBody.setDuration(duration); // 显示语音总时长
					msg.setBody(messageBody);
					LiteMessage liteECMessage = LocalChatManager.getInstance().sendECMessage(msg, lsEcMessages.size());
					if (liteECMessage != null) {
						lsEcMessages.add(liteECMessage);
						onRefreshAdapter(0);
					}
				}
			});
		}
	}

	/**
	 * Applies a send report to the matching entry of the open chat; the adapter is refreshed even
	 * when no entry matched.
	 */
	private LocalChatManager.OnSendMsgReportListener msgReportListener = new LocalChatManager.OnSendMsgReportListener() {

		@Override
		public void onPostSendMsgReport(String sessionId, ECMessage message) {
			LogUtil.i("chatting", "PostSendMsgReport");
			if ((message != null) && chattingSessionId.equals(sessionId)) {
				if (LocalChatManager.sendMsgStack.size() > 0) {
					String msgId = message.getMsgId();
					if (TextUtils.isEmpty(msgId)) 
						return;
					if (LocalChatManager.sendMsgStack.containsKey(msgId)) {
						// The position is removed on first use, so a repeated report for the same
						// id changes nothing; the bounds check covers a list cleared or reloaded
						// since the send. Older messages loaded in front since the send move the
						// message further down, so the search goes on from the stored position.
						int position = LocalChatManager.sendMsgStack.remove(msgId);
						while (position < lsEcMessages.size() && !msgId.equals(lsEcMessages.get(position).getMsgId())) {
							position++;
						}
						if (position < lsEcMessages.size()) {
							LiteMessage liteECMessage = lsEcMessages.get(position);
							liteECMessage.onEvaluatedFromECMessage(message);
						}
					}
				}
				onRefreshAdapter();
			}
		}
	};

	/**
	 * Appends each incoming message for the open chat as a new entry at the end; no check is made
	 * for a repeated message.
	 */
	private LocalChatManager.OnReceiveMsgReportListener receiverReport = new LocalChatManager.OnReceiveMsgReportListener() {

		@Override
		public void onPostReceiveMsgReport(String sessionId, ECMessage message) {
			LogUtil.i("chatting", "PostReceiveMsgReport");
			if ((message != null) && chattingSessionId.equals(sessionId)) {
				onLoadNewMessage(message);
				onRefreshAdapter();
			}
		}

		private LiteMessage onLoadNewMessage(ECMessage message) {
			LiteMessage liteECMessage = new LiteMessage();
			liteECMessage.onEvaluatedFromECMessage(message);
			lsEcMessages.add(liteECMessage);
			return liteECMessage;
		}
	};

	private void onLoadMessageCount(int msgCount) {
		// Counts 1 to 99 are shown as is, larger ones are capped: 150 shows "消息(99+)". Zero or
		// negative clears the text.
		if (msgCount > 0 && msgCount <= 99) {
			btnMsgCount.setText("消息(" + msgCount + ")");
		} else if (msgCount > 99) {
			btnMsgCount.setText("消息(" + 99 + "+)");
		}else {
			btnMsgCount.setText("");
		}
	}

	/**
	 * Registered with ChatSessionFragment in onResume and removed in onPause.
	 */
	private OnMessageCountListener msgCountListener = new OnMessageCountListener() {
		@Override
		public void onUpdateMsgCount(int msgCount) {
			onLoadMessageCount(msgCount);
		}
	};

	/**
	 * 获取当前时间戳
	 * 
	 * @return
	 */
	public static long getCurrentTime() {
		// Whole seconds since the epoch; integer division drops the milliseconds.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chattingSessionId = null;
		chattingUserName = null;
		// Clears the static chat state and the report listeners, so no report reaches this
		// finished screen.
		LocalChatManager.chattingSessionId = null;
		LocalChatManager.chattingUserName = null;
		LocalChatManager.getInstance().setOnSendMsgReportListener(null);
		LocalChatManager.getInstance().setOnReceiveMsgReportListener(null);
		ImageChooseActivity.setSelectImageFinish(null);
		mFinishedListerer = null;
		chattingSessionId = null;
		pMessageListView = null;
		if (chattingAdapter != null) {
			chattingAdapter.onDestroy();
			chattingAdapter = null;
		}

		if (lsEcMessages != null) {
			// Clearing the list also empties the data the adapter was given, because both share
			// this list object.
			lsEcMessages.clear();
		}
	}
}
