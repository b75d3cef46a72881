/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder:
 * the look of the push notifications (a custom layout and the ids of its icon, title and text
 * views, plus flags, defaults and icons). The stand-in service shows no notifications, so the
 * builder only holds what the app sets (PushManager keeps it by its builder id).
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int layoutIconId;
	private final int layoutTitleId;
	private final int layoutTextId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutTextId = layoutTextId;
	}

	/** Notification.flags, e.g. FLAG_AUTO_CANCEL. */
	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	/** Notification.defaults, e.g. DEFAULT_SOUND | DEFAULT_VIBRATE. */
	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	/** Drawable id of the small status bar icon. */
	public void setStatusbarIcon(int iconId) {
		this.statusbarIcon = iconId;
	}

	/** Drawable id put in the layout's icon view. */
	public void setLayoutDrawable(int drawableId) {
		this.layoutDrawable = drawableId;
	}
}
