/*
 * Base fragment that supplies empty request callbacks and UI helpers for the keyboard, dialogs,
 * fragment replacement and click wiring. Its visible-hint override tracks whether the user can see
 * the fragment and calls the abstract initView each time the fragment becomes visible, so
 * subclasses build or refresh their views there. Most helpers go through the host activity and so
 * must run while the fragment is attached.
 */
package com.dalsaza.minsns.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.HttpContextEntity;

import app.net.ApiCallback;

public abstract class BaseCommonFragment extends Fragment implements ApiCallback {
	/**
	 * Soft input method manager
	 */
	protected InputMethodManager inputMethodManager = null;
	/**
	 * Current fragment is visible
	 */
	protected boolean visible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up once here; hideKeyboard checks it for null in case it runs before onCreate.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onRequestSuccess(String flag, HttpContextEntity requestEntity) {

	}

	@Override
	public void onRequestFailed(String exceptionMsg, HttpContextEntity requestEntity) {
	}

	@Override
	public void onRequestComplete(boolean success, String showMsg, HttpContextEntity requestEntity) {

	}

	@Override
	public void onRequestCancelled(String flag, HttpContextEntity requestEntity) {
	}

	@Override
	public void onRequestRemoved(String flag) {

	}

	/**
	 * hide soft input
	 */
	protected void hideKeyboard(Activity activity) {
		try {
			// Hides only when a view in the activity has focus and a window token, since
			// hideSoftInputFromWindow needs that token; any exception is logged and swallowed.
			if (inputMethodManager != null && activity.getCurrentFocus() != null
					&& inputMethodManager.isActive() && activity.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * save the fragment state and clear the views of its parent
	 */
	protected void detachFragmentView(View fragmentView, Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.saveFragmentInstanceState(fragment);
		// clear the parent's views
		ViewGroup noPagerFrag = (ViewGroup) fragmentView.getParent();
		if (noPagerFrag != null) {
			// removeAllViewsInLayout clears every child of the parent, not just this fragment's
			// view, without requesting a new layout pass.
			noPagerFrag.removeAllViewsInLayout();
		}
	}

	/**
	 * Inflate a layout by a resource id
	 */
	protected View inflateLayout(int layoutResId, ViewGroup group, boolean isAttach) {
		return LayoutInflater.from(getActivity()).inflate(layoutResId, group, isAttach);
	}

	/**
	 * Initialize views
	 */
	protected abstract void initView();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Rereads the hint after the superclass stores it; each switch to visible calls onVisible
		// and so initView again, which must therefore cope with repeated calls.
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		} else {
			visible = false;
		}
	}

	/**
	 * onVisible called every times when fragment is visible to user
	 */
	protected void onVisible() {
		initView();
	}

	protected void showDialog(DialogFragment dialogFragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The dialog's tag is the text of getClass().toString(), which begins with "class ", so
		// each dialog class gets a single tag.
		dialogFragment.show(fragmentManager, dialogFragment.getClass().toString());
	}

	/**
	 * Replace the main content with the given dialog fragment.
	 */
	protected void replaceWithDialog(DialogFragment dialogFragment) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The host activity's layout must contain fl_main_maincontent; no back-stack entry is
		// added, so Back does not return to the replaced fragment.
		transaction.replace(R.id.fl_main_maincontent, dialogFragment);
		transaction.commit();
	}

	protected int getScreenWidth() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width in physical pixels of the default display, not in dp.
		return displayMetrics.widthPixels;
	}

	/**
	 * 统一的点击监听
	 */
	protected void setClickListeners(View parent, View.OnClickListener listener, int... viewIds) {
		if (viewIds == null || listener == null)
			return;
		for (int id : viewIds) {
			// Each id must exist under parent, or findViewById returns null and setting the
			// listener throws.
			parent.findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * 设置Drawable缩放
	 */
	protected Drawable getScaledDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// Bounds are set to the minimum size for callers such as TextView.setCompoundDrawables,
		// which draw nothing without bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
