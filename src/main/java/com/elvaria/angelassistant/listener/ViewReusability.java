/*
 * Contract for a reusable row view: build it for an item, bind the item's data, and clear a
 * position.
 */
package com.elvaria.angelassistant.listener;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewReusability<T> {
	public View onIinitialledView(LayoutInflater inflater, T item, int position);
	public void onInstalledDate(T item, int position);
	public void onWipedData(int position);
}
