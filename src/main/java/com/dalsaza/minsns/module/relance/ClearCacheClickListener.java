/*
 * Shows the clear-cache list dialog, fetched through getClearCacheDialog so it is built on first
 * use.
 */
package com.dalsaza.minsns.module.relance;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

	final Relance relance;

	ClearCacheClickListener(Relance relance) {
		this.relance = relance;
	}

	@Override
	public void onClick(View v) {
		relance.getClearCacheDialog().show();
	}

}
