/*
 * Hosts two coupon list fragments, unused (type "0") and history (type "1"), in a view pager with
 * swiping turned off, so the radio group is the only way to switch pages. Page timing is reported
 * on resume and pause.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.app.Activity;
import android.widget.RadioGroup;

import app.adapter.CouponPagerAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.view.viewpager.BanSlidingViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
 */
public class CouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Activity activity;
    private RadioGroup radioGroup;
    private BanSlidingViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private CouponBaseFragment unusedFragment;
    private CouponBaseFragment historyFragment;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_coupon);
        this.activity = this;
        radioGroup = (RadioGroup) findViewById(R.id.coupon_radiogroup);
        viewPager = (BanSlidingViewPager) findViewById(R.id.viewpager_coupon);
        // With sliding off, the pager moves only when onCheckedChanged selects a page.
        viewPager.setSlidingEnabled(false);
    }

    @Override
    public void readIntentExtras() {
        showTitleText("优惠券");
        showLeftIcon(R.drawable.fanhui);
        // Uses the pager found in initViews, so initViews has to run before this method.
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private List<CouponBaseFragment> createFragments() {
        List<CouponBaseFragment> fragments = new ArrayList<CouponBaseFragment>();
        unusedFragment = CouponBaseFragment.newInstance("0");
        historyFragment = CouponBaseFragment.newInstance("1");
        // List order sets the page index: unused is page 0 and history is page 1, matching the
        // indices used in onCheckedChanged.
        fragments.add(unusedFragment);
        fragments.add(historyFragment);
        return fragments;
    }

    @Override
    public void setListeners() {
        setTitleBackListener(new CouponBackListener(this));
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id is ignored and the current page stays as it is.
        switch (checkedId) {
            case R.id.rb_coupon_notused:
                viewPager.setCurrentItem(0);
                MobclickAgent.onEvent(activity, "1141");
                break;
            case R.id.rb_coupon_history:
                viewPager.setCurrentItem(1);
                MobclickAgent.onEvent(activity, "1142");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing started here is ended in onPause under the same page name.
        MobclickAgent.onPageStart("101037");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("101037");
        MobclickAgent.onPause(activity);
    }
}
