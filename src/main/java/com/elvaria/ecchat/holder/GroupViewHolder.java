/*
 * Binds a chat group row with the group's name, its declaration text and a join status label;
 * onIinitialledView caches the three text views and onInstalledDate fills them.
 */
package com.elvaria.ecchat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.manager.GroupManager;

public class GroupViewHolder implements ViewReusability<LiteGroup>{	
	
	private TextView groupName;
	private TextView groupId;
	private TextView groupStatus;
	
	public GroupViewHolder(){
		this.groupName = null;
		this.groupId = null;
		this.groupStatus = null;		
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LiteGroup item, int position) {
	    View coreView = inflater.inflate(R.layout.layout_listitem_chat_group,null); 
		this.groupName = (TextView)coreView.findViewById(R.id.groupName);
		this.groupId = (TextView)coreView.findViewById(R.id.groupId);
		this.groupStatus = (TextView)coreView.findViewById(R.id.groupStatus);
		return coreView;
	}

	@Override
	public void onInstalledDate(final LiteGroup entity, int position) {
		if (null != entity) {	
			if (DBHandleHelper.isExistUser()) {			
				// When a current user exists and owns the group, the status names it as the user's
				// own discussion group or group; in every other case it comes from the join state.
				if (GroupManager.isGroupOwner(entity)) {
					if (entity.isDiscuss()) 
						groupStatus.setText("我的组");					
					else
						groupStatus.setText("我的群");
				}
				else {					
					setJoinedGroupStatus(entity);						
				}
			} else {
		    	setJoinedGroupStatus(entity);
			}			
			groupName.setText(Utils.getString(entity.getName()));
			groupId.setText(Utils.getString(entity.getDeclared()));
		}
	}
	
    /**
     * A group not marked joined is rechecked with GroupManager; if joining is not needed it is
     * shown as joined and the flag is saved to the group table during the bind.
     */
    private void setJoinedGroupStatus(LiteGroup entity){
    	boolean isJoined = entity.isJoin();	
		if (isJoined) {
			groupStatus.setText("已加入");
		} else {
			boolean isNeed = GroupManager.isNeedJoin(entity.getGroupid());
			if (isNeed) {
				groupStatus.setText("未加入");
			} else {
				groupStatus.setText("已加入");
				entity.setJoin(true);
				GroupManager.getGroupDao().update(entity);
			}
		}
    }
    

	/**
	 * Depends on onIinitialledView having run, since the fields start out null.
	 */
	@Override
	public void onWipedData(int position) {
		groupName.setText("");
        groupId.setText("");
        groupStatus.setText("");
	}	
}
