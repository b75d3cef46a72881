/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager.
 *
 * No push server is reached. startWork plays the push service answering a bind: it sends the app
 * (its own package) a PushMessageReceiver.ACTION_RECEIVE broadcast with method "bind" (see
 * PushMessageReceiver for the extras). A non-empty api key binds with error code 0 and this
 * install's user id and channel id, made up once and kept in the shared preferences file
 * "baidu_push_standin"; an empty key answers error code PushManager.ERROR_NO_API_KEY and no ids.
 * Only the members the app calls are here.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushManager {

	/** Bind error code answered when startWork gets no api key. */
	public static final int ERROR_NO_API_KEY = 10001;

	private static final String PREFS = "baidu_push_standin";
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();
	private static final Random random = new Random();

	private PushManager() {
	}

	/** Starts the push service with the app's api key and answers with the bind broadcast. */
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType is ignored in this stub; the Baidu SDK uses it to tell whether the third
		// argument is an api key or an access token.
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(Math.abs(random.nextLong())));
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, idFor(prefs, "app_id"));
			intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, idFor(prefs, "user_id"));
			intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, idFor(prefs, "channel_id"));
		}
		context.sendBroadcast(intent);
	}

	/** Resumes a stopped service; the stand-in service never stops, so nothing happens. */
	public static void resumeWork(Context context) {
	}

	/** Keeps the builder under its id for the notifications of the service. */
	public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(Integer.valueOf(builderId), builder);
		}
	}

	/** The id kept under name, made up (digits) the first time. */
	private static String idFor(SharedPreferences prefs, String name) {
		String id = prefs.getString(name, null);
		if (id == null) {
			id = String.valueOf(1000000000L + (Math.abs(random.nextLong()) % 9000000000L));
			prefs.edit().putString(name, id).commit();
		}
		return id;
	}
}
