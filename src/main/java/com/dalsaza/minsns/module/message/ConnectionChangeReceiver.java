/*
 * Forwards each connectivity broadcast to one optional listener as a single connected-or-not flag;
 * with no listener set, broadcasts are ignored.
 */
package com.dalsaza.minsns.module.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaza.minsns.commonutils.NetworkUtils;

/**
 * 网络连接状态发生变化时调用此类的回调
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	 private ConnectionListener listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onConnectionChanged(NetworkUtils.isNetworkAvailable(context));
		}
	}
	
	public interface ConnectionListener{
		void onConnectionChanged(boolean isConnected);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setListener(ConnectionListener listener){
		this.listener = listener;
	}

}
