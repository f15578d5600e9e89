package com.elvaria.ecchat.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.activity.group.GroupNoticeActivity;
import com.elvaria.ecchat.adapter.SessionAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.core.observer.ChattingPublisher;
import com.elvaria.ecchat.core.observer.OnSubscribeListener;
import com.elvaria.ecchat.core.observer.SessionSubscriber;
import com.elvaria.ecchat.kits.SessionTimeComparator;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.elvaria.ecchat.realizable.OnMessageCountListener;
import com.elvaria.ecchat.view.ConnectMonitorView;
import com.dodola.waterfall.PullLoadListView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.regex.Pattern;

/**
 * 会话列表Fragment（聊天首页第一页）
 */
public class ChatSessionFragment extends Fragment implements GroupManager.OnGroupSynchroListener {
	// 日志对象
	public static String TAG = "ChatSessionFragment";
	public static int allMsgCount = 0;
	// 会话列表容器
	public List<LiteSession> lsSessions = new ArrayList<LiteSession>();
	// 会话列表
	private PullLoadListView pLoadSessionListView = null;
	// 会话适配器
	private SessionAdapter sessionAdapter = null;
	private ConnectMonitorView mBannerView = null;
	private UpdateSessionTask updateSessionTask = null;
	// 任务运行中又要求的刷新, 待其结束后再跑一次
	private boolean refreshAgain = false;
	private SessionSubscriber subscriber = new SessionSubscriber(new OnSubscribeListener<LiteSession>() {
		@Override
		public void update(Observable observableListener, LiteSession data) {
			onStartAsyncTask();
		}
	});
	
	private static List<OnMessageCountListener> lsMsgCountListeners = null;// Tab消息监听
	
	public static void addMsgCountListener(OnMessageCountListener Listener) {
		if(Listener != null) {
			if(lsMsgCountListeners != null) {
				lsMsgCountListeners.add(Listener);
			} else {
				lsMsgCountListeners = new ArrayList<OnMessageCountListener>();
				lsMsgCountListeners.add(Listener);
			}
		}
	}
	
	public static void removeMsgCountListener(OnMessageCountListener Listener) {
		if(Listener != null) {
			if(lsMsgCountListeners != null) {
				lsMsgCountListeners.remove(Listener);
			}
		}
	}
	
