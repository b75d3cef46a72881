package swipe;

import android.view.View;

/**
 * 列表行的横向滑动回调。PullListView 与 PullStickyListView 共用这一个接口。
 */
public final class SwipeHelper {

	/**
	 * Holds only the interface and is never instantiated.
	 */
	private SwipeHelper() {
	}

	public interface OnItemSwipeListener {
		/** 手指按下时所在的行 */
		void onItemTouched(View view);

		/** 该行被向左滑动（超过距离或速度阈值） */
		void onItemSwiped(View view);
	}
}
