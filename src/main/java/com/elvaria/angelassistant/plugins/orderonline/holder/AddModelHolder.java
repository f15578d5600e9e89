/*
 * Renders one selectable device type in the add-device list and reports each tick change as a
 * broadcast. The adapter calls onIinitialledView to inflate a row and find its CheckBox, then
 * onInstalledDate to bind an entity. The holder keeps only the last CheckBox it found, so these
 * two calls must be paired for each row.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.anhuiapp.R;

/**
 * 添加设备时：选择的设备类型（填写明细）
 */
public class AddModelHolder implements ViewReusability<ModelEntity>{

	private Context context;
	/*
	 * 设备名称
	 */
	private CheckBox modelCheck;
	
	public AddModelHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,ModelEntity entity,int position) {
		View contertView = inflater.inflate(R.layout.item_add_model_holder, null);
		modelCheck = (CheckBox) contertView.findViewById(R.id.add_model_check);
		return contertView;
	}

	@Override
	public void onInstalledDate(final ModelEntity entity,final int position) {
		modelCheck.setText(entity.getDeviceTypeName());
		modelCheck.setChecked(entity.isCheck());
		modelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A tick sends ADD_DEVICE with the row position and an empty name. An untick sends
				// DELETE_DEVICE with the device type name, so receivers can match the device by
				// name. The entity's check flag is updated to match the box.
				if(isChecked) {
					onSendUpdateBrodacast("ADD_DEVICE", position, "");
					entity.setCheck(true);
				} else {
					onSendUpdateBrodacast("DELETE_DEVICE", position, entity.getDeviceTypeName());
					entity.setCheck(false);
				}
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		
	}
	
	/**
	 * Sends a broadcast whose action is the given string, with extras "position" and "userName".
	 * Here the "userName" key carries the device type name.
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}

}
