/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushMessageReceiver.
 *
 * An abstract BroadcastReceiver: the app subclasses it, registers the subclass in its manifest
 * for the actions below, and onReceive turns each broadcast into one of the abstract callbacks.
 * The push service's broadcasts (sent by PushManager, or by a run or test playing the service):
 *
 * ACTION_RECEIVE "com.baidu.android.pushservice.action.RECEIVE": the result of a call the app made.
 *   EXTRA_METHOD "method" (String): METHOD_BIND "bind", METHOD_UNBIND "unbind",
 *     METHOD_SET_TAGS "set_tags", METHOD_DEL_TAGS "del_tags", METHOD_LIST_TAGS "list_tags";
 *   EXTRA_ERROR_CODE "error_code" (int, 0 = success), EXTRA_REQUEST_ID "request_id" (String);
 *   bind: EXTRA_APP_ID "app_id", EXTRA_USER_ID "user_id", EXTRA_CHANNEL_ID "channel_id" (Strings)
 *     -> onBind(context, errorCode, appId, userId, channelId, requestId);
 *   unbind -> onUnbind(context, errorCode, requestId);
 *   set_tags / del_tags: EXTRA_SUCCESS_TAGS "success_tags", EXTRA_FAIL_TAGS "fail_tags"
 *     (String ArrayLists) -> onSetTags / onDelTags(context, errorCode, successTags, failTags, requestId);
 *   list_tags: EXTRA_TAGS "tags" (String ArrayList) -> onListTags(context, errorCode, tags, requestId).
 * ACTION_MESSAGE "com.baidu.android.pushservice.action.MESSAGE": a pass-through message.
 *   EXTRA_MESSAGE "message", EXTRA_CUSTOM_CONTENT "custom_content" (Strings)
 *     -> onMessage(context, message, customContent).
 * ACTION_NOTIFICATION_ARRIVED "com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED" and
 * ACTION_NOTIFICATION_CLICKED "com.baidu.android.pushservice.action.NOTIFICATION_CLICKED":
 *   EXTRA_TITLE "title", EXTRA_DESCRIPTION "description", EXTRA_CUSTOM_CONTENT "custom_content"
 *   (Strings) -> onNotificationArrived / onNotificationClicked(context, title, description, customContent).
 * Other actions and methods are ignored.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.NOTIFICATION_CLICKED";

	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_SET_TAGS = "set_tags";
	public static final String METHOD_DEL_TAGS = "del_tags";
	public static final String METHOD_LIST_TAGS = "list_tags";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null)
			return;
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
			}
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
