/*
 * Background task that loads phone-book contacts into the activity's contactMap, merges SIM-card
 * contacts into it, and then posts message 0 to the activity's handler to signal that loading is
 * done.
 */
package com.dalsaza.minsns.module.localmsgshare;

import com.dalsaza.minsns.commonutils.ContactUtils;
import com.dalsaza.minsns.entity.ContactPersonEntity;

import java.util.Map;

class ContactCacheRunnable implements Runnable {

	final MiniContactPersonActivity activity;
	
	ContactCacheRunnable(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.contactMap = ContactUtils.getPhoneContacts(activity.getApplicationContext());
		Map<String, ContactPersonEntity> SimMap = ContactUtils.getSimContacts(activity.getApplicationContext());
		// A SIM contact overwrites a phone entry that has the same key, and a null or empty SIM
		// map is skipped.
		if (SimMap != null && SimMap.size() > 0) {
			activity.contactMap.putAll(ContactUtils.getSimContacts(activity.getApplicationContext()));
		}
		activity.handler.sendEmptyMessage(0);

	}

}
