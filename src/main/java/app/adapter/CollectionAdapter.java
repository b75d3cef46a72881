/*
 * Renders saved-collection rows with a view-holder pattern. A row view is inflated and its
 * children are looked up once, then reused through the view's tag. Each bind sets the image,
 * title, a time label and a validity marker from a Collections item.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.Collections;

import java.util.List;

public class CollectionAdapter extends PagedListAdapter<Collections> {

    public CollectionAdapter(Activity context, List<Collections> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Collections collectionModel = getItem(position);
        CollectionViewHolder holder;
        // A null convertView means there is no recycled row. The holder is stored as the tag so
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new CollectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, null, false);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_collection_img);
            holder.validState = (ImageView) convertView.findViewById(R.id.iv_collection_valid_state);
            holder.content = (TextView) convertView.findViewById(R.id.tv_collection_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_collection_time);
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }

        if (collectionModel != null) {
            convertView.setBackgroundResource(R.drawable.selector_common_listview_pressed);
            String strTimeLable = collectionModel.getTimeLable();
            String strTime = collectionModel.getCollection_time();

            ImageLoaderUtils.displayImageDefault(collectionModel.getImg_url(), holder.headIcon);
            holder.content.setText(collectionModel.getPost_title());

            // timeLable picks the time text: "0" and "1" give fixed words, "2" shows characters
            // 5–9 of the collection time, and any other value shows characters 0–9. For a
            // "yyyy-MM-dd HH:mm" string that is "MM-dd" or "yyyy-MM-dd". The time string needs at
            // least 10 characters or substring throws.
            if ("0".equals(strTimeLable)) {
                holder.time.setText("今天");
            } else if ("1".equals(strTimeLable)) {
                holder.time.setText("昨天");
            } else if ("2".equals(strTimeLable)) {
                holder.time.setText(strTime.substring(5, 10));
            } else {
                holder.time.setText(strTime.substring(0, 10));
            }

            // Only an isValid of exactly 0 shows the marker image.
            if (collectionModel.getIsValid() == 0) {
                holder.validState.setVisibility(View.VISIBLE);
            } else {
                holder.validState.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class CollectionViewHolder {
        ImageView headIcon;
        ImageView validState;
        TextView content;
        TextView time;
    }
}
