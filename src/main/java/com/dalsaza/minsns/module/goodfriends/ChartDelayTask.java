/*
 * Posted after a request ends, this task calls the activity's initCharts when it runs.
 */
package com.dalsaza.minsns.module.goodfriends;

/**
 * 请求结束后延迟初始化圆环图
 */
class ChartDelayTask implements Runnable {
	final PersonalHomePageActivity activity;

	ChartDelayTask(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initCharts();
	}
}
