/*
 * Records whether the IM login worked by setting RongImManager.loggedIn. It is set true on success
 * and false on a connect error or a rejected token. onSuccess routes the returned string through
 * onLoginSuccess, which does not use it.
 */
package com.dalsaza.minsns.module.message;

import android.util.Log;

import com.dalsaza.minsns.commonutils.Logger;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final RongImManager manager;

    RongConnectCallback(RongImManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onSuccess(String o) {
        onLoginSuccess(o);
    }

    public void onLoginSuccess(String paramString) {
        Log.d("Connect:", "Login successfully.");
        manager.loggedIn = true;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        Log.d("Connect:", "Login failed.");
        manager.loggedIn = false;
    }

    @Override
    public void onTokenIncorrect() {
        Logger.getInstance().error("onTokenIncorrect");
        manager.loggedIn = false;
    }

}
