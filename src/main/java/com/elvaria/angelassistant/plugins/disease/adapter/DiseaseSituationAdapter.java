/*
 * Shows SituationEntity records in a list by giving the BaseHolderAdapter superclass a new
 * DiseaseSituationHolder, built on the stored context, each time getViewHolder is called; the
 * superclass takes the data set.
 */
package com.elvaria.angelassistant.plugins.disease.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.disease.bean.SituationEntity;
import com.elvaria.angelassistant.plugins.disease.holder.DiseaseSituationHolder;

public class DiseaseSituationAdapter extends BaseHolderAdapter<SituationEntity> {

	public DiseaseSituationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<SituationEntity> getViewHolder() {
		return new DiseaseSituationHolder(this.context);
	}
	
	
}
