/*
 * Adapts RepairRotateEntity records to list rows: the getViewHolder override hands
 * BaseHolderAdapter a new ManageRepairRotateHolder built with the inherited context, and that
 * holder inflates and fills each row.
 */
package com.elvaria.angelassistant.plugins.repairrotate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.elvaria.angelassistant.plugins.repairrotate.holder.ManageRepairRotateHolder;

public class ManageRepairRotateAdapter extends BaseHolderAdapter<RepairRotateEntity> {

	public ManageRepairRotateAdapter(Context cont) {
		super(cont);
	}

	@Override
	protected ViewReusability<RepairRotateEntity> getViewHolder() {
		return new ManageRepairRotateHolder(context);
	}

}
