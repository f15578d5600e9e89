/*
 * Lists rotation condition strings and falls back on SuperAdapter's own count and items until a
 * non-empty string array is set. Once the array is set, getCount and getItem read it. getView
 * reuses rows through a RotateConditionHolder kept in each view's tag: a new row is built by
 * onIinitialledView, a recycled one is cleared with onWipedData, and both are then filled by
 * onInstalledDate.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.adapters.SuperAdapter;
import com.elvaria.angelassistant.plugins.rotate.holder.RotateConditionHolder;

public class RotateConditionsAdapter extends SuperAdapter {
	private String[] lsRotateConditions = null;
	
	public RotateConditionsAdapter(Context context) {
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see com.elvaria.angelassistant.adapters.SuperAdapter#setDataSet()
	 */
	@Override
	public void setDataSet() {
		super.setDataSet();
		
	}
	/**
	 * 方法作用:填充数据源
	 *
	 * @param lsRotateConditions
	 */
	public void setDataSet(String[] lsRotateConditions) {
		// Null or empty arrays leave the current array unchanged; a real array is stored first,
		// and then the parameterless setDataSet passes on to SuperAdapter's version.
		if(lsRotateConditions != null&&lsRotateConditions.length > 0){
			this.lsRotateConditions = lsRotateConditions;
			setDataSet();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.elvaria.angelassistant.adapters.SuperAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// The -1 start value is always replaced, either by the array length or by SuperAdapter's
		// count.
		int count = -1;
		if(lsRotateConditions != null){
			count = lsRotateConditions.length;
		}else{
			count = super.getCount();
		}
		return count;
	}
	/* (non-Javadoc)
	 * @see com.elvaria.angelassistant.adapters.SuperAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int _position) {
		Object object = null;
		if(lsRotateConditions != null){
			object = lsRotateConditions[_position];
		}else{
			object = super.getItem(_position);
		}
		return object;
	}
	/* (non-Javadoc)
	 * @see com.elvaria.angelassistant.adapters.SuperAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		String entity = (String)getItem(position);
		// A null entry in the array yields a null row view instead of an inflated one.
		if (entity == null) {
			view = null;
		} else {
			RotateConditionHolder holder;
			if (convertView == null) {
				holder = new RotateConditionHolder();
				view = holder.onIinitialledView(inflater, entity, position);
				view.setTag(holder);
			} else {
				holder = (RotateConditionHolder) convertView.getTag();
				holder.onWipedData(position);
				view = convertView;
			}
			holder.onInstalledDate(entity, position);
		}
		return view;
	}
}
