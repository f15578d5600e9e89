/*
 * Adapts LTSubjectPackage lists on the same BaseHolderAdapter base, but getViewHolder returns an
 * ErrorViewHolder, so building and filling each row is left entirely to that holder.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.holder.ErrorViewHolder;

public class LTErrorAdapter extends BaseHolderAdapter<LTSubjectPackage> {
	public LTErrorAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LTSubjectPackage> getViewHolder() {
		return new ErrorViewHolder();
	}

}
