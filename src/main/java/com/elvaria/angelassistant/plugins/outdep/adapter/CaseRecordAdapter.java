/*
 * Binds a list of DepRequiredList rows by giving BaseHolderAdapter a CaseRecordHolder, built fresh
 * on each getViewHolder call from the context field inherited from the base class.
 */
package com.elvaria.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.bean.DepRequiredList;
import com.elvaria.angelassistant.plugins.outdep.holder.CaseRecordHolder;

public class CaseRecordAdapter extends BaseHolderAdapter<DepRequiredList> {

	public CaseRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<DepRequiredList> getViewHolder() {
		return new CaseRecordHolder(context);
	}

}
