/*
 * Grid adapter that draws each share entry as an icon and a label, using one of two item layouts
 * chosen at construction. It reads the caller's list directly, so its count and rows follow any
 * changes made to that list. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.dalsaza.minsns.module.um.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.shareentity.SharePlatformEntity;

import java.util.List;

/**
 * <p>
 * Title: SharePlatformAdapter
 * </p>
 */
public class SharePlatformAdapter extends BaseAdapter {

	/** 底部分享布局使用的条目布局类型 */
	public static final int MODE_VTYPE_BOTTOM = 104;

	private Context context;
	private List<SharePlatformEntity> entities;

	/** 布局类型，默认使用九宫格条目布局，MODE_VTYPE_BOTTOM时使用底部条目布局 */
	private int layoutMode = 0;


	/**
	 * 按照九宫格的方式布局
	 */
	public SharePlatformAdapter(Context context, List<SharePlatformEntity> entities) {
		this.context = context;
		this.entities = entities;
	}
	/**
	 * 按照布局类型layoutMode来布局
	 */
	public SharePlatformAdapter(Context context, List<SharePlatformEntity> entities, int layoutMode) {
		this.context = context;
		this.entities = entities;
		this.layoutMode = layoutMode;
	}
	@Override
	public int getCount() {
		// Size of the caller's live list, so entries added or removed there show up in the count.
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated in the layout for layoutMode, and its two child views are cached
		// in the tag. Recycled rows reuse them, which works because every row comes from this
		// adapter with the same mode.
		if (null == convertView) {
			holder = new ViewHolder();
			if (MODE_VTYPE_BOTTOM == layoutMode) {
				convertView = View.inflate(context, R.layout.item_shareview_bottom_vitem, null);
			} else {
				convertView = View.inflate(context, R.layout.item_shareview_gvitem, null);
			}
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_shareviewitem_platformicon);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_shareviewitem_platformname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SharePlatformEntity entity = entities.get(position);
		// Null entries, which setPlatforms adds for unmapped types, are left unbound.
		if (entity != null) {
			holder.iconView.setBackgroundResource(entity.getPlateFormIconID());
			holder.titleView.setText(entity.getPlateFormName());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView titleView;
	}
}
