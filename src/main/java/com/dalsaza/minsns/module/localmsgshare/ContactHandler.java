/*
 * Applies the outcome of a send-invite request to the activity's contact lists on the handler's
 * thread. It syncs the selection first. If the whole request failed, every contact is marked
 * failed, reselected and sent. Otherwise numbers listed as successful are removed from both
 * contacts and intentContacts, and numbers listed as errors are flagged the same failed way.
 * Finally it shows a toast, hides the send panels when errorTels is empty, redraws the list and
 * unchecks select-all.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;

class ContactHandler extends Handler {

	final MiniInstroduceActivity activity;

	ContactHandler(MiniInstroduceActivity activity) {
		// The no-argument Handler constructor binds to the looper of the creating thread, so it
		// must be created on the UI thread for the view updates below.
		super();
		this.activity =activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.syncSelection();
		if (activity.requestFailed) {
			for (int i = 0; i < activity.contacts.size(); i++) {
				activity.contacts.get(i).setSuccess(false);
				activity.contacts.get(i).setSelected(true);
				activity.contacts.get(i).setHavesend(true);
			}
		} else {
			for (int i = 0; i < activity.successTels.size(); i++) {
				String singleTel = activity.successTels.get(i);
				for (int j = 0; j < activity.contacts.size(); j++) {
					if (singleTel.equals(activity.contacts.get(j).getPhoneNum())) {
						activity.contacts.remove(j);
						// Stepping j back after a removal rechecks the element that shifted into
						// slot j; e.g. with matching entries at 0 and 1, removing 0 moves the
						// second to 0, which is then checked and removed too.
						j--;
					}
				}
				for (int j = 0; j < activity.intentContacts.size(); j++) {
					if (singleTel.equals(activity.intentContacts.get(j).getPhoneNum())) {
						activity.intentContacts.remove(j);
						j--;
					}
				}
			}
			for (int i = 0; i < activity.errorTels.size(); i++) {
				String singleTel = activity.errorTels.get(i);

				for (int j = 0; j < activity.contacts.size(); j++) {
					if (singleTel.equals(activity.contacts.get(j).getPhoneNum())) {
						activity.contacts.get(j).setSuccess(false);
						activity.contacts.get(j).setSelected(true);
						activity.contacts.get(j).setHavesend(true);
					}
				}
				for (int j = 0; j < activity.intentContacts.size(); j++) {
					if (singleTel.equals(activity.intentContacts.get(j).getPhoneNum())) {
						activity.intentContacts.get(j).setSuccess(false);
						activity.intentContacts.get(j).setSelected(true);
						activity.intentContacts.get(j).setHavesend(true);
					}
				}
			}
		}

		if (activity.errorTels.size() > 0) {
			ToastUtils.showToast(activity, "有" + activity.errorTels.size() + "个短信邀请发送失败哦！");
		} else {
			ToastUtils.showToast(activity, activity.getResources().getString(R.string.string_instroduce_success));
			activity.sendListLayout.setVisibility(View.GONE);
			activity.sendLayout.setVisibility(View.GONE);
		}
		
		activity.adapter.notifyDataSetChanged();
		activity.selectAllBox.setChecked(false);
	}
}
