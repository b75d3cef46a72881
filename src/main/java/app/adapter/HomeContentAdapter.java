/*
 * Binds each HomeContent item's image URL into a circular image view inside an item_homepage row,
 * passing a drawable resource to ImageLoaderUtils. Rows are inflated in createView and filled in
 * bindView, which finds the view through ViewTagCache.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ViewTagCache;
import com.dalsaza.minsns.entity.HomeContent;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import java.util.List;

/**
 * 主界面信息适配器
 */
public class HomeContentAdapter extends BaseListAdapter<HomeContent>{

	public HomeContentAdapter(Activity context, List<HomeContent> items) {
		super(context, items);
	}
	@Override
	protected View createView(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_homepage, parent,false);
	}
	@Override
	protected void bindView(int position, HomeContent item, View convertView) {
		CircleImageView iv=(CircleImageView)ViewTagCache.findCachedView(convertView, R.id.iv_homepage_item);
		// A null item skips the image load, leaving the view as it was.
		if(item!=null){
			String url = item.getImageUrl();
			ImageLoaderUtils.displayImageWithResource(url, iv,R.drawable.morentu);
		}
	}
}
