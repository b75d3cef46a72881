package com.dalsaza.minsns.view.swipview;

import com.dalsaza.minsns.entity.SwipeMenu;

/**
 * 为每一行生成滑动菜单。实现 create 或 createMenu 其中之一即可，列表调用 create。
 */
public interface SwipeMenuCreator {

	default void create(SwipeMenu menu) {
		createMenu(menu);
	}

	default void createMenu(SwipeMenu menu) {
	}
}
