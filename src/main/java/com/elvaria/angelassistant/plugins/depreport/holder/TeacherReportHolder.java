/*
 * Builds and fills one row of a teacher's report list. Each row shows the person's name, the
 * assigned teacher names, a class icon and at most one of four status layouts, chosen from the
 * registration state, the assigned teachers and the logged-in user's type code. Inflation caches
 * the widgets; binding picks the layout and the icon and makes the branch text open
 * AssignTeacherActivity for the row's podId. onWipedData leaves the row unchanged.
 */
package com.elvaria.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.activity.AssignTeacherActivity;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.anhuiapp.R;

public class TeacherReportHolder implements ViewReusability<ReportEntity> {
	// 报到老师姓名
	private TextView 					reportNameTv;
	// 报到指派老师
	private TextView 					reportTeacherTv;
	// 未报到
	private TextView 					noReportTv;
	// 分配老师
	private TextView 					reportBranchTv;
	// 暂未分配
	private TextView 					stayAllotTv;
	
	
	/**
	 * Shows a class badge chosen from podClass; an unknown class leaves the previous background in
	 * place.
	 */
	private ImageView					studentsIcon;
	
	/**
	 * Four status containers; onInstalledDate sets their visibility so that at most one is shown.
	 */
	private LinearLayout report_ll;
	private LinearLayout no_report_ll;
	private LinearLayout branch_ll;
	private LinearLayout stayAllot_ll;
	// 上下文
	private Context context;
	// 当前登录用户typeCode
	private String type;

	
	
	/**
	 * type is the logged-in user's type code; for registered rows with no teacher, it decides
	 * whether the assign layout or the waiting layout is shown.
	 */
	public TeacherReportHolder(Context context, String type) {
        this.context = context;
        this.type = type;
	}

	// 生成视图
	@Override
	public View onIinitialledView(LayoutInflater inflater, ReportEntity model,int position) {
		View view = inflater.inflate(R.layout.item_teacher_report, null);
		reportNameTv = (TextView) view.findViewById(R.id.teacher_report_name);
		reportTeacherTv = (TextView) view.findViewById(R.id.teacher_report_teacher);
		noReportTv = (TextView) view.findViewById(R.id.teacher_no_report);
		reportBranchTv = (TextView) view.findViewById(R.id.teacher_report_branch);
		stayAllotTv = (TextView) view.findViewById(R.id.teacher_stay_allot);
		
		report_ll = (LinearLayout) view.findViewById(R.id.report_ll);
		no_report_ll = (LinearLayout) view.findViewById(R.id.no_report_ll);
		branch_ll = (LinearLayout) view.findViewById(R.id.branch_ll);
		stayAllot_ll = (LinearLayout) view.findViewById(R.id.stay_allot_ll);
		
		studentsIcon = (ImageView) view.findViewById(R.id.students_icon);
		return view;
	}

	// 处理数据
	@Override
	public void onInstalledDate(final ReportEntity entity, int position) {
		reportNameTv.setText(entity.getUserName());
		// With a null registration state, all four layouts are hidden.
		if(entity.getIsRegister() != null){
			if(entity.getIsRegister().equals("REGISTER")){
				// A non-empty list of teacher names means the row is already assigned, so only the
				// assigned layout shows.
				if(entity.getTeacherUserNames() != null && !entity.getTeacherUserNames().equals("")){
					no_report_ll.setVisibility(View.GONE);
					report_ll.setVisibility(View.VISIBLE);
					branch_ll.setVisibility(View.GONE);
					stayAllot_ll.setVisibility(View.GONE);
				}else{
					// type is looked up with indexOf in this comma-joined string; a type found in
					// it shows the assign layout, and any other shows the not-yet-assigned layout.
					String typeCodes = "0006,0011,0015,0016";
					if(typeCodes.indexOf(type) != -1){
						no_report_ll.setVisibility(View.GONE);
						report_ll.setVisibility(View.GONE);
						branch_ll.setVisibility(View.VISIBLE);
						stayAllot_ll.setVisibility(View.GONE);
					}else{
						no_report_ll.setVisibility(View.GONE);
						report_ll.setVisibility(View.GONE);
						branch_ll.setVisibility(View.GONE);
						stayAllot_ll.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// Any non-null state other than REGISTER is shown as not reported.
				noReportTv.setText("未报到");
				no_report_ll.setVisibility(View.VISIBLE);
				report_ll.setVisibility(View.GONE);
				branch_ll.setVisibility(View.GONE);
				stayAllot_ll.setVisibility(View.GONE);
			}
		}else{
			no_report_ll.setVisibility(View.GONE);
			report_ll.setVisibility(View.GONE);
			branch_ll.setVisibility(View.GONE);
			stayAllot_ll.setVisibility(View.GONE);
		}
		
		// Four class codes each map to a badge; any other value leaves the icon's background
		// unchanged.
		if(entity.getPodClass().equals("SXS")){
			studentsIcon.setBackgroundResource(R.drawable.usertype_sxs_logo);
		}else if(entity.getPodClass().equals("JXS")){
			studentsIcon.setBackgroundResource(R.drawable.usertype_jxs_logo);
		}else if(entity.getPodClass().equals("ZYY")){
			studentsIcon.setBackgroundResource(R.drawable.usertype_zyy_logo);
		}else if(entity.getPodClass().equals("YJS")){
			studentsIcon.setBackgroundResource(R.drawable.usertype_yjs_logo);
		}
		reportTeacherTv.setText(entity.getTeacherUserNames());
		// The listener is replaced on every bind and captures the current entity, so a tap opens
		// assignment for this row's podId.
		reportBranchTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AssignTeacherActivity.class);
				intent.putExtra("podId", entity.getPodId());
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Nothing is cleared here; each bind sets the name, the teacher text and the layout visibility
	 * again.
	 */
	@Override
	public void onWipedData(int position) {
	}
}
