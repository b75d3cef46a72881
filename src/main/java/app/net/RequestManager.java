/*
 * Sends JSON API requests and hands each result back on the main thread. request writes the app
 * key, and the user token when there is one, onto the request entity, serializes it with Gson, and
 * posts it to the address built by getApiUrl. post runs the HTTP call on a pool of daemon threads
 * and gives the outcome to an ApiResponseHandler, which is built with this manager. The instance
 * is a lazily created singleton, so the isCancel, cancelApiUrl and requesting flags are shared by
 * every request made through it, and each new request resets them.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaza.minsns.commonutils.UriUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.constant.LoadingConstants;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.entity.RequestOptionsEntity;
import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.google.gson.Gson;
import com.loopj.android.http.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求管理：把请求实体转成 JSON，POST 到 AppConstants.jsonApiUrl + 接口名，
 * 返回结果交给 ApiResponseHandler 在主线程解析，再由 dispatchResult 回调给调用者
 *
 */
public class RequestManager {

	/**
	 * Created on first use in getInstance; that method is synchronized so two threads cannot
	 * create two managers.
	 */
	private static RequestManager instance;

	Gson gson = new Gson();

	/**
	 * 是否取消请求
	 */
	boolean isCancel;

	/**
	 * 要取消的接口名，为空时取消全部
	 */
	String cancelApiUrl = "";

	/**
	 * 是否正在请求
	 */
	boolean requesting;

	/**
	 * Bound to the main looper, so the handler calls posted through it run on the UI thread
	 * whichever worker thread did the network work.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A cached pool starts a thread for each request in flight and reuses idle ones; daemon
	 * threads do not keep the process from exiting.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "RequestManager");
			thread.setDaemon(true);
			return thread;
		}
	});

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * @param showToast 是否提示出错和超时
	 */
	public void request(Context context, String api, BaseRequestEntity requestEntity, Class cls,
			ApiCallback callback, boolean showToast) {
		// Uses a default RequestOptionsEntity, so errorToast keeps whatever value the options
		// entity starts with.
		request(context, api, requestEntity, new RequestOptionsEntity(), cls, callback, showToast);
	}

	/**
	 * @param showToast 是否提示出错和超时
	 * @param errorToast 是否提示服务器返回的出错信息
	 */
	public void request(Context context, String api, BaseRequestEntity requestEntity, Class cls,
			ApiCallback callback, boolean showToast, boolean errorToast) {
		// errorToast is the only option set here; everything else stays at the entity's defaults.
		RequestOptionsEntity options = new RequestOptionsEntity();
		options.setErrorToast(errorToast);
		request(context, api, requestEntity, options, cls, callback, showToast);
	}

	/**
	 * sendRequest and requestWithOptions only forward to the request overload with the same
	 * parameters.
	 */
	public void sendRequest(Context context, String api, BaseRequestEntity requestEntity, Class cls,
			ApiCallback callback, boolean showToast) {
		request(context, api, requestEntity, cls, callback, showToast);
	}

	public void sendRequest(Context context, String api, BaseRequestEntity requestEntity, Class cls,
			ApiCallback callback, boolean showToast, boolean errorToast) {
		request(context, api, requestEntity, cls, callback, showToast, errorToast);
	}

	public void requestWithOptions(Context context, String api, BaseRequestEntity requestEntity, Class cls,
			ApiCallback callback, boolean showToast, boolean errorToast) {
		request(context, api, requestEntity, cls, callback, showToast, errorToast);
	}

	public void request(Context context, String api, BaseRequestEntity requestEntity,
			RequestOptionsEntity options, Class cls, ApiCallback callback, boolean showToast) {
		// Clears any earlier cancel before this request starts; the flags are fields on the
		// singleton, so overlapping requests share them.
		isCancel = false;
		requesting = true;

		HttpContextEntity hce = new HttpContextEntity();
		hce.apiUrl = api;
		hce.requestVo = requestEntity;

		// The key and token are written onto the caller's own entity object before serialization,
		// so that object is changed by this call.
		requestEntity.api_key = AppConstants.appKey;
		ObjEntity user = UserInfoManager.getUserEntity(context);
		// A token is set only for a stored user with a non-empty token; otherwise the entity's
		// existing api_token value is sent as it is.
		if (user != null && !TextUtils.isEmpty(user.getUser_token())) {
			requestEntity.api_token = user.getUser_token();
		}

		ApiResponseHandler handler = new ApiResponseHandler(this, context, callback, hce, cls,
				context.getApplicationContext(), options, showToast);
		// Serialized after the key and token are set, so both are included in the JSON body.
		post(getApiUrl(api), gson.toJson(requestEntity), handler);
	}

