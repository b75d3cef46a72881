/*
 * Callback for the push client-info request: every outcome is only logged at error level, with no
 * retry or state change.
 */
package com.dalsaza.minsns;

import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.entity.HttpContextEntity;

import app.net.ApiCallback;

class PushRequestCallback implements ApiCallback {
	/**
	 * The receiver that created this callback.
	 */
	final BaiduPushMessageReceiver receiver;

	PushRequestCallback(BaiduPushMessageReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	/**
	 * Success and failure log distinct messages, which is the only trace of whether the ids
	 * reached the server.
	 */
	@Override
	public void onRequestSuccess(String reqType, HttpContextEntity data) {
		Logger.getLogger().error("sendRequest onHttpRequestSuccess");
	}

	@Override
	public void onRequestFailed(String reqType, HttpContextEntity data) {
		Logger.getLogger().error("sendRequest onHttpRequestFailed");
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String reqType, HttpContextEntity data) {
		Logger.getLogger().error("sendRequest onHttpRequestComplete");
	}

	@Override
	public void onRequestCancelled(String reqType, HttpContextEntity data) {
		Logger.getLogger().error("sendRequest onHttpRequestCancel");
	}

	@Override
	public void onRequestRemoved(String requestTag) {
		Logger.getLogger().error("sendRequest onHttpRequestBegin");
	}
}
