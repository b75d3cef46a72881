/*
 * Shows recommended posts as rows with a thumbnail, the post title and an update time formatted by
 * DateUtils. Row views are kept in a ViewHolder tag so recycled rows skip the lookups. getItem and
 * getPostAt both return the post at a position, or null when the list itself is null.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.PostsList;

import java.util.List;

/**
 * 推荐 贴子列表adapter
 */
public class PostsListAdapter extends BaseAdapter {

	private List<PostsList> items;

	@Override
	public Object getItem(int position) {
		return getPostAt(position);
	}

	public PostsListAdapter(Activity context, List<PostsList> items) {
		this.context = context;
		this.items = items;
	}

	private Context context;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public PostsList getPostAt(int position) {

		// An out-of-range position on a non-null list still throws.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id identifies a slot rather than a post.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		PostsList item = getPostAt(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list_currentmonth, null, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend_curmonth_img);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_recommend_current_month_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_recommend_current_month_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item leaves the views as they were.
		if (item != null) {
			item.getTimeLable();
			String time = item.getLastUpdateTime();

			ImageLoaderUtils.displayImageDefault(item.getSmallListImgUrl(), holder.imageView);

			holder.contentText.setText(item.getpTitle());
			// The stored time is handed over with the pattern yyyy-MM-dd HH:mm:ss, so it must
			// follow that form.
			holder.timeText.setText(DateUtils.formatRelativeDate(time, "yyyy-MM-dd HH:mm:ss"));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView contentText;
		TextView timeText;
	}

}
