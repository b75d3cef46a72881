/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.controller.UMServiceFactory:
 * gives the share service for a descriptor (one service per descriptor, kept for the process).
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	/** Descriptor used when a share has no SocializeEntity to name its service. */
	public static final String DEFAULT_DESCRIPTOR = "com.umeng.share";

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		String key = descriptor == null ? DEFAULT_DESCRIPTOR : descriptor;
		UMSocialService service = services.get(key);
		if (service == null) {
			service = new UMSocialService(key);
			services.put(key, service);
		}
		return service;
	}
}
