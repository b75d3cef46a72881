/*
 * Binds coupon rows. Each bind fills the name, validity period, description and amount, then picks
 * a status caption and background from the coupon type and a platform code. Taps on the left
 * layout go to CouponDetailClickListener and taps on the right layout to CouponUseClickListener,
 * and both get the type and coupon at bind time. The OnCouponClickListener set through setCallback
 * is read by the use listener, which does nothing without it.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.AccountCouponInfo;

import java.util.List;

public class CouponAdapter extends PagedListAdapter<AccountCouponInfo> {

    /**
     * Package-visible so CouponUseClickListener can read it; it stays null until setCallback is
     * called.
     */
    OnCouponClickListener callback;

    /**
     * Receives the coupon code, app name, app package and ad URL when an unused coupon is used.
     */
    public interface OnCouponClickListener {
        public void onCouponClick(String strCouponCode, String strAppName, String strAdAppPackage, String strAdUrl);
    }

    public CouponAdapter(Activity context, List<AccountCouponInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountCouponInfo couponInfo = getItem(position);
        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null, false);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_coupon_list_mainlayout);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_list_left_layout);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_list_right_layout);
            holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_list_name);
            holder.term = (TextView) convertView.findViewById(R.id.tv_coupon_list_term);
            holder.limit = (TextView) convertView.findViewById(R.id.tv_coupon_list_limit);
            holder.money = (TextView) convertView.findViewById(R.id.tv_coupon_list_money);
            holder.moneyDesc = (TextView) convertView.findViewById(R.id.tv_coupon_list_money_desc);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // A null coupon skips binding and leaves the reused row's content and click listeners in
        // place.
        if (couponInfo != null) {
            String type = couponInfo.getCouponType();
            String platform = couponInfo.getIsExclusiveString();
            String strAmount = couponInfo.getAmount();
            holder.name.setText(couponInfo.getName());
            // Start and end times are joined with "~" as given, without date formatting.
            holder.term.setText("期限：" + couponInfo.getStartTime() + "~" + couponInfo.getEndTime());
            holder.limit.setText(couponInfo.getDescription());
            // An empty or null amount clears the money text instead of showing the currency sign
            // alone.
            if (!TextUtils.isEmpty(strAmount)) {
                holder.money.setText("￥" + strAmount);
            } else {
                holder.money.setText("");
            }

            // Types "0" and "1" each pick one of three backgrounds by comparing the platform code
            // with two fixed codes. Any other type changes neither caption nor background, so a
            // reused row keeps its previous ones.
            if ("0".equals(type)) {//未使用
                holder.moneyDesc.setText("立即使用");
                if ("4497472000090002".equals(platform)) {//android优惠券
                    holder.root.setBackgroundResource(R.drawable.coupon_notused_android);
                } else if ("4497472000090003".equals(platform)) {//ios
                    holder.root.setBackgroundResource(R.drawable.coupon_notused_ios);
                } else {
                    holder.root.setBackgroundResource(R.drawable.coupon_notused);
                }
            } else if ("1".equals(type)) {// 已过期
                holder.moneyDesc.setText("已过期");
                if ("4497472000090002".equals(platform)) {//android优惠券
                    holder.root.setBackgroundResource(R.drawable.coupon_history_android);
                } else if ("4497472000090003".equals(platform)) {//ios
                    holder.root.setBackgroundResource(R.drawable.coupon_history_ios);
                } else {
                    holder.root.setBackgroundResource(R.drawable.coupon_history);
                }
            }
            // Listeners are recreated on every bind so they carry this row's type, platform and
            // coupon.
            holder.leftLayout.setOnClickListener(new CouponDetailClickListener(this, type, couponInfo));
            holder.rightLayout.setOnClickListener(new CouponUseClickListener(this, type, platform, couponInfo));
        }
        return convertView;
    }

    static class CouponViewHolder {
        LinearLayout root;
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        TextView name;
        TextView term;
        TextView limit;
        TextView money;
        TextView moneyDesc;
    }

    public void setCallback(OnCouponClickListener callback) {
        this.callback = callback;
    }

}
