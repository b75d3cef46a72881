/*
 * Hides the soft keyboard whenever a touch begins on the attached view. Returning false for every
 * event lets the view's own touch and click handling still run.
 */
package com.dalsaza.minsns.module.message;

import android.view.MotionEvent;
import android.view.View;

import com.dalsaza.minsns.commonutils.Logger;

class TouchDownListener implements View.OnTouchListener {
    final SingleChatActivity activity;

    TouchDownListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.hideSoftInput();
                Logger.getInstance().error("action_down");
                break;
        }
        return false;
    }
}
