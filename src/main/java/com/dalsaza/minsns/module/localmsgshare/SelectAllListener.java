/*
 * Applies the select-all checkbox to every contact. Its checked state, read after the click has
 * already toggled it, sets or clears each contact's selected flag, and then the list is redrawn.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SelectAllListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
    SelectAllListener(MiniInstroduceActivity activity) {
    	this.activity = activity;
	}
	@Override
    public void onClick(View v) {
		MobclickAgent.onEvent(activity, "1033");
        // With an empty contact list nothing changes apart from the redraw.
        if (activity.selectAllBox.isChecked()) {
            int i = 0;
            for (i = 0; i < activity.contacts.size(); i++) {
                activity.contacts.get(i).setSelected(true);
            }
        } else {
            int i = 0;
            for (i = 0; i < activity.contacts.size(); i++) {
                activity.contacts.get(i).setSelected(false);
            }
        }
        
        activity.adapter.notifyDataSetChanged();
    }
}
