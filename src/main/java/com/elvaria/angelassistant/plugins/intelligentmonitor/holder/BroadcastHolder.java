/*
 * Builds and fills one room row with a room label and a checkbox, and turns each checkbox change
 * into a CHANGE_BROADCASE_STATE broadcast with the checked flag and the row position.
 * onIinitialledView must run first, since it inflates the layout and stores the views that
 * onInstalledDate and onWipedData then use; the entity's own checked flag is read but never
 * written here.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.elvaria.anhuiapp.R;

public class BroadcastHolder implements ViewReusability<BroadcastEntity> {

	private Context context = null;

	private TextView broadcastNameTv = null;

	private CheckBox checked = null;

	public BroadcastHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			BroadcastEntity entity, int position) {

		View convertView = inflater.inflate(R.layout.holder_broadcast_item,
				null);
		broadcastNameTv = (TextView) convertView
				.findViewById(R.id.holder_broadcast_item_name);
		checked = (CheckBox) convertView
				.findViewById(R.id.holder_broadcast_item_ck);
		return convertView;
	}

	@Override
	public void onInstalledDate(BroadcastEntity entity, final int position) {

		broadcastNameTv.setText("房间" + entity.getRoomNum() + "广播");
		// setChecked fires whatever listener is still attached, so the one from a previous binding
		// must already be gone, as onWipedData ensures.
		checked.setChecked(entity.isChecked());
		checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The entity itself is not updated here; only the flag and the position are sent.
				onSendUpdateBrodacast(isChecked, position);
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		checked.setOnCheckedChangeListener(null);	// 复用的行先解开上一个房间的监听

	}

	/***
	 * @Title onSendUpdateBrodacast
	 * @Description 发送广播实时更新选择项状态
	 * @param check
	 *            是否选择
	 * @param pos
	 *            所选择的位置
	 */
	protected void onSendUpdateBrodacast(boolean check, int pos) {
		Intent intent = new Intent();
		intent.setAction("CHANGE_BROADCASE_STATE");
		intent.putExtra("checked", check);
		intent.putExtra("position", pos);
		context.sendBroadcast(intent);
	}
}
