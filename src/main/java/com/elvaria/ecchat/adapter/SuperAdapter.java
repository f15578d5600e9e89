/*
 * Base BaseAdapter for the chat lists: it holds the context and a LayoutInflater made from it,
 * turns setDataSet into a redraw, and offers date and number formatting and toast helpers. Its own
 * item methods report an empty list (count 0, null item and view), so subclasses override them.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class SuperAdapter extends BaseAdapter {

	protected Context  		      context        = null;
	protected LayoutInflater      inflater       = null;
	
	public SuperAdapter(Context context) {
		this.context  = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setDataSet() {
		notifyDataSetChanged();
	}
	
	
	/**
	 * @param match 格式匹配
	 * @param date  时间戳
	 */
	public String onFormateDate(String match, Long date) {
		
		String $value = null;
		// The pattern is applied in localized form; a null date returns null.
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyLocalizedPattern(match);
		if(date != null) {
			$value = sdf.format(date);
		}
		return $value;
	}
	
	protected void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToastL(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	
	protected String getFormatStringFromDouble(Double value) {
		// With "#.0", 3.14159 gives "3.1" and 0.5 gives ".5", because the integer digit is
		// optional.
		return getFormatStringFromDouble("#.0", value);
	}
	
	protected String getFormatStringFromDouble(String match, Double value) {
		 DecimalFormat decimalFormat=new DecimalFormat(match);
		 return decimalFormat.format(value);
	}
	
	@Override public int getCount() {return 0;}
	@Override public Object getItem(int position) {return null;}
	@Override public long getItemId(int position) {return position;}
	@Override public View getView(int position, View convertView,ViewGroup parent) {return null;}
	/**
	 * Clears only the context; the inflater made from it is kept.
	 */
	public void onDestory() {context = null;}

}
