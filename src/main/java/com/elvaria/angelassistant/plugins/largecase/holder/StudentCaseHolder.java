/*
 * Binds one case summary from a LargeCaseEntity to a list row in a student's own view.
 * onIinitialledView inflates item_student_case and caches six text views, onInstalledDate fills
 * the department, the teachers and four counts, and onWipedData resets them. Because the views are
 * held in fields, onIinitialledView must be called before the other two on the same instance.
 */
package com.elvaria.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.elvaria.anhuiapp.R;

public class StudentCaseHolder implements ViewReusability<LargeCaseEntity> {
	private TextView depNameTv;// 科室名称
	private TextView teacherNameTv;// 教员姓名
	private TextView allNumTv;// 需要总量
	private TextView perfectNumTv;// 待完善数
	private TextView doptNumTv;// 通过数
	private TextView pendingNumTv;// 待审核数
	private Context context;

	public StudentCaseHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LargeCaseEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_student_case, null);
		depNameTv = (TextView) contertView.findViewById(R.id.student_case_name);
		allNumTv = (TextView) contertView.findViewById(R.id.student_case_all_num);
		teacherNameTv = (TextView) contertView.findViewById(R.id.student_case_teacher_name);
		perfectNumTv = (TextView) contertView.findViewById(R.id.student_case_perfect_num);
		doptNumTv = (TextView) contertView.findViewById(R.id.student_case_dopt_num);
		pendingNumTv = (TextView) contertView.findViewById(R.id.student_case_pending_num);
		return contertView;
	}

	@Override
	public void onInstalledDate(LargeCaseEntity entity, int position) {
		depNameTv.setText(entity.getDepName());
		teacherNameTv.setText(entity.getTeacherNames());
		// Counts are shown as label(count); for example, a perfect count of 3 gives 待完善(3), and
		// the other three counts follow the same form.
		allNumTv.setText("科室总数" + "(" + entity.getAllCount() + ")");
		perfectNumTv.setText("待完善" + "(" + entity.getPerfectCount() + ")");
		doptNumTv.setText("通过" + "(" + entity.getPassCount() + ")");
		pendingNumTv.setText("待审核" + "(" + entity.getAuditCount() + ")");
	}

	@Override
	public void onWipedData(int position) {
		depNameTv.setText("");
		teacherNameTv.setText("");
		// A reset writes each count as zero in label(count) form rather than clearing it.
		allNumTv.setText("需要总量(0)");
		perfectNumTv.setText("待完善(0)");
		doptNumTv.setText("通过(0)");
		pendingNumTv.setText("待审核(0)");
	}
}
