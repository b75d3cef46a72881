/*
 * Grid adapter for the chat input panel, with three fixed cells: photo, camera and recommendation.
 * Each position takes its icon and its label from two parallel arrays. A cell is inflated once and
 * then reused through a GridViewHolder stored in the view's tag.
 */
package com.dalsaza.minsns.module.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;

public class InputGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * The icons and labels arrays are parallel: index i of each describes grid cell i. Both must
     * keep at least as many entries as getCount returns.
     */
    private int[] icons = new int[]{R.drawable.zhaopian, R.drawable.paizhao, R.drawable.haowutuijian};
    private String[] labels = new String[]{"照片", "相机", "好物推荐"};

    public InputGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3 and matches the arrays. Raising it without adding entries would
        // index past the arrays in getView.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_inputgrid, null);
            holder = new GridViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_input_pic);
            holder.label = (TextView) convertView.findViewById(R.id.tv_input_name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // The icon is set as the view's background, not as its image source.
        holder.icon.setBackgroundResource(icons[position]);
        holder.label.setText(labels[position]);

        return convertView;
    }

    public static class GridViewHolder {
        ImageView icon;
        TextView label;
    }
}
