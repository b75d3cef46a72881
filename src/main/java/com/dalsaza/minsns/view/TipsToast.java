/*
 * Builds toasts from a custom layout with a message text and an icon, placed at the bottom or the
 * center of the screen. The show helpers keep one shared toast: the first call builds it with that
 * call's position, and later calls reuse it, changing only its text and, for the icon variant, its
 * icon. On platforms older than Ice Cream Sandwich the reused toast is cancelled before being
 * shown again.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.minsns.R;

public class TipsToast extends Toast {
	private static TipsToast current;
	
	public TipsToast(Context context) {
		super(context);
	}
	
	public static TipsToast makeBottomToast(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.mytoast, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(text);
		result.setView(v);
		// Bottom gravity with a vertical offset of 120 pixels from the edge; the center factory
		// uses no offset.
		result.setGravity(Gravity.BOTTOM, 0, 120);
		result.setDuration(duration);
		return result;
	}
	
	public static TipsToast makeCenterToast(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.mytoast, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(text);
		result.setView(v);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		return result;
	}
	
	
	
	/**
	 * Make a bottom toast from a string resource.
	 *
	 * @param context  The context to use.
	 * @param resId    The resource id of the string resource to use.
	 * @param duration How long to display the message. Either
	 *                 {@link #LENGTH_SHORT} or {@link #LENGTH_LONG}
	 * @throws Resources.NotFoundException if the resource can't be found.
	 */
	public static TipsToast makeBottomToast(Context context, int resId, int duration) throws Resources.NotFoundException {
		return makeBottomToast(context, context.getResources().getText(resId), duration);
	}
	
	public void setIcon(int resId) {
		if (getView() == null) {
			// The icon lives in the custom layout; a toast without that view, or without the icon
			// child, cannot show one.
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		ImageView iv = (ImageView) getView().findViewById(R.id.tips_icon);
		if (iv == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		iv.setImageResource(resId);
	}
	
	@Override
	public void setText(CharSequence s) {
		if (getView() == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		if (tv == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}
	
	
	
	/**
	 * 弹出带图提示窗
	 */
	public static void showIconToast(Context context, int resId, String resString) {
		// Once the shared toast exists, its position, context and duration stay as first built, so
		// a center request after a bottom one still shows at the bottom.
		if (current != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				current.cancel();
			}
		} else {
			 current = TipsToast.makeBottomToast(context, resString, Toast.LENGTH_SHORT);
		}
		
		// Icon and text are set after show; the view is updated in place, so the new values
		// replace the previous message on the reused toast.
		current.show();
		current.setIcon(resId);
		current.setText(resString);
	}
	
	public static void showCenterToast(Context context, String content) {
		if (current != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				current.cancel();
			}
		} else {
			 current = TipsToast.makeCenterToast(context, content, Toast.LENGTH_SHORT);
		}
		
		current.show();
		current.setText(content);
	}
	
	public static void showCenterToast(Context mContext, String mString, int second) {
		if (current != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				current.cancel();
			}
		} else {
			// second is passed straight to setDuration, so it is used as a toast duration value.
			current = TipsToast.makeCenterToast(mContext, mString, second);
		}

		current.show();
		current.setText(mString);	
	}
	
	public static void showBottomToast(Context context, int resId) {
		if (current != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				current.cancel();
			}
		} else {
			current = TipsToast.makeBottomToast(context, resId, Toast.LENGTH_SHORT);
		}
		
		current.show();
		// Passes the resource id to Toast.setText(int), which looks up the string.
		current.setText(resId);
	}
}
