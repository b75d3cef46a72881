/*
 * Runnable wrapper whose only action is calling refresh on the rebate view it was given at
 * construction.
 */
package com.dalsaza.minsns.module.goodfriends;

class RebateViewRefreshRunnable implements Runnable {
    final CustomGoodfriendsRebateView rebateView;

    RebateViewRefreshRunnable(CustomGoodfriendsRebateView rebateView) {
        this.rebateView = rebateView;
    }

    @Override
    public void run() {
        rebateView.refresh();
    }
}
