/*
 * The list listens to its own scroll events to decide when to start a load, and updateIndicators
 * turns its load state into header and footer indicators. Bottom loads go through startLoad, which
 * bumps the page counter in PageInfo and posts a PaginationLoadTask. Top loads call the listener's
 * onLoadMore directly from checkTopLoad. loadState stays LOADING, and no further automatic load
 * starts, until the page reports back through setLoadState, onLoadComplete or stopLoading.
 * setLoadModes takes effect only after prepare rebuilds the header and footer.
 */
package com.dalsaza.minsns.view.paginationListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.minsns.entity.PageResults;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

/**
 * 分页列表。
 * <ul>
 * <li>底部加载（默认）：滑到最后一行且服务端还有更多（PageResults.more 不为 0）时回调 onLoadMore(页码)，
 * 底部显示加载中；加载失败（stopLoading）后底部显示“加载失败”，点击回调 onRefresh 重新加载。
 * setPageResults 的文字显示在列表顶部。</li>
 * <li>顶部加载（setLoadModes(true, false)，如聊天记录）：向上滑到第一行时回调 onLoadMore()，
 * 顶部转圈，onLoadComplete 后收起。</li>
 * </ul>
 * 另外在可见范围变化时回调 onPageRangeChanged，滚动时回调 onListScrolled(纵向位移)。
 */
