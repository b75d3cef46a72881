/*
 * Toggles one contact row when it is tapped. It flips the entry's selected flag, shows or hides
 * the row's check icon directly, and adds the entry to selectedMap under its phone number or
 * removes it. It then lets refreshSelection update the select-all box.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.umeng.analytics.MobclickAgent;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final MiniContactPersonActivity activity;
	
	ContactItemClickListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	/***
	 * 单个联系人选中处理
	 *@param parent
	 *@param view
	 *@param position
	 *@param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		MobclickAgent.onEvent(activity, "1038");

		activity.currentCheckIcon = (ImageView) view.findViewById(R.id.tv_instroduce2fri_select);
		// A position at or past the end of contactList skips the toggle, but the analytics event
		// and refreshSelection still run.
		if (position < activity.contactList.size()) {
			if (activity.contactList.get(position).isSelected()) {
				activity.checkedState = false;
				activity.currentCheckIcon.setVisibility(View.INVISIBLE);
				activity.selectedMap.remove(activity.contactList.get(position).getPhoneNum());
			} else {
				activity.checkedState = true;
				activity.currentCheckIcon.setVisibility(View.VISIBLE);
				activity.selectedMap.put(activity.contactList.get(position).getPhoneNum(), activity.contactList.get(position));
			}
			// checkedState holds the new state, the opposite of what isSelected returned above: a
			// selected row becomes false.
			activity.contactList.get(position).setSelected(activity.checkedState);
		}
		activity.refreshSelection(activity.selectAllBox);
	}
}
