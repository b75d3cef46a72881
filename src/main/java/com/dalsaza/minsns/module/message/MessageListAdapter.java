/*
 * Adapter for the message list screen. Each row shows one MessageListEntity: avatar, nickname,
 * last message text, formatted time, unread badge, failed-send marker, mute marker and divider.
 * Rows are recycled through a MessageViewHolder kept in the view's tag, and resetViews clears them
 * before binding. setEntities swaps the whole backing list and redraws. drawableCache is keyed by
 * icon URL and supplies the loading drawable for each avatar load.
 */
package com.dalsaza.minsns.module.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.MessageListEntity;
import com.dalsaza.minsns.view.circleView.CircleImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.adapter.PagedListAdapter;

import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends PagedListAdapter {

    private Context activityContext;
    private List<MessageListEntity> entities;
    /**
     * Keyed by icon URL. The field is package-visible, and IconLoadingListener receives this
     * adapter. A URL not yet stored gives null.
     */
    Map<String, Drawable> drawableCache;
    private ImageLoadingListener imageLoadingListener;

    @Override
    public Object getItem(int i) {
        return getItemEntity(i);
    }

    /**
     * The list is stored by reference, not copied. Changes made to it by the caller show up at the
     * next redraw.
     */
    public MessageListAdapter(Context context, List entities) {
        this.activityContext = context;
        this.entities = entities;
        this.drawableCache = new HashMap<String, Drawable>();
        imageLoadingListener = new IconLoadingListener(this);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return entities == null ? 0 : entities.size();
    }

    public MessageListEntity getItemEntity(int i) {
        // No bounds or null check is done here. Callers must pass 0 <= i < getCount().
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(activityContext, R.layout.item_messagelist, null);
            viewHolder = new MessageViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_itemmessage_icon);
            viewHolder.unreadCount = (TextView) convertView.findViewById(R.id.tv_itemmessage_count);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_itemmessage_content);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_itemmessage_status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_itemmessage_time);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_itemmessage_nike);
            viewHolder.notifyIcon = (ImageView) convertView.findViewById(R.id.iv_itemmessage_notifacitonstatus);
            viewHolder.divider = convertView.findViewById(R.id.messagelist_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Views are recycled, so clearing first keeps a reused row from showing the previous
        // entity's text, badge or status icon.
        resetViews(viewHolder);
        MessageListEntity entity = entities.get(position);
        // A null entity leaves the row as resetViews left it.
        if (entity != null) {
            viewHolder.content.setText(entity.getMessageContent());
            viewHolder.time.setText(DateUtils.formatWeekdayOrDate(Long.valueOf(entity.getMessageTime())));
            viewHolder.nickname.setText(entity.getNikeName());
            // Rows of type "0" load the avatar from the entity's icon URL, with the default photo
            // as the fallback resource. Any other type shows the fixed system icon.
            if ("0".equals(entity.getMessageType())) {
                // The loading drawable is the icon last loaded for this URL, kept by
                // IconLoadingListener.
                ImageLoaderUtils.displayImageWithLoadingDrawable(entity.getIconUrl(),
                        viewHolder.avatar, R.drawable.btn_photo_moren, drawableCache.get(entity.getIconUrl()), imageLoadingListener);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.btn_system);
            }

            // The count arrives as text, and Integer.parseInt throws NumberFormatException for
            // null or non-numeric text. The badge depends on the count: 0 hides it, 1 to 9 use the
            // short background, 10 to 99 the long one, and above 99 a blank label on its own
            // background. For example, 7 shows "7", 42 shows "42" on the long background, and 150
            // shows no digits.
            int count = Integer.parseInt(entity.getMessageCount());
            if (count == 0) {
                // INVISIBLE rather than GONE keeps the badge's layout space in the row.
                viewHolder.unreadCount.setVisibility(View.INVISIBLE);
                viewHolder.unreadCount.setText("");
            } else if (count > 99) {
                viewHolder.unreadCount.setText("   ");
                viewHolder.unreadCount.setBackgroundResource(R.drawable.xiaoxishuliangjia);
                viewHolder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadCount.setText("" + count);
                if (count < 10) {
                    viewHolder.unreadCount.setBackgroundResource(R.drawable.tishi);
                } else {
                    viewHolder.unreadCount.setBackgroundResource(R.drawable.tishilongbg);
                }
                viewHolder.unreadCount.setVisibility(View.VISIBLE);
            }
            Message.SentStatus status = entity.getMessageStatus();
            // Only FAILED shows the failed-send marker. Any other status, null included, hides it
            // with GONE.
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            if (Message.SentStatus.FAILED == status) {
                viewHolder.statusIcon.setBackgroundResource(R.drawable.fasongshibai);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);

            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
            }

            // A notification status of 0 shows the mute icon. NotificationStatusCallback stores 0
            // for do-not-disturb conversations and 1 otherwise.
            if (entity.getNotifactionStatus() == 0) {
                viewHolder.notifyIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notifyIcon.setVisibility(View.GONE);
            }

            // The last row hides its divider. For example, with 5 entities, position 4 shows none.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Resets the content, badge, avatar background, time, nickname and status icon. The mute icon
     * and divider are set only in getView's non-null branch.
     */
    private void resetViews(MessageViewHolder viewHolder) {
        viewHolder.content.setText("");
        viewHolder.unreadCount.setVisibility(View.INVISIBLE);
        viewHolder.avatar.setBackgroundResource(R.drawable.btn_photo_moren);
        viewHolder.time.setText("");
        viewHolder.nickname.setText("");
        viewHolder.statusIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the backing list by reference and redraws. NotificationStatusCallback passes the
     * fragment's own list back in here after editing it.
     */
    public void setEntities(List<MessageListEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row, stored as that row's tag, so findViewById runs only when a
     * row is first inflated.
     */
    static class MessageViewHolder {
        CircleImageView avatar;
        TextView unreadCount;
        TextView nickname;
        TextView content;
        TextView time;
        ImageView statusIcon;
        ImageView notifyIcon;
        View divider;
    }
}
