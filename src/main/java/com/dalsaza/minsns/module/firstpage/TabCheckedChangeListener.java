/*
 * Handles bottom tab changes. It maps the checked radio button to a tab index from 0 to 3, stores
 * the checked id and the index on MainActivity, and shows that tab. After showing a known tab it
 * shows the first-time overlay, if UserInfoManager says the business circle is being entered for
 * the first time.
 */
package com.dalsaza.minsns.module.firstpage;

import android.widget.RadioGroup;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.UserInfoManager;

/**
 * 底部标签切换监听：记录选中的标签并显示对应页面，首次进入商圈时显示蒙版。
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	TabCheckedChangeListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is stored before the switch, so even an unknown id is kept.
		activity.checkedId = checkedId;
		switch (checkedId) {
		case R.id.tb_homepage:
			// Tab indexes are home 0, business circle 1, friends 2 and personal center 3.
			activity.pendingTab = 0;
			break;
		case R.id.tb_homepage_business_circle:
			activity.pendingTab = 1;
			break;
		case R.id.tb_homepage_goodfriends:
			activity.pendingTab = 2;
			break;
		case R.id.tb_homepage_personal_center:
			activity.pendingTab = 3;
			break;
		default:
			// An unknown id returns early, so no tab is shown and no overlay check is made.
			return;
		}
		activity.showTab(activity.pendingTab);

		// This check runs after any known tab is selected, not only the business circle tab.
		if (UserInfoManager.isFirstBusinessCircle(activity)) {
			activity.showFirstEnterDialog();
		}
	}
}
