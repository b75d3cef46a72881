/*
 * Handles the city list request when fetchCityList is given no callback, and keeps the context it
 * needs to save the result.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

import com.dalsaza.minsns.entity.HttpContextEntity;

import app.net.ApiCallback;

/**
 * The default handler for fetchCityList when no callback is given. Only the success event does
 * anything.
 */
class CityListCallback implements ApiCallback {

	private final Context context;
	private final ApiRequester owner;
	
	CityListCallback(ApiRequester owner,Context context){
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onRequestSuccess(String requestTag, HttpContextEntity httpContextEntity) {
		// The tag check ignores other requests, and a null parsed response means nothing is saved.
		// The raw response text, not the parsed object, is what gets stored.
		if("com_cmall_newscenter_api_GetAllCityApi".equals(requestTag) && httpContextEntity.getResponseVo() != null){
			UserInfoManager.saveCityJson(context, httpContextEntity.getResponseContent());
		}
	}

	@Override
	public void onRequestFailed(String requestTag,
			HttpContextEntity httpContextEntity) {

	}

	@Override
	public void onRequestComplete(boolean success, String requestTag,
		HttpContextEntity httpContextEntity) {
		
	}

	@Override
	public void onRequestCancelled(String requestTag,
			HttpContextEntity httpContextEntity) {
		
	}

	@Override
	public void onRequestRemoved(String requestTag) {
		
	}


}
