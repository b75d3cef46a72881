/*
 * Click listener that calls reload on the web view given at construction, once per click.
 */
package com.dalsaza.minsns.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BaseWebView webView;

    ReloadClickListener(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.reload();
    }
}
