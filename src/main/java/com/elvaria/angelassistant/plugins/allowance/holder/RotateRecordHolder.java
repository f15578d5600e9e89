/*
 * Binds one row of a three-column table that shows either training-rotation records or
 * reward/punishment records, chosen by the type given at construction. onIinitialledView inflates
 * the row and caches its widgets, onInstalledDate fills them and stripes the background by
 * position, and onWipedData clears the text. Because the widgets are cached in fields, inflation
 * must happen before binding.
 */
package com.elvaria.angelassistant.plugins.allowance.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.RotateRecordEntity;
import com.elvaria.anhuiapp.R;

/**
 * 轮转记录和奖惩记录holder
 * */
public class RotateRecordHolder implements ViewReusability<RotateRecordEntity> {

	private TextView recordNameTv = null;
	private TextView needNumTv = null;
	private TextView acctualNumTv = null;
	private LinearLayout tableLayout = null;
	/**
	 * Kept so onInstalledDate can resolve the stripe colors from resources.
	 */
	private Context context = null;
	/**
	 * 1 selects the record-count columns and 2 the reward/punishment columns; any other value
	 * leaves the text untouched and only applies the stripe.
	 */
	private int type;
	
	public RotateRecordHolder(Context context, int type) {
		this.context = context;
		this.type = type;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, RotateRecordEntity data, int position) {
		View view = inflater.inflate(R.layout.holder_rotate_record_item, null);
		recordNameTv = (TextView) view.findViewById(R.id.holder_rotate_record_item_name);
		needNumTv = (TextView) view.findViewById(R.id.holder_rotate_record_item_needNum);
		acctualNumTv = (TextView) view.findViewById(R.id.holder_rotate_record_item_actualNum);
		tableLayout = (LinearLayout) view.findViewById(R.id.table_item_layout);
		return view;
	}

	@Override
	public void onInstalledDate(RotateRecordEntity data, int poition) {
		if(this.type == 1) {
			this.recordNameTv.setText(data.getRecordName());
			this.needNumTv.setText(data.getNeedNum());
			this.acctualNumTv.setText(data.getActualNum());
		}
		else if(this.type == 2) {
			this.recordNameTv.setText(data.getRewardAndPunishmentType());
			this.needNumTv.setText(data.getRewardAndPunishmentDescribe());
			this.acctualNumTv.setText(data.getRewardAndPunishmentStatus());
		}
		
		// Even positions get light gray and odd ones deep gray, e.g. position 0 light, 1 deep, 2
		// light, which alternates the table rows.
		if(poition%2 == 0) {
			tableLayout.setBackgroundColor(context.getResources().getColor(R.color.table_light_gray));
		} else {
			tableLayout.setBackgroundColor(context.getResources().getColor(R.color.table_deep_gray));
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the text is cleared; the stripe color is reset on the next bind.
		recordNameTv.setText("");
		needNumTv.setText("");
		acctualNumTv.setText("");
	}

}
