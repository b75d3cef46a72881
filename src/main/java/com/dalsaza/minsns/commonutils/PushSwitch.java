/*
 * Push-service setup plus small preference helpers. initPush registers a custom notification
 * builder under BUILDER_ID. It then starts the push PushManager with the api_key that getMetaValue
 * reads from the manifest meta-data, and resumes it. The other methods read and write flags and a
 * log text in shared preferences, and split comma-separated strings. The action and key constants
 * are shared string names.
 */
package com.dalsaza.minsns.commonutils;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Push帮助类
 */
public class PushSwitch {


	// 这里是用来代表notificationbuilder的id，其实应该开发者自己来管的。我们这里只有一个就写死了。
    public static final int BUILDER_ID = 1;
    
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";

	public static String cachedLogText = "";

    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE"; 

    protected static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_MESSAGE = "message";
    
    public static final String KEY_ERRCODE = "errcode";
    public static final String KEY_METHOD = "method";
    public static final String KEY_CONTENT = "content";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";

    /**
     * Returns the string stored under metaKey in the application's manifest meta-data. It returns
     * null when either argument is null, the package is not found, there is no meta-data, or the
     * key is absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    /**
     * Reads "ismsgpull" from a private preferences file of the same name and defaults to true if
     * it was never written. setPushEnabled writes a different key, "pushflag", to the default
     * preferences, so it does not change this result.
     */
    public static boolean ismsgpush(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("ismsgpull", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ismsgpull", true);
    }

    public static void setPushEnabled(Context mContext, boolean open) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pushflag", open);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        editor.commit();
    }

    /**
     * Returns null for null or empty input; otherwise it returns each piece between commas,
     * untrimmed. For "a,,b," the loop adds "a", "" and "b", and the final add appends the trailing
     * "", giving four items.
     */
    public static List<String> splitComma(String value) {
        List<String> result = null;
        if (value != null && !value.equals("")) {
            result = new ArrayList<String>();
            int commaPos = value.indexOf(',');

            while (commaPos != -1) {
                result.add(value.substring(0, commaPos));
                value = value.substring(commaPos + 1);
                commaPos = value.indexOf(',');
            }

            // Adds the text after the last comma, or the whole string if it has no comma.
            result.add(value);
        }
        return result;
    }

    /**
     * Returns the last text passed to saveLogText, or "" if nothing was saved.
     */
    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("log_text", "");
    }

    public static void saveLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("log_text", text);
        edit.commit();
    }
    
    
    /**
     * Looks up the layout, icon, title and content view IDs by name in mResource for mPackageName.
     * getIdentifier returns 0 for any name that is not found.
     */
    public static CustomPushNotificationBuilder createNotificationBuilder(Context context, Resources mResource, String mPackageName) {

        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                mResource.getIdentifier("baidu_push_notifycation",
                        "layout", mPackageName),
                mResource.getIdentifier("custom_icon", "id", mPackageName),
                mResource.getIdentifier("tv_custom_title",
                        "id", mPackageName), mResource.getIdentifier("tv_custom_content",
                		"id", mPackageName));
        // 点击后自动取消通知
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // 通知默认带声音和振动
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // 指定下拉状态栏时显示的通知图标
        cBuilder.setStatusbarIcon(mResource.getIdentifier("launcher", "drawable", mPackageName));
        // The status bar icon and the layout image both use the same "launcher" drawable.
        cBuilder.setLayoutDrawable(mResource.getIdentifier("launcher", "drawable", mPackageName));

        return cBuilder;
    }
    
    /**
     * Registers the builder under BUILDER_ID before starting work, then calls startWork with the
     * manifest api_key, then resumeWork.
     */
    public static void initPush(Context context, Resources mResource, String mPackageName){
    	PushManager.setNotificationBuilder(context, BUILDER_ID, createNotificationBuilder(context, mResource, mPackageName));
    	
        // 以 api_key 方式启动推送
        PushManager.startWork(context,
        		0, getMetaValue(context, "api_key"));

        PushManager.resumeWork(context);
    }

    
    
    
}
