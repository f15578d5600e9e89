/*
 * Builds and fills a received chat message row on top of SuperChattingViewHolder: onInitialization
 * inflates the receiver layout and stores its views in the inherited fields, and onLoadContent
 * sets the bubble background, sender name and avatar, then hands the body to a message item chosen
 * for the message. onClearContent empties the body container so a reused row starts blank.
 */
package com.elvaria.ecchat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.item.SuperChattingMessageItem;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.elvaria.ecchat.manager.MessageManager;
import com.elvaria.ecchat.view.FlowLayout;
import com.yuntongxun.ecsdk.ECMessage;

public class ReceiverViewHolder extends SuperChattingViewHolder {    

	private CircleImageView ivReceiverPhoto = null;
	private TextView tvReceiverName = null;

	/**
	 * The message argument is not used; only the context and an inflater made from it are kept.
	 */
	public ReceiverViewHolder(Context context,LiteMessage msg) {
		this.context = context;
		this.layInflater = LayoutInflater.from(context);
	}

	@Override
	public View onInitialization(LiteMessage msg) {
		View coreView = layInflater.inflate(R.layout.layout_listitem_chat_rootview_receiver,null);
		tvReceiverName = (TextView) coreView.findViewById(R.id.chat_receive_userinfo_name);
		ivReceiverPhoto = (CircleImageView) coreView.findViewById(R.id.chat_receive_userinfo_photo);
		ivMsgStatusImage = (ImageView) coreView.findViewById(R.id.chat_receive_msg_status_image);
		tvMsgStatusText = (TextView) coreView.findViewById(R.id.chat_receive_msg_status_text);
        layTimeStamp = (RelativeLayout) coreView.findViewById(R.id.message_layout_timecontainer);
		tvTimeStamp = (TextView) coreView.findViewById(R.id.message_timestamp_htv_time);
		layMessage = (FlowLayout) coreView.findViewById(R.id.chat_message_lay);
		messageLayBgId = R.drawable.sel_laybg_chat_receiver;
		ivReceiverPhoto.setBorderWidth(2);
		ivReceiverPhoto.setBorderColor(context.getResources().getColor(R.color.white));
		return coreView;
	}

	@Override
	public void onLoadContent(LiteMessage msg) {
		// Image messages get a transparent container instead of the receiver bubble background.
		if (msg.getType()!= ECMessage.Type.IMAGE) {
		     layMessage.setBackgroundResource(this.messageLayBgId);
		}
		else {
			 layMessage.setBackgroundResource(R.color.transparent);
		}
		// Called before the sender name and photo are read, so whatever it fills in on msg is seen
		// by the checks below.
		MessageManager.perfectMessage(msg);
		// A name or photo carried by the message is used directly; otherwise ChatUiHelper resolves
		// it from the sender and session ids.
		if (!TextUtils.isEmpty(msg.getSenderName())) {
			 tvReceiverName.setText(msg.getSenderName());
		} else {
			ChatUiHelper.setChatReceiverName(tvReceiverName,msg.getForm(),msg.getSessionId());
		}

		if(!TextUtils.isEmpty(msg.getSenderPhoto())) {
			ChatUiHelper.setUserNetAvatar(ivReceiverPhoto,msg.getSenderSex(),msg.getSenderPhoto());
		} else {
			ChatUiHelper.setChatReceiverAvatar(ivReceiverPhoto,msg.getForm(),msg.getSessionId());			
		}
		/*
		 * 消息类型和状态
		 */			
		    SuperChattingMessageItem messageItem = SuperChattingMessageItem.getInstance(msg, context, layMessage);
			// getInstance can return null, in which case the body stays empty.
			if (null != messageItem) {
				messageItem.onInitializeContentView();
				messageItem.fillContent(msg);
			}			
	}

	@Override
	public void onClearContent() {
		super.onClearContent();
		layMessage.removeAllViews();
	}
}
