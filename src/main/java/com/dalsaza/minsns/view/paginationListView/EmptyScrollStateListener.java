/*
 * Scroll-state listener that does nothing on each callback; it holds the PullListView it was
 * created for.
 */
package com.dalsaza.minsns.view.paginationListView;

class EmptyScrollStateListener implements PullListView.ScrollStateListener {

    final PullListView pullListView;

    EmptyScrollStateListener(PullListView pullListViews) {
        this.pullListView = pullListViews;
    }

    @Override
    public void onScrollStateChange() {
    }
}
