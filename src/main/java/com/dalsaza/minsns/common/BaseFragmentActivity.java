/*
 * Fragment-hosting activity that reports the app's version name and swaps fragments into the
 * fl_main_maincontent container. It can reuse a fragment found by tag and record the swap on the
 * back stack, or replace without history.
 */
package com.dalsaza.minsns.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalsaza.minsns.R;

public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Get application version name obtain from package manager info
	 */
	protected String getAppVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		// Stays empty if the package lookup fails.
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Switch fragment
	 */
	protected void switchFragment(Fragment fragmentFrom, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment to = fm.findFragmentByTag(tag);

		FragmentTransaction ft = fm.beginTransaction();
		// The passed fragment is used only when none is registered under the tag, so an existing
		// instance wins.
		if (to == null) {
			to = fragmentFrom;
		}
		ft.replace(R.id.fl_main_maincontent, to, tag);
		// The back-stack entry is named by the fragment's class string, so Back returns to the
		// previous fragment.
		ft.addToBackStack(to.getClass().toString());
		ft.commit();
	}

	/**
	 * 切换fragment
	 */
	public void replaceFragment(Fragment to, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Adds no back-stack entry, unlike switchFragment.
		ft.replace(R.id.fl_main_maincontent, to, tag);
		ft.commit();
	}
}
