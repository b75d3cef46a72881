/*
 * Receives the async image-load callbacks started by ImageTextHelper.setTextWithImage and redraws
 * the TextView. On success the loaded bitmap is used, on failure the morentu drawable; either is
 * scaled to width x height and set as an ImageSpan over the first character of " " + text +
 * sizecount. The start and cancel callbacks do nothing, so the placeholder text set before the
 * load stays on screen in those cases.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Each field is captured at construction because the callbacks only receive the image URI and
 * view, not the text or the target TextView.
 */
final class PlaceholderImageLoadingListener implements ImageLoadingListener {
	final Context context;

	final int width;

	final int height;

	final  String text;

	/**
	 * The trailing spaces computed by ImageTextHelper are reused here, so the callback text ends
	 * exactly as the placeholder text did.
	 */
	final String sizecount;

	final TextView textView;

	
	
	PlaceholderImageLoadingListener(Context context, int width, int height,
			String text, String sizecount, TextView textView) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.text = text;
		this.sizecount = sizecount;
		this.textView = textView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Bitmap bitmap;
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.morentu);
		Bitmap b = bd.getBitmap();
		// On failure the same default image is shown, scaled to width x height, keeping the layout
		// consistent with success.
		bitmap = BitmapUtils.scaleBitmapToSize(b, width, height);

		ImageSpan imgspan = new ImageSpan(context, bitmap);
		SpannableString str = new SpannableString(" " + text + sizecount);
		// The leading space is the character the ImageSpan replaces; index 0 to 1 covers only it.
		str.setSpan(imgspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(str);
		// The invalidate call asks the TextView to redraw once its text has been replaced.
		textView.invalidate();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The downloaded bitmap is rescaled to the same width and height as the placeholder, so
		// the line keeps its layout when the image swaps in.
		Bitmap bitmap = BitmapUtils.scaleBitmapToSize(loadedImage, width, height);
		ImageSpan imgspan = new ImageSpan(context, bitmap);
		SpannableString str = new SpannableString(" " + text + sizecount);
		str.setSpan(imgspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(str);
		textView.invalidate();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
