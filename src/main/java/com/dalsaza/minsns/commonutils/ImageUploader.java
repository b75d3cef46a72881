/*
 * Uploads files one at a time on a new background thread, sending each as a single multipart form
 * part and collecting the address the server returns for it. Progress after each file and the
 * final success or failure are posted to the main thread through UploadCallback. The first failed
 * file stops the run and drops the addresses already gathered. resolveUrl is applied before each
 * file, so the minsns.server property can redirect uploads.
 */
package com.dalsaza.minsns.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalsaza.minsns.constant.LoadingConstants;
import com.dalsaza.minsns.entity.responseentity.UpdateResponse;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传：在后台线程逐个以 multipart/form-data POST 到上传地址，服务端返回
 * {"resultCode":1,"resultMessage":"","resultObject":"文件地址"}，结果在主线程回调。
 * 设置了系统属性 minsns.server 时，用它替换上传地址的协议和主机。
 */
public class ImageUploader {

	/**
	 * 上传回调，均在主线程调用
	 */
	public interface UploadCallback {
		/**
		 * 已上传 uploaded 个，共 total 个
		 */
		default void onUploadProgress(int uploaded, int total) {
		}

		/**
		 * 全部上传成功，urls 与上传的文件一一对应
		 */
		void onUploadSuccess(String tag, List<String> urls);

		/**
		 * Gets the IOException message, or "upload failed" when that message is null.
		 */
		void onUploadFailed(String message);

		/**
		 * 上传结束（成功或失败之后）
		 */
		default void onUploadComplete() {
		}
	}

	/**
	 * Written as "--" plus this value before the part and "--" plus this value plus "--" after it.
	 */
	private static final String BOUNDARY = "----MinsnsUploadBoundary";

	private static ImageUploader instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageUploader() {
	}

	/**
	 * Created on first use; synchronized so only one instance is made.
	 */
	public static synchronized ImageUploader getInstance() {
		if (instance == null) {
			instance = new ImageUploader();
		}
		return instance;
	}

	/**
	 * 上传文件列表（File 或文件路径），fileName 为上传时使用的文件名
	 */
	public void uploadFiles(final List<?> files, final UploadCallback callback, final String uploadUrl,
			final String fileName) {
		// Each call starts its own thread, so two calls upload at the same time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> urls = new ArrayList<String>();
				String error = null;
				// A null or empty list sends nothing and reports success with an empty list.
				int total = files == null ? 0 : files.size();
				for (int i = 0; i < total; i++) {
					Object item = files.get(i);
					// Items that are not File objects are turned into paths with String.valueOf.
					File file = item instanceof File ? (File) item : new File(String.valueOf(item));
					try {
						// A malformed address raises MalformedURLException, which is an
						// IOException, so it stops the run like a failed upload.
						urls.add(uploadFile(file, resolveUrl(uploadUrl), fileName));
					} catch (IOException e) {
						error = e.getMessage() == null ? "upload failed" : e.getMessage();
						break;
					}
					// Progress is posted only after a file uploads; for example, three files give
					// 1/3, 2/3 and 3/3.
					postProgress(callback, i + 1, total);
				}
				// urls is passed only when there was no error; a null list tells postResult to
				// report failure. The fileName is passed back as the tag.
				postResult(callback, fileName, error == null ? urls : null, error);
			}
		}).start();
	}

	public void upload(List<?> files, UploadCallback callback, String uploadUrl, String fileName) {
		uploadFiles(files, callback, uploadUrl, fileName);
	}

	/**
	 * 用系统属性 minsns.server 替换地址的协议和主机
	 */
	private static String resolveUrl(String uploadUrl) throws IOException {
		String server = System.getProperty("minsns.server");
		if (TextUtils.isEmpty(server)) {
			return uploadUrl;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// Keeps the path and query of the upload address and puts the server value, with one
		// trailing slash removed, in front of them.
		return server + new URL(uploadUrl).getFile();
	}

	/**
	 * 上传一个文件，返回服务端保存后的文件地址
	 */
	private static String uploadFile(File file, String uploadUrl, String fileName) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
		connection.setConnectTimeout(LoadingConstants.requestTimeout);
		connection.setReadTimeout(LoadingConstants.requestTimeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// A non-empty fileName is used for every file in the batch; otherwise each file keeps its
		// own name.
		String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
		// The MIME type is guessed from the name's extension; an unknown type is sent as
		// application/octet-stream.
		String contentType = URLConnection.guessContentTypeFromName(name);
		try {
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// writeBytes writes only the low byte of each char, so the line with a possibly
			// non-ASCII filename is written as UTF-8 bytes instead.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n").getBytes("UTF-8"));
			out.writeBytes("Content-Type: " + (contentType == null ? "application/octet-stream" : contentType)
					+ "\r\n\r\n");
			// The file is streamed in 4096 byte chunks instead of being read into memory whole.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();

			int status = connection.getResponseCode();
			// Only status 200 counts as success; any other code stops the upload.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload failed: HTTP " + status);
			}
			String body = readAll(connection.getInputStream());
			UpdateResponse response = new Gson().fromJson(body, UpdateResponse.class);
			// The reply must have resultCode 1 and a non-empty resultObject, which becomes the
			// file's address.
			if (response == null || response.getResultCode() != 1 || TextUtils.isEmpty(response.getResultObject())) {
				throw new IOException(response == null ? "upload failed" : response.getResultMessage());
			}
			return response.getResultObject();
		} catch (RuntimeException e) {
			// 返回内容不是JSON
			throw new IOException(e.getMessage());
		} finally {
			// Runs on success and on every failure path.
			connection.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			return new String(UriUtils.toBytes(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	private void postProgress(final UploadCallback callback, final int uploaded, final int total) {
		// With no callback nothing is posted, but the upload still runs.
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onUploadProgress(uploaded, total);
			}
		});
	}

	private void postResult(final UploadCallback callback, final String tag, final List<String> urls,
			final String error) {
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A non-null list means success; onUploadComplete follows either outcome.
				if (urls != null) {
					callback.onUploadSuccess(tag, urls);
				} else {
					callback.onUploadFailed(error);
				}
				callback.onUploadComplete();
			}
		});
	}
}
