/*
 * Callbacks that bind a list row and classify its position within its section.
 */
package com.dalsaza.minsns.view.paginationListView;

import android.view.View;

public interface SectionItemRenderer {

    void bindItemView(View view, int position, int itemType);

    int getSectionItemType(int position);

}
