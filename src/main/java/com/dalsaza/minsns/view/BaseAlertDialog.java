/*
 * Builds a styled dialog whose title, body, button labels, button listeners and look are set
 * through chained setters. Those settings are read only when onCreate builds the layout, so they
 * must be made before the dialog is first shown. The body is either plain text or a
 * caller-supplied view, never both. Each button dismisses the dialog unless the caller supplies
 * its own listener. The static factories record the newest instance in a shared field that dismiss
 * clears.
 */
package com.dalsaza.minsns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class BaseAlertDialog extends Dialog {
	
	private String title;
	private View customView;
	private String content;
	private View.OnClickListener confirmListener = null;
	private View.OnClickListener cancelListener = null;
	/**
	 * Default button labels, used unless setConfirmText or setCancelText replaces them before
	 * onCreate runs.
	 */
	private String confirmText = "确定";
	private String cancelText = "取消";

	/**
	 * Both default to true; false hides the title row, or the cancel side of the button bar.
	 */
	private boolean titleVisible = true, buttonsVisible = true;
	private Drawable confirmBackground;
	/**
	 * Set by both factories and reset to null by dismiss on any instance, even one that is no
	 * longer the newest.
	 */
	private static BaseAlertDialog current;
	
	public BaseAlertDialog(Context context) {
		super(context, R.style.BaseDialog);
	}
	
	public BaseAlertDialog setContent(String content) {
		this.content = content;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basedialog);

		final Button confirmButton = (Button) findViewById(R.id.btn_confir);
		if (confirmBackground != null) confirmButton.setBackgroundDrawable(confirmBackground);
		final Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		View btn_space = findViewById(R.id.btn_space);
		TextView tvTittle = (TextView) findViewById(R.id.textv_title);
		TextView content = (TextView) findViewById(R.id.textv_content);
		ImageView tittleview = (ImageView) findViewById(R.id.iv_blueview);
		LinearLayout relayout = (LinearLayout) findViewById(R.id.relayout_addview);
		// A custom view takes the place of the text body; addView fails if that view already has a
		// parent, so pass a detached view.
		if (getCustomView() != null) {
			content.setVisibility(View.GONE);
			relayout.addView(getCustomView());
		} else {
			content.setVisibility(View.VISIBLE);
			content.setText(this.content);
		}
		tvTittle.setText(getTitle());
		confirmButton.setText(getConfirmText());
		cancelButton.setText(getCancelText());
		updateTitleVisibility(tvTittle, tittleview);
		// Hiding the buttons removes the cancel button and its spacer, so only confirm stays
		// (a forced update can only be confirmed).
		if (!buttonsVisible) {
			cancelButton.setVisibility(View.GONE);
			btn_space.setVisibility(View.GONE);

		}

		bindButtons(confirmButton, cancelButton);
	}
	
	/**
	 * A listener supplied through a setter replaces the default dismiss handler rather than adding
	 * to it, so such a listener has to call dismiss itself if the dialog should close.
	 */
	private void bindButtons(View confirmButton, View cancelButton) {
		if (getConfirmListener() != null) {
			confirmButton.setOnClickListener(getConfirmListener());
		} else {
			confirmButton.setOnClickListener(new ConfirmDismissListener(BaseAlertDialog.this));
		}

		if (getCancelListener() != null) {
			cancelButton.setOnClickListener(getCancelListener());
		} else {
			cancelButton.setOnClickListener(new CancelDismissListener(this));
		}
	}
	
	/**
	 * The title text and the image beside it are shown or hidden together; visibility is changed
	 * only when it differs from the wanted state.
	 */
	private void updateTitleVisibility(View tittleView, View blueView) {
		if (isTitleVisible()) {
			if (tittleView.getVisibility() != View.VISIBLE) tittleView.setVisibility(View.VISIBLE);
			if (blueView.getVisibility() != View.VISIBLE) blueView.setVisibility(View.VISIBLE);
		} else {
			if (tittleView.getVisibility() != View.GONE) tittleView.setVisibility(View.GONE);
			if (blueView.getVisibility() != View.GONE) blueView.setVisibility(View.GONE);
		}
	}
	
	public boolean isTitleVisible() {
		return titleVisible;
	}
	
	public BaseAlertDialog setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
		return this;
	}
	
	public String getTitle() {
		return title;
	}
	
	public BaseAlertDialog setDialogTitle(String title) {
		this.title = title;
		return this;
	}
	
	public View getCustomView() {
		return customView;
	}
	
	public BaseAlertDialog setCustomView(View customView) {
		this.customView = customView;
		return this;
	}
	
	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}
	
	public BaseAlertDialog setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}
	
	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}
	
	public BaseAlertDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}
	
	public String getConfirmText() {
		return confirmText;
	}
	
	public BaseAlertDialog setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		return this;
	}
	
	public String getCancelText() {
		return cancelText;
	}
	
	public BaseAlertDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}
	
	public boolean isButtonsVisible() {
		return buttonsVisible;
	}
	
	public BaseAlertDialog setButtonsVisible(boolean buttonsVisible) {
		this.buttonsVisible = buttonsVisible;
		return this;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		current = null;
	}
	
	/**
	 * Both factories overwrite the shared field, so only the newest dialog is held there; this one
	 * also sets the custom body.
	 */
	public static BaseAlertDialog createWithView(Context context, View customView) {
		current = new BaseAlertDialog(context);
		current.setCustomView(customView);
		return current;
	}
	
	public static BaseAlertDialog create(Context context) {
		current = new BaseAlertDialog(context);
		return current;
	}
	
	/**
	 * Not chained; leaving it null keeps the layout's own background for the confirm button.
	 */
	public void setConfirmBackground(Drawable confirmBackground) {
		this.confirmBackground = confirmBackground;
	}
	
}
