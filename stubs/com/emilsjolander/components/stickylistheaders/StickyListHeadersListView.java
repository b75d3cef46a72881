/*
 * Stand-in for the StickyListHeaders library (old com.emilsjolander.components 1.x line, where
 * the list extends ListView): a ListView whose StickyListHeadersAdapter rows are grouped under
 * section headers.
 *
 * How it works here: setAdapter wraps a StickyListHeadersAdapter so that each row is a vertical
 * box holding the section's header view (only in the first row of a section) above the adapter's
 * row view; positions, ids and clicks stay those of the adapter. While headers are sticky (the
 * default; a(boolean) switches it, the name the app calls), the header of the section at the top
 * of the list is also drawn pinned to the list's top edge, pushed up by the next section's header.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	private boolean areHeadersSticky = true;
	private SectionAdapter sectionAdapter;
	private View stickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Turns sticky headers on or off. */
	public void a(boolean sticky) {
		setAreHeadersSticky(sticky);
	}

	public void setAreHeadersSticky(boolean sticky) {
		if (areHeadersSticky != sticky) {
			areHeadersSticky = sticky;
			invalidate();
		}
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		if (sectionAdapter != null) {
			sectionAdapter.detach();
			sectionAdapter = null;
		}
		stickyHeader = null;
		if (adapter instanceof StickyListHeadersAdapter) {
			sectionAdapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
			super.setAdapter(sectionAdapter);
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (areHeadersSticky && sectionAdapter != null)
			drawStickyHeader(canvas);
	}

	private void drawStickyHeader(Canvas canvas) {
		int count = sectionAdapter.getCount();
		int listFirst = getFirstVisiblePosition();
		int first = listFirst - getHeaderViewsCount();
		if (getChildCount() == 0 || first < 0 || first >= count)
			return;
		View firstChild = getChildAt(0);
		int top = getPaddingTop();
		// a section's first row still wholly in view shows its own header
		if (sectionAdapter.startsSection(first) && firstChild.getTop() >= top)
			return;

		stickyHeader = sectionAdapter.delegate.getHeaderView(first, stickyHeader, this);
		if (stickyHeader == null)
			return;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = stickyHeader.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = stickyHeader.getMeasuredHeight();
		stickyHeader.layout(0, 0, width, height);

		// the next section's header pushes this one up
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position >= count)
				break;
			if (sectionAdapter.startsSection(position)) {
				int nextTop = getChildAt(i).getTop();
				if (nextTop < top + height)
					offset = nextTop - top - height;
				break;
			}
		}

		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), top, getPaddingLeft() + width, top + height + offset);
		canvas.translate(getPaddingLeft(), top + offset);
		stickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/** Puts each section's header above the section's first row. */
	private static class SectionAdapter extends BaseAdapter {

		final StickyListHeadersAdapter delegate;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(observer);
		}

		void detach() {
			delegate.unregisterDataSetObserver(observer);
		}

		boolean startsSection(int position) {
			return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(parent.getContext());
			View item = delegate.getView(position, row.item, parent);
			View header = null;
			if (startsSection(position))
				header = delegate.getHeaderView(position, row.header != null ? row.header : row.spareHeader, row);
			row.bind(header, item);
			return row;
		}
	}

	/** A row: the section header (first row of a section only) above the adapter's row view. */
	private static class SectionRow extends LinearLayout {

		View header;
		View spareHeader;
		View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void bind(View newHeader, View newItem) {
			if (item != newItem) {
				if (item != null)
					removeView(item);
				item = newItem;
				if (item != null) {
					detachFromParent(item);
					addView(item);
				}
			}
			if (header != newHeader) {
				if (header != null) {
					removeView(header);
					spareHeader = header;
				}
				header = newHeader;
				if (header != null) {
					detachFromParent(header);
					if (header == spareHeader)
						spareHeader = null;
					addView(header, 0);
				}
			}
		}

		private static void detachFromParent(View view) {
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
