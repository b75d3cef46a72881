/*
 * On the Timer thread, this task sends ChartAnimator the current progress, then adds 1.5; once the
 * progress passes the target it sends the end message and cancels itself. Because it only posts
 * messages, all drawing happens on the handler's thread.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Message;

import java.util.TimerTask;

/**
 * 计时线程每次把进度加1.5交给ChartAnimator绘制，超过目标值时发出结束消息并停止
 */
class ChartTimerTask extends TimerTask {
	final ChartAnimator animator;
	/**
	 * Starts at 0, so the first frame drawn is an empty chart.
	 */
	float now;

	ChartTimerTask(PersonalHomePageActivity activity, ChartAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		// The comparison uses the value before the increment. For example, with target 3 the
		// frames sent are 0, 1.5 and 3, and at 4.5 the end message goes out.
		if (now <= animator.target) {
			animator.sendMessage(Message.obtain(animator, 0, now));
		} else {
			animator.sendEmptyMessage(1);
			cancel();
		}
		now += 1.5;
	}
}
