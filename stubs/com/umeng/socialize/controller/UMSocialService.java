/*
 * Stand-in for the UMeng share SDK 4.x share service com.umeng.socialize.controller.UMSocialService
 * (made by UMServiceFactory.getUMSocialService).
 *
 * No share platform is reached. setShareMedia keeps the content for the content's platform
 * (and as the last content set); postShare "shares" the content kept for the platform: it records
 * it and reports through the listener onStart() then onComplete(platform, SHARE_SUCCESS, entity),
 * posted to the main looper. What was shared stays readable: getLastSharedPlatform(),
 * getLastSharedContent(), getShareCount().
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	/** Status code of a share that succeeded. */
	public static final int SHARE_SUCCESS = 200;

	private final SocializeEntity entity;
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private BaseShareContent lastShareMedia;
	private SHARE_MEDIA lastSharedPlatform;
	private BaseShareContent lastSharedContent;
	private int shareCount;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	/** The platform settings (one for the whole process). */
	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	/** Keeps the content for its platform (and as the last content set). */
	public synchronized void setShareMedia(BaseShareContent content) {
		if (content == null)
			return;
		shareMedia.put(content.getTargetPlatform(), content);
		lastShareMedia = content;
	}

	/**
	 * Shares the content kept for the platform (the last content set when none is kept for it) and
	 * reports success through the listener.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		synchronized (this) {
			BaseShareContent content = shareMedia.get(platform);
			lastSharedPlatform = platform;
			lastSharedContent = content != null ? content : lastShareMedia;
			shareCount++;
		}
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, SHARE_SUCCESS, entity);
			}
		});
	}

	/** The platform of the last postShare, or null. */
	public synchronized SHARE_MEDIA getLastSharedPlatform() {
		return lastSharedPlatform;
	}

	/** The content the last postShare shared, or null. */
	public synchronized BaseShareContent getLastSharedContent() {
		return lastSharedContent;
	}

	/** How many times postShare ran. */
	public synchronized int getShareCount() {
		return shareCount;
	}
}
