/*
 * Binds one case summary from a LargeCaseEntity to a list row in the managing view.
 * onIinitialledView inflates item_branch_tube and caches six text views in fields, onInstalledDate
 * writes the student, department and teacher names and three counts, and onWipedData resets them.
 * Because the views are held in fields, onIinitialledView has to run first on each instance.
 */
package com.elvaria.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.elvaria.anhuiapp.R;

public class ManageCaseHolder implements ViewReusability<LargeCaseEntity> {
	private TextView studentNameTv;// 学生姓名
	private TextView depNameTv;// 科室名称
	private TextView teacherNameTv;
	private TextView demandNumTv;// 科室总数
	private TextView doptNumTv;// 通过数
	private TextView pendingNumTv;// 待审核数
	private Context context;

	public ManageCaseHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LargeCaseEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_branch_tube, null);
		studentNameTv = (TextView) contertView.findViewById(R.id.manage_case_student_name);
		depNameTv = (TextView) contertView.findViewById(R.id.manage_case_dep_name);
		teacherNameTv = (TextView) contertView.findViewById(R.id.manage_case_teacher_name);
		demandNumTv = (TextView) contertView.findViewById(R.id.manage_case_demand_num);
		doptNumTv = (TextView) contertView.findViewById(R.id.manage_case_dopt_num);
		pendingNumTv = (TextView) contertView.findViewById(R.id.manage_case_pending_num);
		return contertView;
	}

	@Override
	public void onInstalledDate(LargeCaseEntity entity, int position) {
		studentNameTv.setText(entity.getUserName());
		depNameTv.setText(entity.getDepName());
		teacherNameTv.setText(entity.getTeacherNames());
		// Each count is wrapped as label(count), so an all-count of 12 shows 科室总数(12); the pass
		// and pending counts use the same form.
		demandNumTv.setText("科室总数" + "(" + entity.getAllCount() + ")");
		doptNumTv.setText("通过" + "(" + entity.getPassCount() + ")");
		pendingNumTv.setText("待审核" + "(" + entity.getAuditCount() + ")");
	}

	@Override
	public void onWipedData(int position) {
		studentNameTv.setText("");
		depNameTv.setText("");
		teacherNameTv.setText("");
		// A reset writes zero counts in the same label(count) form instead of leaving them blank.
		demandNumTv.setText("科室总数(0)");
		doptNumTv.setText("通过(0)");
		pendingNumTv.setText("待审核(0)");
	}
}
