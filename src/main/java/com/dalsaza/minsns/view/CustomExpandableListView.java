/*
 * An ExpandableListView whose layout height can be set from its content. adjustHeight fits the
 * height to the rows the adapter currently reports. addChildrenHeight and removeChildrenHeight
 * grow or shrink that height by one group's children.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public void adjustHeight() {

		ListAdapter listAdapter = getAdapter();
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, this);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// The params must be MarginLayoutParams, because the margins are cleared through a cast.
		ViewGroup.LayoutParams params = getLayoutParams();
		// Example: three 50px rows with a 2px divider give 150 + 2 * 2 = 154px.
		params.height = totalHeight + (getDividerHeight() * (listAdapter.getCount() - 1));
		((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		setLayoutParams(params);
	}

	public void addChildrenHeight(int groupPosition) {
		ExpandableListAdapter expandableListAdapter = getExpandableListAdapter();
		if (expandableListAdapter == null)
			return;

		// Only the group's first child is measured, and its height is used for every child. So 4
		// children with a 40px first child add 160px.
		View listItem = expandableListAdapter.getChildView(groupPosition, 0, true, null, this);
		listItem.measure(0, 0);
		int childrenHeight = 0;

		for (int i = 0; i < expandableListAdapter.getChildrenCount(groupPosition); i++) {
			childrenHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = getLayoutParams();
		params.height += childrenHeight;
		setLayoutParams(params);
	}

	public void removeChildrenHeight(int groupPosition) {
		ExpandableListAdapter expandableListAdapter = getExpandableListAdapter();
		if (expandableListAdapter == null)
			return;
		
		// Mirrors addChildrenHeight, so it undoes it for the same group while the children and the
		// first child's height are unchanged.
		View listItem = expandableListAdapter.getChildView(groupPosition, 0, true, null, this);
		listItem.measure(0, 0);
		int childrenHeight = 0;

		for (int i = 0; i < expandableListAdapter.getChildrenCount(groupPosition); i++) {
			childrenHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = getLayoutParams();
		params.height -= childrenHeight;
		setLayoutParams(params);
	}
}
