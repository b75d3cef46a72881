/*
 * Ordered list of menu items for a swiped row. Items keep the order in which they are added, and
 * the getter returns the live list rather than a copy.
 */
package com.dalsaza.minsns.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表行向左滑出的菜单，由 SwipeMenuCreator 填充菜单项。
 */
public class SwipeMenu {

	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
