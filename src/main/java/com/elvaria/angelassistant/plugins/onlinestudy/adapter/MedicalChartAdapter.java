/*
 * Supplies MedicalChartEntity rows to a list through BaseHolderAdapter, which handles the rows.
 * The only thing defined here is the holder type, and each getViewHolder call returns a new
 * MedicalChartHolder built with the stored context.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.MedicalChartHolder;

public class MedicalChartAdapter extends BaseHolderAdapter<MedicalChartEntity>{

	public MedicalChartAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<MedicalChartEntity> getViewHolder() {
		return new MedicalChartHolder(context);
	}

}
