/*
 * Binds ApplicationEntity items to list rows through BaseHolderAdapter, which calls getViewHolder
 * for a new ApplicationHolder each time a row view must first be built.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;

import com.elvaria.angelassistant.adapters.holder.ApplicationHolder;
import com.elvaria.angelassistant.bean.ApplicationEntity;
import com.elvaria.angelassistant.listener.ViewReusability;

public class ApplicationAdapter extends BaseHolderAdapter<ApplicationEntity> {
	public ApplicationAdapter(Context _context) {
		super(_context);
	}

	@Override
	protected ViewReusability<ApplicationEntity> getViewHolder() {
		return new ApplicationHolder(context);
	}

}
