/*
 * Shows message entities as rows with a title and a creation time. The list arrives only through
 * setData, which also refreshes the view. getView reuses rows by keeping their two text views in a
 * ViewHolder stored as the row tag.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.MessageEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 消息管理Adapter
 *
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 *	Context
	 */
	private Context context						=	null;
	
	/**
	 * Null until setData is called, and getCount, getItem and getView all dereference it, so
	 * setData must run before the adapter view queries the adapter.
	 */
	private List<MessageEntity> lsMessageEntities	=	null;
	
	
	/**
	 * 默认Contructor
	 */
	public MessageAdapter(Context context) {
		this.context		=	context;
	}
	
	/**
	 * setData
	 * @param lsMessageEntities
	 */
	public void setData(List<MessageEntity> lsMessageEntities){
		this.lsMessageEntities	=	lsMessageEntities;
		this.notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return lsMessageEntities.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return lsMessageEntities.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder	viewHolder			=	null;
		// A fresh row looks up its text views once and caches them in the tag; a recycled row
		// takes them back from the tag and skips findViewById.
		if(null == view) {
			viewHolder	=	new ViewHolder();
			view	=	LayoutInflater.from(context).inflate(R.layout.message_item, null);
			viewHolder.msgTitleTv		=	(TextView)	view.findViewById(R.id.message_item_title);
			viewHolder.msgTimeTv	=	(TextView)	view.findViewById(R.id.message_item_create_time);
			view.setTag(viewHolder);
		} else {
			viewHolder	=	(ViewHolder) view.getTag();
		}
		// Both text views are set on every call, so a recycled row never keeps the previous item's
		// text.
		viewHolder.msgTitleTv.setText(lsMessageEntities.get(position).getMsgTitle());
		viewHolder.msgTimeTv.setText(lsMessageEntities.get(position).getCreateTime());
		return view;
	}

	class ViewHolder {
		TextView msgTitleTv	=	null;
		TextView msgTimeTv	=	null;
	}
}
