/*
 * Timer task that raises the rebate view's progress by one on each run until it reaches 100, then
 * cancels itself. Every run, including the last, sends an empty message so the handler redraws on
 * its own thread.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Handler;

import java.util.TimerTask;

class RebateViewAnimationTask extends TimerTask {
    final CustomGoodfriendsRebateView rebateView;

    final Handler handler;

    RebateViewAnimationTask(CustomGoodfriendsRebateView rebateView, Handler handler) {
        this.rebateView = rebateView;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (rebateView.progress < 100) {
            rebateView.progress++;
        } else {
            cancel();
        }
        handler.sendEmptyMessage(0);
    }
}
