/*
 * Receives the zero-based index into the wheel's item list once scrolling settles.
 */
package com.dalsaza.minsns.view.loopview;

/**
 * 滚轮停稳后回调选中项的位置。
 */
public interface LoopListener {

	void onItemSelected(int position);
}
