/*
 * Serves a fixed list of coupon fragments to a ViewPager by position, and reports zero pages for a
 * null list.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsaza.minsns.module.personalcenter.CouponBaseFragment;

import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    private List<CouponBaseFragment> fragments;

    public CouponPagerAdapter(FragmentManager fm, List<CouponBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

}
