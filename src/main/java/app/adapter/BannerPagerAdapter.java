/*
 * Pages through a list of image paths with one inflated view per page, loading each image at
 * screen width and sending taps to an optional OnBannerClickListener through BannerClickListener.
 * The constructor reports the image count to its page callback at once, so the callback, the path
 * list and the list of preselected paths must all be non-null. Selection is kept in a map from
 * path to flag, seeded from the preselected paths and read back by getSelectedPaths. Each page
 * view is added to the container when it is created and removed when it is destroyed, and that
 * view also serves as the page's key object.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ScreenUtils;

import image.ImageBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**选择并查看照片
 */
public class BannerPagerAdapter extends PagerAdapter {

	private LayoutInflater	inflater;

	private List<String>	imagePaths;

	private ImageBinder		imageLoader;

	/**
	 * A path maps to true when selected; paths that are absent or map to null count as not
	 * selected, and duplicate paths in the constructor list collapse into one key.
	 */
	private HashMap<String, Boolean> selected;
	/** 接收图片数量的回调  */
	private OnPageChangedListener pageCallback;

	private Context			context;
	
	public BannerPagerAdapter(Context context, List<String> imagePaths, List<String> selecteds, OnPageChangedListener pageCallback) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.imagePaths = imagePaths;
		this.pageCallback = pageCallback;
		imageLoader = new ImageBinder(context);
		selected = new HashMap<String, Boolean>();
		for (String path : selecteds) {
			selected.put(path, true);
		}
		pageCallback.onImageCount(imagePaths.size());
	}

	// 得到选中的图片路径
	public ArrayList<String> getSelectedPaths() {
		Iterator<Map.Entry<String, Boolean>> iter = selected.entrySet().iterator();
		ArrayList<String> selecteds = new ArrayList<String>();
		while (iter.hasNext()) {
			Map.Entry<String, Boolean> entry = iter.next();
			// Null and false flags are both skipped, so only true entries are returned, in HashMap
			// order rather than the order of imagePaths.
			if (entry.getValue() != null && entry.getValue())
				selecteds.add(entry.getKey());
		}
		return selecteds;
	}

	private int cachedCount = 0;

	@Override
	public void notifyDataSetChanged() {

		cachedCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list yields zero pages instead of throwing.
		return (imagePaths == null) ? 0 : imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The key object is the page view, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// 载入页面
		View pictureView = inflater.inflate(R.layout.adapter_image_browse, null);
		ImageView imageView = (ImageView) pictureView.findViewById(R.id.imageview);

		// 负责加载图片
		String imagePath = imagePaths.get(position);
		Log.i("data", "imagePath ="+imagePath);

		// The image is requested at the screen width taken from ScreenUtils.
		imageLoader.bindView(imageView).loadImage(imagePath, true, true, ScreenUtils.getScreenWidth(context), 0);

		// Every page's listener points back to this adapter, so a later setListener call also
		// covers pages that already exist.
		imageView.setOnClickListener(new BannerClickListener(this));
		// The page is attached here because a PagerAdapter's instantiateItem must add the view to
		// the container itself.
		container.addView(pictureView);

		return pictureView;
	}

	// 判断指定索引的图片是否被选中
	private boolean isSelected(int position) {

		String selectPath = getPath(position);
		// Paths with no entry count as not selected, which avoids unboxing a null.
		return selected.get(selectPath) == null ? false : (boolean) selected.get(selectPath);
	}

	private String getPath(int position) {

		// Throws IndexOutOfBoundsException when the position is outside the list.
		return imagePaths.get(position);
	}

	public interface OnPageChangedListener {

		/**
		 * @param images 图片数量
		 */
		public void onImageCount(int images);
	}

	/**
	 * BannerClickListener reads this on each tap; while it is null, taps are ignored.
	 */
	OnBannerClickListener	listener;

	/** 图片点击回调  */
	public interface OnBannerClickListener {

		void onImageClick();
	}

	public void setListener(OnBannerClickListener listener) {
		this.listener = listener;
	}

}
