/*
 * Click handler for the report screen's submit control that logs an analytics event and then calls
 * submitReport on the activity.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 举报提交监听器
 *
 */
class ReportSubmitListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportSubmitListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "1115");
        activity.submitReport();
    }
}
