/*
 * Keeps its own list of entities and renders each as a row, handing the view work to a
 * ViewReusability holder that subclasses supply through getViewHolder. getView makes a holder and
 * its view the first time and stores the holder in the view's tag. When a view is recycled,
 * getView takes the holder back from the tag and has it wipe the old row. In both cases it then
 * installs the new entity. setDataSet copies the given list and triggers a redraw.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHolderAdapter<Entity> extends BaseAdapter {

	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected List<Entity> lsEntities = new ArrayList<Entity>();

	public BaseHolderAdapter(Context _context) {
		this.context = _context;
		this.inflater = LayoutInflater.from(_context);
	}

	public void setDataSet() {
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and the old rows stay. A non-null list, even an empty one, replaces
	 * them, and later changes to the caller's list are not seen.
	 */
	public void setDataSet(List<Entity> _lsEntities) {
		if (_lsEntities != null) {
			this.lsEntities.clear();
			this.lsEntities.addAll(_lsEntities);
			setDataSet();
		}
	}

	@Override
	public int getCount() {
		return lsEntities == null ? 0 : lsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return (lsEntities != null && position < lsEntities.size()) ? lsEntities
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Entity entity = (Entity) getItem(position);
		// A position past the end gives a null entity, so getView returns a null view.
		if (entity != null) {
			@SuppressWarnings("unchecked")
			ViewReusability<Entity> holder = null;
			if (convertView == null) {
				holder = getViewHolder();
				if (holder == null) {
					LogUtil.e("holder can`t null!");
					return view;
				}
				convertView = holder.onIinitialledView(inflater, entity,
						position);
				convertView.setTag(holder);
			} else {
				holder = (ViewReusability<Entity>) convertView.getTag();
				if (holder == null) {
					LogUtil.e("CSViewReusability instance holder can`t null!");
					return view;
				}
				holder.onWipedData(position);
			}
			holder.onInstalledDate(entity, position);
			view = convertView;
		}
		return view;
	}
	
	protected abstract ViewReusability<Entity> getViewHolder();
}
