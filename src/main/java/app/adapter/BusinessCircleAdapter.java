/*
 * Binds business-circle goods rows. Each bind fills the title, icon, prices and share count from a
 * GoodsCricleInfo, then picks a sales-count footer or a countdown footer by mode. In countdown
 * mode a CountdownView runs until the item's end time. A CountdownEndListener then flags the
 * GoodsInfo as ended and refreshes the list, so the next bind shows the end overlay. Taps on the
 * share area go through GoodsShareClickListener to the ShareListener registered with
 * setShareListener, which is package-visible so that listener can read it.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.commonutils.ViewTagCache;
import com.dalsaza.minsns.entity.GoodsCricleInfo;
import com.dalsaza.minsns.entity.GoodsInfo;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.ShareModel;
import com.dalsaza.minsns.view.countdownview.CountdownView;
import com.dalsaza.minsns.view.textview.PriceTextView;
import com.dalsaza.minsns.view.textview.QuantityTextView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleAdapter extends BaseListAdapter<GoodsCricleInfo> {

	private AlertDialog dialog;
	private List<Integer> selectedIds = new ArrayList<Integer>();
	private boolean endMarkEnabled = false;
	// 0 显示销量
	// 1 显示倒计时
	private String mode;
	 /**
	  * Read directly by GoodsShareClickListener; while it is null, share taps do nothing.
	  */
	 ShareListener shareListener;
	private ShareEntity shareEntity;

	/**
	 * Receives a row's share model, goods code and list position when that row's share area is
	 * tapped.
	 */
	public interface ShareListener {
		public void onShare(ShareModel shareModel,String goodscode,int currentIndex);
	}
	/**
	 * mode is compared only against the strings "0" and "1"; any other value changes neither
	 * footer, so a reused row keeps the footer visibility it had before.
	 */
	public BusinessCircleAdapter(Activity context, List<GoodsCricleInfo> items,String mode) {
		super(context, items);
		 this.mode = mode;
	}

	@Override
	protected View createView(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_business_circle_list, parent, false);
	}

	/**
	 * Every visibility is set on each call because row views are reused. The stock check near the
	 * end runs after the mode branch and so decides the final overlay, with sold-out taking
	 * precedence over ended.
	 */
	@Override
	protected void bindView(int position, GoodsCricleInfo info, View view) {

		TextView m_tvBusinessCircleGoodsTitle = ViewTagCache.findCachedView(view, R.id.tv_business_circle_goods_title);
		ImageView m_iVBusinessCircleGoodsIcon = ViewTagCache.findCachedView(view, R.id.iv_business_circle_goods_icon);
		View m_includeShare = ViewTagCache.findCachedView(view, R.id.include_share);
		PriceTextView m_tvBusinessCircleGoodsCurprice = ViewTagCache.findCachedView(view, R.id.tv_business_circle_goods_curprice);
		PriceTextView m_ptvBusinessCircleGoodsOriginalPrice = ViewTagCache.findCachedView(view, R.id.ptv_business_circle_goods_original_price);
		PriceTextView m_tvBusinessCircleGoodsRabateMoney = ViewTagCache.findCachedView(view, R.id.tv_business_circle_goods_rabate_money);
		QuantityTextView m_tvBusinessCircleGoodsShare = ViewTagCache.findCachedView(view, R.id.tv_business_circle_goods_share);
		QuantityTextView m_tvBusinessCircleGoodsSalesCount = ViewTagCache.findCachedView(view, R.id.tv_business_circle_goods_sales_count);
		CountdownView m_cVBusinessCircleGoodsTime = ViewTagCache.findCachedView(view, R.id.cv_business_circle_goods_time);
		LinearLayout m_llBusinessCircleTimeLayout = ViewTagCache.findCachedView(view, R.id.ll_business_circle_timelayout);
		RelativeLayout m_rlBusinessCircleGoodsImgLayout = ViewTagCache.findCachedView(view, R.id.rl_business_circle_goodsimg_layout);
		ImageView m_iVBusinessCircleGoodsSoldOut = ViewTagCache.findCachedView(view, R.id.iv_business_circle_goods_sold_out);
		ImageView m_iVBusinessCircleGoodsViewEnd = ViewTagCache.findCachedView(view, R.id.iv_business_circle_goods_end);
		LinearLayout m_llBusinessCircleXiaoLiang = ViewTagCache.findCachedView(view, R.id.ll_business_circle_xiaoliang);
		View m_viewBorder = ViewTagCache.findCachedView(view, R.id.view_border);
		if (info != null) {
			
			// The first row hides its border view and all other rows show it.
			if (position == 0){
				m_viewBorder.setVisibility(View.GONE);
			}else{
				m_viewBorder.setVisibility(View.VISIBLE);
			}
			final GoodsInfo goodsModel = info.getGoodsInfo();
			final ShareModel shareModel = info.getShareModel();
			String strLimitStock = goodsModel != null ? goodsModel.getLimitStock() : null;
			// The int share count becomes a string by concatenation with an empty string.
			m_tvBusinessCircleGoodsShare.setQuantity(info.getShareCount() + "", "人分享");
			
			if (goodsModel != null) {

				ImageLoaderUtils.displayImageWithResource(goodsModel.getGoodsIcon(), m_iVBusinessCircleGoodsIcon, R.drawable.morentu);

				// The title is the source URL in 【】 brackets followed by the goods name; e.g.
				// source "s" and name "n" give "【s】n".
				String strSubTitle = "【" + goodsModel.getGoodsSourceUrl() + "】";
				String strTitle = strSubTitle + goodsModel.getGoodsName();
				Spanned span;

				if ("0".equals(mode)) {
					m_llBusinessCircleXiaoLiang.setVisibility(View.VISIBLE);
					m_llBusinessCircleTimeLayout.setVisibility(View.GONE);
					m_tvBusinessCircleGoodsSalesCount.setQuantity(goodsModel.getSalesCount(), "件");
				}else if("1".equals(mode)){
					
					// Gives the milliseconds left until the end time; e.g. an end time 5000 ms
					// ahead starts the countdown at 5000.
					long currentTime = System.currentTimeMillis();
					long endTime = info.getEndTime();
					long delta = endTime - currentTime;
					m_llBusinessCircleXiaoLiang.setVisibility(View.GONE);
					m_llBusinessCircleTimeLayout.setVisibility(View.VISIBLE);
					
					// An end time that is now or already past marks the goods ended at once and
					// starts the countdown with 80 ms instead of a zero or negative delta.
					if (delta <= 0) {
						goodsModel.setIsShowEnd(true);
						showEndState(m_rlBusinessCircleGoodsImgLayout, m_iVBusinessCircleGoodsSoldOut, m_iVBusinessCircleGoodsViewEnd);
						m_cVBusinessCircleGoodsTime.start(80L);
					}else{
						m_cVBusinessCircleGoodsTime.start(delta);
					}
					// isShowEnd can also be true from an earlier bind or from
					// CountdownEndListener, so this check is kept apart from the delta test; ended
					// rows get red time text.
					if (goodsModel.isShowEnd()) {
						m_cVBusinessCircleGoodsTime.setTimeTextColor(context.getResources().getColor(R.color.color_appcommon_red2));
						showEndState(m_rlBusinessCircleGoodsImgLayout, m_iVBusinessCircleGoodsSoldOut, m_iVBusinessCircleGoodsViewEnd);
					}else{
						m_cVBusinessCircleGoodsTime.setTimeTextColor(context.getResources().getColor(R.color.white));
						
						m_rlBusinessCircleGoodsImgLayout.setVisibility(View.GONE);
					}
					// A new listener is set on each bind so it refers to this row's GoodsInfo
					// rather than the one a recycled view last showed.
					m_cVBusinessCircleGoodsTime.setOnCountdownEndListener(new CountdownEndListener(this, goodsModel));
				}
				// An empty or "0" limit stock shows the sold-out overlay in either mode and
				// replaces any end overlay chosen above.
				if (TextUtils.isEmpty(strLimitStock) || "0".equals(strLimitStock)) {
					showSoldOutState(m_rlBusinessCircleGoodsImgLayout, m_iVBusinessCircleGoodsSoldOut, m_iVBusinessCircleGoodsViewEnd);
				}else{
					
					if (goodsModel.isShowEnd()) {//已结束
						showEndState(m_rlBusinessCircleGoodsImgLayout, m_iVBusinessCircleGoodsSoldOut, m_iVBusinessCircleGoodsViewEnd);
					}else{
						m_rlBusinessCircleGoodsImgLayout.setVisibility(View.GONE);
					}
					
				}
				// Colors from index 0 through the last 】, which is the bracketed prefix; in "【s】n"
				// that is 0 to 3. A 】 inside the goods name would extend the colored range up to
				// it.
				span = SpanUtils.buildColorSpan(strTitle, context.getResources().getColor(R.color.color_appcommon_red2), 0, strTitle.lastIndexOf("】") + 1);
				m_tvBusinessCircleGoodsTitle.setText(span);
				
				m_tvBusinessCircleGoodsRabateMoney.setPrice(goodsModel.getRebateMoney(), false, "￥", "");
				m_tvBusinessCircleGoodsCurprice.setPrice(goodsModel.getCurrentPrice(), "￥", "");
				m_ptvBusinessCircleGoodsOriginalPrice.setPrice(goodsModel.getOriginalPrice(), false, true, "￥", "");
				
				// Recreated on each bind so a reused row reports its current share model, goods
				// and position.
				m_includeShare.setOnClickListener(new GoodsShareClickListener(this, shareModel, goodsModel, position));
			}

		}

	}

	/**
	 * Shows the overlay container with the end image and hides the sold-out image.
	 * showSoldOutState does the reverse, so only one of the two images is visible at a time.
	 */
	private void showEndState(RelativeLayout layout, ImageView soldOutView, ImageView viewend) {
		layout.setVisibility(View.VISIBLE);
		viewend.setVisibility(View.VISIBLE);
		soldOutView.setVisibility(View.GONE);

	}

	private void showSoldOutState(RelativeLayout layout, ImageView soldOutView, ImageView viewend) {
		layout.setVisibility(View.VISIBLE);
		viewend.setVisibility(View.GONE);
		soldOutView.setVisibility(View.VISIBLE);
	}

	public void setEndMarkEnabled(boolean enabled) {
		endMarkEnabled = enabled;
	}
	/**
	 * Replaces any earlier listener; passing null stops share callbacks.
	 */
	public void setShareListener( ShareListener listener) {
		shareListener = listener;
	}
}
