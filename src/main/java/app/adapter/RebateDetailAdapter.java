/*
 * Binds rebate-detail rows in a sticky-header list, grouping them under headers built from each
 * record's order creation time. getView fills a view holder from a WithdrawRecordNewVersionInfo
 * with the avatar, relation-level icon, rebate label icon, name, order time, amount and a status
 * text mapped from order status codes. getHeaderId and getHeaderView read the same creation time.
 * Rows from one year and month therefore sit under one header, which shows only the month in the
 * current year and the year plus month otherwise. getItem and context come from the
 * PagedListAdapter superclass.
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
import com.dalsaza.minsns.entity.WithdrawRecordNewVersionInfo;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import java.util.List;

/**
 * 我的-返利管理-返利明细
 */
public class RebateDetailAdapter extends PagedListAdapter<WithdrawRecordNewVersionInfo> implements StickyListHeadersAdapter {

    public RebateDetailAdapter(Activity context, List<WithdrawRecordNewVersionInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        WithdrawRecordNewVersionInfo item = getItem(position);

        String relationLevel = null;
        String rebateLabel = null;
        String orderStatus = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            // Inflating with a null root drops the root layout_* attributes of item_rebate_detail,
            // unlike getHeaderView, which passes the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_detail, null, false);
            // 返利人头像view
            itemHolder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head); // 返利人头像
            // 对于当前用户的关系层级
            itemHolder.relationIcon = (ImageView) convertView.findViewById(R.id.iv_relation_level); // 用户返利关系
            // 返利状态标签
            itemHolder.labelIcon = (ImageView) convertView.findViewById(R.id.iv_rebate_detail_label);
            // 本单返利收益人姓名
            itemHolder.nameText = (TextView) convertView.findViewById(R.id.tv_rebate_detail_name);
            // 存贮用户名称返利的时间
            itemHolder.timeText = (TextView) convertView.findViewById(R.id.tv_rebate_detail_time);
            // 返利金额
            itemHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_rebate_detail_money);
            // 订单的状态
            itemHolder.descText = (TextView) convertView.findViewById(R.id.tv_rebate_detail_desc);
            // The holder rides on the view's tag, so a recycled convertView reuses its looked-up
            // children instead of searching again.
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // A null item leaves the view as it is, so a recycled row keeps whatever the previous
        // binding set.
        if (item != null) {
            relationLevel = item.getRelationLevel();  // 获取本单返利的人和自己的层级关系
            rebateLabel = item.getRebateLabel();    // 获取返利的标签
            orderStatus = item.getOrderStatus();  //订单的状态

            convertView.setBackgroundResource(R.drawable.selector_common_listview_pressed);

            // 头像图片
            ImageLoaderUtils.displayImageWithResource(item.getHeadIconUrl(), itemHolder.avatar, R.drawable.morentouxiang);
            // 用户的层级关系： 自己(0)、一级下线(1)、二级下线(2)
            if ("0".equals(relationLevel)) {
                // Only "0", "1" and "2" set a background; any other value, null included, leaves
                // the icon's current background in place. Comparing against the literal keeps a
                // null level from throwing.
                itemHolder.relationIcon.setBackgroundResource(R.drawable.my_ziji);
            } else if ("1".equals(relationLevel)) {
                itemHolder.relationIcon.setBackgroundResource(R.drawable.onefriends);
            } else if ("2".equals(relationLevel)) {
                itemHolder.relationIcon.setBackgroundResource(R.drawable.twofriends);
            }
            // 用户姓名
            itemHolder.nameText.setText(item.getNickName());
            // 用户订单购物的时间
            itemHolder.timeText.setText(DateUtils.getMonthDayTime(item.getOrderCreateTime()));

            /**
             * 账单状态标签
             */
            if (!TextUtils.isEmpty(rebateLabel)) {
                // Only these two labels get an icon; any other or empty label hides it, so no
                // recycled row keeps a stale label.
                if ("已返利".equals(rebateLabel)) { // 已返利时候
                    itemHolder.labelIcon.setVisibility(View.VISIBLE);
                    itemHolder.labelIcon.setBackgroundResource(R.drawable.rebate_already);
                } else if ("已取消".equals(rebateLabel)) { // 已取消时候
                    itemHolder.labelIcon.setVisibility(View.VISIBLE);
                    itemHolder.labelIcon.setBackgroundResource(R.drawable.rebate_cancle);
                } else {
                    itemHolder.labelIcon.setVisibility(View.GONE);
                }
            } else {
                itemHolder.labelIcon.setVisibility(View.GONE);
            }
            // 显示用户返利的金额
            itemHolder.moneyText.setText(item.getRebateMoney() + "元");
            // 订单的具体状态
            if (!TextUtils.isEmpty(orderStatus)) {
                // The first three status codes use the desc color and the last three use
                // color_global_colorscheme3; an unlisted code changes neither text nor color.
                if ("4497153900010001".equals(orderStatus)) {       // 等待付款
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_rebate_detail_desc), "等待付款");

                } else if ("4497153900010002".equals(orderStatus)) { // 等待发货
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_rebate_detail_desc), "等待发货");

                } else if ("4497153900010003".equals(orderStatus)) { // 等待收货
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_rebate_detail_desc), "等待收货");

                } else if ("4497153900010004".equals(orderStatus)) { // 已收货
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_global_colorscheme3), "已收货");

                } else if ("4497153900010005".equals(orderStatus)) { // 交易成功
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_global_colorscheme3), "交易成功");

                } else if ("4497153900010006".equals(orderStatus)) {    //交易关闭
                    setStatusText(itemHolder, context.getResources().getColor(R.color.color_global_colorscheme3), "交易关闭");

                }
            } else {
                // An empty status clears the text but keeps the last color set.
                itemHolder.descText.setText("");
            }
        }

        return convertView;
    }

    /**
     * Shared by all six status branches so that color and text are always set together.
     */
    private void setStatusText(ItemHolder itemHolder, int color, String status) {
        itemHolder.descText.setTextColor(color);
        itemHolder.descText.setText(status);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose order times give the same year-month string share a header id and so one
        // sticky header. The string is parsed as a long, so it must be purely digits, and unlike
        // getView the item is not null-checked here.
        return Long.parseLong(DateUtils.getYearMonth(getItem(position).getOrderCreateTime()));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderHolder();
            // Passing the parent with attachToRoot false applies the header's layout params
            // without adding the view to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_stick_header, parent, false);
            headerHolder.headerText = (TextView) convertView.findViewById(R.id.tv_consume_detail_header_text);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        WithdrawRecordNewVersionInfo item = getItem(position);
        String orderCreateTime = item.getOrderCreateTime();
        if (!TextUtils.isEmpty(orderCreateTime)) {
            // Headers in the current year show only the month followed by 月; other years are
            // prefixed with the year and 年.
            if (DateUtils.getCurrentYear().equals(DateUtils.getYear(orderCreateTime))) {
                headerHolder.headerText.setText(DateUtils.getMonth(orderCreateTime) + "月");
            } else {
                headerHolder.headerText
                        .setText(DateUtils.getYear(orderCreateTime) + "年" + DateUtils.getMonth(orderCreateTime) + "月");
            }
        } else {
            // A missing creation time leaves the header blank.
            headerHolder.headerText.setText("");
        }
        return convertView;
    }

    static class HeaderHolder {
        TextView headerText; // 标题
    }

    static class ItemHolder {
        CircleImageView avatar; // 头像
        ImageView relationIcon; // 用户返利关系
        ImageView labelIcon;    // 返利状态标签
        TextView nameText; // 返利收益人姓名
        TextView timeText; // 下单时间
        TextView moneyText;  // 返利金额
        TextView descText; // 订单状态
    }

}
