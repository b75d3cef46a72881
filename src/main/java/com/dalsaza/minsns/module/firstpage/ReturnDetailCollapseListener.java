/*
 * Runs when a group in the rebate detail list collapses, telling the custom list to take away the
 * height of that group's children.
 */
package com.dalsaza.minsns.module.firstpage;

import android.widget.ExpandableListView;

/**
 * 分组收起时减去子项高度。
 */
class ReturnDetailCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final ReturnDetailActivity activity;

	ReturnDetailCollapseListener(ReturnDetailActivity act) {
		activity = act;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// This mirrors addChildrenHeight in the expand listener, so each expand and collapse of
		// the same group cancel out in height.
		activity.expandableListView.removeChildrenHeight(groupPosition);
	}
}
