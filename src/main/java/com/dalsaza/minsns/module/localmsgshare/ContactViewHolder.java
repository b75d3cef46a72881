/*
 * Holds one row's child views, stored as the row's tag, so that InstroduceContactAdapter can
 * rebind a recycled row without looking the views up again.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder {
	public ImageView checkIcon;
	public TextView nameView;
	public TextView phoneView;
	public TextView statusView;
	public RelativeLayout itemLayout;
}
