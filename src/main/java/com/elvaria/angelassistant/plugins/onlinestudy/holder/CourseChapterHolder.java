/*
 * Shows one chapter of a course plan as its number and content, and makes the detail view open
 * TeachingPlanDetailActivity for that chapter.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.TeachingPlanDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.elvaria.anhuiapp.R;

public class CourseChapterHolder implements ViewReusability<CoursePlanEntity>{
	
	private Context context = null;
	private TextView chapterNumberTv = null;
	private TextView chapterNameTv = null;
	private TextView chapterDetailTv = null;

	public CourseChapterHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, CoursePlanEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.course_chapter_item, null);
		chapterNumberTv = (TextView) view.findViewById(R.id.course_chapter_item_number);
		chapterNameTv = (TextView) view.findViewById(R.id.course_chapter_item_name);
		chapterDetailTv = (TextView) view.findViewById(R.id.course_chapter_item_detail);
		return view;
	}

	@Override
	public void onInstalledDate(final CoursePlanEntity bean, int position) {
		// The number is wrapped in fixed text; for example, number 3 becomes 第3节.
		chapterNumberTv.setText("第"+bean.getNo()+"节");
		chapterNameTv.setText(bean.getContent());
		
		// Every bind replaces the previous listener with one that captures this bean, so a reused
		// row opens the item it now shows. onWipedData leaves the listener in place.
		chapterDetailTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Duration, content, remark and realia travel as extras under those same key
				// names, so the detail screen must read them by the same keys.
				Intent intent = new Intent(context, TeachingPlanDetailActivity.class);
				intent.putExtra("duration", bean.getDuration());
				intent.putExtra("content", bean.getContent());
				intent.putExtra("remark", bean.getRemark());
				intent.putExtra("realia", bean.getRealia());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		chapterNumberTv.setText("");
		chapterNameTv.setText("");
	}

}
