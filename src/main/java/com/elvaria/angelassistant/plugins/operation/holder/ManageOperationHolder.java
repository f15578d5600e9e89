/*
 * Binds an OperationEntity to one row of the item_manage_operation layout, showing student,
 * department and teacher names plus three labelled counts. onIinitialledView inflates the row and
 * caches its six TextViews in fields. onInstalledDate writes the entity's values through those
 * fields, and onWipedData resets them. Both therefore need onIinitialledView to have run first on
 * the same instance, and an instance only ever writes into the row it last inflated.
 */
package com.elvaria.angelassistant.plugins.operation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.operation.bean.OperationEntity;
import com.elvaria.anhuiapp.R;

public class ManageOperationHolder implements ViewReusability<OperationEntity> {

	private Context context;
	private TextView studentNameTv;
	private TextView depNameTv;
	private TextView teacherNameTv;

	private TextView depNumTv;
	private TextView pendingNumTv;
	private TextView doptNumTv;

	public ManageOperationHolder(Context c) {
		this.context = c;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, OperationEntity bean, int position) {
		// Inflated with a null parent, so the row is not attached here and no parent layout params
		// are applied.
		View contertView = inflater.inflate(R.layout.item_manage_operation, null);
		studentNameTv = (TextView) contertView.findViewById(R.id.manage_operation_student_name);
		depNameTv = (TextView) contertView.findViewById(R.id.manage_operation_dep_name);

		depNumTv = (TextView) contertView.findViewById(R.id.manage_operation_dep_num);
		doptNumTv = (TextView) contertView.findViewById(R.id.manage_operation_dopt_num);
		pendingNumTv = (TextView) contertView.findViewById(R.id.manage_operation_pending_num);

		teacherNameTv = (TextView) contertView.findViewById(R.id.manage_operation_teacher_name);
		return contertView;
	}

	@Override
	public void onInstalledDate(OperationEntity bean, int position) {
		studentNameTv.setText(bean.getUserName());
		depNameTv.setText(bean.getDepName());
		teacherNameTv.setText(bean.getTeacherNames());

		// Each count is wrapped in its label, e.g. getAllCount 12 renders as 科室总数(12).
		depNumTv.setText("科室总数(" + bean.getAllCount() + ")");

		doptNumTv.setText("通过(" + bean.getPassCount() + ")");
		pendingNumTv.setText("待审核(" + bean.getAuditCount() + ")");
	}

	@Override
	public void onWipedData(int position) {
		// Resets every field to blank text or a zero count in the same label format, so nothing
		// from a previous entity remains.
		studentNameTv.setText("");
		depNameTv.setText("");
		teacherNameTv.setText("");

		depNumTv.setText("科室总数(0)");
		doptNumTv.setText("通过(0)");
		pendingNumTv.setText("待审核(0)");
	}
}
