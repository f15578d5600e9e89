package com.elvaria.angelassistant.plugins.affair.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.affair.bean.RoomList;
import com.elvaria.anhuiapp.R;

/**
 * Holder for one room row; checking or unchecking sends a broadcast for the screen to collect.
 */
public class RoomSelectHolder implements ViewReusability<RoomList>{

	private TextView roomNameTv;
	private CheckBox roomCheck;
	Context context;
	
	public RoomSelectHolder (Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, RoomList entity, int position) {
		View view = inflater.inflate(R.layout.item_room_select, null);
		roomNameTv = (TextView) view.findViewById(R.id.item_room_name);
		roomCheck = (CheckBox) view.findViewById(R.id.item_room_check);
		return view;
	}

	@Override
	public void onInstalledDate(final RoomList entity, final int position) {
		roomNameTv.setText(entity.getRoomNum());
		// The check shows the entity's state; the old listener is removed first, so this reports
		// nothing for the room the view showed before.
		roomCheck.setOnCheckedChangeListener(null);
		roomCheck.setChecked(entity.isCheck());
		// The listener is replaced on every bind, so it always reports the current position and
		// entity.
		roomCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				entity.setCheck(isChecked);
				if (isChecked) {
					// An add sends an empty name; only a delete carries the room id.
					onSendUpdateBrodacast("ADD", position,"");
				}else{
					onSendUpdateBrodacast("DELETE", position,entity.getId());
				}
			}
		});
	}

	/**
	 * The intent carries only an action, so any receiver registered for "ADD" or "DELETE" gets it;
	 * the id goes in the "userName" extra.
	 */
	protected void onSendUpdateBrodacast(String action ,int position, String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onWipedData(int position) {
		// Only the name is cleared; the check state is set from the entity on the next bind.
		roomNameTv.setText("");
	}
	


}
