/*
 * Binds SkillScoreObjectEntity items to list rows through BaseHolderAdapter, creating a new
 * SkillScoreObjectHolder from the adapter's context whenever the base class asks for a row holder.
 */
package com.elvaria.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.angelassistant.plugins.skillscore.holder.SkillScoreObjectHolder;

public class SkillScoreObjectAdapter extends BaseHolderAdapter<SkillScoreObjectEntity> {
	public SkillScoreObjectAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<SkillScoreObjectEntity> getViewHolder() {
		return new SkillScoreObjectHolder(context);
	}
}
