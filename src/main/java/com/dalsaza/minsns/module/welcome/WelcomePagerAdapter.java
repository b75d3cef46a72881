/*
 * Pages through a fixed list of ready-made views, using each view itself as the page key.
 */
package com.dalsaza.minsns.module.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {

	private List<View> views;

	public WelcomePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the stored view for position, which is the same view instantiateItem added.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View currentPage = views.get(position);
		container.addView(currentPage);

		return currentPage;
	}
}
