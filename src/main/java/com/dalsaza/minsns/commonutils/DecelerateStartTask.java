/*
 * Wraps the start of a given ValueAnimator in a Runnable; when run, it sets a decelerating
 * interpolator and then starts the animation.
 */
package com.dalsaza.minsns.commonutils;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * 金额动画的延时任务
 */
final class DecelerateStartTask implements Runnable {
	final ValueAnimator	animator;
	DecelerateStartTask(ValueAnimator animator){
		this.animator = animator;
	}
	@Override
	public void run() {
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	};
}
