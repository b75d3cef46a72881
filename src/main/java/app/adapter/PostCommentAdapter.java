/*
 * Binds post reply rows with a view holder. Each bind loads the avatar with a fade-in listener and
 * a placeholder, sets the name, formatted time and floor number, and then lets bindContent build
 * the reply text. The highlight flag, fixed at construction, decides whether rows get the
 * pressed-state background.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.FadeInImageListener;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.entity.PostCommentList;
import com.dalsaza.minsns.view.circleView.CircleImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 帖子详情回复列表Adapter
 */
public class PostCommentAdapter extends PagedListAdapter<PostCommentList> {

    /**
     * One listener instance is shared by every avatar load in this adapter.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    private boolean highlight;

    public PostCommentAdapter(Activity context, List<PostCommentList> items, boolean highlight) {
        super(context, items);
        this.highlight = highlight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCommentList comment = getItem(position);
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null, false);
            holder.name = (TextView) convertView.findViewById(R.id.iv_comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.iv_comment_time);
            holder.floor = (TextView) convertView.findViewById(R.id.iv_comment_floor);
            holder.content = (TextView) convertView.findViewById(R.id.iv_comment_content);
            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.iv_comment_circle_head);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ll_comment_content_layout);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        if (comment != null) {
            String strContent = comment.getContent();//内容
            String strFloor = comment.getFloor();//楼层
            String strName = comment.getNickName();//昵称
            String strUserName = comment.getPublisher();//用户名
            String strCommentType = comment.getType();//评论类型 0 一级回复 1二级回复

            // With highlight false the background is never set here.
            if (highlight) {
                convertView.setBackgroundResource(R.drawable.selector_common_listview_pressed);
            }

            ImageLoaderUtils.displayImageWithPlaceholder(comment.getPicUrl(), holder.headIcon, imageLoadingListener, R.drawable.btn_photo_moren);
            holder.name.setText(strName);
            holder.time.setText(comment.getFormatPublishTime());
            holder.floor.setText(strFloor + "楼");

            bindContent(holder, strContent, strCommentType, strUserName);
        }
        return convertView;
    }

    /**
     * strContent must be non-null for contains, and for type "1" strUserName must be non-null as
     * well. Types other than "0" and "1" set no text, so a reused row keeps its old content.
     */
    private void bindContent(CommentViewHolder holder, String strContent, String strCommentType, String strUserName) {

        // Content that contains a fixed marker phrase is indented with four tabs and shown without
        // any reply prefix, whatever its type.
        if (strContent.contains("敏感词汇")) {
            holder.content.setText("\t\t\t\t" + strContent);
        } else {
            if ("0".equals(strCommentType)) {
                holder.content.setText(strContent);
            } else if ("1".equals(strCommentType)) {
                // The two-character prefix puts the user name at index 2; e.g. user "ab" gives
                // "回复ab: text", and the span colors indices 2 to 4, exactly "ab".
                String strReplyContent = "回复" + strUserName + ": " + strContent;
                holder.content.setText(SpanUtils.buildColorSpan(strReplyContent, context.getResources().getColor(R.color.color_appcommon_red2), 2, 2 + strUserName.length()));
            }
        }
    }

    static class CommentViewHolder {
        TextView name;
        TextView time;
        TextView floor;
        TextView content;
        CircleImageView headIcon;
        RelativeLayout contentLayout;
    }

}
