/*
 * Handler that redraws the donut chart from the rebate view's shared progress counter, splitting
 * it into two segments around the threshold ff that is fixed at construction.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.view.PanelDountView.PanelDountChart;

import java.util.List;

class RebateViewChartHandler extends Handler {
    final CustomGoodfriendsRebateView rebateView;

    final float ff;

    final List items;

    final PanelDountChart pdChart;

    RebateViewChartHandler(CustomGoodfriendsRebateView rebateView, float ff,
            List items, PanelDountChart pdChart) {
        this.rebateView = rebateView;
        this.ff = ff;
        this.items = items;
        this.pdChart = pdChart;
    }

    @Override
    public void handleMessage(Message msg) {
        // Example with ff = 30: progress 20 draws (20, 0), progress 50 draws (30, 20), and
        // progress 100 draws (30, 70). The first segment stops at ff, and the second grows until
        // the two add up to 100.
        if (rebateView.progress < ff) {
            rebateView.updateChart(rebateView.progress, 0f, items, pdChart);
        } else {
            if (rebateView.progress < 100) {
                rebateView.updateChart(ff, rebateView.progress - ff, items,
                        pdChart);
            } else {
                rebateView.updateChart(ff, 100 - ff, items, pdChart);
            }
        }
    }
}
