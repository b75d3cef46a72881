package com.dalsaza.minsns.view.paginationListView;

/**
 * A no-op default, so PullStickyListView never has to null-check its state callback.
 */
class HeaderStateCallback implements PullStickyListView.StateChangedCallBack {

    /**
     * The list view argument is ignored.
     */
    HeaderStateCallback(PullStickyListView listView) {
    }

    @Override
    public void onStateChanged() {
    }
}
