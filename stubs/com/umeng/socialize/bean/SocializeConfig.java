/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.bean.SocializeConfig: which
 * platforms the share panel offers and in what order. One config serves every UMSocialService
 * (the handlers' addToSocialSDK register into it). SINA and TENCENT are offered from the start
 * (they need no handler); the SSO/SMS/WeChat handlers add theirs.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

	private static SocializeConfig instance;

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT));
	private final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	private SocializeConfig() {
	}

	public static synchronized SocializeConfig getSocializeConfig() {
		if (instance == null)
			instance = new SocializeConfig();
		return instance;
	}

	/** Offers a built-in platform (called by the handlers' addToSocialSDK). */
	public synchronized void addPlatform(SHARE_MEDIA media) {
		if (media != null && !platforms.contains(media))
			platforms.add(media);
	}

	/** Offers the app's own entry; one with the same key is replaced. */
	public synchronized void addCustomPlatform(CustomPlatform platform) {
		if (platform == null)
			return;
		for (int i = 0; i < customPlatforms.size(); i++) {
			if (customPlatforms.get(i).mKeyword.equals(platform.mKeyword)) {
				customPlatforms.set(i, platform);
				return;
			}
		}
		customPlatforms.add(platform);
	}

	/** Stops offering the given built-in platforms (null entries are skipped). */
	public synchronized void removePlatform(SHARE_MEDIA... medias) {
		if (medias == null)
			return;
		for (SHARE_MEDIA media : medias) {
			if (media != null)
				platforms.remove(media);
		}
	}

	/** Built-in platforms named here come first, in this order; the others follow. */
	public synchronized void setPlatformOrder(SHARE_MEDIA... medias) {
		order.clear();
		if (medias != null) {
			for (SHARE_MEDIA media : medias) {
				if (media != null && !order.contains(media))
					order.add(media);
			}
		}
	}

	/**
	 * The offered platforms by key, in panel order: the built-in ones (ordered as set), then the
	 * app's own entries in the order they were added.
	 */
	public synchronized Map<String, SnsPlatform> getPlatformMap() {
		Map<String, SnsPlatform> map = new LinkedHashMap<String, SnsPlatform>();
		List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : order) {
			if (platforms.contains(media))
				ordered.add(media);
		}
		for (SHARE_MEDIA media : platforms) {
			if (!ordered.contains(media))
				ordered.add(media);
		}
		for (SHARE_MEDIA media : ordered)
			map.put(media.toString(), builtIn(media));
		for (CustomPlatform platform : customPlatforms)
			map.put(platform.mKeyword, platform);
		return map;
	}

	private static SnsPlatform builtIn(final SHARE_MEDIA media) {
		SnsPlatform platform = new SnsPlatform(media.toString());
		platform.mPlatform = media;
		platform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			@Override
			public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
				String descriptor = entity == null ? UMServiceFactory.DEFAULT_DESCRIPTOR : entity.getDescriptor();
				UMServiceFactory.getUMSocialService(descriptor).postShare(context, media, listener);
			}
		};
		return platform;
	}
}
