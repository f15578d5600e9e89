/*
 * Binds one room cell. onIinitialledView inflates the cell and keeps its image and number views in
 * fields, and onInstalledDate fills them, so the two must run in that order on the same holder.
 * The label joins the layer given at construction with the room number, and the image is picked
 * from the room status.
 */
package com.elvaria.angelassistant.plugins.roomsituation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.roomsituation.bean.RoomInfoEntity;
import com.elvaria.anhuiapp.R;

public class RoomChildHolder implements ViewReusability<RoomInfoEntity>{
	private ImageView roomImg;
	private TextView roomNum;
	private String layer;
	private Context context;
	
	public RoomChildHolder(String layer, Context context){
		this.layer = layer;
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, RoomInfoEntity item, int positon) {
		View cellView = inflater.inflate(R.layout.item_room_child, null);
		this.roomImg = (ImageView) cellView.findViewById(R.id.item_room_child_room_img);
		this.roomNum = (TextView) cellView.findViewById(R.id.item_room_child_room_num);
		return cellView;
	}

	@Override
	public void onInstalledDate(RoomInfoEntity item, int position) {
		// With layer "3" and room number "05" the label reads "3-05".
		this.roomNum.setText(this.layer + "-" + item.getRoomNumber());
		// A null status gets the same image as any unrecognised value, and returning here keeps
		// equals from being called on null.
		if(item.getRoomStatus() == null ){
			this.roomImg.setImageResource(R.drawable.room_other_state);
			return;
		}
		if(item.getRoomStatus().equals("0")){
			this.roomImg.setImageResource(R.drawable.room_practice_state);
		} else if(item.getRoomStatus().equals("1")){
			this.roomImg.setImageResource(R.drawable.room_assess_state);
		} else{
			this.roomImg.setImageResource(R.drawable.room_other_state);
		}
	}

	@Override
	public void onWipedData(int position) {
	}

}
