/*
 * Toggles the selected flag of one pager page when its image is tapped, updates that page's marker
 * view and reports the new count to the adapter's listener.
 */
package com.dalsaza.minsns.view.picturepic;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class SelectToggleListener implements OnClickListener {
	final int position;
	final ImagePagerAdapter owner;
	final View view;
	
	SelectToggleListener(ImagePagerAdapter owner, int position, View view) {
		this.owner = owner;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Below the limit any tap flips the flag; at the limit only a selected page can be turned
		// off, so with maxSelect 9 and 9 chosen, tapping an unselected page does nothing.
		if (owner.getSelectedPaths().size() < MediaPhotoGridView.maxSelect) {
			// Stores false rather than removing the key; getSelectedPaths and isSelected both
			// treat that as unselected.
			owner.selectedMap.put(owner.getPath(position), !owner.isSelected(position));
			view.setVisibility(owner.isSelected(position) ? View.VISIBLE : View.GONE);
			Log.i("data", "getSelectList().size() ="+owner.getSelectedPaths().size());
			owner.listener.onPageSelected(owner.getSelectedPaths().size());
		} else {
			if (owner.isSelected(position)) {
				owner.selectedMap.put(owner.getPath(position), !owner.isSelected(position));
				view.setVisibility(owner.isSelected(position) ? View.VISIBLE : View.GONE);
				owner.listener.onPageSelected(owner.getSelectedPaths().size());
			}

		}
	}
}
