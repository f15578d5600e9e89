/*
 * Inflates one feedback row, keeps its three text views in fields, and fills them from a
 * CentralFeedbackEntity. onIinitialledView must run before onInstalledDate, because
 * onInstalledDate writes to the views it stores.
 */
package com.elvaria.angelassistant.plugins.feedback.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
import com.elvaria.anhuiapp.R;

public class CentralFeedbackHolder implements ViewReusability<CentralFeedbackEntity> {
	Context context;
	private TextView feedbackContentTV, feedbackReplyTV, feedbackDateTV;

	public CentralFeedbackHolder(Context context) {
		this.context = context;
	}

	/**
	 * Inflates with a null parent, so the layout params of the row's root are ignored, and stores
	 * the views it finds on this holder.
	 */
	@Override
	public View onIinitialledView(LayoutInflater inflater, CentralFeedbackEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_central_feedback, null);
		feedbackContentTV = (TextView)contertView.findViewById(R.id.feedback_content);
		feedbackReplyTV = (TextView) contertView.findViewById(R.id.feedback_reply);
		feedbackDateTV = (TextView) contertView.findViewById(R.id.feedback_date);
		return contertView;
	}

	@Override
	public void onInstalledDate(CentralFeedbackEntity entity, int position) {
		feedbackContentTV.setText(entity.getFeedbackContent());
		// The reply count goes inside the label; for example, a replyNum of 3 shows 回复(3).
		feedbackReplyTV.setText("回复(" + entity.getReplyNum() +")");
		feedbackDateTV.setText(entity.getCreateTime());
	}

	@Override
	public void onWipedData(int position) {
		
	}

}
