package com.dalsaza.minsns.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向偏移和内容高度通知给 ScrollOffsetListener 的 ScrollView。
 */
public class ObservableScrollView extends ScrollView implements ScrollOffsetNotifier {

	private ScrollOffsetListener offsetListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOffsetListener(ScrollOffsetListener listener) {
		this.offsetListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (offsetListener != null) {
			offsetListener.onScrollOffset(t, getChildCount() > 0 ? getChildAt(0).getHeight() : 0);
		}
	}
}
