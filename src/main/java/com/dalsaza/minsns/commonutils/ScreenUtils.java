/*
 * Grab bag of static helpers grouped by section: screen size, dialogs, default and update-cache
 * preferences, app version and package checks, tab index parsing from H5 links, Rong push
 * notifications, and device facts. No instance state is kept. Shared state lives only in
 * SharedPreferences, the default file plus the update cache file, and in the system notification
 * service. Every method reads or writes through the Context it is given, so callers must pass one
 * that is still valid.
 */
package com.dalsaza.minsns.commonutils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.entity.responseentity.UpdateResponseEntity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.view.LoadingDialog;

import io.rong.notification.PushNotificationMessage;

/**
 * 屏幕、对话框、本地配置、版本和设备信息等公共方法
 */
public class ScreenUtils {

	/**
	 * 融云推送通知的渠道id
	 */
	private static final String PUSH_CHANNEL_ID = "rong_push";

	/**
	 * 缓存版本检查结果的配置文件
	 */
	private static final String UPDATE_INFO_PREFS = "updateinfo";

	// ------------------------------ 屏幕 ------------------------------

	public static int getScreenWidth(Context context) {
		// Physical width of the current display in pixels, not in dp.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 请求图片时使用的宽度，即屏幕宽度
	 */
	public static String getImageWidth(Context context) {
		// Example: a 1080px wide screen gives "1080".
		return String.valueOf(getScreenWidth(context));
	}

	/**
	 * Returns the same screen width string as getImageWidth.
	 */
	public static String getPageSize(Context context) {
		return getImageWidth(context);
	}

	// ------------------------------ 对话框 ------------------------------

	/**
	 * 创建加载框（不显示）
	 */
	public static ProgressDialog createProgressDialog(Context context, boolean cancelable) {
		// The dialog is created but not shown. The caller must call show() and later dismiss it,
		// for instance with dismissDialog.
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static ProgressDialog createLoadingDialog(Context context, boolean cancelable) {
		return createProgressDialog(context, cancelable);
	}

	public static void dismissDialog(Dialog dialog) {
		// Null and already hidden dialogs are ignored, so this is safe to call repeatedly.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void dismissProgressDialog(Dialog dialog) {
		dismissDialog(dialog);
	}

	public static void dismissLoading(Dialog dialog) {
		dismissDialog(dialog);
	}

	// ------------------------------ 本地配置 ------------------------------

	/**
	 * 读取配置，不存在时返回空字符串
	 */
	public static String getPreference(String key, Context context) {
		// A missing key gives "" rather than null, so callers should test for empty text.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static String getPrefValue(String key, Context context) {
		return getPreference(key, context);
	}

	public static String getSharedValue(String key, Context context) {
		return getPreference(key, context);
	}

	public static String getStringValue(String key, Context context) {
		return getPreference(key, context);
	}

	public static void savePreference(String key, String value, Context context) {
		// commit writes synchronously on the calling thread before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 缓存最近一次版本检查的结果
	 */
	public static void saveUpdateInfo(Context context, UpdateResponseEntity updateInfo) {
		// The same name is used both for the private preferences file and for the single key
		// inside it.
		SharedPreferences sp = context.getSharedPreferences(UPDATE_INFO_PREFS, Context.MODE_PRIVATE);
		// The whole entity is stored as one JSON string, replacing any previous result.
		sp.edit().putString(UPDATE_INFO_PREFS, new Gson().toJson(updateInfo)).commit();
	}

	/**
	 * 读取缓存的版本检查结果；没有缓存时 upgradeSelect 为 "0"，即需要重新检查
	 */
	public static UpdateResponseEntity getCachedUpdateInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(UPDATE_INFO_PREFS, Context.MODE_PRIVATE);
		String json = sp.getString(UPDATE_INFO_PREFS, "");
		UpdateResponseEntity updateInfo = null;
		// An empty string means nothing was cached, so parsing is skipped.
		if (!TextUtils.isEmpty(json)) {
			updateInfo = new Gson().fromJson(json, UpdateResponseEntity.class);
		}
		// A missing cache or an entry with empty upgradeSelect is replaced by a fresh entity whose
		// only field is upgradeSelect "0". Any other cached fields are dropped in that case.
		// Example: a first launch reads "" and returns upgradeSelect "0".
		if (updateInfo == null || TextUtils.isEmpty(updateInfo.getUpgradeSelect())) {
			updateInfo = new Gson().fromJson("{\"upgradeSelect\":\"0\"}", UpdateResponseEntity.class);
		}
		return updateInfo;
	}

	// ------------------------------ 版本、应用 ------------------------------

	public static String getAppVersion(Context context) {
		try {
			// versionName of this app's own package, as declared in its build.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getAppVersionName(Context context) {
		return getAppVersion(context);
	}

	public static String getVersionName(Context context) {
		return getAppVersion(context);
	}

	/**
	 * 是否安装了包名为packageName的应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Empty or null names are rejected without asking the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent. That
			// exception is the "not installed" signal.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * H5页面要求切换底部tab时，链接带参数 tabIndex（0首页、1商圈、2消息、3个人中心）；否则返回 -1
	 */
	public static int parseTabIndex(String url) {
		if (TextUtils.isEmpty(url)) {
			return -1;
		}
		Uri uri = Uri.parse(url);
		// Opaque URIs, such as a mailto: link, cannot give query parameters, so they are rejected
		// first.
		if (!uri.isHierarchical()) {
			return -1;
		}
		// A missing tabIndex gives null, and parseInt(null) throws NumberFormatException, so a
		// missing tab also ends as -1.
		String tab = uri.getQueryParameter("tabIndex");
		try {
			int index = Integer.parseInt(tab);
			// Only 0 to 3 are accepted. A query of tabIndex=2 gives 2, while tabIndex=5 or
			// tabIndex=-1 give -1.
			return index >= 0 && index <= 3 ? index : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ------------------------------ 推送 ------------------------------

	/**
	 * 显示融云推送的通知，点击后打开主页面的消息tab
	 */
	public static void handlePushMessage(Context context, PushNotificationMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without the notification service or a message there is nothing to post.
		if (manager == null || message == null) {
			return;
		}
		// The sender name is the title. The app name is used when the sender name is empty.
		String title = TextUtils.isEmpty(message.getSenderName()) ? context.getString(R.string.app_name)
				: message.getSenderName();

		Intent intent = new Intent(context, MainActivity.class);
		// 点击通知打开的 MainActivity 据此切换到消息tab
		intent.putExtra("openMessageTab", true);
		// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP reuses
		// a running MainActivity and drops activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with UPDATE_CURRENT means every push reuses one PendingIntent, with its
		// extras refreshed. FLAG_IMMUTABLE stops other apps from altering the intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		// From Android O on, a notification must name a channel. Creating a channel whose id
		// already exists does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, PUSH_CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// The small icon is the app's launcher icon. The shown time falls back to now when the
		// message carries no positive received time.
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
				.setContentText(message.getPushContent()).setTicker(message.getPushContent())
				.setWhen(message.getReceivedTime() > 0 ? message.getReceivedTime() : System.currentTimeMillis())
				.setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
		// 同一会话的通知互相覆盖
		manager.notify(String.valueOf(message.getTargetId()).hashCode(), builder.build());
	}

	// ------------------------------ 设备信息（推送注册时上报） ------------------------------

	public static String getModel() {
		// Device model string as reported by the build.
		return Build.MODEL;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	/**
	 * Always "android" for this client.
	 */
	public static String getOs() {
		return "android";
	}

	/**
	 * User-visible OS release, such as "10".
	 */
	public static String getOsInfo() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备唯一标识（ANDROID_ID）
	 */
	public static String getUniqueId(Context context) {
		// ANDROID_ID can be null, which is turned into "".
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMacAddress(Context context) {
		try {
			// WifiManager is fetched from the application context rather than the given one.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			// A missing service, connection info or address gives "". A missing permission, which
			// surfaces as SecurityException, also gives "".
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 应用来源
	 */
	public static String getFrom(Context context) {
		// The source is the fixed app key from AppConstants. The context is not consulted.
		return AppConstants.appKey;
	}

	/**
	 * 运营商名称
	 */
	public static String getOperator(Context context) {
		// A missing telephony service or a null operator name gives "".
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? null : manager.getNetworkOperatorName();
		return operator == null ? "" : operator;
	}

	/**
	 * 网络类型：wifi，或移动网络的子类型名（如 LTE），无网络时为空字符串
	 */
	public static String getNetType(Context context) {
		// Returns "" with no active connected network and "wifi" on WiFi. Otherwise it returns the
		// subtype name, such as "LTE", or the type name when the subtype is empty.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
	}
}
