/*
 * Binds one exam-schedule row: the view is inflated and its five widgets cached, then filled from
 * an ExamScheduleEntity with a time range, examinee name, status label, score and a striped
 * background; onWipedData clears the four texts.
 */
package com.elvaria.angelassistant.plugins.exammonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.elvaria.anhuiapp.R;

public class ExamScheduleHolder implements ViewReusability<ExamScheduleEntity> {

	private Context context=null;
	private TextView examTimeTv=null;
	private TextView examExamineeTv=null;
	private TextView examStatusTv=null;
	private TextView examScoreTv=null;
	private LinearLayout colorLt=null;
	public ExamScheduleHolder(Context context) {
		this.context=context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,ExamScheduleEntity entity,int position) {
		View view =inflater.inflate(R.layout.holder_exam_schedule_item, null);
		examTimeTv=(TextView)view.findViewById(R.id.holder_exam_schedule_item_time);
		examExamineeTv=(TextView)view.findViewById(R.id.holder_exam_schedule_item_examinee);
		examStatusTv=(TextView)view.findViewById(R.id.holder_exam_schedule_item_status);
		examScoreTv=(TextView)view.findViewById(R.id.holder_exam_schedule_item_score);
		colorLt=(LinearLayout)view.findViewById(R.id.holder_exam_schedule_item_lt);
		return view;
	}

	@Override
	public void onInstalledDate(ExamScheduleEntity entity, int position) {
		String strStart=null;
		String strEnd=null;
		if (entity.getStartTime()!=null) {
			// Keeps characters 10 to 15; for a value shaped like yyyy-MM-dd HH:mm:ss that is a
			// space plus HH:mm. A non-null time shorter than 16 characters throws.
			strStart=entity.getStartTime().substring(10, 16);
		}
		if (entity.getEndTime()!=null) {
			strEnd=entity.getEndTime().substring(10, 16);
		}
		// A missing start or end is concatenated as the text null on its side of the dash.
		examTimeTv.setText(strStart+"-"+strEnd);
		examExamineeTv.setText(entity.getUserName());
		//考核状态ONGOING--考核中、DRAW--待抽签、NOTEXAM--未考核、FINISH--已结束
		if (entity.getExamStatus()!=null) {
			// Unrecognised status codes leave the label's current text unchanged.
			if (entity.getExamStatus().equals("ONGOING")) {
				examStatusTv.setText("考核中");
			} else if (entity.getExamStatus().equals("DRAW")) {
				examStatusTv.setText("待抽签");
			} else if (entity.getExamStatus().equals("NOTEXAM")) {
				examStatusTv.setText("未考核");
			} else if (entity.getExamStatus().equals("FINISH")) {
				examStatusTv.setText("已结束");
			}
		}
		//分数
		if (entity.getMark()!=null&&!entity.getMark().equals("null")&&!entity.getMark().equals("")) {
			// The literal string null is treated like a missing or empty score and shown as blank.
			examScoreTv.setText(entity.getMark());
		} else {
			examScoreTv.setText("");
		}
		//行颜色
		if (position%2==0) {
			// Even positions, including 0, use the light grey and odd ones the deep grey, so rows
			// alternate.
			colorLt.setBackgroundColor(context.getResources().getColor(R.color.table_light_gray));
		}else{
			colorLt.setBackgroundColor(context.getResources().getColor(R.color.table_deep_gray));
		}
	}

	@Override
	public void onWipedData(int position) {
		examTimeTv.setText("");
		examExamineeTv.setText("");
		examStatusTv.setText("");
		examScoreTv.setText("");
	}

}
