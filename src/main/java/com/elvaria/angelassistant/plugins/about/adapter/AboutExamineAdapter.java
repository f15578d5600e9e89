/*
 * List adapter for approval entries: its only work is to hand the base adapter a new
 * AboutExamineHolder, built with the adapter's context, each time getViewHolder is called.
 */
package com.elvaria.angelassistant.plugins.about.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.about.bean.AboutExamineEntity;
import com.elvaria.angelassistant.plugins.about.holder.AboutExamineHolder;

public class AboutExamineAdapter extends BaseHolderAdapter<AboutExamineEntity>{

	public AboutExamineAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AboutExamineEntity> getViewHolder() {
		return new AboutExamineHolder(context);
	}

}
