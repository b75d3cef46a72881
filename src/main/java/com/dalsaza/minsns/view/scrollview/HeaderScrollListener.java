package com.dalsaza.minsns.view.scrollview;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class HeaderScrollListener extends PauseOnScrollListener
{

    final PullToZoomHelper host;

    HeaderScrollListener(PullToZoomHelper pulltozoomhelper, ImageLoader imageloader, boolean flag, boolean flag1)
    {
        super(imageloader, flag, flag1);
        host = pulltozoomhelper;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // The header offset is taken from the first visible child: none gives 0, a child other
        // than the header means it is scrolled off (offset is the list height), otherwise the
        // offset is how far the header top is above the list top.
        View view = abslistview.getChildAt(0);
        if (view == null)
        {
            host.scrollHeader(0);
        } else
        if (view != host.headerView)
        {
            host.scrollHeader(host.listView.getHeight());
        } else
        {
            host.scrollHeader(-view.getTop());
        }
        // The offset listener is told only while the first visible position is 1.
        if (i == 1)
        {
            View view1 = abslistview.getChildAt(0);
            if (view1 != null && host.scrollOffsetListener != null)
                host.scrollOffsetListener.onScrollOffset(-view1.getTop(), view1.getHeight());
        }
        // The caller's own scroll listener still receives every scroll after the header is
        // updated.
        if (host.scrollListener != null)
            host.scrollListener.onScroll(abslistview, i, j, k);
    }

    /**
     * Left empty, so the pause and resume of image loading in the superclass's
     * onScrollStateChanged never runs.
     */
    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
