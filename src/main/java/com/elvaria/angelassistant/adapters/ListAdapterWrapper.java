/*
 * Base for adapters that wrap another ListAdapter. Every method except getView is forwarded to the
 * wrapped adapter, so a subclass supplies only getView and can decorate the wrapped adapter's
 * views. Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the list
 * without any relay here.
 */
package com.elvaria.angelassistant.adapters;

import android.database.DataSetObserver;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/** A list adapter that hands everything but getView to the adapter it wraps. */
public abstract class ListAdapterWrapper<A extends ListAdapter> implements WrapperListAdapter {
	/**
	 * Set once in the constructor; getWrappedAdapter hands it to ListView and other callers.
	 */
	protected final A adapter;

	protected ListAdapterWrapper(A adapter) {
		this.adapter = adapter;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	/**
	 * A subclass's getView must return views that fit the wrapped adapter's view types, because
	 * the list reuses rows based on these forwarded values.
	 */
	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
