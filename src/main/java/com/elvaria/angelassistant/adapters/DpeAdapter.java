/*
 * Binds DeptEntity items to list rows through BaseHolderAdapter, supplying a new DepHolder built
 * with the adapter's context whenever a row view is first created.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;

import com.elvaria.angelassistant.adapters.holder.DepHolder;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.listener.ViewReusability;

public class DpeAdapter extends BaseHolderAdapter<DeptEntity> {
	public DpeAdapter(Context _context) {
		super(_context);
	}

	@Override
	protected ViewReusability<DeptEntity> getViewHolder() {
		return new DepHolder(context);
	}

}
