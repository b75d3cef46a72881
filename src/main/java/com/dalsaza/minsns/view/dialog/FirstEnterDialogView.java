/*
 * Inflates the guide overlay layout into this FrameLayout. Callers attach the closing behaviour
 * through setOnKnowClickListener, which works only after construction because it looks up the
 * button among the inflated views.
 */
package com.dalsaza.minsns.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalsaza.minsns.R;

/**
 * 首次进入商圈时的蒙版引导，点“知道了”关闭。
 */
public class FirstEnterDialogView extends FrameLayout {

	public FirstEnterDialogView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.dialog_first_business_circle, this);
	}

	/**
	 * “知道了”按钮（iv_mangban_know）的点击监听。
	 */
	public void setOnKnowClickListener(OnClickListener listener) {
		findViewById(R.id.iv_mangban_know).setOnClickListener(listener);
	}
}
