/*
 * Handles touches on the view it is attached to for the chat screen. Every touch sets
 * isKeyboardVisibleChanged. A press while isLoadHistory is false makes the input focusable and
 * asks scrollHandler to scroll. If isMoreShow is set, the press also hides selectionGrid, restores
 * the add icon, and brings back the soft keyboard with input adjust on.
 */
package com.dalsaza.minsns.module.message;

import android.view.MotionEvent;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.Logger;
import com.umeng.analytics.MobclickAgent;

class SendButtonTouchListener
    implements android.view.View.OnTouchListener
{

    final SingleChatActivity activity;

    SendButtonTouchListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.isKeyboardVisibleChanged = true;
        switch (motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // KeyboardLayoutListener clears isLoadHistory after measuring the keyboard; while it
            // is still true, presses are ignored here.
            if (!activity.isLoadHistory)
            {
                activity.inputEdit.setFocusable(true);
                activity.inputEdit.setFocusableInTouchMode(true);
                Logger.getInstance().error("setOnTouchListener");
                activity.scrollHandler.sendEmptyMessage(0);
                if (activity.isMoreShow)
                {
                    activity.isMoreShow = false;
                    MobclickAgent.onEvent(activity, "1069");
                    // The grid still takes up its layout space.
                    activity.selectionGrid.setVisibility(View.INVISIBLE);
                    activity.sendButton.setBackgroundResource(R.drawable.tianjia);
                    activity.sendButton.setText("");
                    activity.scrollHandler.sendEmptyMessage(0);
                    activity.showSoftInput(view);
                    activity.setSoftInputAdjust(true);
                }
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this.
        return false;
    }
}