public class PaginationListView extends ListView implements AbsListView.OnScrollListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_FAILED = 2;

	private PaginationListener listener;
	private final PageInfo pageInfo = new PageInfo();
	private PageResults pageResults;

	private boolean loadTop = false;
	private boolean loadBottom = true;
	/**
	 * Set by setLoadState(boolean, boolean); it gates both automatic top loads and automatic
	 * bottom loads.
	 */
	private boolean loadEnabled = true;
	private int loadState = STATE_IDLE;
	/** 正在进行的是否为底部加载（失败时页码回退） */
	private boolean loadingBottom;

	private LinearLayout topLayout;
	private ProgressBar topProgress;
	private TextView titleView;
	private RefreshFooterView footerView;

	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Previous visible range, so onPageRangeChanged fires only on a change. The -1 start makes the
	 * first onScroll report.
	 */
	private int lastFirst = -1, lastLast = -1;
	/**
	 * Top of the first child at the last onScroll, used to compute the scroll distance.
	 */
	private int lastTopChildTop;

	public PaginationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The list is its own scroll listener. A later setOnScrollListener call from a caller
		// would replace it and end automatic loading.
		super.setOnScrollListener(this);
		prepare();
	}

	/**
	 * 按当前加载方式重建顶部和底部视图。
	 */
	public void prepare() {
		// Removes the previous views so that calling prepare again does not add duplicates.
		if (topLayout != null) {
			removeHeaderView(topLayout);
		}
		if (footerView != null) {
			removeFooterView(footerView);
		}
		Context context = getContext();
		topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 8 dp converted to pixels for the current screen.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		if (loadTop) {
			topProgress = new ProgressBar(context);
			topProgress.setPadding(0, padding, 0, padding);
			topProgress.setVisibility(View.GONE);
			topLayout.addView(topProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The title text exists only in bottom mode, so setPageResults shows no title when bottom
		// loading is off.
		if (loadBottom) {
			titleView = new TextView(context);
			titleView.setPadding(padding * 2, padding, padding * 2, padding);
			titleView.setVisibility(View.GONE);
			topLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			footerView = new RefreshFooterView(context);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loadState == STATE_FAILED) {
						// A tap on the failed footer retries from page 0, not from the next page.
						startLoad(true);
					}
				}
			});
			// Added as not selectable, so tapping it fires no item click.
			addFooterView(footerView, null, false);
		} else {
			footerView = null;
		}
		// The header is added even when empty, and it is not selectable either.
		addHeaderView(topLayout, null, false);
	}

	public void setLoadModes(boolean loadTop, boolean loadBottom) {
		this.loadTop = loadTop;
		// Only stores the flags; call prepare afterwards to rebuild the views.
		this.loadBottom = loadBottom;
	}

	public void setPaginationListener(PaginationListener listener) {
		this.listener = listener;
	}

	public void setOnPaginationListener(PaginationListener listener) {
		setPaginationListener(listener);
	}

	PaginationListener getLoadCallback() {
		return listener;
	}

	PageInfo getPageInfo() {
		return pageInfo;
	}

	public ListView getListView() {
		return this;
	}

	/**
	 * @param state STATE_IDLE、STATE_LOADING 或 STATE_FAILED
	 */
	public void setLoadState(int state) {
		loadState = state;
		updateIndicators();
	}

	/**
	 * @param enabled 是否允许自动加载
	 * @param finished true 表示本次请求已返回，false 表示请求进行中
	 */
	public void setLoadState(boolean enabled, boolean finished) {
		loadEnabled = enabled;
		// finished true means IDLE and false means LOADING. For example, (false, true) marks the
		// request as returned and turns automatic loading off.
		setLoadState(finished ? STATE_IDLE : STATE_LOADING);
	}

	/**
	 * 本次加载失败；请求已成功结束（状态已回到空闲）时不变。
	 */
	public void stopLoading() {
		// Only a load in progress can fail. When the state is idle or already failed, this does
		// nothing.
		if (loadState != STATE_LOADING) {
			return;
		}
		// Undoes the increment from startLoad: a failed load of page 3 sets the counter back to 2.
		// Top loads leave it alone.
		if (loadingBottom && pageInfo.pageIndex > 0) {
			pageInfo.pageIndex--;
		}
		setLoadState(STATE_FAILED);
	}

	/**
	 * 顶部加载完成。
	 */
	public void onLoadComplete() {
		setLoadState(STATE_IDLE);
	}

	/**
	 * 记录分页结果（决定能否继续加载），并把 title 显示在列表顶部。
	 */
	public void setPageResults(PageResults results, String title) {
		this.pageResults = results;
		if (titleView != null) {
			titleView.setText(title);
			// A null title hides the text, while an empty string still shows the padded view.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		}
		updateIndicators();
	}

	private boolean hasMore() {
		// Loading is allowed before any results arrive; after that, a more value of 0 stops it.
		return pageResults == null || pageResults.getMore() != 0;
	}

	private void updateIndicators() {
		if (topProgress != null) {
			// The top spinner shows only for a top load, which clears loadingBottom.
			topProgress.setVisibility(loadState == STATE_LOADING && !loadingBottom ? View.VISIBLE : View.GONE);
		}
		if (footerView != null) {
			// Checks run in priority order: failed, then bottom loading, then no-more, and
			// otherwise hidden.
			if (loadState == STATE_FAILED) {
				footerView.setState(RefreshFooterView.STATE_FAILED);
			} else if (loadState == STATE_LOADING && loadingBottom) {
				footerView.setState(RefreshFooterView.STATE_LOADING);
			} else if (!hasMore() && pageInfo.pageIndex > 0) {
				footerView.setState(RefreshFooterView.STATE_NO_MORE);
			} else {
				footerView.setState(RefreshFooterView.STATE_HIDDEN);
			}
		}
	}

	/**
	 * @param refresh true 从第一页重新加载，false 加载下一页
	 */
	private void startLoad(boolean refresh) {
		// Without a listener, nothing loads and the counter is not changed.
		if (listener == null) {
			return;
		}
		loadingBottom = true;
		if (refresh) {
			pageInfo.pageIndex = 0;
		} else {
			// pageIndex starts at 0, so the first bottom load makes it 1, matching the listener's
			// page numbering.
			pageInfo.pageIndex++;
		}
		setLoadState(STATE_LOADING);
		// Posted so that the load task runs after this scroll callback returns, not inside it.
		post(new PaginationLoadTask(this, refresh));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// Lets a drag that begins while the first row is already visible trigger a top load.
			checkTopLoad(getFirstVisiblePosition());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Positions include the header and footer views, so with the one header added here,
		// position 0 is that header.
		int last = firstVisibleItem + visibleItemCount - 1;
		if (listener != null && (firstVisibleItem != lastFirst || last != lastLast)) {
			listener.onPageRangeChanged(firstVisibleItem, last);
		}
		View top = getChildAt(0);
		if (top != null) {
			// Distance is reported only while the same row stays first. If the top moves from -20
			// to -50, dy is 30.
			if (firstVisibleItem == lastFirst && listener != null && top.getTop() != lastTopChildTop) {
				listener.onListScrolled(lastTopChildTop - top.getTop());
			}
			lastTopChildTop = top.getTop();
		}
		lastFirst = firstVisibleItem;
		lastLast = last;

		// Top loads are triggered only during scrolling, not by layout passes while idle.
		if (scrollState != SCROLL_STATE_IDLE) {
			checkTopLoad(firstVisibleItem);
		}
		// True when there are rows besides the header and footer views, so an empty list triggers
		// no bottom load.
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		// last >= totalItemCount - 1 means the final row, the footer in bottom mode, is on screen.
		if (loadBottom && loadEnabled && loadState == STATE_IDLE && hasItems && last >= totalItemCount - 1 && hasMore()) {
			startLoad(false);
		}
	}

	private void checkTopLoad(int firstVisibleItem) {
		if (loadTop && loadEnabled && loadState == STATE_IDLE && firstVisibleItem == 0 && listener != null) {
			// Marks this as a top load, so the top spinner shows and stopLoading leaves the page
			// counter alone.
			loadingBottom = false;
			setLoadState(STATE_LOADING);
			listener.onLoadMore();
		}
	}

	/**
	 * 当前页码，从 0 开始。
	 */
	static class PageInfo {
		int pageIndex;
	}

	/**
	 * 分页回调，按需实现。
	 */
	public interface PaginationListener {
		/** 从第一页重新加载（底部“加载失败”被点击） */
		default void onRefresh() {
		}

		/** 底部加载下一页，page 从 1 开始 */
		default void onLoadMore(int page) {
			// Forwards to the no-argument onLoadMore, so a page that implements only that method
			// receives both top and bottom loads.
			onLoadMore();
		}

		/** 顶部加载更早的数据 */
		default void onLoadMore() {
		}

		/** 可见行范围变化 */
		default void onPageRangeChanged(int first, int last) {
		}

		/** 纵向滚动，dy 为正表示内容向上移动 */
		default void onListScrolled(int dy) {
		}
	}
}
