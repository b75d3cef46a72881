/*
 * Confirm handler for the update dialog. It packs the app name, download URL, a fixed file name
 * and a UI flag into an UpdateWindowEntitiy, and asks AppStartManager to show the update window
 * anchored at the relance_poplocation view. It then dismisses the dialog.
 */
package com.dalsaza.minsns.module.relance;

import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.UpdateWindowEntitiy;
import com.dalsaza.minsns.view.BaseAlertDialog;

class UpdateWindowClickListener implements View.OnClickListener {

    final Relance relance;
    final String downloadUrl;
    final boolean silent;
    final BaseAlertDialog dialog;

    UpdateWindowClickListener(Relance relance, String downloadUrl, boolean isForce, BaseAlertDialog dlg) {
        this.relance = relance;
        this.downloadUrl = downloadUrl;
        this.silent = isForce;
        dialog = dlg;
    }


    @Override
    public void onClick(View v) {
        UpdateWindowEntitiy vo = new UpdateWindowEntitiy();
        vo.setAppName(relance.getString(R.string.app_name));
        vo.setDownLoadUrl(downloadUrl);
        vo.setFileName("weigongshe");
        // silent holds showUpdateDialog's isForce, so the dialog shown with buttons (codes 2 and
        // 4) builds the window with its UI off.
        vo.setShowUI(!silent);

        relance.appStartManager.showUpdateWindow(relance, vo, relance.findViewById(R.id.relance_poplocation));
        dialog.dismiss();
    }
}
