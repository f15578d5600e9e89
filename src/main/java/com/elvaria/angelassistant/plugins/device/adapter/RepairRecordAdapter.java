/*
 * Adapts a list of RepairRecordEntity items for display: BaseHolderAdapter calls getViewHolder,
 * which returns a new RepairRecordHolder built with the inherited context, and that holder
 * inflates and fills each row.
 */
package com.elvaria.angelassistant.plugins.device.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.elvaria.angelassistant.plugins.device.holder.RepairRecordHolder;

public class RepairRecordAdapter extends BaseHolderAdapter<RepairRecordEntity>{

	public RepairRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<RepairRecordEntity> getViewHolder() {
		return new RepairRecordHolder(context);
	}

}
