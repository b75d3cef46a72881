/*
 * Handles a tap on a grid cell's select marker: it toggles that position in the grid adapter, then
 * shows the adapter's new selected count on the owning activity's confirm button.
 */
package com.dalsaza.minsns.view.picturepic;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class ImageSelectClickListener implements OnClickListener {
	final MediaPhotoGridView.ImageGridAdapter owner;
	final int position;
	
	ImageSelectClickListener(MediaPhotoGridView.ImageGridAdapter gridAdapter, int position) {
		this.owner = gridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.toggleSelect(position);
		owner.gridView.setConfirmCount(owner.gridView.imageAdapter.getSelectedPaths().size()+"");
		Log.d("count", "count "+owner.gridView.imageAdapter.getSelectedPaths().size());
	}
}
