/*
 * Toggles a contact's selected flag when its row is tapped and swaps the row's check icon at once.
 * It then redraws the adapter and tells the activity the selection changed.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;
import android.widget.AdapterView;

import com.dalsaza.minsns.R;
import com.umeng.analytics.MobclickAgent;

class InviteContactItemClickListener implements AdapterView.OnItemClickListener {
	final MiniInstroduceActivity activity;
	
	InviteContactItemClickListener(MiniInstroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(activity, "1034");
		// The cast fails if the row view's tag is not a ContactViewHolder; position indexes
		// activity.contacts directly, so the list and adapter order must match.
		ContactViewHolder tag = (ContactViewHolder) view.getTag();
		if (activity.contacts.get(position).isSelected()) {
			tag.checkIcon.setBackgroundResource(R.drawable.weigouxuan);
			activity.contacts.get(position).setSelected(false);
		} else {
			tag.checkIcon.setBackgroundResource(R.drawable.xuanzhong);
			activity.contacts.get(position).setSelected(true);
		}
		activity.adapter.notifyDataSetChanged();
		activity.onSelectionChanged();
	}
}
