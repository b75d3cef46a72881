/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder:
 * the look of the push notifications (a custom layout and the ids of its icon, title and text
 * views, plus flags, defaults and icons). The stand-in service shows no notifications, so the
 * builder keeps nothing of what the app sets (PushManager keeps it by its builder id).
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
	}

	/** Notification.flags, e.g. FLAG_AUTO_CANCEL. */
	public void setNotificationFlags(int flags) {
	}

	/** Notification.defaults, e.g. DEFAULT_SOUND | DEFAULT_VIBRATE. */
	public void setNotificationDefaults(int defaults) {
	}

	/** Drawable id of the small status bar icon. */
	public void setStatusbarIcon(int iconId) {
	}

	/** Drawable id put in the layout's icon view. */
	public void setLayoutDrawable(int drawableId) {
	}
}
