/*
 * Implements a title bar with left, center and right text sections and a content container
 * beneath, inflated from one layout into this LinearLayout. The constructor reads icons and texts
 * from XML attributes, and bindViews applies any that are set through the same setters callers
 * use. Nearly every setter first reveals its section through showSection, which does nothing while
 * the locked flag is set; setTitleText instead always shows the bar and the title. Icons are drawn
 * as compound drawables, so their bounds are set before use.
 */
package com.dalsaza.minsns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class CustomTittleView extends LinearLayout {
	
	private ViewGroup contentLayout;
	private TextView leftTextView, titleTextView, rightTextView;
	private Drawable leftDrawable = null, rightDrawable = null;
	/**
	 * While true, setters still change text, colors, icons and listeners but no longer make a
	 * hidden section visible.
	 */
	private boolean locked = false;

	/**
	 * Compile-time constants, which is what lets them serve as case labels in showSection.
	 */
	private final int leftIndex = 0, titleIndex = 1, rightIndex = 2;
	private String leftText, titleText, rightText;
	private View container;

	public CustomTittleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated layout to this view, so the returned view is
		// this view and later lookups search it.
		View view = View.inflate(context, R.layout.base_title, this);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTittleView, 0, 0);
		leftDrawable = ta.getDrawable(R.styleable.CustomTittleView_leftDrawableLeft);
		rightDrawable = ta.getDrawable(R.styleable.CustomTittleView_rightDrawableRight);
		leftText = ta.getString(R.styleable.CustomTittleView_leftTextText);
		titleText = ta.getString(R.styleable.CustomTittleView_centerTextText);
		rightText = ta.getString(R.styleable.CustomTittleView_rightTextText);
		// Values are read out before recycle, after which the TypedArray must not be used.
		ta.recycle();
		bindViews(view);
	}

	public View getContainer() {
		return container;
	}

	private void bindViews(View contentView) {
		leftTextView = (TextView) contentView.findViewById(R.id.base_left);
		titleTextView = (TextView) contentView.findViewById(R.id.base_title);
		rightTextView = (TextView) contentView.findViewById(R.id.base_right);
		contentLayout = (ViewGroup) contentView.findViewById(R.id.fl_basetittle_content);

		if (leftDrawable != null) {
			setLeftIcon(leftDrawable);
		}

		if (rightDrawable != null) {
			setRightIcon(rightDrawable);
		}

		// Empty or missing attributes are skipped so the layout's own defaults stay in place.
		if (!TextUtils.isEmpty(leftText)) {
			setLeftText(leftText);
		}

		if (!TextUtils.isEmpty(rightText)) {
			setRightText(rightText);
		}

		if (!TextUtils.isEmpty(titleText)) {
			setTitleText(titleText);
		}

	}

	/**
	 * A view can have only one parent, so the old parent is emptied first; this removes every
	 * child of that parent, not just the given view.
	 */
	public void setContentView(View content) {
		if (content != null && content.getParent() != null) {
			ViewGroup parent = (ViewGroup) content.getParent();
			parent.removeAllViews();
		}
		contentLayout.addView(content);
	}

	public void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		contentLayout.setVisibility(View.GONE);
	}

	public void setLeftText(String text) {
		showSection(leftIndex);
		leftTextView.setText(text);
	}

	private void showSection(int index) {
		if (locked) {
			return;
		}
		switch (index) {
			case leftIndex:
				leftTextView.setVisibility(View.VISIBLE);
				break;
			case titleIndex:
				titleTextView.setVisibility(View.VISIBLE);
				break;
			case rightIndex:
				rightTextView.setVisibility(View.VISIBLE);
				break;
		}
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * 设置左中右的权重比例
	 * 
	 * @param leftSize 左部分权重比例大小
	 * @param centerSize 中间部分权重比例大小
	 * @param rightSize 右边部分权重比例大小
	 */
	public void setWeights(int leftSize, int centerSize, int rightSize) {
		// Weights split the leftover width: with 1, 2, 1 the title gets half of it and each side a
		// quarter.
		setWeight(leftTextView, leftSize);
		setWeight(titleTextView, centerSize);
		setWeight(rightTextView, rightSize);
	}

	private void setWeight(View target, int size) {
		// The cast assumes each section sits directly in a LinearLayout; setting the params back
		// triggers a new layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
		params.weight = size;
		target.setLayoutParams(params);
	}

	public void setTitleText(String text) {
		// Bypasses showSection, so the lock does not stop the title or the whole bar from being
		// shown.
		setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(text);
	}

	public void setRightText(String text) {
		showSection(rightIndex);
		rightTextView.setText(text);
	}

	public void setLeftIcon(int resId) {

		showSection(leftIndex);
		Drawable up = loadDrawable(resId);
		leftTextView.setCompoundDrawables(up, null, null, null);
	}

	public void setLeftIcon(Drawable drawable) {
		showSection(leftIndex);
		drawable = setDrawableBounds(drawable);
		leftTextView.setCompoundDrawables(drawable, null, null, null);
	}

	public void setRightIcon(int resId) {
		showSection(rightIndex);
		Drawable up = loadDrawable(resId);
		rightTextView.setCompoundDrawables(null, null, up, null);
	}

	public void setRightIcon(Drawable drawable) {
		showSection(rightIndex);
		drawable = setDrawableBounds(drawable);
		rightTextView.setCompoundDrawables(null, null, drawable, null);
	}

	public void setLeftTextColor(int resId) {
		showSection(leftIndex);
		// The int is a color resource id, not a color value.
		leftTextView.setTextColor(getResources().getColor(resId));
	}

	public void setLeftTextColor(String color) {
		showSection(leftIndex);
		// Expects a string such as #FF0000; parseColor throws IllegalArgumentException for formats
		// it cannot read.
		leftTextView.setTextColor(Color.parseColor(color));
	}

	public void setTitleTextColor(int resId) {
		showSection(titleIndex);
		titleTextView.setTextColor(getResources().getColor(resId));
	}

	public void setTitleTextColor(String color) {
		showSection(titleIndex);
		titleTextView.setTextColor(Color.parseColor(color));
	}

	public void setRightTextColor(int resId) {
		showSection(rightIndex);
		rightTextView.setTextColor(getResources().getColor(resId));
	}

	public void setRightTextColor(String color) {
		showSection(rightIndex);
		rightTextView.setTextColor(Color.parseColor(color));
	}

	private Drawable loadDrawable(int resId) {
		Drawable up = getResources().getDrawable(resId);
		return setDrawableBounds(up);
	}

	private Drawable setDrawableBounds(Drawable up) {
		// setCompoundDrawables draws nothing unless bounds are set; here they match the minimum
		// size, so a 48 by 48 icon gets bounds 0, 0, 48, 48.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		return up;
	}

	public void setLeftClickListener(OnClickListener listener) {
		showSection(leftIndex);
		leftTextView.setOnClickListener(listener);
	}

	public void setRightClickListener(OnClickListener listener) {
		showSection(rightIndex);
		rightTextView.setOnClickListener(listener);
	}
}
