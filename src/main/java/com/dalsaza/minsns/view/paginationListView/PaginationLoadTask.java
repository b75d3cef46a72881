/*
 * Runnable that calls the list view's load callback when run: a refresh if the flag given at
 * construction is set, otherwise a load-more request for the page index currently in the view's
 * page info.
 */
package com.dalsaza.minsns.view.paginationListView;

class PaginationLoadTask implements Runnable {

    final PaginationListView paginationListView;
    final boolean isLoadTop;

    PaginationLoadTask(PaginationListView paginationListView, boolean isLoadTop) {
        this.paginationListView = paginationListView;
        this.isLoadTop = isLoadTop;
    }

    @Override
    public void run() {
        // The page index is read when the task runs, not when it is built, so it reflects any page
        // change made in between.
        if (isLoadTop) {
            paginationListView.getLoadCallback().onRefresh();
        } else {
            paginationListView.getLoadCallback().onLoadMore(paginationListView.getPageInfo().pageIndex);
        }
    }

}
