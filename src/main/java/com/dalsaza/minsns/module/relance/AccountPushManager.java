/*
 * Sends account push-setting changes. getInstance hands out one shared instance built with the
 * first Context passed in. sendModifyAccountPush posts the request through RequestManager under a
 * fixed API name and answers through the caller's ApiCallback. After release clears the Context
 * and the instance, the next getInstance builds a new one.
 */
package com.dalsaza.minsns.module.relance;

import android.content.Context;

import com.dalsaza.minsns.entity.requestentity.ModifyAccountPushRequestEntity;
import com.dalsaza.minsns.entity.responseentity.GetAccountPushResponseEntity;

import app.net.ApiCallback;
import app.net.RequestManager;

public class AccountPushManager {
    private static AccountPushManager instance;
    private Context context;

    public AccountPushManager(Context context){
        this.context = context;
    }

    public static AccountPushManager getInstance(Context context){

        if ( instance == null ) {
            instance = new AccountPushManager(context);
        }

        return instance;
    }

    public void sendModifyAccountPush(ModifyAccountPushRequestEntity requestEntity, ApiCallback apiCallback) {
        RequestManager.getInstance().request(context, "com_cmall_groupcenter_account_api_ApiModifyAccountPushTypeOnoff", requestEntity, GetAccountPushResponseEntity.class, apiCallback, false, true);
    }

    /**
     * 释放掉静态变量
     */
    public void release() {
        context = null ;
        instance = null ;
    }
}
