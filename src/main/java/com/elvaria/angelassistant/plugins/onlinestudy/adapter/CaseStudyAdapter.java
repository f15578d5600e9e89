/*
 * Binds ElectronicMaterialEntity items to rows through BaseHolderAdapter, which asks this class
 * for the holder that builds and fills each row.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CaseStudyHolder;

public class CaseStudyAdapter extends BaseHolderAdapter<ElectronicMaterialEntity> {
	public CaseStudyAdapter(Context context) {
		super(context);
	}

	/**
	 * Gives each holder the context inherited from the base class.
	 */
	@Override
	protected ViewReusability<ElectronicMaterialEntity> getViewHolder() {
		return new CaseStudyHolder(context);
	}
}
