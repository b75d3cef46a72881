/*
 * Builds dialogs whose content is a supplied view. createDialog shows an AlertDialog and then puts
 * the view into its window, createBottomDialog moves that window to the bottom at full width, and
 * createCustomDialog returns a styled Dialog without showing it. dismissDialog closes a dialog
 * only when it is non-null and showing.
 */
package com.dalsaza.minsns.commonutils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalsaza.minsns.R;

/**
 * 对话框工具类
 */
public class DialogUtil {

	/**
	 * 创建并显示内容为view的对话框。AlertDialog的窗口在show之后才存在，所以先显示再设置内容
	 */
	public static AlertDialog createDialog(Context context, View view, boolean cancelable,
			boolean canceledOnTouchOutside) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		dialog.getWindow().setContentView(view);
		return dialog;
	}

	public static AlertDialog createDialog(Context context, View view, boolean cancelable) {
		// Touching outside closes the dialog exactly when back can cancel it.
		return createDialog(context, view, cancelable, cancelable);
	}

	public static AlertDialog createDialog(Context context, View view) {
		return createDialog(context, view, true);
	}

	/**
	 * 创建并显示从底部弹出、宽度铺满屏幕的对话框
	 */
	public static AlertDialog createBottomDialog(Context context, View view) {
		// The window settings are applied after createDialog has already shown the dialog.
		AlertDialog dialog = createDialog(context, view, true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottomOut);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * 创建使用自定义样式的对话框（不显示），点击外部不关闭
	 */
	public static Dialog createCustomDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 创建带提示文字的加载框
	 */
	public static ProgressDialog createProgressDialog(String message, Context context, boolean cancelable) {
		// The progress dialog comes from ScreenUtils; only the message is set here.
		ProgressDialog dialog = ScreenUtils.createProgressDialog(context, cancelable);
		dialog.setMessage(message);
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		// A null dialog, or one that is not showing, is left alone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void dismiss(Dialog dialog) {
		dismissDialog(dialog);
	}
}
