package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.ecchat.adapter.item.SuperChattingMessageItem;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.holder.ReceiverViewHolder;
import com.elvaria.ecchat.holder.SenderViewHolder;
import com.elvaria.ecchat.holder.SuperChattingViewHolder;
import com.elvaria.ecchat.realizable.OnRepeatSendMessageListener;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 聊天窗口消息列表
 * 
 */
public class ChattingAdapter extends SuperChattingAdapter implements OnRepeatSendMessageListener {


	protected static final int MSG_TEXT = 1001;
	protected static final int MSG_IMAGE = 1002;
	protected static final int MSG_VOICE = 1003;
	protected static final int MSG_SENDER = 1004;
	protected static final int MSG_RECEIVER = 1005;

	public ChattingAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LiteMessage entity = (LiteMessage) getItem(position);
		if (entity == null) {
			return null;
		}
		// 是否显示时间的标志
		boolean isShowTime = false;
		// 如果是第一个显示时间
		if (position == 0) {
			isShowTime = true;
		} // 或者间隔3分钟的时候显示时间
		else if (position > 0) {
			// lsEcMessages is the inherited message list. For example, if the previous message is
			// at t=0 and this one at 179000 ms, the gap is below 180000, so no time is shown; a
			// gap of exactly 180000 shows it.
			LiteMessage prevEntity = lsEcMessages.get(position - 1);
			isShowTime = (entity.getMsgTime() - prevEntity.getMsgTime()) < 180000 ? false
					: true;
		}
		SenderViewHolder sender = null;
		ReceiverViewHolder receiver = null;
		View oneView = convertView;
		// 0：发送方，1：接收方
		int msgDirection = getItemViewType(position);
		if (convertView == null) {
			switch (msgDirection) {
			case 0:
				sender = new SenderViewHolder(context,entity);
				oneView = sender.onInitialization(entity);
				oneView.setTag(sender);
				break;
			case 1:
				receiver = new ReceiverViewHolder(context,entity);
				oneView = receiver.onInitialization(entity);
				oneView.setTag(receiver);
				break;
			default:
				break;

			}
		} else {
			switch (msgDirection) {
			case 0:
				// A recycled view carries the holder that was set as its tag when the view was
				// created; clearing the holder first stops the earlier message's content from
				// showing.
				sender = (SenderViewHolder) oneView.getTag();
				sender.onClearContent();
				break;
			case 1:
				receiver = (ReceiverViewHolder) oneView.getTag();
				receiver.onClearContent();
				break;
			default:
				break;

			}
		}
		ECMessage.MessageStatus em = entity.getMsgStatus();
		switch (msgDirection) {
		case 0:
			// The listener is set on every bind, so a reused holder reports resends to this
			// adapter.
			sender.setListener(this);
			sender.onLoadContent(entity, position);
			sender.onLoadTimeStamp(entity, isShowTime);
			sender.onLoadMessageStatus(em);
			break;
		case 1:
			receiver.setListener(this);
			receiver.onLoadContent(entity, position);
			receiver.onLoadTimeStamp(entity, isShowTime);
			receiver.onLoadMessageStatus(em);
			break;
		default:
			break;

		}
		return oneView;
	}

	@Override
	public void onRepeatSendMessage(LiteMessage entity, int position) {
		// The id returned by the new send replaces the old one on the entity, and the refresh
		// redraws the row with its new status.
		String msgId = LocalChatManager.sendECMessage(entity, position);
		entity.setMsgId(msgId);
		notifyDataSetChanged();
	}

	public void onDestroy() {
		SuperChattingMessageItem.onDestroy();
		SuperChattingViewHolder.onDestroy();
	}
}
