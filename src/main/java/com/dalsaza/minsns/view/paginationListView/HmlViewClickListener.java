/*
 * Click listener that passes each click straight to the wrapped listener; the stored HmlBaseView
 * is kept but not read when forwarding.
 */
package com.dalsaza.minsns.view.paginationListView;

import android.view.View;

class HmlViewClickListener implements View.OnClickListener {

    final HmlBaseView view;
    final View.OnClickListener clickListener;

    HmlViewClickListener(HmlBaseView view, View.OnClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v);
    }

}
