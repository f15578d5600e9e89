/*
 * Binds MarkDetail items to list rows through BaseHolderAdapter, building each row's holder as a
 * SkillRecordDetailHolder from the context and the type string given to the constructor, so every
 * row of one adapter uses the same type.
 */
package com.elvaria.angelassistant.plugins.skillscore.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.elvaria.angelassistant.plugins.skillscore.holder.SkillRecordDetailHolder;

public class SkillRecordDetailAdapter extends BaseHolderAdapter<MarkDetail> {
	private  String type;
	public SkillRecordDetailAdapter(Context context,String type) {
		super(context);
		this.type=type;
		
	}

	@Override
	protected ViewReusability<MarkDetail> getViewHolder() {
		return new SkillRecordDetailHolder(context,type);
	}
}
