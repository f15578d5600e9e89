/*
 * Builds and fills one list row showing a RepairRotateEntity's department, user name, teacher
 * names and month count. onIinitialledView inflates item_teacher_repair_rotate and keeps its four
 * teacher_repair_rotate TextViews in fields. onInstalledDate then writes the entity's values into
 * those views and onWipedData blanks them. Both must follow onIinitialledView on the same
 * instance, because until then the fields are null.
 */
package com.elvaria.angelassistant.plugins.repairrotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.elvaria.anhuiapp.R;

public class TeacherRepairRotateHolder implements
		ViewReusability<RepairRotateEntity> {

	private Context context;
	private TextView depTv;
	private TextView studentTv;
	private TextView teacherTv;
	private TextView monthTv;

	public TeacherRepairRotateHolder(Context cont) {
		context = cont;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			RepairRotateEntity bean, int position) {
		View view = inflater
				.inflate(R.layout.item_teacher_repair_rotate, null);
		depTv = (TextView) view
				.findViewById(R.id.teacher_repair_rotate_dep);
		studentTv = (TextView) view
				.findViewById(R.id.teacher_repair_rotate_student);
		teacherTv = (TextView) view
				.findViewById(R.id.teacher_repair_rotate_teacher);
		monthTv = (TextView) view
				.findViewById(R.id.teacher_repair_rotate_month);
		return view;
	}

	@Override
	public void onInstalledDate(RepairRotateEntity bean, int position) {
		depTv.setText(bean.getDepName());
		studentTv.setText(bean.getUserName());
		teacherTv.setText(bean.getTeacherNames());
		// The repair count is joined to the month unit as text, e.g. 6 gives "6个月".
		monthTv.setText(bean.getRepairTs() + "个月");
	}

	@Override
	public void onWipedData(int position) {
		depTv.setText("");
		studentTv.setText("");
		teacherTv.setText("");
		monthTv.setText("");
	}

}
