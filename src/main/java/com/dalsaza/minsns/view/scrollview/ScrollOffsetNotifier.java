/*
 * Contract for objects that can be given a ScrollOffsetListener through a setter.
 */
package com.dalsaza.minsns.view.scrollview;

public interface ScrollOffsetNotifier
{

    public abstract void setOffsetListener(ScrollOffsetListener scrolloffsetlistener);
}
