/*
 * Lists hospitals by name, building on SuperAdapter for its context, inflater and refresh.
 * setDataSet copies incoming items into the adapter's own list and refreshes. getView fills rows
 * through an inner holder that implements ViewReusability: it inflates once per new row, wipes
 * recycled rows, then installs the current item.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.Hospitals;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalAdapter extends SuperAdapter {

	/**
	 * Owned by the adapter: setDataSet copies into it, so later changes to the caller's list are
	 * not seen.
	 */
	private List<Hospitals>		lsHospitals		=	new ArrayList<Hospitals>();
	
	/**
	 * @param context
	 */
	public SelectHospitalAdapter(Context context) {
		super(context);
	}
	
	public void setDataSet(List<Hospitals> lsHospitals){
		// A null or empty list is ignored, so the previous hospitals stay shown and this method
		// cannot clear the list.
		if(null != lsHospitals && lsHospitals.size()>0){
			this.lsHospitals.clear();
			this.lsHospitals.addAll(lsHospitals);
			
			super.setDataSet();
		}
	}

	@Override
	public int getCount() {
		return lsHospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return lsHospitals.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View		resultView		=	null;
		Hospitals	entity	=	null;
		ViewHolder	viewHolder		=	null;
		
		
		entity		=	this.lsHospitals.get(position);
		if(null	==	convertView){
			viewHolder	=	new ViewHolder();
			convertView		=	viewHolder.onIinitialledView(inflater, entity, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder		=	(ViewHolder) convertView.getTag();
			// A recycled row is blanked first, so a null entity at this position does not show the
			// previous hospital's name.
			viewHolder.onWipedData(position);
		}
		if(null == entity){
			viewHolder.onWipedData(position);
		} else {
			viewHolder.onInstalledDate(entity, position);
		}
		
		resultView	=	convertView;
		return resultView;
	}
	
	class ViewHolder implements ViewReusability<Hospitals> {

		private TextView	name;
		
		private CheckBox	ck;
		
		@Override
		public View onIinitialledView(LayoutInflater inflater, Hospitals t, int position) {
			View	convertView	=	inflater.inflate(R.layout.layout_dialog_listitem, null);
			
			name			=	(TextView) convertView.findViewById(R.id.dialog_list_name);
			
			return convertView;
		}
	
		@Override
		public void onInstalledDate(Hospitals t, int position) {
			String	hosName		=	t.getName();
			// An empty or null name shows as empty text.
			this.name.setText(TextUtils.isEmpty(hosName)?"":hosName);
		}

		@Override
		public void onWipedData(int position) {
			this.name.setText("");
		}
	}
}
