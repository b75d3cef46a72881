/*
 * Describes a zoomable container: a root view of type T, header and content views, boolean queries
 * for top, bottom and zoom state, and attribute setup from a TypedArray.
 */
package com.dalsaza.minsns.view.scrollview;

import android.content.res.TypedArray;
import android.view.View;

public interface ZoomableView<T extends View>
{

    public abstract void applyAttributes(TypedArray typedarray);

    public abstract View getContentView();

    public abstract View getHeaderView();

    public abstract T getRootView();

    public abstract boolean isAtBottom();

    public abstract boolean isAtTop();

    public abstract boolean isZoomEnabled();

    public abstract boolean isZoomed();
}
