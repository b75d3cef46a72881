/*
 * Adds version lookup and fragment switching to a support FragmentActivity, placing fragments in
 * the main content container. switchFragment reuses a fragment already registered under the tag
 * and records the switch on the back stack, while replaceFragment swaps without recording it, so
 * Back does not return to the previous fragment.
 */
package com.dalsaza.minsns;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment基础类
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onStart() {
	super.onStart();
    }
    


    /**
     * 获取版本名称
     * @return
     */
    protected String getVersionName() {
	String version = "";
	final PackageManager pm = getPackageManager();
	try {
	    final PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
	    version = pi.versionName;
	}
	catch (NameNotFoundException e) {
	    e.printStackTrace();
	}
	// Returns an empty string when the package lookup fails.
	return version;
    }
    
    /**
     * 切换Fragment（已存在同tag的Fragment时复用它）
     * @param fragment
     * @param tag
     */
    protected void switchFragment(final Fragment fragment, final String tag) {
	final FragmentManager manager = getSupportFragmentManager();
	Fragment fragmentTag = manager.findFragmentByTag(tag);
	final FragmentTransaction transaction = manager.beginTransaction();
	if (fragmentTag == null) {
	    // The passed fragment is used only when no fragment has this tag; otherwise the existing
	    // one is shown and the argument is ignored.
	    fragmentTag = fragment;
	}
	transaction.replace(R.id.fl_main_maincontent, fragmentTag, tag);
	// The back-stack entry is named by the class's toString, so repeated switches to one class
	// give entries with the same name.
	transaction.addToBackStack(fragmentTag.getClass().toString());
	transaction.commit();
    }

    /**
     * 替换fragment
     * @param fragment
     * @param tag
     */
    public void replaceFragment(final Fragment fragment, final String tag) {

        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_main_maincontent, fragment, tag);
        transaction.commit();
    }
    
}
