package com.dalsaza.minsns.module.relance;

import android.view.View;

import com.dalsaza.minsns.R;

/**
 * Creates the update dialog on the first tap, then sends the cached update result into the shared
 * handling switch.
 */
class UpdateClickListener implements View.OnClickListener{

	final Relance relance;

	UpdateClickListener(Relance relance) {
		this.relance = relance;
	}

	@Override
	public void onClick(View v) {
		// The dialog is built once with the text of the response cached at screen start; a new
		// check's answer sets its text before it shows.
		if (null == relance.downloadDialog) {
			relance.downloadDialog = relance.appStartManager.createUpdateDialog(
					relance,
					relance.getResources().getString(
							R.string.string_discover_downloadtittle),
					relance.getResources().getString(
							R.string.string_download_buttonupdatenext),
					relance.getResources().getString(
							R.string.string_download_buttonupdateright),
					relance.updateResponse.getUpgradeContent());
		}

		relance.handleUpdateResponse(relance.updateResponse);
	}
}
