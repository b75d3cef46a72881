/*
 * Callback contract that receives an integer scroll offset together with a height.
 */
package com.dalsaza.minsns.view.scrollview;

public interface ScrollOffsetListener
{

    public abstract void onScrollOffset(int offset, int height);
}
