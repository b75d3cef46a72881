/*
 * Builds the swipe menu for each message list row. The menu has one delete item with a red
 * background, white title text and a width of 90 dp converted to pixels. The fragment's activity
 * supplies the context for both the item and the dp-to-pixel conversions.
 */
package com.dalsaza.minsns.module.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.entity.SwipeMenu;
import com.dalsaza.minsns.entity.SwipeMenuItem;
import com.dalsaza.minsns.view.swipview.SwipeMenuCreator;

class DeleteMenuCreator implements SwipeMenuCreator {
    final MessageListFragment fragment;

    DeleteMenuCreator(MessageListFragment messagelistfragment) {
        this.fragment = messagelistfragment;
    }

    @Override
    public void createMenu(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(fragment.getActivity());
        swipemenuitem.setBackground(new ColorDrawable(Color.rgb(251, 65, 72)));
        swipemenuitem.setWidth(DensityUtils.dipToPx(fragment.getActivity(), 90.0F));
        swipemenuitem.setTitle("删除");
        swipemenuitem.setTitleColor(Color.WHITE);
        // The title size is also passed through dipToPx, so the value handed to setTitleSize comes
        // from 6 dp converted for this screen.
        swipemenuitem.setTitleSize(DensityUtils.dipToPx(fragment.getActivity(), 6.0F));
        swipemenu.addMenuItem(swipemenuitem);
    }
}
