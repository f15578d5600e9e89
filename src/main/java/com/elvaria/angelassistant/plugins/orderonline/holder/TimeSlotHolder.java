/*
 * Shows one time slot as a checkbox and reports taps by broadcast rather than changing any data
 * itself. onIinitialledView inflates the row and keeps its checkbox. onInstalledDate then labels
 * the checkbox with the course time and checks it from the entity's flag. A tap broadcasts action
 * "ADD" with the row position, and the course time under the extra "userName"; the entity is never
 * written back, so the receiver decides the new checked state.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.anhuiapp.R;

public class TimeSlotHolder implements ViewReusability<OrderTimeEntity> {
	
	private Context context;
	private CheckBox timeSlotBox;
	
	public TimeSlotHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, OrderTimeEntity data, int position) {
		View view = inflater.inflate(R.layout.item_time_slot, null);
		timeSlotBox = (CheckBox) view.findViewById(R.id.item_time_slit);	
		return view;
	}

	@Override
	public void onInstalledDate(final OrderTimeEntity entity, final int position) {		
		timeSlotBox.setText(entity.getCourseTime());
		timeSlotBox.setChecked(entity.isCheck());
		timeSlotBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				onSendUpdateBrodacast("ADD", position, entity.getCourseTime());									
			}
		});		
	}

	@Override
	public void onWipedData(int position) {
		// Only the text is cleared; the checked state and click listener stay until the next bind
		// replaces them.
		timeSlotBox.setText("");
	}
	
	protected void onSendUpdateBrodacast(String action, int position, String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}
	
}
