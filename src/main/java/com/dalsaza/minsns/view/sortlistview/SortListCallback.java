package com.dalsaza.minsns.view.sortlistview;

import java.util.List;

/**
 * SortListView 的数据来源：显示的名称与对应的数据按下标一一对应。
 */
public interface SortListCallback<T> {

	List<String> getCityNames();

	List<T> getCityEntities();
}
