/*
 * Opens the coupon detail screen for an unused coupon, passing the coupon as the "couponEntity"
 * extra and recording an analytics event; other coupon types ignore the tap.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.dalsaza.minsns.module.personalcenter.CouponDetailActivity;
import com.umeng.analytics.MobclickAgent;

class CouponDetailClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final String couponType;
    final AccountCouponInfo coupon;

    CouponDetailClickListener(CouponAdapter adapter, String type, AccountCouponInfo couponInfo) {
        this.adapter = adapter;
        this.couponType = type;
        this.coupon = couponInfo;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(couponType)) {//未使用的优惠券
            Intent lIntent = new Intent(adapter.context, CouponDetailActivity.class);
            // This putExtra overload needs AccountCouponInfo to be Serializable or Parcelable.
            lIntent.putExtra("couponEntity", coupon);
            adapter.context.startActivity(lIntent);
            MobclickAgent.onEvent(adapter.context , "1144");
        }
    }
}
