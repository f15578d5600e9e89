/*
 * Builds and fills one list row showing a RepairRotateEntity's department, user name, teacher
 * names and month count. onIinitialledView inflates item_manage_repair_rotate and keeps its four
 * TextViews in fields. onInstalledDate then writes the entity's values into those views and
 * onWipedData blanks them. Both must run after onIinitialledView on the same instance, because
 * before that the fields are null.
 */
package com.elvaria.angelassistant.plugins.repairrotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.elvaria.anhuiapp.R;

public class ManageRepairRotateHolder implements
		ViewReusability<RepairRotateEntity> {

	private Context context;
	private TextView depTv;
	private TextView studentTv;
	private TextView teacherTv;
	private TextView monthTv;

	public ManageRepairRotateHolder(Context cont) {
		context = cont;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			RepairRotateEntity bean, int position) {
		View view = inflater.inflate(R.layout.item_manage_repair_rotate, null);
		depTv = (TextView) view.findViewById(R.id.manage_repair_rotate_dep);
		studentTv = (TextView) view
				.findViewById(R.id.manage_repair_rotate_student);
		teacherTv = (TextView) view
				.findViewById(R.id.manage_repair_rotate_teacher);
		monthTv = (TextView) view.findViewById(R.id.manage_repair_rotate_month);
		return view;
	}

	@Override
	public void onInstalledDate(RepairRotateEntity bean, int position) {
		depTv.setText(bean.getDepName());
		studentTv.setText(bean.getUserName());
		teacherTv.setText(bean.getTeacherNames());
		// The repair count is joined to the month unit as text, e.g. 6 gives "6个月".
		monthTv.setText(bean.getRepairTs()+"个月");
	}

	@Override
	public void onWipedData(int position) {
		depTv.setText("");
		studentTv.setText("");
		teacherTv.setText("");
		monthTv.setText("");
	}

}
