/*
 * Binds SkillScoreRecordEntity items to list rows through BaseHolderAdapter, creating a new
 * SkillScoreRecordHolder from the adapter's context whenever the base class asks for a row holder.
 */
package com.elvaria.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.elvaria.angelassistant.plugins.skillscore.holder.SkillScoreRecordHolder;

public class SkillScoreRecordAdapter extends BaseHolderAdapter<SkillScoreRecordEntity> {
	public SkillScoreRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<SkillScoreRecordEntity> getViewHolder() {
		return new SkillScoreRecordHolder(context);
	}
}
