/*
 * Title back handler that closes the Relance screen by finishing it.
 */
package com.dalsaza.minsns.module.relance;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final Relance relance;

    BackClickListener(Relance relance) {
        this.relance = relance;
    }

    @Override
    public void onClick(View v) {
        relance.finish();
    }
}
