/*
 * Binds recommended posts to list rows: image, rebate amount, share count, title, a freshness
 * label and a share button. Rows are recycled through a RecommendHolder kept in the view tag. A
 * tap on a row's share area goes to ShareClickListener. That listener forwards the post's share
 * model, id and position to the OnShareListener set here, if there is one.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.ShareModel;
import com.dalsaza.minsns.view.textview.QuantityTextView;

import java.util.List;

/**
 * 推荐列表适配器
 * */
public class RecommendAdapter extends PagedListAdapter<PostsList> {
	
	/**
	 * 分享的监听器
	 * */
	OnShareListener shareListener;
	
	private AlertDialog dialog;
	
	private ShareEntity shareEntity;

	public RecommendAdapter(Activity context, List<PostsList> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendHolder holder = null;
		// This is null only when the adapter holds no list.
		PostsList postsList = getItem(position);
			
			if (convertView == null) {
				holder = new RecommendHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, null, false);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_recommend_list_time);
				holder.rebateView = (TextView) convertView.findViewById(R.id.tv_rebate_num);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_center_title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend_list_imgurl);
				holder.timetableIcon = (ImageView) convertView.findViewById(R.id.iv_timetable);
				holder.shareNumView = (QuantityTextView) convertView.findViewById(R.id.tv_business_circle_goods_share);
				holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.rl_business_circle_share_layout);
				convertView.setTag(holder);
			} else {
				holder = (RecommendHolder) convertView.getTag();
			}
			
			if(postsList!=null){
				String lastUpdateTime = postsList.getLastUpdateTime();
				String timeLable = postsList.getTimeLable();
				String rebateAmount = postsList.getRebateAmount();
				String pId = postsList.getpId();
				ShareModel shareModel = postsList.getShareModel();
				
				ImageLoaderUtils.displayImageDefault(postsList.getListImgUrl(), holder.imageView);
				// The amount gets a currency sign, and buildSizeSpan is given the range 0 to 1,
				// which covers that sign. A whole amount gains two decimals, so 5 becomes ￥5.00,
				// while 5.5 stays ￥5.5.
				if(!TextUtils.isEmpty(rebateAmount)){
					if(!rebateAmount.contains(".")){
						holder.rebateView.setText(SpanUtils.buildSizeSpan("￥" + rebateAmount +".00", 0, 1, DensityUtils.toPixels(context, 13.0F)));
					}else{
						holder.rebateView.setText(SpanUtils.buildSizeSpan("￥" + rebateAmount, 0, 1, DensityUtils.toPixels(context, 13.0F)));
					}
				}else{
					// Cleared explicitly so that a recycled row does not keep the previous post's
					// amount.
					holder.rebateView.setText("");
				}
				holder.shareNumView.setQuantity(postsList.getShareNum(), "人分享");
				holder.titleView.setText(postsList.getpTitle());
				
				// timeLable chooses the style. "0" uses the fresh look and "1" a fixed label. "2"
				// shows characters 5 to 9 of lastUpdateTime, and any other value, null included,
				// shows characters 0 to 9. Cases "2" and beyond therefore need lastUpdateTime to
				// be at least ten characters.
				if("0".equals(timeLable)){
					holder.timeView.setText("新鲜");
					// The fresh branch sets the color and icon itself. Every other branch calls
					// setOldTimeStyle, so each case resets both on a recycled row.
					holder.timeView.setTextColor(context.getResources().getColor(R.color.color_recommend_list_time_today));
					holder.timetableIcon.setImageResource(R.drawable.btn_time_fresh);
				}else if("1".equals(timeLable)){
					holder.timeView.setText("昨天");
					setOldTimeStyle(holder);
				}else if("2".equals(timeLable)){
					holder.timeView.setText(lastUpdateTime.substring(5, 10));
					setOldTimeStyle(holder);
				}else{
					holder.timeView.setText(lastUpdateTime.substring(0, 10));
					setOldTimeStyle(holder);
				}
				
				//点击分享的监听器
				holder.shareLayout.setOnClickListener(new ShareClickListener(this, shareModel, pId, position));
			}
		return convertView;
	}
	
	static class RecommendHolder {
		TextView timeView;
		TextView rebateView;
		TextView titleView;
		ImageView imageView;
		ImageView timetableIcon;
		QuantityTextView shareNumView;
		RelativeLayout shareLayout;
	}
	
	/**
	 * 设置推荐列表时间的样式
	 */
	private void setOldTimeStyle(RecommendHolder holder){
		holder.timetableIcon.setImageResource(R.drawable.btn_time_old);
		holder.timeView.setTextColor(context.getResources().getColor(R.color.color_recommend_list_time_ago));
	}
	
	/**
	 * 设置分享的监听器
	 */
	public void setShareListener(OnShareListener listener) {
		this.shareListener = listener;
	}

	/**
	 * 创建一个分享的监听器,处理每次点击分享事件
	 * */
	public static interface OnShareListener {
		/**
		 * Called only for a row whose share model is non-null.
		 */
		public void onShare(ShareModel shareModel,String pId,int position);
	}
}
