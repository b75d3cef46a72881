/*
 * Stand-in for the StickyListHeaders library (old com.emilsjolander.components 1.x line, where
 * the list extends ListView): the adapter of a StickyListHeadersListView. Rows with the same
 * header id form one section; the section's header view is shown above its first row.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	/** The header view of the section the row at position belongs to. */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows with equal ids share one header. */
	long getHeaderId(int position);
}
