/*
 * Base adapter for sectioned paged lists: subclasses supply the section index mapping, row
 * creation and binding. getView builds each row and shows its section header only for the first
 * position of that section, and getSectionItemType uses the same mapping to mark each section's
 * last row.
 */
package com.dalsaza.minsns.view.paginationListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;

import app.adapter.PagedListAdapter;

import java.util.List;

/**
 * 分组列表适配器
 */
public abstract class SectionedListAdapter<T> extends PagedListAdapter<T> implements AbsListView.OnScrollListener,
        SectionIndexer, SectionItemRenderer {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SECTION_LAST = 2;

    private Context adapterContext;

    public SectionedListAdapter() {
        resetPage();
    }

    /**
     * Items are set before resetPage so the page reset runs against the supplied list.
     */
    public SectionedListAdapter(final Context context, final List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setItems(items);
        resetPage();
    }

    @Override
    public abstract int getPositionForSection(int section);

    @Override
    public abstract int getSectionForPosition(int position);

    @Override
    public abstract Object[] getSections();

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract void bindItemView(View view, int position, int itemType);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    @Override
    public int getSectionItemType(int position) {
        int itemType;
        // With sections starting at 0, 3 and 7, position 2 is in section 0, the next section
        // starts at 3, and 2 == 3 - 1 gives TYPE_SECTION_LAST; when the next section lookup
        // returns -1, as past the final section, the row is TYPE_ITEM.
        if (position < 0 || getCount() == 0) {
            itemType = TYPE_NONE;
        } else {
            int section = getSectionForPosition(position);
            int nextPosition = getPositionForSection(section + 1);
            // 当前项是本组的最后一项
            if (nextPosition != -1 && position == nextPosition - 1) {
                itemType = TYPE_SECTION_LAST;
            } else {
                itemType = TYPE_ITEM;
            }
        }
        return itemType;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View itemView = createItemView(position, convertView, parent);

        int section = getSectionForPosition(position);
        int sectionPosition = getPositionForSection(section);
        // The header is shown only when this row is the first position of its section, so a
        // recycled view must have its header hidden by bindSectionHeader for the other rows.
        boolean displaySectionHeader = sectionPosition == position;
        bindSectionHeader(itemView, position, displaySectionHeader);

        return itemView;

    }

    /**
     * Scroll callbacks are no-ops here; subclasses override them when they need to react to list
     * scrolling.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
