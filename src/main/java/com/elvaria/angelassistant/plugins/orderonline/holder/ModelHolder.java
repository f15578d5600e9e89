/*
 * Displays one device type name per row in the apply-for-device list. onIinitialledView inflates
 * the row and keeps its TextView, onInstalledDate writes the entity's type name into it, and
 * onWipedData clears it.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.anhuiapp.R;

/**
 * 申请设备时：设备类型
 */
public class ModelHolder implements ViewReusability<ModelEntity>{

	Context context;
	public ModelHolder(Context context) {
		this.context = context;
	}

	/*
	 * 设备名称
	 */
	private TextView modelName;
	
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			ModelEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_model, null);
		modelName = (TextView) contertView.findViewById(R.id.item_model_name);
		return contertView;
	}

	@Override
	public void onInstalledDate(ModelEntity entity, int position) {
		modelName.setText(entity.getDeviceTypeName());
	}

	@Override
	public void onWipedData(int position) {
		// Leaves a reused row blank until the next bind sets a new name.
		modelName.setText("");
	}

}
