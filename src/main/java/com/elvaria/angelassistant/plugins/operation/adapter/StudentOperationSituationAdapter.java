/*
 * Shows OperationSituationEntity records in a ListView. setData stores the list and asks the view
 * to redraw. getView inflates one row layout, caches its five TextViews in a ViewHolder kept as
 * the view's tag, and fills them from the item at that position. The position and type codes
 * become fixed labels, and an unknown or empty code leaves that text blank.
 */
package com.elvaria.angelassistant.plugins.operation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class StudentOperationSituationAdapter extends BaseAdapter {

	/**
	 * Set only by setData, which keeps the caller's list object itself rather than a copy.
	 */
	private List<OperationSituationEntity> userOperationEntity;
	private Context context;

	public StudentOperationSituationAdapter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		return userOperationEntity.size();
	}

	public void setData(List<OperationSituationEntity> userOperationEntity) {
		// A null or empty list is ignored, so the rows already shown stay as they are and nothing
		// is redrawn.
		if (userOperationEntity != null && userOperationEntity.size() > 0) {
			this.userOperationEntity = userOperationEntity;
			notifyDataSetChanged();
		}
	}

	@Override
	public OperationSituationEntity getItem(int position) {
		return userOperationEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types cycle by position (0, 1, 2, 0, …), so position 7 gives type 1. getView
		// inflates the same layout for all three, so the types only split the recycling pools.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_manage_operation_situation, null);
			// The ViewHolder constructor stores itself as the view's tag, so the new instance does
			// not need to be kept here.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		OperationSituationEntity item = getItem(position);
		
		holder.patientTv.setText(TextUtils.isEmpty(item.getPatientName())?"":item.getPatientName());//病人
		holder.areaTv.setText(TextUtils.isEmpty(item.getRecordNo())?"":item.getRecordNo());//病历号
		
		// The label is cleared first because a recycled row may still show an earlier item's
		// label. Any code other than the three listed leaves it empty.
		holder.jobTv.setText("");
		if(item.getIntraoperativePosition()!=null && !item.getIntraoperativePosition().equals("")){
			if(item.getIntraoperativePosition().equals("PERFORMER")){
				holder.jobTv.setText("术者");//职责
			}else if(item.getIntraoperativePosition().equals("AHELP")){
				holder.jobTv.setText("一助");
			}else if(item.getIntraoperativePosition().equals("BHELP")){
				holder.jobTv.setText("二助");
			}
		}
		
		// Cleared for the same recycling reason. An unmatched type code also stays blank.
		holder.typeTv.setText("");
		if(item.getCtype()!=null && !item.getCtype().equals("")){
			if(item.getCtype().equals("DBL")){
				holder.typeTv.setText("大病历");//类型
			}else if(item.getCtype().equals("MJJL")){
				holder.typeTv.setText("麻醉记录");//类型
			}else if(item.getCtype().equals("YXZL")){
				holder.typeTv.setText("影像资料");//类型
			}
		}else{
			holder.typeTv.setText("");
		}
		
		holder.timeTv.setText(TextUtils.isEmpty(item.getCreateTime())?"":item.getCreateTime());
		
		return convertView;
	}
	
	class ViewHolder {
		TextView patientTv, areaTv, jobTv, typeTv,timeTv;
		
		public ViewHolder(View view) {
			patientTv = (TextView) view.findViewById(R.id.operation_situation_patient);
			areaTv = (TextView) view.findViewById(R.id.operation_situation_area);
			jobTv = (TextView) view.findViewById(R.id.operation_situation_job);
			typeTv = (TextView) view.findViewById(R.id.operation_situation_type);
			timeTv = (TextView) view.findViewById(R.id.operation_situation_time);
			
			// The tag is the only link between a row view and its holder, and the getTag cast in
			// getView relies on it.
			view.setTag(this);
		}
	}
}
