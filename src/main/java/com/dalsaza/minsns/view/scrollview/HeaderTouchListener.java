/*
 * Watches touches on a view and forwards a gesture to the helper's touch listener only when the
 * gesture starts above the header's bottom edge. The helper's headerTouched flag links the down,
 * move and up events of one gesture. The return value tells the view whether the event was
 * consumed.
 */
package com.dalsaza.minsns.view.scrollview;

import android.view.MotionEvent;
import android.view.View;

class HeaderTouchListener implements android.view.View.OnTouchListener
{

    final PullToZoomHelper host;

    HeaderTouchListener(PullToZoomHelper pulltozoomhelper)
    {
        super();
        host = pulltozoomhelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled = false;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            // The flag is cleared on every up that follows a header touch, even with no listener,
            // so the next gesture starts clean.
            if (host.headerTouched)
            {
                if (host.touchListener != null)
                {
                    host.touchListener.onTouchUp(event);
                    handled = true;
                }
                host.headerTouched = false;
            }
            break;

        default:
            break;

        case MotionEvent.ACTION_DOWN:
            // only touches that start inside the header are forwarded
            if (event.getY() < host.headerView.getBottom())
            {
                host.headerTouched = true;
                if (host.touchListener != null)
                {
                    host.touchListener.onTouchDown(event);
                    handled = true;
                } else
                {
                    // Without a listener the gesture is not tracked, so its later moves and ups
                    // pass through unhandled.
                    host.headerTouched = false;
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (host.headerTouched && host.touchListener != null)
            {
                host.touchListener.onTouchMove(event);
                return true;
            }
            break;
        }
        return handled;
    }
}
