/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.bean.SocializeEntity: the
 * share session of one UMSocialService, passed to platform click listeners and share listeners.
 * It names the service (its descriptor).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	/** The descriptor the UMSocialService was made with (UMServiceFactory.getUMSocialService). */
	public String getDescriptor() {
		return descriptor;
	}
}
