/*
 * Shows a view in a separate WindowManager window, centered on screen and sized to its content. It
 * uses the system-alert window type, which needs the overlay permission. show always removes the
 * view first and then adds it, so repeated calls keep it attached only once.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

public class FloatWindow {
	public static final int DEFAULT_SIZE = 56;
	public static final int WINDOW_FLAGS = 262144;
	private View contentView;
	private WindowManager windowManager;
	/**
	 * Public so callers can change position, size or flags before show.
	 */
	public WindowManager.LayoutParams layoutParams;
	private Context context;
	private Animation animation;

	public FloatWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	public void setContentView(View view) {
		contentView = view;
	}

	public View getContentView() {
		return contentView;
	}

	public Context getContext() {
		return context;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public synchronized void show() {
		if (contentView == null) {
			throw new NullPointerException("还没有设置contentView");
		}
		dismiss();
		windowManager.addView(contentView, layoutParams);
	}

	public synchronized void dismiss() {
		if (layoutParams != null && contentView != null) {
			try {
				// removeView throws if the view is not attached, as on the first show; the catch
				// swallows that case.
				windowManager.removeView(contentView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
