/*
 * Renders one live-room comment as two text views, the sender's name and the message, filled on
 * bind and blanked on wipe.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.elvaria.anhuiapp.R;

/**
 * 评论
 */
public class CommentRoomHolder implements ViewReusability<LiveMsgEntity>{
	
	private Context context = null;
	private TextView userNameTv = null;
	private TextView userCommentTv = null;

	public CommentRoomHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LiveMsgEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.holder_course_comment_room_item, null);
		userNameTv = (TextView) view.findViewById(R.id.holder_course_comment_room_item_name);
		userCommentTv = (TextView) view.findViewById(R.id.holder_course_comment_room_item_content);
		return view;
	}

	@Override
	public void onInstalledDate(LiveMsgEntity bean, int position) {
		// A full-width colon follows the name.
		userNameTv.setText(bean.getName()+"："); 
		// The message is prefixed with a fixed run of spaces, so its text begins after that
		// padding inside its own view.
		userCommentTv.setText("               "+bean.getMsg());
	}

	@Override
	public void onWipedData(int position) {
		userNameTv.setText(""); 
		userCommentTv.setText("");
	}
}
