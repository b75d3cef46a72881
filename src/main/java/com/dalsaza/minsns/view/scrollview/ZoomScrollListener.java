/*
 * Reacts to scroll changes of a pull-to-zoom scroll view by shifting its zoom view at a reduced
 * rate. This happens only while the view reports being at the top with zoom enabled.
 */
package com.dalsaza.minsns.view.scrollview;

import android.widget.ScrollView;

class ZoomScrollListener
    implements PullToZoomScrollView.OnScrollChangedListener
{

    final PullToZoomScrollView scrollView;

    ZoomScrollListener(PullToZoomScrollView pulltozoomscrollview)
    {
        super();
        scrollView = pulltozoomscrollview;
    }

    @Override
    public void onScrollChanged(int i, int j, int k, int l)
    {
        // Nothing happens unless both checks pass, so any shift left on the zoom view stays as it
        // is while zoom is disabled or the view is not at the top.
        if (scrollView.isAtTop() && scrollView.isZoomEnabled())
        {
            // parallax: move the zoom view at 65% of the scrolled distance
            float f = (scrollView.headerHeight - scrollView.zoomView.getBottom()) + ((ScrollView)scrollView.rootScrollView).getScrollY();
            // Here f is how far the zoom view's bottom sits above headerHeight, plus the scroll;
            // with headerHeight 400, bottom 400 and scrollY 100, f = 100 and the view shifts by
            // -65. Outside the open range from 0 to headerHeight, any leftover shift is reset to
            // 0.
            if (f > 0.0F && f < (float)scrollView.headerHeight)
                scrollView.zoomView.scrollTo(0, -(int)(f * 0.65D));
            else
            if (scrollView.zoomView.getScrollY() != 0)
                scrollView.zoomView.scrollTo(0, 0);
        }
    }
}
