/*
 * Adapts LTSubjectPackage items for the collected-subjects list by extending BaseHolderAdapter and
 * supplying CollectViewHolder as its row holder.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.holder.CollectViewHolder;

/**
 * 注释：收藏题目适配器
 *
 */
public class LTCollecteAdapter extends BaseHolderAdapter<LTSubjectPackage> {

	/**
	 * 创建一个新的实例 LTCollecteAdapter.
	 *
	 * @param context
	 */
	public LTCollecteAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LTSubjectPackage> getViewHolder() {
		// A new CollectViewHolder is returned on every call.
		return new CollectViewHolder();
	}

}
