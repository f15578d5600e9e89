/*
 * Builds and fills one list row for a receipt record. It caches four text views when the row is
 * inflated, then writes the name, title, check-in time and study length into them.
 * onIinitialledView must run before the other two methods.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.elvaria.anhuiapp.R;

public class ReceiptHolder implements ViewReusability<ReceiptInfoEntity> {

	/**
	 * These fields are null until onIinitialledView assigns them from the inflated layout.
	 */
	private TextView nameTv = null;
	private TextView titleTv = null;
	private TextView reportTimeTv = null;
	private TextView advanceTimeTv = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			ReceiptInfoEntity t, int position) {
		View view = inflater.inflate(R.layout.holder_receipt_item, null);
		nameTv = (TextView) view.findViewById(R.id.holder_receipt_item_name);
		titleTv = (TextView) view.findViewById(R.id.holder_receipt_item_title);
		reportTimeTv = (TextView) view
				.findViewById(R.id.holder_receipt_item_reporttime);
		advanceTimeTv = (TextView) view
				.findViewById(R.id.holder_receipt_item_advancetime);
		return view;
	}

	@Override
	public void onInstalledDate(ReceiptInfoEntity t, int position) {
		nameTv.setText(t.getUserName());
		// Fixed label prefixes are joined to the raw values, so the labels appear even when a
		// value is empty.
		titleTv.setText("职称：" + t.getTitle());
		reportTimeTv.setText("报到时间  " + t.getCheckInTime());
		// Only HALF_YEAR selects the half-year label. Any other non-null code, such as an empty
		// string, shows one year, and a null code clears the view.
		if (t.getStudyTime() != null) {
			if (t.getStudyTime().equals("HALF_YEAR")) {
				advanceTimeTv.setText("进修时长   半年");
			} else {
				advanceTimeTv.setText("进修时长   一年");
			}
		} else {
			advanceTimeTv.setText("");
		}
	}

	@Override
	public void onWipedData(int position) {
		nameTv.setText("");
		titleTv.setText("");
		reportTimeTv.setText("");
		advanceTimeTv.setText("");
	}

}
