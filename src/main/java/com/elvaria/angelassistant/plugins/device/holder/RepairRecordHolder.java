/*
 * Turns one repair record into a row view. onIinitialledView inflates the row and stores its four
 * TextViews in fields, which onInstalledDate then fills and onWipedData clears, so inflating must
 * come first on each holder.
 */
package com.elvaria.angelassistant.plugins.device.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class RepairRecordHolder implements ViewReusability<RepairRecordEntity> {
	private TextView repairPurposeTv;
	private TextView repairDateTv;
	private TextView repairCostTv;
	private TextView repairStateTv;
	Context context;
	public RepairRecordHolder(Context context){
		this.context=context;
	}
	@Override
	public View onIinitialledView(LayoutInflater inflater, RepairRecordEntity data, int position) {
		View contentView = inflater.inflate(R.layout.item_repair_record, null);
		repairStateTv = (TextView)contentView.findViewById(R.id.repair_state);
		repairDateTv = (TextView)contentView.findViewById(R.id.repair_date);
		repairCostTv = (TextView)contentView.findViewById(R.id.repair_cost);
		repairPurposeTv = (TextView)contentView.findViewById(R.id.repair_purpose);
		return contentView;
	}

	@Override
	public void onInstalledDate(RepairRecordEntity data, int position) {
		repairPurposeTv.setText(data.getRemark());
		String startTime = "";
		String endTime = "";
		repairDateTv.setText(DateUtil.getLongTimes(-1L)+"-"+DateUtil.getLongTimes(-1L));
		// Cost is joined to the suffix as is, so a null cost would show as "null元".
		repairCostTv.setText(data.getCost() + "元");
		// A null or empty start time leaves startTime empty. Otherwise the text must be a whole
		// number, or Long.parseLong throws NumberFormatException, which nothing here catches.
		if (data.getStartTime() != null && !data.getStartTime().equals(""))
			startTime = DateUtil.getLongTimes(Long.parseLong(data
					.getStartTime()));
		if (data.getEndTime() != null && !data.getEndTime().equals(""))
			endTime = DateUtil
					.getLongTimes(Long.parseLong(data.getEndTime()));
		// When both times are present the view shows "start-end". With only one, that time is
		// shown alone without a dash, and with neither the view ends up empty.
		if (!startTime.equals("") && !endTime.equals(""))
			repairDateTv.setText(startTime + "-" + endTime);
		else
			repairDateTv.setText(startTime + endTime);
		
	}

	@Override
	public void onWipedData(int position) {
		// The purpose view is not cleared here, so it keeps its text until the next
		// onInstalledDate.
		repairStateTv.setText("");
		repairDateTv.setText("");
		repairCostTv.setText("");
	}
}
