/*
 * Adapts offset callbacks to the helper by passing only the height to scrollHeader and ignoring
 * the offset.
 */
package com.dalsaza.minsns.view.scrollview;

class ScrollOffsetAdapter implements ScrollOffsetListener
{

    final PullToZoomHelper host;

    ScrollOffsetAdapter(PullToZoomHelper pulltozoomhelper)
    {
        super();
        host = pulltozoomhelper;
    }

    @Override
    public void onScrollOffset(int offset, int height)
    {
        host.scrollHeader(height);
    }
}
