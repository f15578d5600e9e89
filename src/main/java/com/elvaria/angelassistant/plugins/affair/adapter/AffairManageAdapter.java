/*
 * Binds a list of AffairManageEntity records to rows of item_affair_manage, showing creator,
 * reception object, time range and a Chinese label for the affair type. Data arrives through
 * setData, which notifies the list. getView inflates a row once and keeps its views in a
 * ViewHolder stored as the row's tag. It reuses those views when Android hands back a recycled
 * row.
 */
package com.elvaria.angelassistant.plugins.affair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.affair.bean.AffairManageEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class AffairManageAdapter extends BaseAdapter {
	private Context context;
	private List<AffairManageEntity> affairEntity;

	public AffairManageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return affairEntity.size();
	}

	public void setData(List<AffairManageEntity> affairEntity) {
		// A null or empty list is ignored: the previous data stays and no refresh is signalled.
		if (affairEntity == null || affairEntity.size() <= 0) {
			return;
		}
		this.affairEntity = affairEntity;
		notifyDataSetChanged();
	}

	@Override
	public AffairManageEntity getItem(int position) {
		return affairEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are split into three view types by position, e.g. position 7 gives type 1. All
		// three inflate the same layout, and a recycled row is only handed back to rows of its own
		// type.
		return position % 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_affair_manage,
					null);
			// The holder's constructor stores itself as the view's tag, so the instance needn't be
			// kept here; it is read back just below for both new and recycled rows.
			new ViewHolder(convertView);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		AffairManageEntity item = getItem(position);
		holder.affairNameTv.setText(item.getCreater());
		if (item.getReceptionObject() != null
				&& !item.getReceptionObject().equals("")) {
			holder.affairAddressTv
					.setText(item.getReceptionObject());
		} else {
			holder.affairAddressTv.setText("");
		}
		if (item.getStartTime() != null
				&& !item.getStartTime().equals("")
				&& item.getEndTime() != null
				&& !item.getEndTime().equals("")) {
			String startDateStr=item.getStartTime();
			String endDateStr=item.getEndTime();
			// Each time must have at least 16 characters; only the first 16 of each are kept and
			// joined with "~".
			holder.startDateTv.setText(startDateStr.subSequence(0, 16)
					 + "~" + endDateStr.subSequence(0, 16));
		
		}
		// Only these four codes set the label; any other value leaves the text empty.
		holder.affairStateTv.setText("");
		if(item.getAffairType()!=null&&!item.getAffairType().equals("")){
			if(item.getAffairType().equals("FOCUS")){
				holder.affairStateTv.setText("集中培训");
			}else if(item.getAffairType().equals("PERSONAL")){
				holder.affairStateTv.setText("零散培训");
			}else if(item.getAffairType().equals("EXAM")){
				holder.affairStateTv.setText("考核");
			}else if(item.getAffairType().equals("ORTHER")){
				holder.affairStateTv.setText("其他");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView affairNameTv;
		TextView affairStateTv;
		TextView affairAddressTv;
		TextView startDateTv;

		public ViewHolder(View view) {
			affairNameTv = (TextView) view.findViewById(R.id.affair_name);
			affairStateTv = (TextView) view.findViewById(R.id.affair_state);
			affairAddressTv = (TextView) view.findViewById(R.id.affair_address);
			startDateTv = (TextView) view.findViewById(R.id.affair_date);
			view.setTag(this);
		}
	}


}
