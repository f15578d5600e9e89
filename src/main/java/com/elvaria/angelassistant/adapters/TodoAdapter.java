package com.elvaria.angelassistant.adapters;

import android.content.Context;

import com.elvaria.angelassistant.adapters.holder.TodoHolder;
import com.elvaria.angelassistant.bean.TodoEntity;
import com.elvaria.angelassistant.listener.ViewReusability;

public class TodoAdapter extends BaseHolderAdapter<TodoEntity>{

	public TodoAdapter(Context Context) {
		super(Context);
	}

	@Override
	protected ViewReusability<TodoEntity> getViewHolder() {
		// Passes the adapter's inherited context on to the holder, which stores it.
		return new TodoHolder(context);
	}

}
