/*
 * Forwards a tap to the adapter's ImagePagerListener unless suppressClick is set, then always
 * clears that flag, so a suppressed tap is swallowed only once.
 */
package app.adapter;

import android.view.View;

class PagerClickListener implements View.OnClickListener {

    final ImagePagerAdapter owner;

    PagerClickListener(ImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.suppressClick && null != owner.clickListener) {
            owner.clickListener.onImageClick();
        }
        owner.suppressClick = false;
    }

}
