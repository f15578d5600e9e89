/*
 * Lists UserLargeCaseEntity records, one row each, showing patient name, area, hospitalization
 * number, bed number and record time. setData swaps in a new list and notifies the view. getView
 * inflates item_manage_situation only for a new row and lets a ViewHolder cache its text views in
 * the view's tag. On every call it refills those views, showing an empty string for any missing
 * field.
 */
package com.elvaria.angelassistant.plugins.largecase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.largecase.bean.UserLargeCaseEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class StudentSituationAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until setData receives a non-null list; meanwhile getCount reports 0, so the list asks
	 * for no rows.
	 */
	private List<UserLargeCaseEntity> userCaseEntity;

	public StudentSituationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return userCaseEntity == null ? 0 : userCaseEntity.size();
	}

	/**
	 * A null list is ignored. The adapter keeps the previous data and skips the refresh.
	 */
	public void setData(List<UserLargeCaseEntity> data) {
		if (data != null) {
			this.userCaseEntity = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public UserLargeCaseEntity getItem(int position) {
		return userCaseEntity.get(position);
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
		// Rows cycle through three types by position, e.g. position 7 gives 7 % 3 = 1; all three
		// types use the same layout and holder, so any recycled view fits any row.
		return position % 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_manage_situation,
					null);
			// the holder tags itself onto the view
			new ViewHolder(convertView);
		}

		// Valid for both new and recycled views, since the holder constructor set the tag when the
		// view was first inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		UserLargeCaseEntity item = getItem(position);

		holder.patientTv.setText(TextUtils.isEmpty(item.getPatientName()) ? ""
				: item.getPatientName());
		holder.areaTv.setText(TextUtils.isEmpty(item.getCaseArea()) ? "" : item
				.getCaseArea());
		holder.hospitalizationNumTv
				.setText(TextUtils.isEmpty(item.getHospitalizationNum()) ? ""
						: item.getHospitalizationNum());
		holder.bedNumTv
				.setText(TextUtils.isEmpty(item.getPatientBed()) ? ""
						: item.getPatientBed());
		holder.recordTimeTv
				.setText(TextUtils.isEmpty(item.getCreateTime()) ? ""
						: item.getCreateTime());

		return convertView;
	}

	/**
	 * Caches the five row text views and stores itself as the view's tag, so reused rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView patientTv;
		TextView areaTv;
		TextView hospitalizationNumTv;
		TextView bedNumTv;
		TextView recordTimeTv;

		public ViewHolder(View view) {
			patientTv = (TextView) view.findViewById(R.id.case_situation_patient);// 患者姓名
			areaTv = (TextView) view.findViewById(R.id.case_situation_area);// 病区
			hospitalizationNumTv = (TextView) view
					.findViewById(R.id.case_hospitalization_num);// 住院号
			bedNumTv = (TextView) view.findViewById(R.id.case_bed_num);// 床位号
			recordTimeTv = (TextView) view.findViewById(R.id.case_record_time);// 记录时间
			view.setTag(this);
		}
	}
}
