/*
 * Shows DefenseEntity records as summary rows in the holder_defense_summary_item layout. Each row
 * has a month and day split out of the defense time, the specialty name, the place and a status
 * label. Data comes in through setData, which redraws, and getView reuses recycled rows through
 * ViewHolder. The status codes handled here differ from those in DefenseApplyAdapter.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class DefenseSummaryAdapter extends BaseAdapter {
	private Context context = null;
	private List<DefenseEntity> defenseList = null;
	public DefenseSummaryAdapter(Context context){
		this.context = context;
	}
	/**
	 * Keeps the list by reference and redraws. It must be called before the list asks for
	 * getCount, which calls size on the list.
	 */
	public void setData(List<DefenseEntity> defenseList){
		this.defenseList = defenseList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return defenseList.size();
	}

	@Override
	public Object getItem(int position) {
		return defenseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_defense_summary_item, null);
			viewHolder.monthTv = (TextView) convertView.findViewById(R.id.holder_defense_summary_item_month);
			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.holder_defense_summary_item_day);
			viewHolder.specialtyNameTv = (TextView) convertView.findViewById(R.id.holder_defense_summary_item_specialtyname);
			viewHolder.defensePlaceTv = (TextView) convertView.findViewById(R.id.holder_defense_summary_item_place);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.holder_defense_summary_item_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The time is cut at fixed positions, so it must start in a yyyy-MM-dd layout and have at
		// least ten characters, or subSequence throws. For a value shaped yyyy-MM-dd, characters
		// 5-6 give MM, shown as MM月, and characters 8-9 give dd.
		if(defenseList.get(position).getDefenseTime() != null){
			String month = defenseList.get(position).getDefenseTime().subSequence(5, 7).toString();
			String day  = defenseList.get(position).getDefenseTime().subSequence(8, 10).toString();
			viewHolder.monthTv.setText(month+"月");
			viewHolder.dayTv.setText(day);
		}else{
			viewHolder.monthTv.setText("");
			viewHolder.dayTv.setText("");
		}
		// A null specialty name shows 暂无专业 instead.
		viewHolder.specialtyNameTv.setText(defenseList.get(position).getSpecialtyName()!=null?defenseList.get(position).getSpecialtyName():"暂无专业");
		viewHolder.defensePlaceTv.setText(defenseList.get(position).getDefensePlace());
		// This adapter uses the short codes TG, BH, WSB and DSH. An unknown or missing code
		// shows empty text.
		viewHolder.statusTv.setText("");
		if(defenseList.get(position).getStatus() != null){
			if(defenseList.get(position).getStatus().equals("TG")){
				viewHolder.statusTv.setText("通过");
			}else if(defenseList.get(position).getStatus().equals("BH")){
				viewHolder.statusTv.setText("驳回");
			}else if(defenseList.get(position).getStatus().equals("WSB")){
				viewHolder.statusTv.setText("未上报");
			}else if(defenseList.get(position).getStatus().equals("DSH")){
				viewHolder.statusTv.setText("待审核");
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the five text views of one inflated row, read back from the tag on reuse.
	 */
	class ViewHolder{
		TextView monthTv;
		TextView dayTv;
		TextView specialtyNameTv;
		TextView defensePlaceTv;
		TextView statusTv;
	}
}
