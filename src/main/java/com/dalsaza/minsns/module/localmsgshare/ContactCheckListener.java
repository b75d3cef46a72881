/*
 * Reacts to the select-all box on the contact screen. Checking it marks every person entry as
 * selected and stores each one in selectedMap under its phone number. Unchecking clears them only
 * while uncheckAllEnabled is set. In every case refreshSelection runs last, so it redraws from the
 * updated flags.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.widget.CompoundButton;

import com.dalsaza.minsns.entity.ContactPersonEntity;
import com.umeng.analytics.MobclickAgent;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MiniContactPersonActivity activity;

	ContactCheckListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		MobclickAgent.onEvent(activity, "1039");
		if (isChecked) {

			for (ContactPersonEntity contact : activity.contactList) {

				// Entries for which isPerson is false keep their flag and never enter selectedMap.
				if (contact.isPerson()) {
					contact.setSelected(true);
					activity.selectedMap.put(contact.getPhoneNum(), contact);
				}
			}
		} else {

			if (activity.uncheckAllEnabled) {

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