	/**
	 * 取消请求
	 *
	 * @param api 接口名，为空时取消全部
	 */
	public void cancelRequest(String api) {
		// A null name is stored as "", which the field treats as cancel all.
		cancelApiUrl = api == null ? "" : api;
		isCancel = true;
	}

	/**
	 * 2 超时，3 出错，4 解析失败
	 */
	String getRequestMessage(Context context, int type) {
		// Any other type returns an empty string; for example, type 1 gives "".
		switch (type) {
		case 2:
			return "网络请求超时，请稍后重试";
		case 3:
			return "网络请求失败，请稍后重试";
		case 4:
			return "数据解析失败";
		default:
			return "";
		}
	}

	void dispatchResult(boolean success, HttpContextEntity hce, ApiCallback callback) {
		// Cleared before the null check, so requesting becomes false even when no callback was
		// supplied.
		requesting = false;
		if (callback == null) {
			return;
		}
		// The callback always hears onRequestRemoved first, then success or failure, then
		// onRequestComplete with the same flag.
		callback.onRequestRemoved(hce.apiUrl);
		if (success) {
			callback.onRequestSuccess(hce.apiUrl, hce);
		} else {
			callback.onRequestFailed(hce.apiUrl, hce);
		}
		callback.onRequestComplete(success, hce.apiUrl, hce);
	}

	/**
	 * 接口地址；设置了系统属性 minsns.server 时，用它替换 apiHost 的协议和主机
	 */
	static String getApiUrl(String api) {
		// When the system property is set and the URL starts with apiHost, the part after apiHost
		// is kept and the property value, with one trailing slash removed, is put in front of it.
		// A URL that does not start with apiHost keeps its address unchanged.
		String url = AppConstants.jsonApiUrl + api;
		String server = System.getProperty("minsns.server");
		if (!TextUtils.isEmpty(server) && url.startsWith(AppConstants.apiHost)) {
			if (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			url = server + url.substring(AppConstants.apiHost.length());
		}
		return url;
	}

	/**
	 * 在后台线程 POST JSON，在主线程回调 handler
	 */
	private void post(final String url, final String body, final e_2 handler) {
		// Posted to the main queue before the worker is started, so this call always runs ahead of
		// the result callback posted later to the same queue.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.a();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Remains 0 when the connection fails before any response code is read.
				int status = 0;
				String content = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(LoadingConstants.requestTimeout);
					conn.setReadTimeout(LoadingConstants.requestTimeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					// For a status outside 200 to 299, the body is read from the error stream and
					// an IOException naming the status is recorded, so the handler takes the
					// failure branch and still gets the body.
					boolean ok = status >= 200 && status < 300;
					content = read(ok ? conn.getInputStream() : conn.getErrorStream());
					if (!ok) {
						error = new IOException("HTTP " + status);
					}
				} catch (Exception e) {
					// Any exception, including connect and read timeouts, becomes the failure;
					// status can still hold a code if reading failed after the response arrived.
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Copied into final locals so the main thread runnable can capture them.
				final int code = status;
				final String result = content;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (failure == null) {
								handler.a(code, result);
							} else {
								handler.a(failure, result);
							}
						} finally {
							// In a finally block, so b() runs even when either a() overload
							// throws.
							handler.b();
						}
					}
				});
			}
		});
	}

	/**
	 * A null stream, such as a missing error stream, gives null content; a non-null stream is
	 * always closed.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			return new String(UriUtils.toBytes(in), "UTF-8");
		} finally {
			in.close();
		}
	}
}
