/*
 * Lists consumption-detail rows in a sticky-header list grouped by year. Each row shows the last
 * two characters of its date plus up to three consume/rebate amount pairs, labeled according to
 * type. getHeaderId turns the first four characters of the date into a number, so rows with the
 * same year share a header. getHeaderView collapses the header for the current year and shows
 * other years with a caption. Dates must have at least four leading digits for the header id to
 * parse.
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
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.entity.ConsumeDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消费明细 适配器
 * 0 自己的消费明细
 * 1 ta的消费明细
 */
public class ConsumeDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<ConsumeDetail> items;
    private String currentDate;
    /**
     * Compared against "0", "1" and "2" in getView to choose the row labels.
     */
    private String type;

    /**
     * Same lookup as getDetail, returned as Object for the adapter interface.
     */
    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public ConsumeDetailAdapter(Activity context, List<ConsumeDetail> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list yields null; an out-of-range position still throws from List.get.
     */
    public ConsumeDetail getDetail(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumeDetail detail = getDetail(position);
        ConsumeViewHolder holder;
        if (convertView == null) {
            holder = new ConsumeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consume_detail, null, false);
            holder.month = (TextView) convertView.findViewById(R.id.tv_consume_detail_month);
            holder.total = (TextView) convertView.findViewById(R.id.tv_consume_detail_total);
            holder.totalConsume = (TextView) convertView.findViewById(R.id.tv_consumme_detail_totalconsume);
            holder.totalRebate = (TextView) convertView.findViewById(R.id.tv_consumme_detail_totalrebate);
            holder.taLabel = (TextView) convertView.findViewById(R.id.tv_consume_detail_ta);
            holder.taConsume = (TextView) convertView.findViewById(R.id.tv_consumme_detail_taconsume);
            holder.taRebate = (TextView) convertView.findViewById(R.id.tv_consumme_detail_tarebate);
            holder.taOneLabel = (TextView) convertView.findViewById(R.id.tv_consume_detail_taone);
            holder.taOneConsume = (TextView) convertView.findViewById(R.id.tv_consumme_detail_taoneconsume);
            holder.taOneRebate = (TextView) convertView.findViewById(R.id.tv_consumme_detail_taonerebate);
            convertView.setTag(holder);
        } else {
            holder = (ConsumeViewHolder) convertView.getTag();
        }

        // A null detail leaves the reused row as it was.
        if (detail != null) {
            currentDate = detail.getDate();
            // extractDay takes the last two characters of the date; e.g. a date ending "-07" gives
            // "07".
            holder.month.setText(extractDay(currentDate));
            // Types "0" and "1" label all three columns, while "2" labels only the first and
            // blanks the others. Any other type leaves the labels from whatever row the view last
            // showed.
            if ("0".equals(type)) {
                holder.total.setText("总");
                holder.taLabel.setText("我");
                holder.taOneLabel.setText("我的好友");
            } else if ("1".equals(type)) {
                holder.total.setText("总");
                holder.taLabel.setText("Ta");
                holder.taOneLabel.setText("Ta的一度");
            } else if ("2".equals(type)) {
                holder.total.setText("Ta");
                holder.taLabel.setText("");
                holder.taOneLabel.setText("");
            }
            bindAmounts(holder, detail);
        }
        return convertView;
    }

    /**
     * The second and third amounts are set only when present. Otherwise they are cleared.
     */
    private void bindAmounts(ConsumeViewHolder holder, ConsumeDetail detail) {
        // The first pair goes to formatPrice with no emptiness test.
        holder.totalConsume.setText(StringUtils.formatPrice(detail.getConsumeOne()));
        holder.totalRebate.setText(StringUtils.formatPrice(detail.getRebateOne()));

        if (!TextUtils.isEmpty(detail.getConsumeTwo())) {
            holder.taConsume.setText(StringUtils.formatPrice(detail.getConsumeTwo()));
        } else {
            holder.taConsume.setText("");
        }
        if (!TextUtils.isEmpty(detail.getRebateTwo())) {
            holder.taRebate.setText(StringUtils.formatPrice(detail.getRebateTwo()));
        } else {
            holder.taRebate.setText("");
        }

        if (!TextUtils.isEmpty(detail.getConsumeThree())) {
            holder.taOneConsume.setText(StringUtils.formatPrice(detail.getConsumeThree()));
        } else {
            holder.taOneConsume.setText("");
        }
        if (!TextUtils.isEmpty(detail.getRebateThree())) {
            holder.taOneRebate.setText(StringUtils.formatPrice(detail.getRebateThree()));
        } else {
            holder.taOneRebate.setText("");
        }
    }

    /**
     * Needs at least four characters; the first four are treated as the year.
     */
    private String extractYear(String date) {
        return date.substring(0, 4);
    }

    /**
     * Takes the last two characters; a shorter string throws.
     */
    private String extractDay(String date) {
        return date.substring(date.length() - 2);
    }

    /**
     * StickyListHeaders shows one header per run of consecutive rows with the same id, so rows
     * must be ordered by year to get a single header per year. A non-numeric year prefix throws
     * NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.parseLong(extractYear(getDetail(position).getDate()));
    }

    /**
     * Formats the current time's year with a new formatter on each call, in the default time zone,
     * for comparison with each row's date prefix.
     */
    @SuppressLint("SimpleDateFormat")
    public String currentYear() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_stick_header, parent, false);
            holder.yearText = (TextView) convertView.findViewById(R.id.tv_consume_detail_header_text);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_consume_detail_header_layout);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The current year's header is hidden by setting both text size and layout height to 0.
        // The text is not updated in this branch, so a reused header keeps its old text at size 0.
        if (currentYear().equals(extractYear(getDetail(position).getDate()))) {//当年的headview设置textsize为0
            holder.yearText.setTextSize(DensityUtils.spToPx(context, 0f));
            holder.headerLayout.getLayoutParams().height = 0;
        } else {
            // setTextSize with one argument uses sp, so 15 means 15sp. The height is reset to 44dp
            // because a reused header may have been collapsed to 0.
            holder.yearText.setTextSize(15);
            holder.headerLayout.getLayoutParams().height = DensityUtils.dpToPx(context, 44f);
            holder.yearText.setText(extractYear(getDetail(position).getDate()) + "年");
        }
        return convertView;
    }

    /**
     * Holds three label/amount groups matching the One, Two and Three pairs in bindAmounts.
     */
    static class ConsumeViewHolder {
        TextView month;
        TextView total;
        TextView totalConsume;
        TextView totalRebate;

        TextView taLabel;
        TextView taConsume;
        TextView taRebate;

        TextView taOneLabel;
        TextView taOneConsume;
        TextView taOneRebate;
    }

    static class HeaderViewHolder {
        TextView yearText;
        LinearLayout headerLayout;
    }
}
