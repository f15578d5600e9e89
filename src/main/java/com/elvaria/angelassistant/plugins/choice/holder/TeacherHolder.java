/*
 * Draws one teacher entry with that teacher's students laid out in a nested MultiGridView. The row
 * views are cached when inflated, and each bind sets the teacher name and gives the entity's
 * student list to a fresh StudentAdapter on the grid.
 */
package com.elvaria.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.adapter.StudentAdapter;
import com.elvaria.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;

public class TeacherHolder implements ViewReusability<ChoiceEntity>{
	private Context context;
	private ImageView choiceIcon;
	private TextView choiceName;
	private MultiGridView choiceGrid;
	private StudentAdapter studentAdapter;
	
	public TeacherHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			ChoiceEntity entity, int position) {
		View view  = inflater.inflate(R.layout.item_manage_list, null);
		choiceIcon = (ImageView) view.findViewById(R.id.teacher_choice_icon);
		choiceName = (TextView) view.findViewById(R.id.teacher_choice_name);
		choiceGrid = (MultiGridView) view.findViewById(R.id.manage_choice_grid);
		return view;
	}

	@Override
	public void onInstalledDate(ChoiceEntity entity, int position) {
		choiceName.setText(entity.getTeacherName());
		// A new StudentAdapter is built on every bind, so the grid never shows the previous
		// entity's students.
		studentAdapter = new StudentAdapter(context);
		studentAdapter.setDataSet(entity.getSutdentList());
		choiceGrid.setAdapter(studentAdapter);
	}

	@Override
	public void onWipedData(int position) {
		// Only the name is cleared; the grid keeps its adapter until the next bind replaces it.
		choiceName.setText("");
	}
}
