/*
 * Fills one row of the announcement list with its name, department and time. onIinitialledView
 * inflates the row layout and keeps its three text views in fields. onInstalledDate and
 * onWipedData then write to the views of the row this holder last inflated, so each holder serves
 * one row view.
 */
package com.elvaria.angelassistant.plugins.offoce.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.anhuiapp.R;

public class OfficeHolder implements ViewReusability<OfficeEntity>{
	private TextView officeNameTv;  
	private TextView officeDateTv;
	/**
	 * The context is stored but not read by any method here.
	 */
	private  Context context;
	private TextView officeDep;
	
	public OfficeHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, OfficeEntity entity,
			int position) {
		// Inflated without a parent, so the root layout parameters in the row layout are not
		// applied against the list.
		View contertView = inflater.inflate(R.layout.item_office, null);
		officeNameTv = (TextView) contertView.findViewById(R.id.office_name);
		officeDateTv = (TextView) contertView.findViewById(R.id.office_date);
		officeDep = (TextView) contertView.findViewById(R.id.office_dep);
		
		return contertView;
	}

	@Override
	public void onInstalledDate(OfficeEntity entity, int position) {
		// Null and empty values both become empty text, so a row never shows a leftover value.
		officeNameTv.setText(TextUtils.isEmpty(entity.getAnnouncementsName()) ? "" : entity.getAnnouncementsName());
		officeDep.setText(TextUtils.isEmpty(entity.getAnnouncementsDepartment()) ? "" : entity.getAnnouncementsDepartment());
		officeDateTv.setText(TextUtils.isEmpty(entity.getAnnouncementsTime()) ? "" : entity.getAnnouncementsTime());
	}

	@Override
	public void onWipedData(int position) {
		// Clears all three fields; only the position is passed in, not the entity.
		officeNameTv.setText(""); 
		officeDep.setText("");
		officeDateTv.setText("");
	}
}
