/*
 * Applies the activity's expand or collapse state to the selection grid when a message reaches
 * this handler. The grid takes popupHeight while isMoreShow is set and a height of 1 otherwise,
 * and is made visible either way.
 */
package com.dalsaza.minsns.module.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.minsns.commonutils.Logger;

class LayoutHeightHandler extends Handler {
    final SingleChatActivity activity;

    LayoutHeightHandler(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewGroup.LayoutParams lp = activity.selectionGrid.getLayoutParams();
        if (activity.isMoreShow) {
            lp.height = activity.popupHeight;
        } else {
            // When collapsed, the grid keeps one pixel of height and, below, is still set VISIBLE
            // rather than hidden.
            lp.height = 1;
        }
        activity.selectionGrid.setLayoutParams(lp);
        activity.selectionGrid.setVisibility(View.VISIBLE);
        Logger.getInstance().error("height " + lp.height);
    }
}
