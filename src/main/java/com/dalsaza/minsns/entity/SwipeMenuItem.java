/*
 * Mutable display settings for one swipe menu item. The Context stored at construction is used
 * only to turn an icon resource id into a Drawable.
 */
package com.dalsaza.minsns.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单中的一项：背景、宽度（像素）、文字或图标。
 */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	private int width;
	private String title;
	private int titleColor;
	private int titleSize;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The width stays 0 until set, and the value is stored unchecked, so a negative width is kept
	 * as given.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** 文字大小，单位为 sp */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Resolves the drawable at once through the context's resources, so an unknown id throws here
	 * rather than later; the id itself is not kept.
	 */
	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}
}
