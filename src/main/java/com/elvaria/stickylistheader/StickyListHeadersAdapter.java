package com.elvaria.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: besides the rows it gives each row's section. Rows next to
 * each other with the same header id share one header, shown above the first of them.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
