/*
 * Builds research-log rows through LogHolder, passing the type given to the constructor and the
 * role group that is current when each holder is created.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.LogHolder;

/**
 * 科研日志适配器
 * type 1: 管理者查看(显示年届), type 2: 我的日志
 */
public class LogAdapter extends BaseHolderAdapter<LogEntity> {

	private int type = 0;
	/**
	 * Empty until setRoleGroup is called; set it before rows are built, because a holder gets the
	 * value at creation.
	 */
	private String roleGroup = "";

	public LogAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	public void setRoleGroup(String roleGroup) {
		this.roleGroup = roleGroup;
	}

	@Override
	protected ViewReusability<LogEntity> getViewHolder() {
		return new LogHolder(context, type, roleGroup);
	}

}
