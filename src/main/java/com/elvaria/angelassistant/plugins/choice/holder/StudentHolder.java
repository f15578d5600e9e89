/*
 * Builds and fills one grid cell for a TeacherChoiceEntity. onIinitialledView inflates the cell
 * and keeps its icon and name views in fields, and onInstalledDate then writes the entity's name
 * into the kept name view.
 */
package com.elvaria.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.anhuiapp.R;

public class StudentHolder implements ViewReusability<TeacherChoiceEntity>{
	private Context context;
	private ImageView choiceIcon;
	private TextView choiceName;
	
	public StudentHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			TeacherChoiceEntity entity, int position) {
		View view = inflater.inflate(R.layout.item_manage_grid, null);
		choiceIcon = (ImageView) view.findViewById(R.id.student_choice_icon);
		choiceName = (TextView) view.findViewById(R.id.student_choice_name);
		return view;
	}

	@Override
	public void onInstalledDate(TeacherChoiceEntity entity, int position) {
		choiceName.setText(entity.getName());
	}

	@Override
	public void onWipedData(int position) {

	}


}
