/*
 * Feeds a ViewPager with one full-width image page per path and tracks which paths are selected in
 * a map from path to flag. The map is seeded from the given selected list. Each page's tap
 * listener toggles the flag and reports the new selected count to the page-select listener.
 * notifyDataSetChanged and getItemPosition work together to force every live page to be rebuilt
 * after a change.
 */
package com.dalsaza.minsns.view.picturepic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePagerAdapter extends PagerAdapter {

	private image.ImageBinder imageLoader;
	private List<String> paths;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Maps a path to its selected flag; a false entry and an absent entry both mean unselected, so
	 * deselecting leaves a false entry rather than removing the key.
	 */
	HashMap<String, Boolean> selectedMap;
	/**
	 * Number of coming getItemPosition calls that must answer POSITION_NONE.
	 */
	private int pendingNotifyCount = 0;
	OnPageSelectListener listener;

	public ImagePagerAdapter(Context ctx, List<String> paths, List<String> selectedPaths, OnPageSelectListener select) {
		inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.paths = paths;
		listener = select;

		imageLoader = new image.ImageBinder(ctx);
		selectedMap = new HashMap<String, Boolean>();
		for (String s : selectedPaths) {
			selectedMap.put(s, true);
		}
		// Passes the initial selected count. The listener must be non-null, and selectedPaths too,
		// or the loop above throws.
		select.onPageSelected(getSelectedPaths().size());
	}

	/**
	 * Collects the keys whose value is true; the result follows HashMap iteration order, not the
	 * order of paths.
	 */
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> ls = new ArrayList<String>();
		for (Map.Entry s : selectedMap.entrySet()) {
			if (s.getValue() != null && (Boolean) s.getValue()) {
				ls.add((String) s.getKey());
			}
		}
		return ls;
	}

	@Override
	public void notifyDataSetChanged() {
		// Arms the counter with the page count before the pager's refresh asks for each page's
		// position; for example, 5 pages get 5 POSITION_NONE answers.
		pendingNotifyCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// While the counter is positive, each page asked about is reported gone, so the pager
		// destroys it and calls instantiateItem again with fresh selection marks; once the counter
		// is spent, the default answer applies.
		if (pendingNotifyCount > 0) {
			pendingNotifyCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their root view, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page is inflated without a parent and added by hand; this added view is the object
		// the pager later passes to destroyItem.
		View view = inflater.inflate(R.layout.adapter_image_browse, null);
		container.addView(view);

		ImageView preview = (ImageView) view.findViewById(R.id.imageview);
		
		String imagePath = getPath(position);
		Log.i("data", "imagePath ="+imagePath);
		// The image is loaded at full screen width, with 0 as the drawable argument.
		imageLoader.bindView(preview).loadImage(imagePath, true, true, ScreenUtils.getScreenWidth(context), 0);

		final View view_select = view.findViewById(R.id.view_select);
		// The marker shows the flag as it is when the page is built; later taps update it through
		// SelectToggleListener.
		view_select.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);

		preview.setOnClickListener(new SelectToggleListener(this,position,view_select));
		return view;
	}

	final boolean isSelected(int position) {
		String path = getPath(position);
		return selectedMap.get(path) == null ? false : selectedMap.get(path).booleanValue();
	}

	final String getPath(int position) {
		return paths.get(position);
	}

	public interface OnPageSelectListener {
		void onPageSelected(int selectedCount);
	}
	
	

}
