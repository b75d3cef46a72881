/*
 * Touch handler for the section index strip. The touch's Y offset picks a section title, the list
 * jumps to that section's first row, and a hint view shows the title until the finger lifts.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {

	final MiniContactPersonActivity activity;
	
	IndexTouchListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Each title takes itemHeight pixels. With itemHeight 40, a touch at y = 130 gives 3.25,
		// which is truncated to section 3; a position below 0 or past the last title is ignored.
		int pos = (int) (event.getY() / activity.itemHeight);
		if (pos > -1 && pos < activity.sectionTitles.length) {
			String key = activity.sectionTitles[pos];
			// A title with no entry in sectionPositions is skipped, leaving the list and the hint
			// unchanged.
			if (activity.sectionPositions.containsKey(key)) {
				int position = activity.sectionPositions.get(key);

				// sectionPositions indexes the adapter data, while setSelectionFromTop also counts
				// header views, so the header count is added to the target.
				if (activity.listView.getHeaderViewsCount() > 0) {

					activity.listView.setSelectionFromTop(position + activity.listView.getHeaderViewsCount(), 0);
				} else {

					activity.listView.setSelectionFromTop(position, 0);
				}
				activity.sectionHint.setVisibility(View.VISIBLE);
				activity.sectionHint.setText(activity.sectionTitles[pos]);
			}
		}

		// The hint is hidden on finger lift or cancel; returning true keeps receiving the move events.
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.sectionHint.setVisibility(View.GONE);
			break;
		default:
			break;

		}
		return true;
	}

}
