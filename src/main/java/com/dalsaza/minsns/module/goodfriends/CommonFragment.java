/*
 * Gives fragments an empty handler for each ApiCallback request event, so subclasses override only
 * the callbacks they need. It also keeps the attaching Activity as a Context.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalsaza.minsns.entity.HttpContextEntity;

import app.net.ApiCallback;

/**
 * 带空请求回调实现的基础Fragment
 */
public class CommonFragment extends Fragment implements ApiCallback {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set only here, so context stays null until the fragment is attached.
		context = activity;
	}

	@Override
	public void onRequestRemoved(String tag) {

	}

	@Override
	public void onRequestSuccess(String tag, HttpContextEntity entity) {

	}

	@Override
	public void onRequestFailed(String tag, HttpContextEntity entity) {

	}

	@Override
	public void onRequestComplete(boolean requesetIsOk, String tag, HttpContextEntity entity) {

	}

	@Override
	public void onRequestCancelled(String tag, HttpContextEntity entity) {

	}

}
