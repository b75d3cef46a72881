/*
 * Caches child views in a SparseArray stored as a view's tag. Repeated lookups by ID on a reused
 * list row are then served from the cache instead of findViewById. The tag must be null or such an
 * array, or the cast throws ClassCastException.
 */
package com.dalsaza.minsns.commonutils;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter优化，此类用于缓存ListView中的View，避免View的重复查找
 */
public class ViewTagCache {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View cachedView, int id) {
		SparseArray<View> cachedViews = (SparseArray<View>) cachedView.getTag();
		if (cachedViews == null) {
			cachedViews = new SparseArray<View>();
			cachedView.setTag(cachedViews);
		}
		View result = cachedViews.get(id);
		// A missing ID is stored as null, and a null result is looked up again on each call.
		if (result == null) {
			result = cachedView.findViewById(id);
			cachedViews.put(id, result);
		}
		return (T) result;
	}
}
