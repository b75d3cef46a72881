/*
 * Stand-in for the UMeng share SDK 4.x class
 * com.umeng.socialize.controller.listener.SocializeListeners: the listener types of sharing.
 */
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	private SocializeListeners() {
	}

	/** Runs when a share panel entry is picked. */
	public interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}

	/** Told when a share starts and when it is done; statusCode 200 means it succeeded. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
	}
}
