/*
 * Binds a list of ExaminEntity items through ManageExaminHolder. getViewHolder returns a new
 * holder on every call, built from the context field inherited from BaseHolderAdapter.
 */
package com.elvaria.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.elvaria.angelassistant.plugins.outdep.holder.ManageExaminHolder;

public class ManageExaminAdapter extends BaseHolderAdapter<ExaminEntity> {

	public ManageExaminAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ExaminEntity> getViewHolder() {
		return new ManageExaminHolder(context);
	}
}
