/*
 * Runs on a Timer thread and leaves the splash screen. Unless AppConfig.skipRedirect is set, it
 * opens MainActivity and finishes the splash activity so that Back does not return to it.
 */
package com.dalsaza.minsns.commonutils;

import android.app.Activity;
import android.content.Intent;

import com.dalsaza.minsns.module.firstpage.MainActivity;

import java.util.TimerTask;

/**
 * 启动页跳转任务
 * Timer 执行的Task，用于控制页面的跳转逻辑
 */
public final class SplashRedirectTask extends TimerTask {

	final Activity activity;

	public SplashRedirectTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!AppConfig.skipRedirect) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
