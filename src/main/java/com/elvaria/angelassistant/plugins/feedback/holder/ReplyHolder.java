/*
 * Inflates one reply row and writes a ReplyEntity's content, date and responder into it.
 * onIinitialledView stores the views, onInstalledDate fills them, and onWipedData blanks them.
 */
package com.elvaria.angelassistant.plugins.feedback.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.elvaria.anhuiapp.R;

public class ReplyHolder implements ViewReusability<ReplyEntity>{
	Context context;
	private TextView replyNameTv, replyDateTv, replyPeopleTv;
	public ReplyHolder(Context context) {
		this.context = context;
	}
	@Override
	public View onIinitialledView(LayoutInflater inflater, ReplyEntity entity,
			int position) {
		View contertView = inflater.inflate(R.layout.item_reply, null);
		replyNameTv = (TextView) contertView.findViewById(R.id.reply_name);
		replyDateTv = (TextView) contertView.findViewById(R.id.reply_date);
		replyPeopleTv = (TextView) contertView.findViewById(R.id.reply_people);
		return contertView;
	}

	@Override
	public void onInstalledDate(ReplyEntity entity, int position) {
		replyNameTv.setText(entity.getReplyContent());
		// The reply time is shown after a fixed date label, not on its own.
		replyDateTv.setText("回复日期 :" + entity.getReplyTime());
		replyPeopleTv.setText(entity.getResponderName());
	}

	/**
	 * Blanks all three fields so a reused row shows no text from the entity it held before.
	 */
	@Override
	public void onWipedData(int position) {
		replyNameTv.setText("");
		replyDateTv.setText("");
		replyPeopleTv.setText("");
	}
}
