package com.dalsaza.minsns.module.firstpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.TestServer;


import java.util.ArrayList;
import java.util.List;

/** Drives the paged record lists (sticky headers, footer, pull-to-refresh) the way a finger does. */
final class ListDriver {

	private ListDriver() {
	}

	/** Rows of the list, without its footer. */
	static int rows(ListView list) {
		// getCount includes footer views, like the refresh footer and the empty notice, so they
		// are taken off.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Text of a view in the row as the list shows it (with its month header), or null; fails for a list off screen. */
	static String text(ListView list, int position, int id) {
		assertTrue("the list shows on the screen", TestServer.onScreen(list));
		// A null convertView builds a fresh row, with its month header if it has one. A missing
		// view gives null.
		TextView view = (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** Fails unless the view shows on the screen above the list's top, as a screen's title bar does. */
	static void assertAbove(View view, ListView list) {
		assertTrue("it shows on the screen", TestServer.onScreen(view));
		int[] at = new int[2], listAt = new int[2];
		view.getLocationOnScreen(at);
		list.getLocationOnScreen(listAt);
		// Index 1 is the y coordinate, and a smaller y is higher on the screen.
		assertTrue("it stands above the list", at[1] < listAt[1]);
	}

	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// One entry per row, footers left out, in list order.
		for (int i = 0; i < rows(list); i++) {
			out.add(text(list, i, id));
		}
		return out;
	}

	/** Drags the pull-to-refresh layout down from the list's top and lets go. */
	static void pullDown(View pull, ListView list) {
		// The pull only starts from the list's top, so this scrolls there and lets the layout
		// settle first.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// All events share one timestamp. Only their positions matter to the drag.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// 21 moves, from y 40 to 640 in steps of 30, drag 630 px down from the touch at y 10.
		for (int y = 40; y <= 640; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
	}
}
