/*
 * Supplies BaseHolderAdapter with a holder for teacher rows: each getViewHolder call returns a new
 * TeacherDataHolder. The holder's onIinitialledView inflates one row layout and caches its five
 * text views. onInstalledDate then fills them from a TeacherDataEntity and onWipedData blanks
 * them, so inflation must happen before either of the other two calls.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.TeacherDataEntity;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

//老师信息页 适配器
public class TeacherDataAdapter extends BaseHolderAdapter<TeacherDataEntity> {

	public TeacherDataAdapter(Context Context) {
		super(Context);
	}

	@Override
	protected ViewReusability<TeacherDataEntity> getViewHolder() {
		return new TeacherDataHolder();
	}

	/**
	 * init the views and install the dates
	 * 
	 */
	class TeacherDataHolder implements
			ViewReusability<TeacherDataEntity> {

		/**
		 * Each of these is null until onIinitialledView assigns it from the holder's own inflated
		 * row. That is why every row needs its own holder instance.
		 */
		private TextView tNameTv = null;
		private TextView tSchoolTv = null;
		private TextView tJobTv = null;
		private TextView tMajorTv = null;
		private TextView tDutyTv = null;

		@Override
		public View onIinitialledView(LayoutInflater inflater, TeacherDataEntity entity,
				int position) {
			View view = inflater
					.inflate(R.layout.holder_teacher_data_item, null);
			tNameTv = (TextView) view
					.findViewById(R.id.holder_teacher_data_item_name);
			tSchoolTv = (TextView) view
					.findViewById(R.id.holder_teacher_data_item_school);
			tJobTv = (TextView) view
					.findViewById(R.id.holder_teacher_data_item_job);
			tMajorTv = (TextView) view
					.findViewById(R.id.holder_teacher_data_item_major);
			tDutyTv = (TextView) view
					.findViewById(R.id.holder_teacher_data_item_duty);
			return view;
		}

		@Override
		public void onInstalledDate(TeacherDataEntity entity, int position) {
			// A null name, school or title shows the placeholder "暂无". An empty string is not
			// replaced and shows as blank.
			tNameTv.setText(entity.getName() != null ? entity.getName() : "暂无");
			tSchoolTv.setText(entity.getSchool() != null ? entity.getSchool()
					: "暂无");
			tJobTv.setText(entity.getTeachTitle() != null ? entity
					.getTeachTitle() : "暂无");
			// Calling equals on the literal keeps a null flag from throwing. Any value other than
			// exactly "Y", null and "y" included, gets the negative wording.
			if("Y".equals(entity.getHasClinic())){
				tMajorTv.setText("承担临床带教");
			}else{
				tMajorTv.setText("不承担临床带教");
			}
			if("Y".equals(entity.getHasTheoryTeach())){
				tDutyTv.setText("承担理论授课");
			}else{
				tDutyTv.setText("不承担理论授课");
			}
		}

		@Override
		public void onWipedData(int position) {
			tNameTv.setText("");
			tSchoolTv.setText("");
			tJobTv.setText("");
			tMajorTv.setText("");
			tDutyTv.setText("");
		}

	}

}
