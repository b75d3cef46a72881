/*
 * Renders recommended products in a paged list. Each row shows an image, a description, a name, a
 * price prefixed with "￥" and a source badge chosen from the product's source name. Views are kept
 * in a ViewHolder stored as the row's tag. The item is fetched before the view is prepared, and a
 * null item leaves the row unbound.
 */
package app.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.ApiGetRecommendDetailProductResult;

import java.util.List;

/**
 * 推荐商品
 */
public class RecommendProductAdapter extends PagedListAdapter<ApiGetRecommendDetailProductResult> {

	public RecommendProductAdapter(Activity context, List<ApiGetRecommendDetailProductResult> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ApiGetRecommendDetailProductResult item = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_product, null, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_recommend_product_title);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_recommend_product_desc);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_recommend_product_price);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_recommend_product_img);
			holder.sourceImage = (ImageView) convertView.findViewById(R.id.iv_recommend_product_source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {
			ImageLoaderUtils.displayImageDefault(item.getProductPic(), holder.productImage);
			holder.descText.setText(item.getProductDesc());
			
			// String concatenation turns a null price into "￥null" rather than throwing.
			String price="￥"+item.getProductPrice();
			SpannableStringBuilder builder = new SpannableStringBuilder(price);
			// The single-argument AbsoluteSizeSpan treats its size as pixels, so 16dp is converted
			// first.
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 16));
			// ￥符号字号
			builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceText.setText(builder);
			holder.titleText.setText(item.getProductName());
			
			// The four checks compare the same string, so at most one matches; an unlisted source
			// sets no background here.
			if("惠家友".equals(item.getProductSource())){
				holder.sourceImage.setBackgroundResource(R.drawable.icon_haowuxq_hjy);
			}
			if("惠美丽".equals(item.getProductSource())){
				holder.sourceImage.setBackgroundResource(R.drawable.icon_haowuxq_hml);
			}
			if("王小明".equals(item.getProductSource())){
				holder.sourceImage.setBackgroundResource(R.drawable.icon_haowuxq_ljl);
			}
			if("剧微商".equals(item.getProductSource())){
				holder.sourceImage.setBackgroundResource(R.drawable.icon_haowuxq_jws);
			}
			
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView descText;
		TextView priceText;
		ImageView productImage;
		ImageView sourceImage;
	}

}
