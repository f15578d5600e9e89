/*
 * Adapts LargeDepEntity rows for the list screen by letting the holder-adapter base do the binding
 * through a StudentLargeDepHolder built with the stored type string.
 */
package com.elvaria.angelassistant.plugins.largedep.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largedep.bean.LargeDepEntity;
import com.elvaria.angelassistant.plugins.largedep.holder.StudentLargeDepHolder;

/**
 * 大科列表适配器
 */
public class StudentLargeDepAdapter extends BaseHolderAdapter<LargeDepEntity>{
	
	private String strType = "";

	public StudentLargeDepAdapter(Context context,String strType) {
		super(context);
		this.strType = strType;
	}

	@Override
	protected ViewReusability<LargeDepEntity> getViewHolder() {
		// Each call creates a new holder with the same strType; StudentLargeDepActivity passes its
		// roleGroup here.
		return new StudentLargeDepHolder(context,strType);
	}
}
