/*
 * Renders one course time slot for picking and broadcasts a click on its CheckBox.
 * onIinitialledView inflates the row and keeps three views. onInstalledDate shows the time,
 * restores the checked flag and then sets visibility by status. A click sends the action
 * "OrderRoom" with the row position and the slot's time set id, which travels under the "userName"
 * key.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.anhuiapp.R;

/**
 * 选择课程时间：（年月日选择后的时间）
 */
public class OrderRoomHolder implements ViewReusability<OrderTimeEntity>{
	
	Context context;
	public OrderRoomHolder(Context context) {
		this.context = context;
	}

	/*
	 * 可约时间
	 */
	private TextView roomTime;
	
	/*
	 * 房间状态
	 */
	private TextView roomState;
	
	/*
	 * checkbox
	 */
	private CheckBox roomCheck;
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, OrderTimeEntity entity,
			int position) {
		
		View view = inflater.inflate(R.layout.item_order_room, null);
		
		roomTime = (TextView) view.findViewById(R.id.order_room_time);
		roomState = (TextView) view.findViewById(R.id.order_room_state);
		roomCheck = (CheckBox) view.findViewById(R.id.order_room_check);
		
		return view;
	}

	@Override
	public void onInstalledDate(final OrderTimeEntity entity, final int position) {
		
		roomTime.setText(entity.getCourseTime());
		roomCheck.setChecked(entity.isCheck());
		// An OnClickListener fires only on user taps, so the setChecked call above sends no
		// broadcast. The entity's check flag is not changed in this holder.
		roomCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendUpdateBrodacast("OrderRoom",position,entity.getTimeSetId());
			}
		});
		
		//tenancyEnds 已约满   optional  可约   NO  不开放
		if(entity.getStatus().equals("tenancyEnds")){
			// tenancyEnds hides the box and shows "已约满" in order_state_red. NO does the same with
			// "不开放" in order_state_ash, while optional shows only the box. getStatus must be
			// non-null, and any other code leaves visibility as it was last set.
			roomState.setTextColor(context.getResources().getColor(R.color.order_state_red));
			roomCheck.setVisibility(View.GONE);
			roomState.setVisibility(View.VISIBLE);
			roomState.setText("已约满");
		}else if(entity.getStatus().equals("optional")){
			roomCheck.setVisibility(View.VISIBLE);
			roomState.setVisibility(View.GONE);
			roomState.setVisibility(View.GONE);
		}else if(entity.getStatus().equals("NO")){
			roomCheck.setVisibility(View.GONE);
			roomState.setVisibility(View.VISIBLE);
			roomState.setText("不开放");
			roomState.setTextColor(context.getResources().getColor(R.color.order_state_ash));
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the texts are cleared; the box's visibility and check state stay until the next
		// bind.
		roomTime.setText("");
		roomState.setText("");	
	}
	
	/**
	 * Uses the same extras as the other holders, "position" and "userName".
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}
}
