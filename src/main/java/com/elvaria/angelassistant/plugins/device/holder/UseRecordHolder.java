/*
 * Turns one borrowing record into a row view. onIinitialledView inflates it and keeps the name,
 * purpose and date TextViews, onInstalledDate fills them, and onWipedData clears all three, so
 * inflating must happen first.
 */
package com.elvaria.angelassistant.plugins.device.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.device.bean.UseRecordEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class UseRecordHolder implements ViewReusability<UseRecordEntity>{
	private TextView useNameTv;
	private TextView usePurposeTv;
	private TextView borrowDateTv;
	Context context;
	public UseRecordHolder(Context context){
		this.context=context;
	}
	@Override
	public View onIinitialledView(LayoutInflater inflater,UseRecordEntity data,int position) {
		View contentView = inflater.inflate(R.layout.item_use_record, null);
		useNameTv = (TextView)contentView.findViewById(R.id.use_name);
		usePurposeTv = (TextView)contentView.findViewById(R.id.use_purpose);
		borrowDateTv = (TextView)contentView.findViewById(R.id.borrow_date);
		return contentView;
	}

	@Override
	public void onInstalledDate(UseRecordEntity data,int position) {
		useNameTv.setText(data.getBorrower());
		usePurposeTv.setText(data.getPurpose());
		String borrowTime="";
		String returnTime="";
		// Borrow and return times are optional, but when present each must parse as a long, or
		// NumberFormatException propagates out of this method.
		if(data.getBorrowTime()!=null&&!data.getBorrowTime().equals(""))
		borrowTime=DateUtil.getLongTimes(Long.parseLong(data.getBorrowTime()));
		if(data.getReturnTime()!=null&&!data.getReturnTime().equals(""))
		returnTime=DateUtil.getLongTimes(Long.parseLong(data.getReturnTime()));
		
		// For example, a borrow time with no return time shows just the formatted borrow time,
		// with no trailing dash. When both are present the view shows "borrow-return".
		if(!borrowTime.equals("")&&!returnTime.equals(""))
		borrowDateTv.setText(borrowTime+"-"+returnTime);
			else
			borrowDateTv.setText(borrowTime+returnTime);
	}

	@Override
	public void onWipedData(int position) {
		useNameTv.setText("");
		usePurposeTv.setText("");
		borrowDateTv.setText("");
	}

}
