/*
 * Handles the select-all box on the contact screen. Checking it marks every person entry as
 * selected and stores it in selectedMap by phone number. Unchecking clears them only while both
 * selectAllEnabled and allSelected are true; otherwise the box unchecks and every selection stays
 * as it was. refreshSelection runs last in every case.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.widget.CompoundButton;

import com.dalsaza.minsns.entity.ContactPersonEntity;
import com.umeng.analytics.MobclickAgent;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MiniContactPersonActivity activity;
	
	SelectAllCheckListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	/***
	 * 添加全选按钮监听
	 *@param buttonView
	 *@param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		MobclickAgent.onEvent(activity, "1039");
		if (isChecked) {

			for (ContactPersonEntity contact : activity.contactList) {

				// Entries for which isPerson is false keep their flag and stay out of selectedMap.
				if (contact.isPerson()) {
					contact.setSelected(true);
					activity.selectedMap.put(contact.getPhoneNum(), contact);
				}
			}
		} else {

			if (activity.selectAllEnabled && activity.allSelected) {

				for (ContactPersonEntity contact : activity.contactList) {

					if (contact.isPerson()) {
						contact.setSelected(false);
						activity.selectedMap.remove(contact.getPhoneNum());
					}
				}
			}
		}
		activity.refreshSelection(activity.selectAllBox);
	}
}
