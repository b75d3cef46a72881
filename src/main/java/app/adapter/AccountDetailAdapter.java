/*
 * Renders account transaction records as list rows grouped under sticky month headers. getView
 * inflates each row once and caches its views in an AccountDetailHolder stored as the row's tag.
 * On later passes it only refills those views from the record at that position. getHeaderId puts
 * records in the same bucket when they share a year-month of transaction time, and getHeaderView
 * writes the label for that bucket. The item list, context and paging state come from
 * PagedListAdapter.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.AccountRecordInfo;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import java.util.List;

public class AccountDetailAdapter extends PagedListAdapter<AccountRecordInfo> implements StickyListHeadersAdapter {

	public AccountDetailAdapter(Activity activity, List<AccountRecordInfo> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row must be inflated and its views looked up. Otherwise
		// the holder saved in the tag is reused, so every view below has to be set again on each
		// bind.
		AccountDetailHolder holder = null;
		AccountRecordInfo accountRecordInfo = getItem(position);
		if (convertView == null) {
			holder = new AccountDetailHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_account_detail, null, false);
			holder.headView = (CircleImageView) convertView.findViewById(R.id.civ_head);
			holder.relationLevelView = (ImageView) convertView.findViewById(R.id.iv_relation_level);
			holder.labelView = (ImageView) convertView.findViewById(R.id.iv_account_detail_label);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_account_detail_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_account_detail_time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_account_detail_money);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_account_detail_desc);
			convertView.setTag(holder);
		} else {
			holder = (AccountDetailHolder) convertView.getTag();
		}

		// A null record leaves the recycled row showing whatever it was last bound to.
		if (accountRecordInfo != null) {
			String relationLevel = accountRecordInfo.getRelationLevel();
			String money = accountRecordInfo.getTransactionMoney();
			String name = accountRecordInfo.getNickName();
			String desc = accountRecordInfo.getTransactionType();
			// morentouxiang is passed as the resource argument alongside the record's head icon
			// URL.
			ImageLoaderUtils.displayImageWithResource(accountRecordInfo.getHeadIconUrl(), holder.headView, R.drawable.morentouxiang);
			// The relation level is trimmed before each comparison, so surrounding spaces still
			// match. The three known labels pick their own badge, and any other value falls back
			// to the same my_ziji badge as the first.
			if("本人".equals(relationLevel.trim())){
				holder.relationLevelView.setBackgroundResource(R.drawable.my_ziji);
			}else if("一度好友".equals(relationLevel.trim())){
				holder.relationLevelView.setBackgroundResource(R.drawable.onefriends);
			}else if("二度好友".equals(relationLevel.trim())){
				holder.relationLevelView.setBackgroundResource(R.drawable.twofriends);
			}else{
				holder.relationLevelView.setBackgroundResource(R.drawable.my_ziji);
			}
			holder.nameView.setText(name);
			holder.timeView.setText(DateUtils.getMonthDayTime(accountRecordInfo.getTransactionTime()));
			// A value that already carries a sign is shown as is with the unit suffix. Otherwise a
			// plus sign is prepended, so 12.50 becomes +12.50 with the unit and -3 stays -3.
			if(money.contains("-")){
				holder.moneyView.setText(money + "元");
			}else if(money.contains("+")){
				holder.moneyView.setText(money + "元");
			}else{
				holder.moneyView.setText("+"+money + "元");
			}
			holder.descView.setText(desc);
			// The other branch hides the label explicitly, because a recycled row may have shown
			// it for an earlier record.
			if("提现失败".equals(accountRecordInfo.getTransactionlabel())){
				holder.labelView.setVisibility(View.VISIBLE);
			}else{
				holder.labelView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Rows with equal ids share one header, so records in the same year-month fall under one
	 * header. Whatever DateUtils.getYearMonth returns must be all digits to pass Long.parseLong.
	 */
	@Override
	public long getHeaderId(int position) {
		// 判断唯一id  用于做头部
		return Long.parseLong(DateUtils.getYearMonth(getItem(position).getTransactionTime()));
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_stick_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.tv_consume_detail_header_text);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// The label is built from the record at the position the list asks about. An empty
		// transaction time gives an empty label instead of a formatted date.
		String groupDate = getItem(position).getTransactionTime();
		if (!TextUtils.isEmpty(groupDate)) {
			// Months in the current year show only the month. Other years prefix the year so
			// headers from different years stay distinct.
			if(DateUtils.getCurrentYear().equals(DateUtils.getYear(groupDate))){
				holder.headerText.setText(DateUtils.getMonth(groupDate) + "月");
			}else{
				holder.headerText.setText(DateUtils.getYear(groupDate) + "年" + DateUtils.getMonth(groupDate) + "月");
			}
		} else {
			holder.headerText.setText("");
		}
		return convertView;
	}

	/**
	 * Cached header view, kept in the header's tag the same way rows keep their holder.
	 */
	static class HeaderHolder {
		TextView headerText;
	}
	
	/**
	 * Views of one row, looked up once at inflation and reused on every rebind.
	 */
	static class AccountDetailHolder {
		CircleImageView headView;
		ImageView labelView;
		ImageView relationLevelView;
		TextView nameView;
		TextView timeView;
		TextView moneyView;
		TextView descView;
	}
}
