/*
 * Builds and fills a compact graduation row with name, major, score and a pass text.
 * onIinitialledView inflates the layout and caches its four TextViews, onInstalledDate writes an
 * entity into them, and onWipedData resets them for reuse.
 */
package com.elvaria.angelassistant.plugins.graduation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.anhuiapp.R;

/**
 * 学生-毕业考核展示ItemView
 * 
 * */
public class TeacherGraduationHolder implements ViewReusability<GraduationList>{
	
	private Context context;
	private TextView nameTv;     //名字
	private TextView depTv;      //专业
	private TextView scoreTv;    //成绩
	private TextView stateTv;    //通过~未通过的标示  
	
	public TeacherGraduationHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			GraduationList entity, int position) {
		View view=null;
		view=inflater.inflate(R.layout.item_teacher_graduation, null);
		nameTv=(TextView) view.findViewById(R.id.teacher_graduation_name);
		depTv=(TextView) view.findViewById(R.id.teacher_graduation_dep);
		scoreTv=(TextView) view.findViewById(R.id.teacher_graduation_score);
		stateTv=(TextView) view.findViewById(R.id.teacher_graduation_state);
		return view;
	}

	@Override
	public void onInstalledDate(GraduationList entity, int position) {
		nameTv.setText(entity.getUserName());
		depTv.setText(entity.getProfession());
		// The fixed label is prefixed here, so a score of 90 reads "成绩   90".
		scoreTv.setText("成绩   " + entity.getTheoryScore());
		// Calling equals on the literal means a null state shows 未通过 instead of throwing. Only the
		// exact text "QUALIFIED" counts as passed.
		stateTv.setText("QUALIFIED".equals(entity.getDepQualified()) ? "通过" : "未通过");
	}
	
	@Override
	public void onWipedData(int position) {
		nameTv.setText("");
		depTv.setText("");
		// The label is kept when wiping, so a blank row still shows the score caption.
		scoreTv.setText("成绩   ");
		stateTv.setText("");
	}
}
