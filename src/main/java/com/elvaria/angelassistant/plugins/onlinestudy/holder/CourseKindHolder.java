/*
 * Shows the name of one course category in a reused list row: the TextView is looked up once in
 * onIinitialledView, filled on each bind and blanked by onWipedData.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;

public class CourseKindHolder implements ViewReusability<StudioCourseEntity>{
	
	private TextView kindNameTv = null;
	

	@Override
	public View onIinitialledView(LayoutInflater inflater, StudioCourseEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.holder_course_kind_item, null);
		kindNameTv = (TextView) view.findViewById(R.id.holder_course_kind_item_name);
		return view;
	}

	@Override
	public void onInstalledDate(StudioCourseEntity bean, int position) {
		kindNameTv.setText(bean.getName());
	}

	@Override
	public void onWipedData(int position) {
		kindNameTv.setText("");
		
	}

}
