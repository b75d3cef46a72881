/*
 * This handler runs on the thread that owns its Looper and draws the donut chart for
 * ChartTimerTask. Message 0 carries a Float progress value and draws that value against the
 * remainder of 100. Message 1 resets the activity's chartState to 0 and draws the exact target, so
 * the chart ends on the target and not on the last step. For example, with target 37 the steps
 * draw 0, 1.5, … 36, and then the end message draws 37 against 63.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.view.PanelDountView.PanelDountChart;

import java.util.List;

/**
 * 圆环动画在主线程的绘制：消息0画出当前进度，消息1结束动画并画出最终比例
 */
class ChartAnimator extends Handler {
	final PersonalHomePageActivity activity;
	/** 目标百分比 */
	final float target;
	final List<Float> percents;
	final PanelDountChart chart;

	ChartAnimator(PersonalHomePageActivity activity, float target, List<Float> percents, PanelDountChart chart) {
		this.activity = activity;
		this.target = target;
		this.percents = percents;
		this.chart = chart;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			float now = (Float) msg.obj;
			// The second slice is always 100 - now, so both slices add up to 100.
			activity.updateChart(now, 100 - now, percents, chart);
			break;
		case 1:
			activity.chartState = 0;
			activity.updateChart(target, 100 - target, percents, chart);
			break;
		}
	}
}
