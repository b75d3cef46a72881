/*
 * Relays list scroll events to a shared helper. It tells the helper how far the header has
 * scrolled away, then passes the event on to the helper's optional offset and scroll listeners.
 */
package com.dalsaza.minsns.view.scrollview;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class HeaderScrollListener extends PauseOnScrollListener
{

    final PullToZoomHelper host;

    HeaderScrollListener(PullToZoomHelper helper, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling)
    {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        host = helper;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The offset given to scrollHeader is 0 for an empty list and the full list height once
        // the header is no longer child 0. Otherwise it is the header's distance above the list
        // top, so a top of -40 gives 40.
        View firstChild = view.getChildAt(0);
        if (firstChild == null)
        {
            host.scrollHeader(0);
        } else
        if (firstChild != host.headerView)
        {
            host.scrollHeader(host.listView.getHeight());
        } else
        {
            host.scrollHeader(-firstChild.getTop());
        }
        // When position 1 is the first visible item, the header is gone and child 0 is that row.
        // Its hidden part and its height go to the offset listener.
        if (firstVisibleItem == 1)
        {
            View offsetChild = view.getChildAt(0);
            if (offsetChild != null && host.scrollOffsetListener != null)
                host.scrollOffsetListener.onScrollOffset(-offsetChild.getTop(), offsetChild.getHeight());
        }
        if (host.scrollListener != null)
            host.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * The empty body means the parent class's handling of scroll-state changes does not run.
     */
    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
