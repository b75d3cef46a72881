/*
 * Downloads one image on a background thread into the file "splash_imgfirst" under
 * AppConfig.splashCacheDir, overwriting any earlier copy. It reads in 1 KB chunks through a 2 KB
 * buffered stream. Any failure is printed and ends the thread without retrying.
 */
package com.dalsaza.minsns.commonutils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 启动页图片下载线程
 */
@SuppressWarnings("all")
final class SplashImageDownloader extends Thread {
	final String url;

	SplashImageDownloader(String url) {
		this.url = url;
	}

	@Override
	public void run() {

		InputStream is = null;
		URL imgUrl = null;
		BufferedOutputStream bos = null;
		try {
			imgUrl = new URL(url);
			// 得到连接对象
			URLConnection urlConnection = imgUrl.openConnection();
			// Both timeouts are 3500 ms, so a slow server fails the download instead of leaving
			// the thread waiting.
			urlConnection.setConnectTimeout(3500);
			urlConnection.setReadTimeout(3500);
			urlConnection.connect();
			is = urlConnection.getInputStream();
			bos = new BufferedOutputStream(new FileOutputStream(new File(
					AppConfig.splashCacheDir.toString(), "splash_imgfirst")), 2048);
			byte[] b = new byte[1024];
			int lenght = -1;
			while ((lenght = is.read(b)) != -1) {
				bos.write(b, 0, lenght);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
