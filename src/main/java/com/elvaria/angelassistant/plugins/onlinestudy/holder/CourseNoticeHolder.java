/*
 * Shows one course notice as its title and formatted creation time, substituting placeholders when
 * either value is null.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class CourseNoticeHolder implements ViewReusability<CourseInfoEntity>{
	
	private Context context = null;
	private TextView noticeNameTv = null;
	private TextView createTimeTv = null;

	public CourseNoticeHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, CourseInfoEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.holder_course_notice, null);
		noticeNameTv = (TextView) view.findViewById(R.id.holder_course_notice_name);
		createTimeTv = (TextView) view.findViewById(R.id.holder_course_notice_createtime);
		return view;
	}

	@Override
	public void onInstalledDate(CourseInfoEntity bean, int position) {
		// A null title shows fixed placeholder text instead of an empty view.
		noticeNameTv.setText(bean.getTitle()!=null?bean.getTitle():"暂无");
		if(bean.getCreateTime()!=null){
			// The creation time must be a numeric string; Long.parseLong throws
			// NumberFormatException on other text. A null value takes the else branch, which
			// blanks the view so no earlier time stays visible.
			String createTime = DateUtil.getStrDate(Long.parseLong(bean.getCreateTime()));
			createTimeTv.setText(createTime); 
		}else{
			createTimeTv.setText(""); 
		}
		
	}

	@Override
	public void onWipedData(int position) {
		noticeNameTv.setText(""); 
		createTimeTv.setText("");
	}

}
