/*
 * Declares a single no-argument callback, onReset, through which implementers are notified.
 */
package com.dalsaza.minsns.view.scrollview;

public interface ResetListener
{

    public abstract void onReset();
}
