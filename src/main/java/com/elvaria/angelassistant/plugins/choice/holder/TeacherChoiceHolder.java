/*
 * Renders a selectable row for a TeacherChoiceEntity and reports selection changes by broadcast.
 * onIinitialledView caches the row's views in fields, onInstalledDate fills them and attaches a
 * click listener bound to that position and entity, and the listener flips the entity's checked
 * flag and sends an ADD or DELETE intent.
 */
package com.elvaria.angelassistant.plugins.choice.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.anhuiapp.R;

public class TeacherChoiceHolder implements ViewReusability<TeacherChoiceEntity>{
	private Context context;
	private TextView nameTv,schoolTv,depTv;
	private CheckBox choiceCheck;
	
	public TeacherChoiceHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			TeacherChoiceEntity entity, int position) {
		View view  = inflater.inflate(R.layout.item_teacher_choice, null);
		nameTv = (TextView) view.findViewById(R.id.teacher_choice_name);
		schoolTv = (TextView) view.findViewById(R.id.teacher_choice_school);
		depTv = (TextView) view.findViewById(R.id.teacher_choice_dep);
		choiceCheck = (CheckBox) view.findViewById(R.id.teacher_choice_check);
		return view;
	}

	@Override
	public void onInstalledDate(TeacherChoiceEntity entity, int position) {
		nameTv.setText(entity.getName());
		// A null or empty status leaves the checkbox visibility as it already was; any other
		// non-empty status than INTERVIEW hides it.
		if(entity.getStatus() != null && !entity.getStatus().equals("")){
			if(entity.getStatus().equals("INTERVIEW")){
				choiceCheck.setVisibility(View.VISIBLE);
			}else{
				choiceCheck.setVisibility(View.GONE);
			}
		}
		choiceCheck.setChecked(entity.isChecked());
		// A new listener on each bind ties the click to the current position and entity.
		choiceCheck.setOnClickListener(new RadioClickListener(position,entity));
	}

	@Override
	public void onWipedData(int position) {
	}
	class RadioClickListener implements View.OnClickListener{
		private TeacherChoiceEntity entity;
		private int position;
		public RadioClickListener(int position,TeacherChoiceEntity entity){
			this.position = position;
			this.entity = entity;
		}
		@Override
		public void onClick(View v) {
			// Toggles from the entity's flag rather than the checkbox state, then forces the
			// checkbox to match so both agree.
			if(entity.isChecked()){
				choiceCheck.setChecked(false);
				entity.setChecked(false);
				onSendUpdateBrodacast("DELETE",position,entity.getName());
			}else{
				choiceCheck.setChecked(true);
				entity.setChecked(true);
				onSendUpdateBrodacast("ADD",position,entity.getName());
			}
		}
	}
	
	/**
	 * The action is the given verb and the extras are position and empName, for example ADD, 3 and
	 * the entity's name; receivers must register for that action string.
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("empName", name);
		context.sendBroadcast(intent);
	}
}