	private LocalChatManager.OnSessionReportListener conReportListener = new LocalChatManager.OnSessionReportListener() {
		@Override
		public void onPostSessionReport(String account, LiteSession conversation, boolean update) {
			if (update) {
				onStartAsyncTask();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_chat_session, null);
		onInitializedView(contentView);
		return contentView;
	}
	
	private void onInitializedView(View contentView) {
		// back key.
		contentView.findViewById(R.id.common_titlebar_backkey).setVisibility(View.INVISIBLE);
		// title.
		((TextView) contentView.findViewById(R.id.common_titlebar_title)).setText(R.string.str_chat_msglist);
		// Loading.
		pLoadSessionListView = (PullLoadListView) contentView.findViewById(R.id.base_listview);
		TextView empty = (TextView) contentView.findViewById(R.id.empty);
		mBannerView = new ConnectMonitorView(getActivity());
		// empty.
		empty.setText("还没有会话, 赶紧添加吧~");
		pLoadSessionListView.setEmptyView(empty);
		// refresh listener.
		pLoadSessionListView.setPullLoadEnable(false);
		pLoadSessionListView.setPullRefreshEnable(true);
		pLoadSessionListView.setPressed(true);
		pLoadSessionListView.addHeaderView(mBannerView);
		pLoadSessionListView.setXListViewListener(new SessionsRefreshListener());
		pLoadSessionListView.setOnItemClickListener(sessionItemClickListener);
		pLoadSessionListView.setOnItemLongClickListener(sessionItemLongClickListener);
		mBannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppContext.isConnectNet()) {
					Intent mIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
					startActivity(mIntent);
					return;
				}
				if (!SDKCoreHelper.isKickOff()) {
					onUpdateConnectState();
				} else {
					SDKCoreHelper.onInitialSdk(getActivity());
				}
			}
		});
	}
	
	private class SessionsRefreshListener implements PullLoadListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// 刷新网络连接状态.
			onUpdateConnectState();
			// 刷新列表.
			onStartAsyncTask();
			pLoadSessionListView.onRefreshComplete();
		}

		@Override
		public void onLoadMore() {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ChattingPublisher.getInstance().addObserver(subscriber);
		GroupManager.syncGroup(this);
		// refresh
		onUpdateConnectState();
		LocalChatManager.getInstance().setOnSessionReportListener(conReportListener);
		onStartAsyncTask();
	}
	
	public void onRefreshAdapter() {
		if (pLoadSessionListView != null) {
			if (sessionAdapter == null) {
				sessionAdapter = new SessionAdapter(getActivity());
				sessionAdapter.setData(lsSessions);
				pLoadSessionListView.setAdapter(sessionAdapter);
			} else {
				sessionAdapter.setData(lsSessions);
			}
		}
	}
	
	public void onUpdateConnectState() {
		if (mBannerView == null) {
			return;
		}
		ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
		LogUtil.i("chatting", "Update Connect State: " + connect.name());
		if (connect == ECDevice.ECConnectState.CONNECTING) {
			mBannerView.setIndicateText(ConnectMonitorView.MonitorStatus.CONNECTTING);
		} else if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
			if (SDKCoreHelper.isKickOff()) {
				return;
			}
			// 判断当前的网络状态.
			if (!AppContext.isConnectNet()) {
				mBannerView.setIndicateText(ConnectMonitorView.MonitorStatus.NONETWORK);
			} else {
				mBannerView.setIndicateText(ConnectMonitorView.MonitorStatus.ERROR);
			}
		} else if (connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			mBannerView.setIndicateText(ConnectMonitorView.MonitorStatus.SUCCESS);
		}
		// 变更UI.
		if (pLoadSessionListView != null) {
			pLoadSessionListView.invalidate();
		}
	}
	
	public void onStartAsyncTask() {
		if (updateSessionTask != null && updateSessionTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtil.i("chatting", "Update Session Task is running!");
			refreshAgain = true;
			return;
		}
		refreshAgain = false;
		updateSessionTask = new UpdateSessionTask(getActivity());
		updateSessionTask.execute(new String[] { "UpdateSession" });
	}
	
	private class UpdateSessionTask extends SuperAsyncTask<List<LiteSession>> {

		public UpdateSessionTask(Context c) {
			super(c);
		}

		@Override
		protected List<LiteSession> doInBackground(String... params) {
			if (!isCancelled()) {
				List<LiteSession> lsNewSessions = SessionManager.getSessionDao().query();
				allMsgCount = SessionManager.getSessionDao().getUnreadSessionCount();
				if (lsNewSessions != null && lsNewSessions.size() > 0) {
					Collections.sort(lsNewSessions, new SessionTimeComparator());// sort
					// filter.
					for (ListIterator<LiteSession> iterator = lsNewSessions.listIterator(); iterator != null
							&& iterator.hasNext();) {
						LiteSession conversation = iterator.next();
						if (conversation == null) {
							continue;
						}
						// get.
						SessionManager.setSessionUserInfo(conversation);
						// judge
						String sessionName = conversation.getSessionUserName();
						Pattern pattern = Pattern.compile(".*\\d+.*");
						if (TextUtils.isEmpty(sessionName) || (pattern.matcher(sessionName).matches() || sessionName.equals("未知会话"))) {
							int sessionType = conversation.getSessionType();
							String sessionId = conversation.getSessionId();
							if (TextUtils.isEmpty(sessionId)) {
								conversation.setSessionUserName("未知会话");
								allMsgCount -= conversation.getUnreadCount();
								iterator.remove();
								continue;
							}
							// make.
							// 单聊
							if (sessionType == LiteSession.SessionOption.typeContact || sessionType == LiteSession.SessionOption.typeSession) {
								LiteContacts contact = ContactManager.getContactDao().query(sessionId);
								if (contact == null) {
									// 以 'g' 开头的会话按群聊处理
									if (sessionId.charAt(0) == 'g') {
										conversation.setSessionType(LiteSession.SessionOption.typeGroup);
										LiteGroup group = GroupManager.getGroupDao().query(sessionId);
										if (group == null) {
											conversation.setSessionUserName(sessionId);
											iterator.remove();
											continue;
										}
										sessionName = group.getName();
									} else {										
										conversation.setSessionUserName(sessionId);
										allMsgCount -= conversation.getUnreadCount();
										iterator.remove();
										continue;
									}
								} else {
									sessionName = contact.getName();
									conversation.setSessionUserPhoto(contact.getPhoto());
									conversation.setSessionUserSex(contact.getSex());
								}
							}
							// 群聊
							else if (sessionType == LiteSession.SessionOption.typeGroup) {
								LiteGroup group = GroupManager.getGroupDao().query(sessionId);
								if (group == null) {
									conversation.setSessionUserName(sessionId);
									allMsgCount -= conversation.getUnreadCount();
									iterator.remove();
									continue;									
								} else {
									sessionName = group.getName();
								}
							}
							// 系统通知
							else if (sessionType == LiteSession.SessionOption.typeNotice) {
								sessionName = "系统通知";
							} 
							else {
								allMsgCount -= conversation.getUnreadCount();
								iterator.remove();
								continue;
							}
							if (TextUtils.isEmpty(sessionName)) {
								sessionName = sessionId + "";
							}
							conversation.setSessionUserName(sessionName);
							SessionManager.getSessionDao().update(conversation);
						}
					}
					return lsNewSessions;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<LiteSession> result) {
			if (result != null && result.size() > 0) {
				lsSessions.clear();
				lsSessions.addAll(result);
				// refresh.
				onRefreshAdapter();
				if(lsMsgCountListeners != null && lsMsgCountListeners.size() > 0) {
					for(OnMessageCountListener Listener : lsMsgCountListeners) {
						Listener.onUpdateMsgCount(allMsgCount);
					}
				}
			}
			if (refreshAgain) {
				updateSessionTask = null;
				onStartAsyncTask();
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ChattingPublisher.getInstance().deleteObserver(subscriber);
		GroupManager.syncGroup(null);
		if (lsSessions != null) {
			lsSessions.clear();
		}
		sessionAdapter = null;
		mBannerView = null;
	}
	
	private AdapterView.OnItemClickListener sessionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (pLoadSessionListView == null) {
				return;
			}
			int headCount = pLoadSessionListView.getHeaderViewsCount();
			if(position >= headCount) {
				position -= headCount;
				LiteSession item = lsSessions.get(position);
				if (item == null) {
					return;
				}
				
				// 为消去小红点
				allMsgCount -= item.getUnreadCount();
				item.setUnreadCount(0);
				SessionManager.getSessionDao().update(item);
				onRefreshAdapter();
				if(null != lsMsgCountListeners && lsMsgCountListeners.size() > 0) {
					for(OnMessageCountListener Listener : lsMsgCountListeners) {
						Listener.onUpdateMsgCount(allMsgCount);
					}
				}
				
				// 系统通知
				if (item.getSessionType() == LiteSession.SessionOption.typeNotice) {
					Intent intent = new Intent(getActivity(), GroupNoticeActivity.class);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(getActivity(), ChattingActivity.class);
					intent.putExtra("TypeFlag", LiteSession.SessionOption.typeSession);
					intent.putExtra("LiteSession", item);
					startActivity(intent);
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener sessionItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (pLoadSessionListView == null) {
				return false;
			}
			position = position - pLoadSessionListView.getHeaderViewsCount();
			if (position < 0) {
				return true;
			}
			final LiteSession session = lsSessions.get(position);
			if (session != null) {
				allMsgCount -= session.getUnreadCount();
				onLoadSessionOptDlg(session);
				if(null != lsMsgCountListeners && lsMsgCountListeners.size() > 0) {
					for(OnMessageCountListener Listener : lsMsgCountListeners) {
						Listener.onUpdateMsgCount(allMsgCount);
					}
				}
				return true;
			}
			return false;
		}

		private void onLoadSessionOptDlg(final LiteSession session) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_chat_session_opt_menu, null);
			final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.show();													
			dialog.getWindow().setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);					
			Button btnDelete = (Button)layout.findViewById(R.id.popup_item_delete);
			Button btnQuit = (Button)layout.findViewById(R.id.popup_item_quit);
			btnQuit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnDelete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SessionManager.getSessionDao().delete(session.get_id());
					lsSessions.remove(session);
					onRefreshAdapter();
					dialog.dismiss();
				}
			});	
		}
		
	};

	@Override
	public void onError(ECError error) {
	}

	@Override
	public void onSyncGroup() {
		onStartAsyncTask();
	}

	@Override
	public void onSyncGroupInfo(String groupId) {
		GroupMemberManager.synsGroupMember(groupId); 
	}

	@Override
	public void onGroupDel(String groupId) {
		onSyncGroup();
	}

}
