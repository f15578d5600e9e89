/*
 * Builds and fills one row showing a room number, a location type and a checkbox, keeping the
 * views from onIinitialledView in fields for the later calls. Checkbox changes are written
 * straight into the bound MonitorEntity, so the list data itself records which rooms are selected.
 * onWipedData resets the row to a blank, unchecked state.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.anhuiapp.R;

public class ElectronPlateHolder implements ViewReusability<MonitorEntity> {

	private Context context = null;

	private ImageView operationIv = null;
	private CheckBox operationCk = null;
	private TextView nameTv = null;
	private TextView statusTv = null;

	public ElectronPlateHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			MonitorEntity data, int position) {
		View convertView = inflater.inflate(R.layout.holder_electron_plate_item,
				null);
		operationIv = (ImageView) convertView
				.findViewById(R.id.holder_electron_plate_operation_img);
		operationCk = (CheckBox) convertView
				.findViewById(R.id.holder_electron_plate_operation_ck);
		nameTv = (TextView) convertView
				.findViewById(R.id.holder_electron_plate_name);
		statusTv = (TextView) convertView
				.findViewById(R.id.holder_electron_plate_status);
		return convertView;
	}

	@Override
	public void onInstalledDate(final MonitorEntity data, int position) {
		// 装入数据
		nameTv.setText(data.getRoomNum());
		statusTv.setText(data.getLocationType());
		operationCk.setChecked(data.isChecked());
		// 选中的房间随发送下发
		operationCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener captures the entity bound now, so a view reused for another row
				// would keep writing into this entity until onWipedData removes it.
				data.setChecked(isChecked);
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		// 清空数据
		nameTv.setText("");
		statusTv.setText("");
		// Must come before setChecked(false), or the reset would fire the old listener and clear
		// the previously bound entity's checked flag.
		operationCk.setOnCheckedChangeListener(null);
		operationCk.setChecked(false);
		operationIv.setImageResource(R.drawable.ic_radiobutton_noselect);

	}
}
