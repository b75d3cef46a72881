/*
 * Shows a non-cancelable progress dialog whose own layout runs a frame animation from the moment
 * it is created. create records the newest instance in a shared field that dismiss clears.
 */
package com.dalsaza.minsns.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalsaza.minsns.R;

public class LoadingDialog extends ProgressDialog {
	private static LoadingDialog current;
	private ImageView loadingImage;
	private AnimationDrawable animation;

	public LoadingDialog(Context context) {
		super(context, R.style.baseProgressDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_circle);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		loadingImage.setImageResource(R.drawable.loading_new);
		// The cast requires loading_new to be an animation-list drawable; the animation starts as
		// soon as the layout is built.
		animation = (AnimationDrawable) loadingImage.getDrawable();
		animation.start();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		current = null;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public static LoadingDialog create(Context context) {
		current = new LoadingDialog(context);
		current.setCancelable(false);
		return current;
	}
}
