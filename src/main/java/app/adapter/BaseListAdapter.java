/*
 * Generic list adapter that owns a mutable item list and a page counter, and leaves row creation
 * and binding to subclasses through createView and bindView. Callers load the first page with
 * replaceItems, which resets the counter, then add later pages with appendPage, which advances it.
 * Registered as the list's scroll listener, it calls LoadMoreListener once scrolling stops with
 * the last row visible. That call happens only after markLoadMorePending has armed it, and each
 * call disarms it, so the caller re-arms after every load.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener	{
	public boolean loadMoreEnabled = false;

	/**
	 * Count of non-empty pages appended since the last reset. It starts at 0.
	 */
	public int page = 0;

	protected List<T> items;

	/**
	 * Armed by markLoadMorePending and cleared when the callback fires, so one scroll to the end
	 * triggers at most one load.
	 */
	private boolean loadMorePending = false;

	private LoadMoreListener loadMoreListener;

	private TouchScrollListener touchScrollListener;

	public Context context;

	public LayoutInflater inflater;


	/**
	 * Leaves context, inflater and items null, so getCount reports 0 until setItems supplies a
	 * list.
	 */
	public BaseListAdapter() {
		resetPage();
	}

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		resetPage();
	}

	/**
	 * Stores the caller's list by reference and does not notify the list view.
	 */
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
	 * An index outside the list throws, as List.remove does.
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
	 * Empties the list without notifying, for callers that refresh afterwards themselves.
	 */
	public void clearItemsSilently() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * The old list is cleared before the new one is adopted, so passing the list already held
	 * leaves it empty.
	 */
	public void replaceItems(List<T> items) {
		if(this.items!=null)
			this.items.clear();
		setItems(items);
		resetPage();
		notifyDataSetChanged();
	}

	/**
	 * A null or empty page is ignored and does not advance the counter. A non-empty one moves page
	 * from 0 to 1 for the second page of data. The item list must already be non-null.
	 */
	public void appendPage(List<T> items) {
		if (items == null || items.size() == 0)
			return;
		page++;
		 this.items.addAll(items);
		 notifyDataSetChanged();
	}

	/**
	 * Same as appendPage but leaves the page counter unchanged.
	 */
	public void appendItems(List<T> items) {
		if (items != null && items.size() != 0) {
			 this.items.addAll(items);
			 notifyDataSetChanged();
		}
	}
	
	/**
	 * A null result or a more flag of 0 means there are no further pages.
	 */
	public boolean hasMore(PageResults pr) {
		return pr != null && pr.getMore() != 0;
	}



	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows come from createView; recycled rows are rebound in place, so bindView must
		// set every view.
		if (convertView == null) {
			convertView = createView(position, inflater, parent);
		}
		bindView(position, getItem(position), convertView);
		return convertView;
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
		// Positions serve as ids, so an id follows the position rather than the item after inserts
		// or removals.
		return position;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public Context getContext() {
		return context;
	}

	protected abstract View createView(int position, LayoutInflater inflater, ViewGroup parent);

	protected abstract void bindView(int position, T data, View view);




	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Fires when the final row is on screen, for example position 19 of 20 rows, and
				// only with a listener set and a load armed.
				if ((view.getLastVisiblePosition() == view.getCount() - 1) && loadMoreListener != null && loadMorePending) {
					loadMoreListener.onLoadMore();
					loadMorePending = false;
				}
				break;
			// Called when a touch scroll starts.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if(touchScrollListener != null){
					touchScrollListener.onTouchScrollStart();
				}
				break;
		}
	}
	public void markLoadMorePending() {
		this.loadMorePending = true;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener){
		this.loadMoreListener=loadMoreListener;
	}
	public interface LoadMoreListener {
		/**
		 * Fire a load more event
		 */
		void onLoadMore();

	}
	public void setTouchScrollListener(TouchScrollListener touchScrollListener){
		this.touchScrollListener = touchScrollListener;
	}
	public interface TouchScrollListener {
		void onTouchScrollStart();
	}

}
