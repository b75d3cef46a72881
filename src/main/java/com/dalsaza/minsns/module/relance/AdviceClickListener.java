/*
 * Opens the advice-feedback web page. A click starts SecondWebView with the page address in the
 * "url" extra, using the Relance activity both as the Context and as the launcher.
 */
package com.dalsaza.minsns.module.relance;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.module.firstpage.SecondWebView;

class AdviceClickListener implements View.OnClickListener {

	final Relance relance;

	AdviceClickListener(Relance relance) {
		this.relance = relance;
	}

	@Override
	public void onClick(View v) {
        Intent it = new Intent(relance, SecondWebView.class);
        String feedbackUrl = "http://app.example/cgroup/web/"
                + "grouppageSecond/advicefeedback";
        it.putExtra("url", feedbackUrl);
        relance.startActivity(it);
	}
}
