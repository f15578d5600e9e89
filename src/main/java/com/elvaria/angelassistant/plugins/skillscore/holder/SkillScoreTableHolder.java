/*
 * Shows one score table as a check box that takes its label and checked state from the entity. A
 * tap broadcasts the "SkillScore" action with the row position. onIinitialledView caches the check
 * box in a field, so it must run before onInstalledDate.
 */
package com.elvaria.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.elvaria.anhuiapp.R;

public class SkillScoreTableHolder implements
		ViewReusability<SkillScoreTableEntity> {
	private CheckBox tableCheck;
	private Context context;

	public SkillScoreTableHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			final SkillScoreTableEntity entity, final int position) {
		View view = inflater.inflate(R.layout.item_skill_score_table, null);
		tableCheck = (CheckBox) view.findViewById(R.id.skill_score_table_check);

		return view;
	}

	@Override
	public void onInstalledDate(final SkillScoreTableEntity entity,
			final int position) {
		tableCheck.setText(entity.getScoreTableName());
		tableCheck.setChecked(entity.isCheck());

		// The check box toggles its own state on a tap, but the entity's check flag is not changed
		// here; only the position goes out.
		tableCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSendUpdateBrodacast("SkillScore", position, entity.getId());
			}
		});

	}

	@Override
	public void onWipedData(int position) {

	}

	/**
	 * 发送更新消息
	 * 
	 * @param Action
	 * @param position
	 * @param userName
	 */
	protected void onSendUpdateBrodacast(String Action, int position,
			String userName) {
		// The intent carries only "position" under the given action.
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}
}
