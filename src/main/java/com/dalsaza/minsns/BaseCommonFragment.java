/*
 * Supplies a base support-library fragment with empty HTTP callback defaults and helpers for
 * hiding the keyboard, inflating views, detaching a view, showing dialogs and reading the screen
 * width. The input method manager is fetched from the host activity in onCreate and used later by
 * hideKeyboard, so that helper does nothing before onCreate has run. The dialog and replacement
 * helpers go through the host activity's support fragment manager, and replaceWithDialog needs the
 * host layout to contain the main content container.
 */
package com.dalsaza.minsns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dalsaza.minsns.entity.HttpContextEntity;

/**
 * Fragment基础类
 */
public class BaseCommonFragment extends Fragment implements HttpManager.HttpCallback {

    /**
     * 输入法管理
     */
    protected InputMethodManager inputMethodManager = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    // Relies on the fragment being attached; getActivity is non-null during onCreate.
    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    @Override
    public void onRequestStart(final String src) {
    }

    @Override
    public void onRequestSuccess(final String src, final HttpContextEntity entity) {
    }

    @Override
    public void onRequestFailure(final String src, final HttpContextEntity entity) {
    }

    @Override
    public void onRequestError(final String src, final HttpContextEntity entity) {
    }
    
    @Override
    public void onRequestFinish(final boolean isSuccess, final String src, final HttpContextEntity entity) {
    }

    /**
     * 隐藏输入键盘
     * @param activity
     */
    protected void hideKeyboard(final Activity activity) {
	    try {
	        // Each link of the chain is checked because there may be no focused view or its window
	        // may be detached; HIDE_NOT_ALWAYS leaves up a keyboard that was opened with
	        // SHOW_FORCED.
	        if (inputMethodManager != null && activity.getCurrentFocus() != null && inputMethodManager.isActive() && activity.getCurrentFocus().getWindowToken() != null) {
	            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }
	    catch (Exception e) {
	        // Any failure is printed and swallowed so hiding the keyboard never aborts the caller.
	        e.printStackTrace();
	    }
    }
    
    /**
     * 移除布局
     * @param contentView
     * @param fragment
     */
    protected void removeFragmentView(final View contentView, final Fragment fragment) {
    getActivity().getSupportFragmentManager().saveFragmentInstanceState(fragment);
	final ViewGroup parent = (ViewGroup) contentView.getParent();
	if (parent != null) {
	    // Clears every child of the parent, not only contentView, and does so without requesting a
	    // new layout pass.
	    parent.removeAllViewsInLayout();
	}
    }

    /**
     * 将指定代表布局文件的id转化成View并返回
     * @param resource
     * @param root
     * @param attachToRoot
     * @return
     */
    protected View inflateView(final int resource, final ViewGroup root, final boolean attachToRoot) {
	return LayoutInflater.from(getActivity()).inflate(resource, root, attachToRoot);
    }
    
    /**
     * 展示指定的对话框
     * @param dialog
     */
    protected void showDialog(final DialogFragment dialog) {

	final FragmentManager manager = getActivity().getSupportFragmentManager();
	manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	// The tag is "class " followed by the dialog's full class name, so two dialogs of the same
	// class share one tag.
	dialog.show(manager, dialog.getClass().toString());
    }

    /**
     * 展示指定对话框
     * @param dialog
     */
    protected void replaceWithDialog(final DialogFragment dialog) {

	final FragmentManager manager = getActivity().getSupportFragmentManager();
	final FragmentTransaction transaction = manager.beginTransaction();
	transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	// The dialog is placed as an ordinary fragment in the main content container and is not added
	// to the back stack.
	transaction.replace(R.id.fl_main_maincontent, dialog);
	transaction.commit();
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    protected int getScreenWidth() {
	final DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	// widthPixels is the width of the default display in pixels for its current orientation.
	return dm.widthPixels;
    }
    
}
