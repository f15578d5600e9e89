/*
 * Shows a student's rotation entry with either an exam status badge or the buttons to request an
 * exam, and opens ExaminDetailActivity when a button is tapped. onIinitialledView caches the
 * views. onInstalledDate decides which block is visible, the studentLL status or the
 * studentExaminLL buttons, from depExaminationId, isQualified and the rotation start compared with
 * the system date. It then attaches click listeners that capture the bound entity. delayCheck is
 * instance state that one listener writes and then puts into its Intent.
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

public class StudentExaminHolder implements ViewReusability<ExaminEntity>{

	private Context context;
	private TextView depTv;//所需轮转科室
	private TextView timeTv;//轮转时间
	private TextView stateTv;//考核状态
	private ImageView stateImg;//考核状态图片
	private TextView examinTv;//申请考核
	private TextView delayTv;//延迟考核
	private LinearLayout studentLL,studentExaminLL;
	/**
	 * Starts empty and keeps the last value set by a click. A click on an entity with no start
	 * time therefore sends the previous value, or "" if none was set yet.
	 */
	private String delayCheck = "";
	
	public StudentExaminHolder(Context context) {
		this.context=context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater flater, final ExaminEntity entity, int i) {
		View convertView=flater.inflate(R.layout.item_student_examin, null);
		depTv=(TextView) convertView.findViewById(R.id.student_examin_dep);
		timeTv=(TextView) convertView.findViewById(R.id.student_examin_time);
		stateTv=(TextView) convertView.findViewById(R.id.student_examin_state);
		examinTv=(TextView) convertView.findViewById(R.id.student_examin_tv);
		delayTv=(TextView) convertView.findViewById(R.id.student_examin_delay_tv);
		stateImg=(ImageView) convertView.findViewById(R.id.student_state_img);
		
		studentLL=(LinearLayout) convertView.findViewById(R.id.student_ll);
		studentExaminLL=(LinearLayout) convertView.findViewById(R.id.student_examin_ll);
		
		return convertView;
	}

	@Override
	public void onInstalledDate(final ExaminEntity entity, int i) {
		depTv.setText(entity.getDepName());
		timeTv.setText(entity.getRotaryStartTime());
		
		// A non-empty depExaminationId means an exam record exists. In every sub-case the status
		// block is shown and the request buttons are hidden.
		if(entity.getDepExaminationId()!=null&&!entity.getDepExaminationId().equals("")){
			if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
				if(entity.getIsQualified().equals("QUALIFIED")){
					studentExaminLL.setVisibility(View.GONE);
					studentLL.setVisibility(View.VISIBLE);
					stateTv.setText("合格");
					stateImg.setBackgroundResource(R.drawable.examine_adopt);
					stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
					if(entity.getIsQualified().equals("NO_QUALIFIED")){
						studentExaminLL.setVisibility(View.GONE);
						studentLL.setVisibility(View.VISIBLE);
						stateTv.setText("不合格");
						stateImg.setBackgroundResource(R.drawable.examine_reject2x);
						stateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
					}else{
						studentExaminLL.setVisibility(View.GONE);
						studentLL.setVisibility(View.VISIBLE);
						stateTv.setText("待审核");
						stateImg.setBackgroundResource(R.drawable.examine_pending2x);
						stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
					}
				}
			}else{
				studentExaminLL.setVisibility(View.GONE);
				studentLL.setVisibility(View.VISIBLE);
				stateTv.setText("待审核");
				stateImg.setBackgroundResource(R.drawable.examine_pending2x);
				stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}
		}else{
			// With no exam record, the start time compared against the system date decides what
			// shows. A result of 0 or more shows the request buttons, and a negative result shows
			// 未轮转. An empty start time changes no visibility at all.
			if(entity.getRotaryStartTime()!=null&&!entity.getRotaryStartTime().equals("")){
				String currentDate = DateUtil.getSystemDates();
				int result = DateUtil.compareDate(entity.getRotaryStartTime(), currentDate);
				if(result>=0){
					studentLL.setVisibility(View.GONE);
					studentExaminLL.setVisibility(View.VISIBLE);
				}else{
					studentExaminLL.setVisibility(View.GONE);
					studentLL.setVisibility(View.VISIBLE);
					stateTv.setText("未轮转");
					stateImg.setBackgroundResource(R.drawable.examine_pending2x);
					stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
				}
			}
		}
		
		//申请考核
		examinTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind, replacing the previous one, so the
				// captured entity is the one most recently bound to this row.
				Intent intent=new Intent(context,ExaminDetailActivity.class);
				intent.putExtra("depExaminationId", entity.getDepExaminationId());
				intent.putExtra("podId", entity.getPodId());
				intent.putExtra("type", 2);
				if(entity.getRotaryStartTime()!=null&&!entity.getRotaryStartTime().equals("")){
					String currentDate = DateUtil.getSystemDates();
					int result = DateUtil.compareDate(entity.getRotaryStartTime(), currentDate);
					// This is the same comparison as in the bind step, but with a threshold of 5.
					// For example, a result of 7 sends "yes" and a result of 3 sends "no".
					if(result>=5){
						delayCheck = "yes";
					}else{
						delayCheck = "no";
					}
				}
				intent.putExtra("delayCheck", delayCheck);
				context.startActivity(intent);
			}
		});
		
		//逾期考核
		delayTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ExaminDetailActivity.class);
				intent.putExtra("depExaminationId", entity.getDepExaminationId());
				intent.putExtra("podId", entity.getPodId());
				intent.putExtra("type",2);
				// The overdue button always sends "yes" and never checks the date.
				intent.putExtra("delayCheck", "yes");
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Nothing is reset here. Any view state that the next bind's branch does not set stays from
	 * the previous entity.
	 */
	@Override
	public void onWipedData(int i) {
	}

}
