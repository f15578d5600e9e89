/*
 * Builds and fills a sent chat message row: onInitialization inflates the sender layout into the
 * fields inherited from SuperChattingViewHolder, and onLoadContent sets the bubble background and
 * the current user's avatar and name through ChatUiHelper, then lets a message item fill the body.
 * onClearContent removes the body views before reuse.
 */
package com.elvaria.ecchat.holder;

import android.content.Context;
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
import com.elvaria.ecchat.view.FlowLayout;
import com.yuntongxun.ecsdk.ECMessage;

public class SenderViewHolder extends SuperChattingViewHolder{   
	
	private CircleImageView ivSenderPhoto = null;
    private TextView        tvSenderName = null;
   						   
	public SenderViewHolder(Context context,LiteMessage msg) {
		this.context = context;
		this.layInflater = LayoutInflater.from(context);		
	}

	@Override
	public View onInitialization(LiteMessage msg) {
		View coreView = layInflater.inflate(R.layout.layout_listitem_chat_rootview_sender,null);
		tvSenderName = (TextView) coreView.findViewById(R.id.chat_send_userinfo_name);
		ivSenderPhoto = (CircleImageView) coreView.findViewById(R.id.chat_send_userinfo_photo);
		ivMsgStatusImage = (ImageView) coreView.findViewById(R.id.chat_send_msg_status_image);
		tvMsgStatusText = (TextView) coreView.findViewById(R.id.chat_send_msg_status_text);
        layTimeStamp = (RelativeLayout) coreView.findViewById(R.id.message_layout_timecontainer);
		tvTimeStamp = (TextView) coreView.findViewById(R.id.message_timestamp_htv_time);
		layMessage = (FlowLayout) coreView.findViewById(R.id.chat_message_lay);
		messageLayBgId = R.drawable.sel_laybg_chat_sender;
		ivSenderPhoto.setBorderWidth(2);
		// INVISIBLE rather than GONE, so the hidden name still keeps its space in the row layout.
		tvSenderName.setVisibility(View.INVISIBLE);
		ivSenderPhoto.setBorderColor(context.getResources().getColor(R.color.white));		
	    return coreView;		
	}
	
	@Override
	public void onLoadContent(LiteMessage msg) {		
		if (msg.getType()!= ECMessage.Type.IMAGE) {
		    layMessage.setBackgroundResource(this.messageLayBgId);
		}
		else {
			 layMessage.setBackgroundResource(R.color.transparent);
		}		
		// Unlike the receiver row, avatar and name take no data from the message, and
		// perfectMessage is not called here.
		ChatUiHelper.setChatSenderAvatar(this.ivSenderPhoto);
		ChatUiHelper.setChatSenderName(this.tvSenderName);					
	    // A null item leaves the body empty; otherwise the item first sets up its views in the
	    // container and then fills them from msg.
	    SuperChattingMessageItem messageItem = SuperChattingMessageItem.getInstance(msg, context, this.layMessage);
        if (null != messageItem) {
        	messageItem.onInitializeContentView();
        	messageItem.fillContent(msg);
		}			     
	}

	@Override
	public void onClearContent() {
		super.onClearContent();
		this.layMessage.removeAllViews();
	}
}
