/*
 * Registers itself as both the header and the footer listener of DownRefreshUpMoreView. It then
 * fans each event out to as many as three page-supplied listener types, so pages written against
 * different callback names all work. The many enable setters collapse onto setHeaderDisabled and
 * setFooterDisabled, and every completion method funnels into onRefreshComplete. Within this
 * class, the header and footer are reset only when onRefreshComplete receives true.
 */
package com.dalsaza.minsns.view.mpullview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新容器（布局中包一个 AdapterView 或 ScrollView）。下拉超过头部高度后松手开始刷新并回调监听，
 * 数据返回后由页面调用 onRefreshComplete（及其同义方法）收起头部。上拉加载同理，各页面都关闭了上拉。
 * 各页面使用的方法名不同，同义的方法在此并列。
 */
public class PullToRefreshView extends DownRefreshUpMoreView
		implements DownRefreshUpMoreView.HeaderRefreshListener, DownRefreshUpMoreView.FooterRefreshListener {

	private OnRefreshListener refreshListener;
	private OnHeaderRefreshListener headerListener;
	private OnPullRefreshListener pullListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// The casts select the inherited setters rather than the same-named overload declared
		// below.
		setOnHeaderRefreshListener((HeaderRefreshListener) this);
		setOnFooterRefreshListener((FooterRefreshListener) this);
	}

	// ---- 开关 ----

	public void setHeaderRefreshEnabled(boolean enabled) {
		// Enabled maps to the inverse disabled flag in the superclass.
		setHeaderDisabled(!enabled);
	}

	public void setPullEnabled(boolean enabled) {
		// Alias of setHeaderRefreshEnabled, like the three methods after it.
		setHeaderRefreshEnabled(enabled);
	}

	public void setPullDownEnabled(boolean enabled) {
		setHeaderRefreshEnabled(enabled);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		setHeaderRefreshEnabled(enabled);
	}

	public void setPullRefreshEnable(boolean enabled) {
		setHeaderRefreshEnabled(enabled);
	}

	public void setFooterRefreshEnabled(boolean enabled) {
		setFooterDisabled(!enabled);
	}

	public void setFooterEnabled(boolean enabled) {
		// Alias of setFooterRefreshEnabled, like the three methods after it.
		setFooterRefreshEnabled(enabled);
	}

	public void setPullUpEnabled(boolean enabled) {
		setFooterRefreshEnabled(enabled);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		setFooterRefreshEnabled(enabled);
	}

	public void setLoadMoreEnable(boolean enabled) {
		setFooterRefreshEnabled(enabled);
	}

	// ---- 监听 ----

	public void setOnRefreshListener(OnRefreshListener listener) {
		// Each slot holds one listener that a later call replaces, and all three slots can be
		// filled at once.
		this.refreshListener = listener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerListener = listener;
	}

	public void setOnPullListener(OnPullRefreshListener listener) {
		this.pullListener = listener;
	}

	/** 下拉松手，开始刷新 */
	@Override
	public void onRefresh(DownRefreshUpMoreView view) {
		// OnRefreshListener gets two calls per pull, onRefresh and then onHeaderRefresh, so a page
		// implementing both sees two calls.
		if (refreshListener != null) {
			refreshListener.onRefresh();
			refreshListener.onHeaderRefresh();
		}
		if (headerListener != null) {
			headerListener.onHeaderRefresh();
		}
		if (pullListener != null) {
			pullListener.onRefresh();
		}
	}

	/** 上拉松手，开始加载 */
	@Override
	public void onLoadMore(DownRefreshUpMoreView view) {
		// Only OnRefreshListener hears about load-more; the other two listener types have no
		// footer callback.
		if (refreshListener != null) {
			refreshListener.onFooterRefresh();
			refreshListener.onLoadMore();
		}
	}

	// ---- 结束刷新 ----

	/**
	 * 一次加载结束（成功或失败）。wasRefresh 为 true 表示这次加载由下拉刷新发起，此时收起头部、收起底部。
	 */
	public void onRefreshComplete(boolean wasRefresh) {
		// With false, nothing is reset and no completion callbacks run.
		if (!wasRefresh) {
			return;
		}
		// The footer is reset here too, even though a pull-down started this load.
		resetHeader();
		resetFooter();
		if (refreshListener != null) {
			// The completion callbacks run after the views have been reset.
			refreshListener.onRefreshDone();
		}
		if (headerListener != null) {
			headerListener.onHeaderFinish();
		}
	}

	public void completeRefresh(boolean wasRefresh) {
		onRefreshComplete(wasRefresh);
	}

	public void onHeaderRefreshComplete(boolean wasRefresh) {
		onRefreshComplete(wasRefresh);
	}

	public void finishRefresh(boolean wasRefresh) {
		onRefreshComplete(wasRefresh);
	}

	/**
	 * Same as onRefreshComplete: passing true ends a refresh and never starts one.
	 */
	public void setRefreshing(boolean wasRefresh) {
		onRefreshComplete(wasRefresh);
	}

	/**
	 * 下拉刷新监听。页面按需实现其中的方法：开始刷新时回调 onRefresh 与 onHeaderRefresh，
	 * 上拉加载时回调 onFooterRefresh 与 onLoadMore，刷新收起后回调 onRefreshDone。onPullDown、onHeaderRefreshEmpty
	 * 供页面声明，本控件不回调。
	 */
	public interface OnRefreshListener {
		/**
		 * Every method has an empty default, so a page overrides only what it uses.
		 */
		default void onRefresh() {
		}

		default void onHeaderRefresh() {
		}

		default void onFooterRefresh() {
		}

		default void onLoadMore() {
		}

		default void onRefreshDone() {
		}

		default void onPullDown() {
		}

		default void onHeaderRefreshEmpty() {
		}
	}

	/**
	 * 只关心头部的监听：开始刷新回调 onHeaderRefresh，刷新收起后回调 onHeaderFinish。
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh();

		default void onHeaderFinish() {
		}
	}

	/**
	 * 开始下拉刷新时回调。
	 */
	public interface OnPullRefreshListener {
		/**
		 * Called after the OnRefreshListener and OnHeaderRefreshListener callbacks for the same
		 * pull.
		 */
		void onRefresh();
	}
}
