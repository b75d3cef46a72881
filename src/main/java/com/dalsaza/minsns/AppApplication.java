/*
 * Sets up process-wide services when the app starts: the Rong IM client with its push listener
 * first, then the shared ImageLoader singleton.
 */
package com.dalsaza.minsns;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.rong.imlib.RongIMClient;

public class AppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initRongIM();
		initImageLoader(getApplicationContext());
	}

	public static void initImageLoader(Context context) {
		// Five loader threads at priority 3 (NORM_PRIORITY 5 minus 2), one cached size per image
		// in memory, MD5-named disk files capped at 52,428,800 bytes, and LIFO order so the most
		// recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public void initRongIM() {
		// 初始化融云客户端，并设置推送消息监听
		RongIMClient.init(this);
		RongIMClient.setOnReceivePushMessageListener(new RongPushListener(this));

	}
}
