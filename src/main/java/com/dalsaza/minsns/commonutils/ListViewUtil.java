/*
 * Small static helpers for list and popup UI: building a dismiss-on-outside-touch popup, dimming
 * the host window while it is shown, sizing a ListView to the sum of its item heights, and
 * toggling a group of views. Each method is stateless and works only on the objects passed in.
 */
package com.dalsaza.minsns.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * ListView 与弹出窗口的工具类
 */
public class ListViewUtil {

	/**
	 * 创建包裹内容大小的弹出窗口，点击外部或返回键关闭
	 */
	public static PopupWindow createPopupWindow(Context context, View contentView) {
		// Passing true here already makes the popup focusable, so the back key closes it.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background drawable is what lets the popup react to outside touches and
		// close. A color of 0 is fully transparent, so no visible frame is added.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	/**
	 * Same popup as createPopupWindow.
	 */
	public static PopupWindow createPopup(Context context, View contentView) {
		return createPopupWindow(context, contentView);
	}

	/**
	 * 设置页面背景透明度，弹窗显示时变暗，关闭时恢复为1
	 */
	public static void setBackgroundAlpha(Activity activity, float alpha) {
		// The window attributes are changed on a fetched copy and then pushed back. Without
		// setAttributes the new alpha would not take effect.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 根据所有子项的高度设置ListView的高度（ListView嵌套在ScrollView中时使用）
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for every position, so each
			// item is measured on its own.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED on both axes lets each item report its natural height, with no limit
			// from the list.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// The list must already have layout params, that is, sit inside a parent layout, or this
		// call fails.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider sits between each pair of rows. Example: 3 rows of 100px with a 2px divider
		// give 300 + 2 * 2 = 304. With no rows, max keeps the divider count at 0 rather than -1.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 设置多个View的可见性和可用状态
	 */
	public static void setViewsVisibility(int visibility, boolean enabled, View... views) {
		// A null array and null entries are skipped. The rest each get the same visibility and
		// enabled state.
		if (views == null) {
			return;
		}
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
				view.setEnabled(enabled);
			}
		}
	}
}
