/*
 * Binds one group cell that holds a grid of rooms. onIinitialledView keeps the grid from the
 * inflated layout. Each onInstalledDate builds a fresh RoomChildAdapter from the entity's layer
 * and room list and attaches it, so every room label in the grid is prefixed with that entity's
 * layer.
 */
package com.elvaria.angelassistant.plugins.roomsituation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.roomsituation.adapter.RoomChildAdapter;
import com.elvaria.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;

public class RoomExlvHolder implements ViewReusability<HouseEntity> {
	private Context context;
	private RoomChildAdapter roomChild;
	private MultiGridView choiceGrid;
	
	public RoomExlvHolder(Context context){
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			HouseEntity item, int positon) {
		View cellView = inflater.inflate(R.layout.item_room_exlv, null);
		this.choiceGrid = (MultiGridView) cellView.findViewById(R.id.ordinary_choice_grid);

		return cellView;
	}

	@Override
	public void onInstalledDate(HouseEntity item, int position) {
		// A new adapter per bind means a reused cell cannot keep the previous entity's rooms or
		// layer.
		roomChild = new RoomChildAdapter(context, item.getLayer());
		roomChild.setDataSet(item.getRoomList());
		choiceGrid.setAdapter(roomChild);
	}

	@Override
	public void onWipedData(int position) {
	}

}
