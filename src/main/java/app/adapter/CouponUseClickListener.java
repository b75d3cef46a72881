/*
 * Uses an unused coupon when its right layout is tapped. A coupon with the platform code checked
 * here only gets a toast. Otherwise, when the adapter has a callback, the code is copied to the
 * clipboard, then passed to the callback with app and ad details, and the use is logged as an
 * analytics event.
 */
package app.adapter;

import android.view.View;

import com.dalsaza.minsns.commonutils.FileUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.umeng.analytics.MobclickAgent;

class CouponUseClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final String couponType;
    final String platformCode;
    final AccountCouponInfo coupon;

    CouponUseClickListener(CouponAdapter adapter, String type, String platform, AccountCouponInfo couponInfo) {
        this.adapter = adapter;
        this.couponType = type;
        this.platformCode = platform;
        this.coupon = couponInfo;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(couponType)) {//未使用的优惠券
            if ("4497472000090003".equals(platformCode)) {// ios优惠券
                ToastUtils.showToast(adapter.context, "请在苹果手机使用");
            } else {
                // Without a callback the tap does nothing, not even the clipboard copy.
                if (adapter.callback != null) {
                    FileUtils.copyToClipboard(adapter.context, coupon.getCouponCode());
                    adapter.callback.onCouponClick(coupon.getCouponCode(), coupon.getAppName(), coupon.getAdAppPackage(), coupon.getAdUrl());
                    MobclickAgent.onEvent(adapter.context , "1143");
                }
            }
        }
    }
}
