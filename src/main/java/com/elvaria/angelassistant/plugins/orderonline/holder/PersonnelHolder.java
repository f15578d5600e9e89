/*
 * Renders one person in a selectable staff list, with name, department and a CheckBox whose
 * changes are broadcast. onIinitialledView inflates the row and keeps four views, onInstalledDate
 * binds a PersonnelEntity, and onWipedData blanks the name and department.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.elvaria.anhuiapp.R;

public class PersonnelHolder implements ViewReusability<PersonnelEntity>{

	Context context;
	public PersonnelHolder(Context context) {
		this.context = context;
	}

	private ImageView personnelIcon;
	private TextView  personnelName;
	private TextView  personnelDep;
	private CheckBox  personnelBox;
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			PersonnelEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_personnel, null);
		
		personnelIcon = (ImageView) contertView.findViewById(R.id.personnel_icon);
		personnelName = (TextView) contertView.findViewById(R.id.personnel_name);
		personnelDep = (TextView) contertView.findViewById(R.id.personnel_dep);
		personnelBox = (CheckBox) contertView.findViewById(R.id.personnel_box);
		
		return contertView;
	}

	@Override
	public void onInstalledDate(final PersonnelEntity entity, final int position) {
	
		personnelName.setText(entity.getName());
		// The department name is shown only when the dept object and its name are both non-null.
		// Otherwise the view keeps whatever it had, which is blank after onWipedData.
		if(entity != null && entity.getDept()!=null && entity.getDept().getName()!=null && !entity.getDept().equals("")){
			personnelDep.setText(entity.getDept().getName());
		}
		
		// Removing the listener before setChecked keeps the restored state on a reused row from
		// firing the previous row's listener. Without this, binding would send a false ADD or
		// DELETE broadcast for an old position.
		personnelBox.setOnCheckedChangeListener(null);
		personnelBox.setChecked(entity.isCheck());
		personnelBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking sends Personnel_ADD with an empty name, and unticking sends
				// Personnel_DELETE with the person's name. In both cases the entity's flag is then
				// set to match the box.
				if(isChecked) {
					onSendUpdateBrodacast("Personnel_ADD",position,"");
					entity.setCheck(true);
				} else {
					onSendUpdateBrodacast("Personnel_DELETE",position,entity.getName());
					entity.setCheck(false);
				}
			}
		});
	}	
	
	/**
	 * Broadcasts with extras "position" and "userName", the same keys the other holders use.
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onWipedData(int position) {
		personnelName.setText("");
		personnelDep.setText("");
	}

}
