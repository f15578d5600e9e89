/*
 * Builds and fills one video-monitor row: a room label made from the room number, a location label
 * and a status image, with the views from onIinitialledView kept in fields for the later calls.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.anhuiapp.R;

public class MonitorStudioHolder implements ViewReusability<MonitorEntity> {
	
	private Context context = null;
	
	private TextView monitorNameTv = null;
	
	private TextView monitorTypeTv = null;
	
	private ImageView statusIv = null;
	
	public MonitorStudioHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, MonitorEntity data,
			int position) {
		View convertView = inflater.inflate(R.layout.holder_studio_monitor_item, null);
		monitorNameTv = (TextView)convertView.findViewById(R.id.holder_studio_monitor_item_name);
		monitorTypeTv = (TextView)convertView.findViewById(R.id.holder_studio_monitor_item_shape);
		statusIv = (ImageView)convertView.findViewById(R.id.holder_studio_monitor_item_status_img);
		return convertView;
	}

	@Override
	public void onInstalledDate(MonitorEntity data, int position) {
		monitorNameTv.setText(data.getRoomNum() + "房间视频监控");
		// getLocationType must not be null, as equals is called on it; "ROOM" gives the in-room
		// label, and any other value, even "room" in lower case, gives the other label.
		if(data.getLocationType().equals("ROOM")){
			monitorTypeTv.setText("房间内");
		}else{
			monitorTypeTv.setText("其他");
		}
	}

	@Override
	public void onWipedData(int position) {
		monitorNameTv.setText("");
		monitorTypeTv.setText("");
		// The status image is set only here, so a row's status image does not depend on its
		// entity.
		statusIv.setImageResource(R.drawable.sick_list_check_box_checked);
	}

}
