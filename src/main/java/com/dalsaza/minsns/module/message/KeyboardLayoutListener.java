/*
 * Measures the soft keyboard height from layout changes and stores it, less 25 dp, in the
 * activity's popupHeight.
 */
package com.dalsaza.minsns.module.message;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalsaza.minsns.commonutils.DensityUtils;

class KeyboardLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final SingleChatActivity activity;

    KeyboardLayoutListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onGlobalLayout()
    {
        // 根据窗口可见区域计算软键盘高度
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        int visibleBottom = rect.bottom;
        int visibleTop = rect.top;
        // Keyboard height is the root view height minus the visible frame height; for example, a
        // 1920 px root with a visible frame from 72 to 1100 gives 1920 - 1028 = 892 px.
        int keyboardHeight = rootHeight - (visibleBottom - visibleTop);
        // Heights no larger than itemWidth count as no keyboard; isLoadHistory makes this run
        // only once.
        if (keyboardHeight > activity.itemWidth && activity.isLoadHistory)
        {
            activity.isLoadHistory = false;
            // Continuing the example at density 3, 25 dp is 75 px, so popupHeight becomes 892 - 75
            // = 817.
            activity.popupHeight = keyboardHeight - DensityUtils.dpToPx(activity, 25F);
            Log.d("Keyboard Size", "Size: " + keyboardHeight);
        }
    }
}
