/*
 * Builds the swipe menu for each collection row. The menu gets a single delete item with a red
 * background and the delete_collection icon. Its width of 130 goes through DensityUtils.dpToPx for
 * the activity. The activity is kept only as the context the item and the size conversion need.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.entity.SwipeMenu;
import com.dalsaza.minsns.entity.SwipeMenuItem;
import com.dalsaza.minsns.view.swipview.SwipeMenuCreator;

//侧滑菜单生成器
class CollectionSwipeMenuCreator implements SwipeMenuCreator {
	
	final CollectionActivity activity;

	CollectionSwipeMenuCreator(CollectionActivity act){
		activity = act;
	}

	@Override
	public void create(SwipeMenu menu) {
		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x38, 0x36)));
		// set item width
		deleteItem.setWidth(DensityUtils.dpToPx(activity, 130.0F));
		// set a icon
		deleteItem.setIcon(R.drawable.delete_collection);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

}
