/*
 * Paged list adapter that holds a mutable item list, a page counter and the context's Resources.
 * It reports changes to an optional DataChangeListener: it sends the new count after every
 * notifyDataSetChanged, and onChanged after a whole replacement. replaceItems starts over at page
 * 0, and appendPage adds each further non-empty page. As the list's scroll listener, it makes one
 * LoadMoreListener call per markLoadMorePending when scrolling stops at the last row.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

public abstract class PagedListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
	public boolean loadMoreEnabled = false;

	public int page = 0;

	protected List<T> items;

	private boolean loadMorePending = false;

	private LoadMoreListener loadMoreListener;

	private PagedTouchScrollListener touchScrollListener;

	public Context context;
	/**
	 * Filled from the context by the two-argument constructor. It stays null with the no-argument
	 * one.
	 */
	protected Resources resources;

	public LayoutInflater inflater;
	/**
	 * Optional observer. This class calls onCountChanged and onChanged, but never onMessage.
	 */
	public DataChangeListener dataChangeListener;


	public PagedListAdapter() {
		resetPage();
	}

	/**
	 * context must be non-null, because its Resources are read here.
	 */
	public PagedListAdapter(Context context, List<T> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.resources = context.getResources();
		resetPage();
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	public void resetPage() {
		this.page = 0;
	}

	public int getPage() {
		return page;
	}

	

	/**
	 * Throws for an out-of-range index, and reports the reduced count through
	 * notifyDataSetChanged.
	 */
	public void removeItem(int index) {
		if (items != null) {
			items.remove(index);
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
	

	/**
	 * Skips notifyDataSetChanged, so neither the list view nor dataChangeListener hear of the
	 * empty list until the next refresh.
	 */
	public void clearItemsSilently() {
		if (items != null) {
			items.clear();
		}
	}

	public void replaceItems(List<T> items) {
		if(this.items!=null)
			this.items.clear();
		setItems(items);
		resetPage();
		notifyDataSetChanged();
		// onChanged runs after notifyDataSetChanged, so the observer has already received the new
		// count when it learns of the replacement.
		if (dataChangeListener != null)
			dataChangeListener.onChanged();

	}

	/**
	 * Null or empty input changes nothing. Otherwise page goes up by one, and the item list must
	 * already exist.
	 */
	public void appendPage(List<T> items) {
		if (items == null || items.size() == 0)
			return;
		page++;
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(List<T> items) {
		if (items != null && items.size() != 0) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * True only for a non-null result whose more flag is nonzero.
	 */
	public boolean hasMore(PageResults pr) {
		return pr != null && pr.getMore() != 0;
	}

	public void markLoadMorePending() {
		this.loadMorePending = true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every refresh path here reports the resulting count, for example 0 after clearItems.
		if (dataChangeListener != null)
			dataChangeListener.onCountChanged(getCount());

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public Context getContext() {
		return context;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Compares the last visible position with count minus one, so with 20 rows it fires
			// when position 19 shows, provided a listener is set and a load is armed.
			if ((view.getLastVisiblePosition() == view.getCount() - 1) && loadMoreListener != null && loadMorePending) {
				loadMoreListener.onLoadMore();
				loadMorePending = false;
			}
			break;
		// Called when a touch scroll starts.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (touchScrollListener != null) {
				touchScrollListener.onTouchScrollStart();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface LoadMoreListener {
		/**
		 * Fire a load more event
		 */
		void onLoadMore();

	}

	public void setTouchScrollListener(PagedTouchScrollListener touchScrollListener) {
		this.touchScrollListener = touchScrollListener;
	}

	public interface PagedTouchScrollListener {
		void onTouchScrollStart();
	}

	/**
	 * 数据改变监听
	 * 
	 */
	public interface DataChangeListener {
		void onChanged();
		void onCountChanged(int count);
		void onMessage(CharSequence ct);
	}
}
