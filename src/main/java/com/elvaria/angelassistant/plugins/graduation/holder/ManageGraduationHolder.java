/*
 * Builds and fills one list row for a graduation result, showing the student's name, school, major
 * and theory score, plus a passed or failed icon. onIinitialledView inflates the row and caches
 * its child views in fields. onInstalledDate then writes an entity into those cached views, so it
 * must run on the same holder after inflation. onWipedData blanks the texts so the row can be
 * reused.
 */
package com.elvaria.angelassistant.plugins.graduation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.anhuiapp.R;

/**
 * 老师-毕业考核展示ItemView
 * 
 * */
public class ManageGraduationHolder implements ViewReusability<GraduationList>{
	
	/**
	 * Used only to look up the colour resources for the score text.
	 */
	private Context context;
	private ImageView nameIcon;      //名字图标
	private ImageView stateImg;      //通过~未通过的图标标示
	private TextView nameTv;         //名字
	private TextView depTv;          //专业
	private TextView schoolTv;       //学校
	private TextView scoreTv;        //成绩
	
	public ManageGraduationHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			GraduationList entity, int position) {
		View view=null;
		// Inflated with no parent; each call replaces the cached view fields, so a holder always
		// refers to the row it inflated last.
		view=inflater.inflate(R.layout.item_manage_graduation, null);
		nameIcon=(ImageView) view.findViewById(R.id.manage_graduation_icon);
		stateImg=(ImageView) view.findViewById(R.id.manage_graduation_state_img);
		nameTv=(TextView) view.findViewById(R.id.manage_graduation_name);
		depTv=(TextView) view.findViewById(R.id.manage_graduation_dep);
		schoolTv=(TextView) view.findViewById(R.id.manage_graduation_school);
		scoreTv=(TextView) view.findViewById(R.id.manage_graduation_score);
		return view;
	}

	@Override
	public void onInstalledDate(GraduationList entity, int position) {
		nameTv.setText(entity.getUserName());
		schoolTv.setText(entity.getSchoolName());
		depTv.setText(entity.getProfession());
		// The unit is appended to whatever the score getter returns, so a score of 85 shows as
		// 85分.
		scoreTv.setText(entity.getTheoryScore()+"分");
		// The icon and colour change only for a non-empty state. "QUALIFIED" gets the passed icon
		// and colour, and any other non-empty text gets the failed ones. A null or empty state
		// leaves whatever icon and colour the reused row already had.
		if (entity.getDepQualified()!=null&&!entity.getDepQualified().equals("")) {
			if (entity.getDepQualified().equals("QUALIFIED")) {
				stateImg.setImageResource(R.drawable.reward_adopt2x);
				scoreTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else {
				stateImg.setImageResource(R.drawable.reward_not_adopt2x);
				scoreTv.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
			}
		}
	}
	
	@Override
	public void onWipedData(int position) {
		nameTv.setText("");
		depTv.setText("");
		scoreTv.setText("");
		schoolTv.setText("");
	}

}
