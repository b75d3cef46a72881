/*
 * Handles the add-number button: the typed number is trimmed and checked, then turned into a
 * preselected, not-yet-sent contact whose name is the number itself. It joins both the activity's
 * extra list and its main list, the main list is saved to the cache, and the list and send panels
 * are refreshed.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

import com.dalsaza.minsns.commonutils.ContactCacheUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.ContactPersonEntity;
import com.umeng.analytics.MobclickAgent;

class AddPhoneListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
    AddPhoneListener(MiniInstroduceActivity activity) {
    	this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "1030");
        String phone = activity.phoneNumEdit.getText().toString().trim();
        // Entries under 11 characters after trimming are rejected before the format check, and
        // longer ones still have to pass StringUtils.isPhoneNumber; both failures show the same
        // toast.
        if (phone.length() < 11) {
            ToastUtils.showToast(activity.getApplicationContext(), "请输入11位有效手机号");
        } else if (StringUtils.isPhoneNumber(phone)) {
            ContactPersonEntity singleContact = new ContactPersonEntity();
            singleContact.setPhoneNum(phone);
            singleContact.setName(phone);
            singleContact.setSelected(true);
            singleContact.setHavesend(false);
            // No duplicate check is made, so adding the same number twice adds two entries.
            activity.extraContacts.add(singleContact);
            activity.contacts.add(singleContact);
            ContactCacheUtils.saveContacts(activity.contacts);
            
            activity.adapter.notifyDataSetChanged();
            
            activity.sendListLayout.setVisibility(View.VISIBLE);
            activity.sendLayout.setVisibility(View.VISIBLE);
            activity.phoneNumEdit.setText("");
            activity.onSelectionChanged();
        } else {
            ToastUtils.showToast(activity.getApplicationContext(), "请输入11位有效手机号");
        }
    }
}
