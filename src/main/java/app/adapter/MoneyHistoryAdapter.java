/*
 * Lists money-history records under sticky year headers. Each row shows the month, the rebate and
 * consume amounts with a smaller trailing "元", the level name, and a level description colored by
 * its text. A month string is read as a four-character year prefix and a two-character month
 * suffix. getHeaderId groups rows by that year parsed as a number, and getHeaderView labels each
 * group with the year and "年". Headers for the current year are collapsed to zero height. Item and
 * header views each keep a holder in their tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.entity.MoneyHistoryDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 财产明细adapter
 */
public class MoneyHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private List<MoneyHistoryDetail>	items;

	@Override
	public Object getItem(int position) {
		return getDetailAt(position);
	}

	public MoneyHistoryAdapter(Activity context, List<MoneyHistoryDetail> items) {
		this.context = context;
		this.items = items;
	}

	private Context	context;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public MoneyHistoryDetail getDetailAt(int position) {

		// A null list gives null, but an out-of-range position on a real list still throws.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;

		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_property_detail, null, false);
			holder.monthText = (TextView) convertView.findViewById(R.id.tv_property_detail_month);
			holder.rebateText = (TextView) convertView.findViewById(R.id.tv_property_detail_rebate);
			holder.consumeText = (TextView) convertView.findViewById(R.id.tv_property_detail_consume);
			holder.levelText = (TextView) convertView.findViewById(R.id.tv_property_detail_level);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_property_detail_desc);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		MoneyHistoryDetail item = getDetailAt(position);

		if (item != null) {
			// The level description must be non-null because trim is called on it; trimming lets
			// the equality checks below match text with surrounding spaces.
			String desc = item.getLevelDescription().trim();
			String rebate = item.getRebateMoney()+"元";
			String consume = item.getConsumeMoney()+"元";
			if(!TextUtils.isEmpty(item.getMonth())){
				holder.monthText.setText(extractMonth(item.getMonth()));
			} else {
				holder.monthText.setText("");
			}
			// Only the last character, the appended "元", is resized: for "12.5元", of length 5, the
			// range is 4 to 5, set to 10sp converted to pixels.
			holder.rebateText.setText(SpanUtils.buildSizeSpan(rebate, rebate.length()-1, rebate.length(), DensityUtils.spToPx(context, 10)));
			holder.consumeText.setText(SpanUtils.buildSizeSpan(consume, consume.length()-1, consume.length(), DensityUtils.spToPx(context, 10)));
			holder.levelText.setText(item.getLevelName());
			// Only these four descriptions set a color; any other text leaves the color unchanged.
			if("保级成功".equals(desc)){
				
				holder.descText.setTextColor(context.getResources().getColor(R.color.color_property_detail_baoji_success));
			}else if("升级成功".equals(desc)){
				
				holder.descText.setTextColor(context.getResources().getColor(R.color.color_property_detail_shengji_success));
			}else if("再接再厉".equals(desc)){
				
				holder.descText.setTextColor(context.getResources().getColor(R.color.color_property_detail_zaijiezaili));
			}else if("保级失败".equals(desc)){
				holder.descText.setTextColor(context.getResources().getColor(R.color.color_property_detail_baoji_failure));
			}
			holder.descText.setText(desc);
		}
		return convertView;
	}
	//截取年
	private String getYear(String month){
		// Requires at least four characters; "201805" gives "2018".
		return month.substring(0,4);
	}
	//截取月
	private String extractMonth(String month){
		// Takes the last two characters, so "201805" gives "05"; a string shorter than two
		// characters throws.
		return month.substring(month.length()-2);
	}
	@Override
	public long getHeaderId(int position) {
		// The year prefix must be digits or parseLong throws. For "201805" the id is 2018, so all
		// rows from one year share a header; empty months share header 0.
		return !TextUtils.isEmpty(getDetailAt(position).getMonth()) ? Long.parseLong(getYear(getDetailAt(position).getMonth())) : 0;
	}
	
    @SuppressLint("SimpleDateFormat")
	public String getCurrentYear() {
		// SimpleDateFormat uses the device's default time zone, so the year follows local time.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
		return sDateFormat.format(new Date(System.currentTimeMillis()));
	}
    
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_stick_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.tv_consume_detail_header_text);
			holder.headerLayout=(LinearLayout) convertView.findViewById(R.id.ll_consume_detail_header_layout);

			convertView.setTag(holder);
		}else {
			holder = (HeaderViewHolder)convertView.getTag();
		}

		// Empty months skip both branches, so the header keeps its previous size and text.
		if(!TextUtils.isEmpty(getDetailAt(position).getMonth())){
			if(getCurrentYear().equals(getYear(getDetailAt(position).getMonth()))){
				// A layout height of 0 hides the header row for the current year.
				holder.headerText.setTextSize(DensityUtils.spToPx(context, 0));
				holder.headerLayout.getLayoutParams().height=0;
			}else{
				// setTextSize(float) takes sp, and the height becomes 44dp converted to pixels.
				holder.headerText.setTextSize(15);
				holder.headerLayout.getLayoutParams().height=DensityUtils.dpToPx(context, 44);
				holder.headerText.setText(getYear(getDetailAt(position).getMonth())+"年");
			}
		}

		return convertView;
	}

	static class HeaderViewHolder {

		TextView	headerText;
		LinearLayout	headerLayout;

	}

	static class ItemViewHolder {
		// 月份
		TextView	monthText;
		// 返利
		TextView	rebateText;
		// 消费
		TextView	consumeText;
		// 级别
		TextView	levelText;
		// 级别描述
		TextView	descText;

	}

}
