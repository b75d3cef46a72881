/*
 * Binds Person rows for a sticky-header list. Each row shows a head image, the remark name or else
 * the nickname, a level badge and a divider. Rows are grouped by relative level into a recommender
 * section, a first-degree section and one shared group for everything else. Head-image taps reach
 * OnFriendClickListener through FriendClickListener, but only when groupType is "0". The count
 * string passed to setFirstDegreeCount appears in the first-degree header and also decides whether
 * the last row shows its divider.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ViewTagCache;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import java.util.List;

public class FriendsListAdapter extends BaseListAdapter<Person> implements StickyListHeadersAdapter {

	/**
	 * Starts empty, so the divider logic treats it as not "0" until setFirstDegreeCount is called.
	 */
	private String			firstDegreeCount	= "";
	/**
	 * Compared with "0" in bindView; only that value wires up head-image clicks.
	 */
	private String groupType;
	public FriendsListAdapter(Activity context, List<Person> items, String groupType) {
		super(context, items);
		this.groupType=groupType;
	}

	@Override
	protected View createView(int position, LayoutInflater inflater, ViewGroup parent) {
		// Inflating with attachToRoot false applies the parent's layout params without adding the
		// view to the list.
		return inflater.inflate(R.layout.item_friends_list, parent, false);
	}

	@Override
	protected void bindView(int position, Person item, View convertView) {

		CircleImageView civ_photo = ViewTagCache.findCachedView(convertView, R.id.civ_friends_list_head);
		TextView tv_name = ViewTagCache.findCachedView(convertView, R.id.tv_civ_friends_list_name);
		TextView tv_level = ViewTagCache.findCachedView(convertView, R.id.civ_friends_list_level);
		// Divider under the row; it is hidden for the recommender and, unless firstDegreeCount is
		// "0", for the last row.
		View view=ViewTagCache.findCachedView(convertView, R.id.friends_list_view);

		if (item != null) {
			ImageLoaderUtils.displayImageWithResource(item.getHeaderUrl(), civ_photo, R.drawable.btn_photo_moren);

			// A non-empty remark name takes priority; a null or empty one falls back to the
			// nickname.
			if(!TextUtils.isEmpty(item.getRemarkName())){
				tv_name.setText(item.getRemarkName());
			}else{
				tv_name.setText(item.getNickName());
			}

			setLevelText(tv_level,item.getLevel());
			
			if("-1".equals(item.getRelativeLevel())){//推荐人不显示
				view.setVisibility(View.GONE);
			}else{
				if(!"0".equals(firstDegreeCount)){
					// For a list of 5 items, position 4 is the last row and loses its divider.
					if(position==(getItems().size()-1)){
						view.setVisibility(View.GONE);
					}else{
						view.setVisibility(View.VISIBLE);
					}
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}

			// Only groupType "0" attaches a click listener to the head image.
			if("0".equals(groupType)){
				civ_photo.setOnClickListener(new FriendClickListener(this, item, position));
			}
		}
	}
	
	private void setLevelText(TextView tv_level,String level){
		// Null, empty or "特殊" levels hide the badge. The four known names are shown as they are,
		// and any other value gives a visible badge with empty text.
		if(TextUtils.isEmpty(level)||"特殊".equals(level)){
			tv_level.setVisibility(View.GONE);
		}else{
			tv_level.setVisibility(View.VISIBLE);
			if("中农".equals(level)){
				tv_level.setText("中农");
			}else if("富农".equals(level)){
				tv_level.setText("富农");
			}else if("地主".equals(level)){
				tv_level.setText("地主");
			}else if("土豪".equals(level)){
				tv_level.setText("土豪");
			}else{
				tv_level.setText("");
			}
		}
		
	}

	@Override
	public long getHeaderId(int position) {
		// Relative level "-1" maps to header 1 and "1" maps to header 2; all other levels and null
		// items share header 0 and fall under one header.
		if(getItem(position)!=null){
			if("-1".equals(getItem(position).getRelativeLevel())){//推荐人
				return 1;
			}else if("1".equals(getItem(position).getRelativeLevel())){//一度好友
				return 2;
			}else{
				return 0;
			}
		}
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_stick_goodfriends_list_header, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_consume_detail_header_text);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Header 0 sets no title, so the text view keeps whatever it held before.
		if(getHeaderId(position)==1){
			holder.titleView.setText("我的推荐人");
		}else if(getHeaderId(position)==2){
			// The count is shown inside the parentheses, for example "一度好友（12）" when
			// firstDegreeCount is "12".
			holder.titleView.setText("一度好友（"+firstDegreeCount+"）");
		}
		return convertView;
	}

	/**
	 * Stored as the header view's tag so a recycled header skips findViewById.
	 */
	static class HeaderViewHolder {

		TextView	titleView;

	}

	public void setFirstDegreeCount(String firstDegreeCount) {
		this.firstDegreeCount = firstDegreeCount;
	}
	
	public String getFirstDegreeCount(){
		return this.firstDegreeCount;
	}

	public void setOnItemClickListener(OnFriendClickListener listener) {
		this.listener = listener;
	}

	public interface OnFriendClickListener {
		/**
		 * Called when a friend's head image has been clicked.
		 */
		void onFriendInfoClick(Person user, int position);
	}

	/**
	 * FriendClickListener reads this on each click; while it is null, the callback is skipped.
	 */
	OnFriendClickListener	listener;
}
