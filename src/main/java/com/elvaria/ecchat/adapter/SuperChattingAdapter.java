/*
 * Base adapter for chat message lists: setDataSet swaps in a message list, clears
 * LocalConstants.imgMsgUrls and redraws. Rows get one of two view types by message direction.
 * getView returns null here, so subclasses supply the rows.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.kits.LocalConstants;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

/**
 * 聊天消息适配器
 */
public class SuperChattingAdapter extends SuperAdapter {
	
	protected List<LiteMessage>   lsEcMessages     = null;
	
	public SuperChattingAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setDataSet(List<LiteMessage> lsecMessages) {
		if(lsecMessages != null) {
			// Cleared only when a non-null list arrives; a null list leaves both the messages and
			// the URLs as they were.
			LocalConstants.imgMsgUrls.clear();
			this.lsEcMessages = lsecMessages;
			super.setDataSet();
		}
	}
	
	@Override
	public int getCount() {
		return lsEcMessages == null ? 0 : lsEcMessages.size();
	}
	
	
	@Override
	public Object getItem(int position) {
		return lsEcMessages == null ? null : lsEcMessages.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 根据位置不同、确定返回视图的类型
	@Override
	public int getItemViewType(int position) {
		LiteMessage message = lsEcMessages.get(position);
		ECMessage.Direction direction = message.getDirection();
		// Sent messages are type 0 and every other direction is type 1, matching the count of 2
		// from getViewTypeCount.
		return direction == ECMessage.Direction.SEND ? 0 : 1;
	}
	
	/*
	 * 总共有多少种视图、本例中左侧视图和右侧视图 ListView内部会调用这个方法
	 */
	@Override public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
