/*
 * Shows a line of text in a TextView with an image drawn in front of it. setTextWithImage first
 * renders the morentu drawable in place of the text's leading character, then starts an
 * asynchronous load of the real image. The load targets an ImageView that is never attached to the
 * screen. PlaceholderImageLoadingListener then rebuilds the same spannable with the loaded bitmap,
 * so the padding from buildSpacePadding is passed along so both renderings keep the same trailing
 * spaces.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class ImageTextHelper {
	/**
	 * 将图片放在文字的第一位置上
	 * 
	 * @param textView
	 *            需要显示的TextView
	 * @param text
	 *            TextView要显示的String
	 */

	public static void setTextWithImage(TextView textView, Context context,
			String imgurl, String text, int width, int height) {
		// The padding is computed once here and handed to the listener, so the placeholder and the
		// later image text end with the same spaces.
		String sizecount = buildSpacePadding(width, textView, text);

		// This ImageView is only a load target for ImageLoaderUtils; the visible result reaches
		// the TextView through the listener's callbacks.
		ImageView mImageLoding = new ImageView(context);
		Bitmap bitmap;

		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.morentu);
		Bitmap b = bd.getBitmap();
		bitmap = BitmapUtils.scaleBitmapToSize(b, width, height);

		ImageSpan imgspan = new ImageSpan(context, bitmap);
		SpannableString str = new SpannableString("我" + text + sizecount);
		// The span covers index 0 to 1, so the leading "我" is drawn as the bitmap instead of as a
		// character.
		str.setSpan(imgspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(str);

		ImageLoaderUtils.displayImageWithPlaceholder(imgurl, mImageLoding,
				new PlaceholderImageLoadingListener(context, width, height,
						text, sizecount, textView), R.drawable.morentu);
	}

	/**
	 * 自动补充空格
	 */
	private static String buildSpacePadding(float width, TextView textView, String str) {
		float textsize = textView.getTextSize();
		float screenWidth = ScreenUtils.getScreenWidth(textView.getContext())
				- textView.getPaddingLeft() - textView.getPaddingRight() - textView.getLeft()
				- textView.getRight();
		float strWidth = textsize * (str.length()) + width;

		StringBuffer buffer = new StringBuffer();

		// The padding is added only when the available width is more than twice the estimated
		// width. Example: text size 40, width 60 and a five-character string give 40*5+60 = 260,
		// then (int)(60/40+1) = 2, doubled to 4 spaces; otherwise the result is empty.
		if (screenWidth / strWidth > 2) {
			int sizecount = (int) ((width / textsize) + 1);
			sizecount = sizecount * 2;
			Logger.getLogger().e("sizecount:" + sizecount);
			for (int i = 0; i < sizecount; i++) {
				buffer.append(" ");
			}
		} else {
			buffer.append("");
		}

		return buffer.toString();
	}
}
