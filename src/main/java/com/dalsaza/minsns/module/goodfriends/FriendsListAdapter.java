/*
 * This adapter binds AccountFridensInfo rows: head image, nickname, and a level label that is
 * hidden for some values. Paging, storage and appending come from BaseListAdapter, and the public
 * methods here delegate to it under list-style names.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ViewTagCache;
import com.dalsaza.minsns.entity.AccountFridensInfo;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import app.adapter.BaseListAdapter;

import java.util.List;

/**
 * 一度、二度、推荐人及活跃人数列表的适配器，page为已加载的页数
 */
public class FriendsListAdapter extends BaseListAdapter<AccountFridensInfo> {

	public FriendsListAdapter(Activity context, List<AccountFridensInfo> items) {
		super(context, items);
	}

	@Override
	protected View createView(int position, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_friends_list, parent, false);
	}

	@Override
	protected void bindView(int position, AccountFridensInfo item, View convertView) {
		// ViewTagCache looks up child views on the recycled row, so repeated binds avoid calling
		// findViewById each time.
		CircleImageView headView = (CircleImageView) ViewTagCache.findCachedView(convertView, R.id.civ_friends_list_head);
		TextView nameView = (TextView) ViewTagCache.findCachedView(convertView, R.id.tv_civ_friends_list_name);
		TextView levelView = (TextView) ViewTagCache.findCachedView(convertView, R.id.civ_friends_list_level);
		if (item != null) {
			// btn_photo_moren is the fallback image when the URL gives no picture.
			ImageLoaderUtils.displayImageWithResource(item.getHeadIconUrl(), headView, R.drawable.btn_photo_moren);
			nameView.setText(item.getNickName());
			// 等级为空或"特殊"时不显示
			if (TextUtils.isEmpty(item.getLevel()) || "特殊".equals(item.getLevel())) {
				levelView.setVisibility(View.GONE);
			} else {
				// The level view is set back to VISIBLE because a recycled row may have hidden it
				// in an earlier bind.
				levelView.setVisibility(View.VISIBLE);
				levelView.setText(item.getLevel());
			}
		}
	}

	public List<AccountFridensInfo> getList() {
		return getItems();
	}

	public void setList(List<AccountFridensInfo> list) {
		// Replacing the list redraws at once; appendList leaves any refresh to appendItems.
		setItems(list);
		notifyDataSetChanged();
	}

	public void appendList(List<AccountFridensInfo> list) {
		appendItems(list);
	}

	public int getCurrentPage() {
		return getPage();
	}

	public void reset() {
		resetPage();
	}

	/**
	 * 修改备注后更新对应行显示的名称
	 */
	public void updateRemark(String remark, int index) {
		// index is a position in the adapter's items. Changing the nickname in place makes the row
		// show the remark on its next bind.
		getItem(index).setNickName(remark);
		notifyDataSetChanged();
	}
}
