/*
 * Binds an OperationEntity to one row of item_student_operation, showing department, teacher names
 * and four labelled counts. onIinitialledView inflates the row and caches the TextViews in fields.
 * onInstalledDate and onWipedData then write through those fields, so they depend on the inflate
 * step having run on this instance first.
 */
package com.elvaria.angelassistant.plugins.operation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.operation.bean.OperationEntity;
import com.elvaria.anhuiapp.R;

public class StudentOperationHolder implements ViewReusability<OperationEntity> {

	private Context context;

	private TextView depNameTv;
	private TextView teacherNameTv;
	private TextView allNumTv;
	private TextView perfectNumTv;
	private TextView pendingNumTv;
	private TextView doptNumTv;

	public StudentOperationHolder(Context c) {
		this.context = c;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, OperationEntity bean, int position) {
		// Inflated without a parent, so the caller decides where the returned view goes.
		View view = inflater.inflate(R.layout.item_student_operation, null);

		depNameTv = (TextView) view.findViewById(R.id.student_operation_dep);
		allNumTv = (TextView) view.findViewById(R.id.student_operation_all_num);
		doptNumTv = (TextView) view.findViewById(R.id.student_operation_dopt_num);
		pendingNumTv = (TextView) view.findViewById(R.id.student_operation_pending_num);
		perfectNumTv = (TextView) view.findViewById(R.id.student_operation_perfect_num);

		teacherNameTv = (TextView) view.findViewById(R.id.student_operation_teacher_name);

		return view;
	}

	@Override
	public void onInstalledDate(OperationEntity bean, int position) {
		depNameTv.setText(bean.getDepName());
		teacherNameTv.setText(bean.getTeacherNames());

		// Each count sits inside its label, e.g. getPerfectCount 3 renders as 待完善(3).
		allNumTv.setText("需要总量(" + bean.getAllCount() + ")");
		perfectNumTv.setText("待完善(" + bean.getPerfectCount() + ")");
		doptNumTv.setText("通过(" + bean.getPassCount() + ")");
		pendingNumTv.setText("待审核(" + bean.getAuditCount() + ")");
	}

	@Override
	public void onWipedData(int position) {
		// Restores blank names and zero counts using the same label text that onInstalledDate
		// writes.
		depNameTv.setText("");
		teacherNameTv.setText("");
		allNumTv.setText("需要总量(0)");
		perfectNumTv.setText("待完善(0)");
		doptNumTv.setText("通过(0)");
		pendingNumTv.setText("待审核(0)");
	}

}
