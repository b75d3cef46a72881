package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalsaza.minsns.entity.HttpContextEntity;

/**
 * 带空请求回调实现的基础Fragment
 */
public class CommonFragment extends Fragment implements HomePageCallback {

	/**
	 * Set in onAttach, so it is null until the fragment is attached to an activity.
	 */
	protected Context context;

	/**
	 * Keeps the host activity as the context for subclasses that need one before or outside
	 * getActivity().
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * The request callbacks are empty so a subclass only overrides the ones it handles.
	 */
	@Override
	public void onStart(String tag) {

	}

	@Override
	public void onSuccess(String tag, HttpContextEntity entity) {

	}

	@Override
	public void onFailure(String tag, HttpContextEntity entity) {

	}

	@Override
	public void onError(boolean requesetIsOk, String tag, HttpContextEntity entity) {

	}

	@Override
	public void onCancel(String tag, HttpContextEntity entity) {

	}

}
