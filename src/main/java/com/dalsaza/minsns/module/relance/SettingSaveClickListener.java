/*
 * Title back handler for SettingActivity. It collects the box selection and saves it when
 * pushRange is non-empty; otherwise it only closes the screen.
 */
package com.dalsaza.minsns.module.relance;

import android.text.TextUtils;
import android.view.View;

class SettingSaveClickListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingSaveClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View arg0) {
        settingActivity.collectSelection();

        if (!TextUtils.isEmpty(settingActivity.pushRange)) {
            settingActivity.savePushSetting();
        } else {
            settingActivity.finish();
        }
    }
}
