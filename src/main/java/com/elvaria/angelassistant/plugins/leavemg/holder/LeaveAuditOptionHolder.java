/*
 * Renders one LeaveAuditOptionEntity as a name with a check box. When the box is clicked, it sends
 * a broadcast with the row position and name so that a receiver elsewhere can update the
 * selection. The holder itself never changes the entity.
 */
package com.elvaria.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.elvaria.anhuiapp.R;

/**
 * 审核选项列表条目，
 * 点击勾选框时发送广播
 */
public class LeaveAuditOptionHolder implements ViewReusability<LeaveAuditOptionEntity>{
	private Context context;
	private TextView optionNameTv;
	private CheckBox optionCheck;
	
	public LeaveAuditOptionHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			LeaveAuditOptionEntity entity, int position) {
		View v = inflater.inflate(R.layout.item_leave_audit_option, null);
		
		optionNameTv = (TextView) v.findViewById(R.id.item_leave_audit_option_name);
		optionCheck = (CheckBox) v.findViewById(R.id.item_leave_audit_option_check);
		
		return v;
	}

	@Override
	public void onInstalledDate(final LeaveAuditOptionEntity entity,final int position) {
		optionNameTv.setText(entity.getName());
		// The box state is read from the entity on every bind, so a reused view shows the current
		// item's state.
		optionCheck.setChecked(entity.isCheck());
		
		optionCheck.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The action is ADD whether the click checked or unchecked the box, and the
				// broadcast does not carry the new checked state.
				onSendUpdateBrodacast("ADD", position, entity.getName());
			}
			
		});
	}

	@Override
	public void onWipedData(int position) {

	}
	
	/**
	 * Sets only an action and no target component, and attaches the extras "position" and
	 * "userName".
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName",name);
		context.sendBroadcast(intent);
	}

}
