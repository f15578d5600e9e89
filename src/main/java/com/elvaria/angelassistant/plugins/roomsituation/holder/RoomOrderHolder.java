/*
 * Binds one applicant row from an AllowanceEntity. onIinitialledView keeps the row's views in
 * fields, onInstalledDate writes the user name, department name and application time into them,
 * and onWipedData blanks those same three texts. The view fields are set only by
 * onIinitialledView, so it must run before either of the other two calls.
 */
package com.elvaria.angelassistant.plugins.roomsituation.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.anhuiapp.R;

public class RoomOrderHolder implements ViewReusability<AllowanceEntity> {
	private ImageView  photoIv= null;
	private TextView nameTv = null;
	private TextView depTv = null;
	private TextView applyTimeTv = null;

	@Override	
	public View onIinitialledView(LayoutInflater inflater,
			AllowanceEntity item, int positon) {
		View cellView = inflater.inflate(R.layout.holder_room_roder_item, null);
		
		photoIv = (ImageView) cellView.findViewById(R.id.holder_room_order_item_photo);
		nameTv= (TextView) cellView.findViewById(R.id.holder_room_order_item_name);
		depTv= (TextView) cellView.findViewById(R.id.holder_room_order_item_dep);
		applyTimeTv= (TextView) cellView.findViewById(R.id.holder_room_order_item_apply_time);
		
		return cellView;
	}

	@Override
	public void onInstalledDate(AllowanceEntity item, int position) {
		nameTv.setText(item.getUserName());
		depTv.setText(item.getDepName());
		applyTimeTv.setText(item.getApplicationTime());
	}

	@Override
	public void onWipedData(int position) {
		// Only the three text views are reset to empty strings, so the row shows blank text until
		// the next bind fills it again.
		nameTv.setText("");
		depTv.setText("");
		applyTimeTv.setText("");
	}

}
