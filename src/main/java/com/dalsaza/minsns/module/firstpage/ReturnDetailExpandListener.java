/*
 * Runs when a group in the rebate detail list expands, telling the custom list to add the height
 * of that group's children.
 */
package com.dalsaza.minsns.module.firstpage;

import android.widget.ExpandableListView;

/**
 * 分组展开时按子项高度加高列表。
 */
class ReturnDetailExpandListener implements ExpandableListView.OnGroupExpandListener {

	final ReturnDetailActivity activity;

	ReturnDetailExpandListener(ReturnDetailActivity act) {
		activity = act;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Must be paired with removeChildrenHeight on collapse, or the list's height keeps growing
		// with each expand.
		activity.expandableListView.addChildrenHeight(groupPosition);
	}
}
