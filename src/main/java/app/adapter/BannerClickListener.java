/*
 * Forwards a tap on a banner image to the adapter's click listener, which is read at click time,
 * and does nothing while none is set.
 */
package app.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	
	final BannerPagerAdapter adapter;

	BannerClickListener(BannerPagerAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onImageClick();
		}
	}
}
