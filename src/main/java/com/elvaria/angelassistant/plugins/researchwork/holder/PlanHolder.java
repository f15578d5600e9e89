/*
 * Builds and fills one list row for an auditing record. onIinitialledView inflates the row layout
 * and keeps its four text views in fields. onInstalledDate writes the record's name, specialty
 * name, status and paper into them, and onWipedData blanks all four. Both later methods use those
 * fields, so onIinitialledView must have run on the same instance first.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.anhuiapp.R;

public class PlanHolder  implements ViewReusability<AuditingRecordEntity>{
	private TextView fileNameTv = null;
	private TextView applyNameTv = null;
	private TextView depNameTv = null;
	private TextView meetingStateTv = null;
	private Context context = null;
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, AuditingRecordEntity entity,
			int position) {
		// Inflated without a parent, so the row comes back detached for the caller to attach.
		View view = inflater.inflate(R.layout.holder_train_phan_item, null);
		fileNameTv = (TextView) view.findViewById(R.id.holder_train_plan_item_filename);
		applyNameTv = (TextView) view.findViewById(R.id.holder_train_plan_item_major);
		depNameTv = (TextView) view.findViewById(R.id.holder_train_plan_item_username);
		meetingStateTv = (TextView) view.findViewById(R.id.holder_train_plan_item_status);
		return view;
	}

	@Override
	public void onInstalledDate(AuditingRecordEntity entity, int position) {
		applyNameTv.setText(entity.getName());
		depNameTv.setText(entity.getSpecialtyName());
		meetingStateTv.setText(entity.getStatus());
		fileNameTv.setText(entity.getPaper());
	}

	@Override
	public void onWipedData(int position) {
		applyNameTv.setText("");
		depNameTv.setText("");
		meetingStateTv.setText("");
		fileNameTv.setText("");
	}

}
