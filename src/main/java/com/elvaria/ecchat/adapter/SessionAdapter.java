package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.elvaria.ecchat.utils.DateUtil;
import com.elvaria.ecchat.view.ExpressionTextView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per session. Holders are kept in the row tag so recycled rows skip the view lookups.
 */
public class SessionAdapter extends BaseAdapter{
	
	private List<LiteSession>  lsLiteSessions = null;
	private Context context;
	
	public SessionAdapter(Context context) {
		this.context = context;
	}
	
	public void setData(List<LiteSession> lsLiteSessions) {
		this.lsLiteSessions = lsLiteSessions;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return lsLiteSessions != null ? lsLiteSessions.size() : 0;
	}

	
	@Override
	public Object getItem(int position) {
		return lsLiteSessions != null ? lsLiteSessions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiteSession session = lsLiteSessions.get(position);
		if(session == null) 
			return null;
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();       
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_session, null);
			holder.avatarView         = (CircleImageView)convertView.findViewById(R.id.contacts_iv_effigf);
			holder.ivSessionStatus    = (ImageView) convertView.findViewById(R.id.session_iv_status);
			holder.messagelist_name   = (TextView) convertView.findViewById(R.id.contacts_tv_petname);
			holder.messagelist_date   = (TextView) convertView.findViewById(R.id.contacts_tv_date);
			holder.messagelist_news   = (ExpressionTextView) convertView.findViewById(R.id.contacts_tv_introduce);
			holder.converCount        = (TextView) convertView.findViewById(R.id.contacts_tv_converCount);
			// Border width and colour are set once at inflation, and recycled rows keep them.
			holder.avatarView.setBorderWidth(2);
			holder.avatarView.setBorderColor(context.getResources().getColor(R.color.white));
			convertView.setTag(holder);
			
		} else holder = (ViewHolder) convertView.getTag();
		
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyLocalizedPattern("MM-dd HH:mm");
		String $path     = session.getSessionUserPhoto();
		String $sex      = session.getSessionUserSex();
		int    $chatType = session.getSessionType();
		
		// The avatar is chosen from the sex, the photo path and the session type.
		ChatUiHelper.setSessionAvatar(holder.avatarView, $sex, $path, $chatType);
		String name = session.getSessionUserName();
		holder.messagelist_name.setText(""+name == null ? "" : name);
		Long date = session.getSessionTime();
		if(date != null) {
			holder.messagelist_date.setText(DateUtil.getDateString(date, 3).trim());
		}
		
		holder.messagelist_news.setText(session.getContent());
		int converCount = session.getUnreadCount();
		// Visibility is reset first because a recycled row may still have the badge hidden. 150
		// shows "99+", 0 hides the badge, and 1..99 show the number.
		holder.converCount.setVisibility(View.VISIBLE);
		if(converCount > 99) {
			holder.converCount.setText("99+");
		} else if(converCount == 0) {
			holder.converCount.setVisibility(View.GONE);
		} else {
			holder.converCount.setText(""+converCount);
		}
		// The status icon is hidden on every row.
		holder.ivSessionStatus.setVisibility(View.GONE);
		return convertView;
	}


	class ViewHolder {
		CircleImageView avatarView;
		ImageView ivSessionStatus,new_ico;
		TextView messagelist_name = null;
		TextView messagelist_date = null;
		ExpressionTextView messagelist_news = null;//最近消息内容
		TextView converCount = null;//未读消息数
		Button messagelist_prompt;
		
	}
}
