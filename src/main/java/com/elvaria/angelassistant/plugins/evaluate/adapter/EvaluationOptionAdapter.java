/*
 * Shows one score item's answer options as radio rows, and after any click only the clicked option
 * stays checked. The checked flag lives on each ScoreItemEntity in the shared list, so getView
 * only mirrors it. A click rewrites the flags, redraws the list and broadcasts the chosen option's
 * score. Callers set type, groupPosition and childPosition before the user clicks, because the
 * broadcast reads them at send time.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class EvaluationOptionAdapter extends BaseAdapter {

	private Context context = null;
	
	private List<ScoreItemEntity> optionList = null;
	
	/**
	 * These hold the owning row's position in the outer list and are copied into the broadcast.
	 * childPosition stays 0 unless it is set.
	 */
	private int groupPosition;
	
	private int childPosition;
	
	// 1: broadcast SELECT_TOTALSCORE with group/child positions; otherwise GROUP_SELECT_TOTALSCORE
	private int type = 0;
	
	public EvaluationOptionAdapter(Context context, List<ScoreItemEntity> optionList) {
		super();
		this.context = context;
		this.optionList = optionList;
	}
	
	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_evaluation_option_item, null);
			viewHolder.checkedRBtn = (RadioButton) convertView.findViewById(R.id.holder_evaluation_option_item_checked);
			viewHolder.optionContentTv = (TextView) convertView.findViewById(R.id.holder_evaluation_option_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The radio state is set from the entity on every bind, so a recycled row never keeps the
		// previous option's check mark.
		if (optionList.get(position).isChecked() ) {
			viewHolder.checkedRBtn.setChecked(true);
		} else {
			viewHolder.checkedRBtn.setChecked(false);
		}
		
		// The label is the title plus the value in points. For example, title "Good" and value "5"
		// give "Good(5分)".
		viewHolder.optionContentTv.setText(optionList.get(position).getTitle() + "(" + optionList.get(position).getVal() + "分)");
		
		// A fresh listener is bound each time so it carries this row's position and score, not
		// those of the row the view was recycled from.
		viewHolder.checkedRBtn.setOnClickListener(new RadioOnclickListener( position , optionList.get(position).getVal()));
		
		return convertView;
	}
	
	class RadioOnclickListener implements View.OnClickListener{
		private int position;
		private String score;
		
		public RadioOnclickListener(int position,String score) {
			this.position = position;
			this.score = score;
		}

		@Override
		public void onClick(View v) {
			
			// Single-choice pass: the clicked index is set true and every other one false. With
			// three options and a click on index 1, the flags end as false, true, false.
			for (int i = 0; i < optionList.size(); i++) {
				if (i == position) {
					//保存选中状态
					if(optionList.get(i).isChecked() != true){
						optionList.get(i).setChecked(true);
					}
				}else{
					optionList.get(i).setChecked(false);
				}
			}
			// Redraw so the other radio buttons drop their check marks to match the updated flags.
			notifyDataSetChanged();
			onSendUpdateBrodacast(score, groupPosition,childPosition);
		}
		
	}
	
	class ViewHolder{
		RadioButton checkedRBtn;
		TextView optionContentTv;
	}
	
	/**
	 * Type 1 sends SELECT_TOTALSCORE with score, gPosition and cPosition. Any other type sends
	 * GROUP_SELECT_TOTALSCORE with score, position (set from the group position) and a fixed type
	 * extra of 2.
	 */
	public void onSendUpdateBrodacast(String score, int gPosition, int cPosition){
		Intent intent = new Intent();
		intent.putExtra("score", score);
		if (type == 1) {
			intent.putExtra("gPosition", gPosition);
			intent.putExtra("cPosition", cPosition);
			intent.setAction("SELECT_TOTALSCORE");
		}else{
			intent.putExtra("position", gPosition);
			intent.putExtra("type", 2);
			intent.setAction("GROUP_SELECT_TOTALSCORE");
		}
		context.sendBroadcast(intent);
	}

}
