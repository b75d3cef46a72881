/*
 * Hosts the goods-circle screen: a tab strip bound to a view pager whose four pages are the
 * hot-rank list, the super-rebate list, a recommend page and a web classify page. The root view
 * and pager are built once in onCreate, and onCreateView returns that same view after taking it
 * out of any old parent. Pages live in the child fragment manager, and their order must match the
 * titles list position by position.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.module.recommend.RecommendFragment;
import com.dalsaza.minsns.view.viewpager.FragmentTabAdapter;
import com.dalsaza.minsns.view.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 商品圈主页面
 */
public class BusinessCircleFragment extends BaseCommonFragment {
	private FragmentTabAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ImageView searchButton;
	private View rootView;
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Built here so the pager and its child fragments are created only once per fragment
		// instance.
		rootView = inflateLayout(R.layout.fragment_business_circle, null, false);
		initViews(rootView);
		initPager();
		initExtras();
	}

	/**
	 * Empty: this host has no data of its own to load.
	 */
	@Override
	protected void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the cached root view after detaching it from a previous parent, since a view can
		// have only one parent.
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	private void initViews(View parent) {
		tabStrip = (PagerSlidingTabStrip) parent.findViewById(R.id.pstb_business_circle);
		tabStrip.setGradientEnabled(false);
		tabStrip.setTextSize(16);
		viewPager = (ViewPager) parent.findViewById(R.id.ViewPager_business_circle);
		searchButton = (ImageView) parent.findViewById(R.id.iv_business_circle_search);
	}

	private void initPager() {
		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), buildFragments(), getTabTitles());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// Opens on the hot-rank tab.
		viewPager.setCurrentItem(0);
	}

	private ArrayList<Fragment> buildFragments() {
		ArrayList<Fragment> frags = new ArrayList<Fragment>();
		frags.add(BusinessCircleBaseFragment.newInstance(BusinessCircleBaseFragment.TYPE_HOT_RANK));
		frags.add(BusinessCircleBaseFragment.newInstance(BusinessCircleBaseFragment.TYPE_SUPER_REBATE));
		frags.add(new RecommendFragment());
		// The classify page URL carries the user's phone number, read when the pages are built, so
		// the user entity must be available by then.
		frags.add(new ClassifyFragment().setUrl("http://s.shop.example/group.aspx?act=c&from=betagroup&mobile=" + getUserPhone()));
		return frags;
	}

	private String getUserPhone() {
		return UserInfoManager.getUserEntity(activity).getUser_phone();
	}

	private ArrayList<String> getTabTitles() {
		// Four titles, in the same order as the pages from buildFragments.
		ArrayList<String> tabs = new ArrayList<String>();
		tabs.add("热销榜");
		tabs.add("超级返");
		tabs.add("好物");
		tabs.add("分类");
		return tabs;
	}

	private void initExtras() {
	}
}
