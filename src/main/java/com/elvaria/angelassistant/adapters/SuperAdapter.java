package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Super Adapter.
 *
 */
public abstract class SuperAdapter extends BaseAdapter {
	
	protected Context			context			=	null;
	
	protected LayoutInflater	inflater		=	null;
	
	/**
	 * SuperAdapter.
	 * @param context
	 */
    public SuperAdapter(Context context) {
        this.context	=	context;
        // The inflater is taken once from the constructor's context and kept for the adapter's
        // life.
        inflater		=	LayoutInflater.from(context);
    }
    
    /**
     * setDataSet:Refresh date.
     */
    public void setDataSet(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * @param position
     * @return Item.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    
    /**
     * onFormateDate:根据指定格式将指定日期格式化,返回String.
     * @param date Date.
     * @param match -->yyyy/MM/dd.
     * @return
     */
    public String onFormateDate(String match, Long date) {
        String dateString	= null;
        // getDateInstance is cast to SimpleDateFormat; applyPattern reads the pattern
        // letters in their standard, non-localized form.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern(match);
        // A null date returns null instead of a string.
        if(null	!=	date){
            // The Long is read as milliseconds since the epoch.
            dateString	= sdf.format(date);
        }
        return dateString;
    }
    
    /**
     * Toast.
     * @param msg text.
     */
    protected void showToast(String msg){
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    protected void showToastL(String msg){
    	Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Double -->String.
	 * @param source
	 * @return
	 */
	protected String getFormatStringFromDouble(Double source){
		// "#.0" always gives one decimal with no forced leading zero: 3.14 gives "3.1", 0.5 gives
		// ".5"; a null source makes DecimalFormat throw IllegalArgumentException.
		return this.getFormatStringFromDouble("#.0", source);
	}
	
	/**
	 * Double -->String.
	 * @param source
	 * @return
	 */
	protected String getFormatStringFromDouble(String match, Double source){
		DecimalFormat		decimalFormat		=	new DecimalFormat(match);
		return decimalFormat.format(source);
	}
	
	public void onDestory(){
		// Drops only the context; the inflater built from it is still held.
		context=null;
	}

}
