/*
 * Binds SkillScoreTableEntity rows for the score table list through BaseHolderAdapter, creating a
 * new SkillScoreTableHolder from the adapter's context whenever the base class asks for a row
 * holder.
 */
package com.elvaria.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.elvaria.angelassistant.plugins.skillscore.holder.SkillScoreTableHolder;

public class SkillScoreTableAdapter extends BaseHolderAdapter<SkillScoreTableEntity> {
	public SkillScoreTableAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<SkillScoreTableEntity> getViewHolder() {
		return new SkillScoreTableHolder(context);
	}
}
