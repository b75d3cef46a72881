/*
 * Click handler that records an analytics event through MobclickAgent and then asks the owning
 * remark activity to submit the remark.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddRemarkClickListener implements View.OnClickListener {
    final AddRemarkActivity activity;

    AddRemarkClickListener(AddRemarkActivity addRemarkActivity) {
        activity = addRemarkActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "1117");
        activity.submitRemark();
    }
}
