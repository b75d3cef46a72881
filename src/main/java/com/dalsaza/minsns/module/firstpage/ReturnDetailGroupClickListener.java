package com.dalsaza.minsns.module.firstpage;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 返利金额分组点击：没有子项时不展开，其余交给列表自身展开或收起。
 */
class ReturnDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {

	ReturnDetailGroupClickListener(ReturnDetailActivity act) {
	}

	/**
	 * Returning true consumes the click; false lets ExpandableListView toggle the group itself.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// The expand listener measures child 0, so a group without children is not expanded.
		return parent.getExpandableListAdapter().getChildrenCount(groupPosition) == 0;
	}
}
