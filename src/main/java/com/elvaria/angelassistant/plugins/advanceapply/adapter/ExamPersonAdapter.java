/*
 * Supplies BaseHolderAdapter with one ExamPersonHolder per row view to show an examinee's name.
 * Each holder inflates its row and keeps the TextView it found there. It fills that view from the
 * entity and clears it when the data is wiped.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.anhuiapp.R;

/**
 * 进修考核中 考核人员列表适配器, 每行显示人员姓名
 */
public class ExamPersonAdapter extends BaseHolderAdapter<TeacherRotateEntity> {

	public ExamPersonAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<TeacherRotateEntity> getViewHolder() {
		return new ExamPersonHolder();
	}

	class ExamPersonHolder implements ViewReusability<TeacherRotateEntity> {

		private TextView userNameTv = null;	//姓名

		@Override
		public View onIinitialledView(LayoutInflater inflater, TeacherRotateEntity entity, int position) {
			// Inflated with no parent, so the inflater does not apply the layout params of the row
			// layout's root.
			View view = inflater.inflate(R.layout.holder_exam_person_item, null);
			userNameTv = (TextView) view.findViewById(R.id.holder_exam_person_item_username);
			return view;
		}

		@Override
		public void onInstalledDate(TeacherRotateEntity entity, int position) {
			userNameTv.setText(entity.getUserName());
		}

		@Override
		public void onWipedData(int position) {
			// Empties the name so the row shows nothing until new data is set.
			userNameTv.setText("");
		}
	}
}
