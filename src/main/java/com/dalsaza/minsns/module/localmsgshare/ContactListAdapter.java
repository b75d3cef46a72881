/*
 * Adapter for an indexed contact list that mixes two kinds of row. Items whose getItemType is 0
 * are index headers that show only a label, and type 1 items are contacts with a name, a number
 * and a check mark. The view type reported to the ListView means a recycled row is reused only for
 * an item of the same kind. So getView inflates a layout only when no recycled view is passed in,
 * and always rebinds.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.ContactPersonEntity;
import android.graphics.Color;

/** 
 * 联系人列表页面的Adapter
 *
 */
public class ContactListAdapter extends ArrayAdapter<ContactPersonEntity>{

    /**
     * Must cover the distinct getItemType values, 0 and 1, because ListView expects every reported
     * view type to be below this count.
     */
    private final int viewTypeCount = 2;
    private LayoutInflater inflater;  
    

	/***
	 * 构造方法
	 *@param context 上下文
	 *@param inflater layout处理类
	 */
	public ContactListAdapter(Context context, LayoutInflater inflater) {
		// Resource id 0 is never used for inflation, because getView inflates its own layouts.
		super(context, 0);
		this.inflater = inflater;
	}
	/**
	 * {inheritDoc}
	 * 分组项不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// Header rows (type 0) report disabled, so taps on them are ignored.
		if (getItem(position).getItemType() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * {inheritDoc}
	 * 返回指定索引处的项目类型
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getItemType();
	}

	/**
	 * {inheritDoc}
	 * 返回项目类型的数量
	 */
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * {inheritDoc}
	 * 返回指定位置处对应显示的项目的View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactPersonEntity item = getItem(position);
		
		if (convertView == null) {
			if (item.getItemType() == 0) {
				convertView = inflater.inflate(R.layout.contact_index, parent, false);
			} else if (item.getItemType() == 1) {
				convertView = inflater.inflate(R.layout.contact_item, parent, false);
			}
		}
		// Binding runs for recycled views as well, so each bind method must set every field it
		// touches.
		if (item.getItemType() == 0) {
			bindIndexView(convertView, item);
		} else {
			bindItemView(convertView, item, position);
		}
		return convertView;
	}
	/***
	 * 创建索引项目View
	 *@param convertView
	 *@param item
	 */
	private void bindIndexView(View convertView, ContactPersonEntity item) {
		TextView indexTv = (TextView) convertView.findViewById(R.id.indexTv);
		indexTv.setText(item.getName());
	}
	/***
	 * 创建联系人项目View
	 *@param convertView
	 *@param item
	 *@param position
	 */
	private void bindItemView(View convertView, ContactPersonEntity item, int position) {
		TextView nameTv = (TextView) convertView.findViewById(R.id.itemTv);
		TextView phoneTv = (TextView) convertView.findViewById(R.id.itemPhone);
		nameTv.setText(item.getName());
		phoneTv.setText(item.getPhoneNum());
		
		ImageView tv_instroduce2fri_select = (ImageView) convertView.findViewById(R.id.tv_instroduce2fri_select);
		// Both branches set the icon, its visibility and the row background, so a recycled row
		// never keeps the previous contact's selected look.
		if (getItem(position).isSelected()) {
			tv_instroduce2fri_select.setBackgroundResource(R.drawable.xuanzhong);
			tv_instroduce2fri_select.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(0xffdbdbdb);
		} else {
			tv_instroduce2fri_select.setBackgroundResource(R.drawable.weigouxuan);
			tv_instroduce2fri_select.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.WHITE);
		}
	}
}
