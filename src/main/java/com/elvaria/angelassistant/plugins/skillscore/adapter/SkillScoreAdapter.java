/*
 * Binds DetilList items to list rows through BaseHolderAdapter, creating a new SkillScoreHolder
 * from the adapter's context whenever the base class asks for a row holder.
 */
package com.elvaria.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.DetilList;
import com.elvaria.angelassistant.plugins.skillscore.holder.SkillScoreHolder;

public class SkillScoreAdapter extends BaseHolderAdapter<DetilList> {
	public SkillScoreAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<DetilList> getViewHolder() {
		return new SkillScoreHolder(context);
	}
}
