/*
 * Shows one exam request in a teacher-side list and lets the teacher open ExaminDetailActivity.
 * strType is fixed at construction and selects two things. It picks which graduate appraisal state
 * shows the exam button: "EDU_NOT_REPORT" for "DJMS", "TEC_NOT_REPORT" otherwise. It also picks
 * which type code the button sends. Apart from that, both strType cases bind the same way: a
 * QUALIFIED or NO_QUALIFIED result is shown only when the rotation start compares at 0 or more
 * against the system date, and every other case hides both the button and the status block.
 */
package com.elvaria.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class TeacherExaminHolder implements ViewReusability<ExaminEntity>{

	private Context context;
	private String strType;//考核类型
	private TextView studentNameTv;//学生姓名
	private TextView examinDateTv;//申请考核日期
	private TextView stateTv;//考核状态
	private TextView examinTv;//考核
	private ImageView teacherIcon;
	private ImageView stateImg;
	private LinearLayout studentLL;
	
	/**
	 * strType must not be null, because both the bind step and the click handler call equals on
	 * it.
	 */
	public TeacherExaminHolder(Context context,String strType) {
		this.context=context;
		this.strType=strType;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater flater, ExaminEntity entity, int i) {
		View convertView=flater.inflate(R.layout.item_teacher_examin, null);
		studentNameTv=(TextView) convertView.findViewById(R.id.teacher_examin_student_name);
		examinDateTv=(TextView) convertView.findViewById(R.id.teacher_examin_date);
		teacherIcon=(ImageView) convertView.findViewById(R.id.teacher_icon);
		stateTv=(TextView) convertView.findViewById(R.id.teacher_examin_state);
		examinTv=(TextView) convertView.findViewById(R.id.teacher_examin_tv);
		stateImg=(ImageView) convertView.findViewById(R.id.teacher_state_img);
		
		studentLL=(LinearLayout) convertView.findViewById(R.id.teacher_ll);
		
		return convertView;
	}

	@Override
	public void onInstalledDate(final ExaminEntity entity, int i) {
		// Both branches show getTeachName, so strType does not change the name shown.
		if(strType.equals("DJMS")){
			studentNameTv.setText(entity.getTeachName());
		}else{
			studentNameTv.setText(entity.getTeachName());
		}
		examinDateTv.setText("申请时间: "+entity.getApplyTime());
		
		// Known type codes each select a drawable; any other value leaves the icon unchanged.
		if(entity.getStudentType()!=null&&!entity.getStudentType().equals("")){
			if(entity.getStudentType().equals("SXS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_sxs_logo);
			}else if(entity.getStudentType().equals("YJS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_yjs_logo);
			}else if(entity.getStudentType().equals("JXS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_jxs_logo);
			}else if(entity.getStudentType().equals("ZYY")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_zyy_logo);
			}
		}
		
		if(strType.equals("DJMS")){
			// A null or empty appraisal state skips all visibility changes, so the row keeps
			// whatever the layout or an earlier bind left.
			if(entity.getGraduateAppraisalState()!=null&&!entity.getGraduateAppraisalState().equals("")){
				if(entity.getGraduateAppraisalState().equals("EDU_NOT_REPORT")){
					// A matching state shows only the exam button. For example, strType "DJMS"
					// with "EDU_NOT_REPORT" shows it, while "DJMS" with "TEC_NOT_REPORT" falls
					// through to the date check below.
					examinTv.setVisibility(View.VISIBLE);
					studentLL.setVisibility(View.GONE);
				}else{
					if(entity.getRotaryStartTime()!=null&&!entity.getRotaryStartTime().equals("")){
						String currentDate = DateUtil.getSystemDates();
						int result = DateUtil.compareDate(entity.getRotaryStartTime(), currentDate);
						// A compareDate result of 0 or more lets the qualification result show. A
						// negative result, or an empty start time, hides both the button and the
						// status.
						if(result>=0){
							if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
								if(entity.getIsQualified().equals("QUALIFIED")){
									examinTv.setVisibility(View.GONE);
									studentLL.setVisibility(View.VISIBLE);
									stateTv.setText("合格");
									stateImg.setBackgroundResource(R.drawable.examine_adopt);
									stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
								}else if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
									if(entity.getIsQualified().equals("NO_QUALIFIED")){
										examinTv.setVisibility(View.GONE);
										studentLL.setVisibility(View.VISIBLE);
										stateTv.setText("不合格");
										stateImg.setBackgroundResource(R.drawable.examine_reject2x);
										stateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
									}else{
										examinTv.setVisibility(View.GONE);
										// The status block is made INVISIBLE, which keeps its
										// space in the layout, while the button is made GONE,
										// which removes its space.
										studentLL.setVisibility(View.INVISIBLE);
									}
								}
							}else{
								examinTv.setVisibility(View.GONE);
								studentLL.setVisibility(View.INVISIBLE);
							}
						}else{
							examinTv.setVisibility(View.GONE);
							studentLL.setVisibility(View.INVISIBLE);
						}
						
					}else{
						examinTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else{
			if(entity.getGraduateAppraisalState()!=null&&!entity.getGraduateAppraisalState().equals("")){
				// This is the same flow as the DJMS branch, keyed on "TEC_NOT_REPORT" instead.
				if(entity.getGraduateAppraisalState().equals("TEC_NOT_REPORT")){
					examinTv.setVisibility(View.VISIBLE);
					studentLL.setVisibility(View.GONE);
				}else{
					if(entity.getRotaryStartTime()!=null&&!entity.getRotaryStartTime().equals("")){
						String currentDate = DateUtil.getSystemDates();
						int result = DateUtil.compareDate(entity.getRotaryStartTime(), currentDate);
						if(result>=0){
							if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
								if(entity.getIsQualified().equals("QUALIFIED")){
									examinTv.setVisibility(View.GONE);
									studentLL.setVisibility(View.VISIBLE);
									stateTv.setText("合格");
									stateImg.setBackgroundResource(R.drawable.examine_adopt);
									stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
								}else if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
									if(entity.getIsQualified().equals("NO_QUALIFIED")){
										examinTv.setVisibility(View.GONE);
										studentLL.setVisibility(View.VISIBLE);
										stateTv.setText("不合格");
										stateImg.setBackgroundResource(R.drawable.examine_reject2x);
										stateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
									}else{
										examinTv.setVisibility(View.GONE);
										studentLL.setVisibility(View.INVISIBLE);
									}
								}
							}else{
								examinTv.setVisibility(View.GONE);
								studentLL.setVisibility(View.INVISIBLE);
							}
						}else{
							examinTv.setVisibility(View.GONE);
							studentLL.setVisibility(View.INVISIBLE);
						}
						
					}else{
						examinTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		//申请考核
		examinTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind and captures the final entity parameter,
				// so a tap always opens the detail for the entity last bound to this row.
				Intent intent=new Intent(context,ExaminDetailActivity.class);
				intent.putExtra("depExaminationId", entity.getDepExaminationId());
				intent.putExtra("podId", entity.getPodId());
				int type = 0;
				// For example, a holder built with "DJMS" sends type 4, and any other strType
				// sends 3.
				if(strType.equals("DJMS")){
					type = 4;
				}else{
					type = 3;
				}
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
	
	}
	
	/**
	 * Nothing is cleared here. The next bind overwrites only what its chosen branch sets.
	 */
	@Override
	public void onWipedData(int i) {
	}

}
