/*
 * Hosts the friends screen: a title bar whose dropdown popup switches between two ViewPagers. One
 * pages the one-level, two-level and recommender lists, and the other holds a single active-member
 * list. Each page is a GoodFriendsBaseFragment served by FriendsPagerAdapter on the child fragment
 * manager. Tab buttons and swipes keep each other in step through setCurrentItem and
 * onPageSelected, and currentPage keeps the friends page to return to. The root view is built once
 * in onCreate and reused. onResume marks every child list for reload when AppStateUtils reports
 * that friends data changed.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.AppStateUtils;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ListViewUtil;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.module.localmsgshare.InviteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodFriendsFragment extends BaseCommonFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private View rootView;

    private LinearLayout titleLayout;
    private TextView titleText;
    ImageView titleArrow;
    private ImageView rightImage;
    private PopupWindow dropdownPopup;
    private TextView popupFriendsText;
    private TextView popupActiveText;

    Button oneLevelButton;
    Button twoLevelButton;
    Button recommendButton;
    private LinearLayout tabLayout;

    private ViewPager friendsPager;
    private ViewPager activePager;

    FriendsPagerAdapter friendsPagerAdapter; // 好友页
    private FriendsPagerAdapter activePagerAdapter; // 活跃页
    List<GoodFriendsBaseFragment> friendsFragments = new ArrayList<GoodFriendsBaseFragment>();
    private List<GoodFriendsBaseFragment> activeFragments = new ArrayList<GoodFriendsBaseFragment>();
    private GoodFriendsBaseFragment oneLevelFragment;
    private GoodFriendsBaseFragment twoLevelFragment;
    GoodFriendsBaseFragment recommendFragment;
    private GoodFriendsBaseFragment activeFragment;

    /**
     * True while friendsPager is shown. switchPager checks it so that choosing the pager already
     * shown only closes the popup.
     */
    private boolean showingFriends = true; // 标记当前展示的是好友页面还是活跃页面
    private Intent inviteIntent;            // 邀请好友
    /**
     * When set, the next onCreateView rebuilds the views, child fragments, popup and listeners on
     * the existing rootView instead of only detaching it.
     */
    private boolean needRebuild;

    /**
     * Stays -1 until a friends page is selected. Tab clicks update it indirectly, because moving
     * the pager to a different page fires onPageSelected. switchPager restores this page when
     * returning to the friends pager.
     */
    private int currentPage = -1;

    public void setNeedRebuild(boolean needRebuild) {
        this.needRebuild = needRebuild;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        // Inflated once with no parent, so onCreateView can return the same view each time.
        rootView = inflater.inflate(R.layout.fragment_goodfriends, null, false);
        initViews(rootView);
        initPopup();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per flagged change. It resets both tab counts to zero, moves to the first
        // friends page, marks every child list to reload in its own onResume, then clears the
        // app-wide flag.
        if (AppStateUtils.isFriendsRefreshNeeded(getActivity())) {
            // "我的一度(0)" has length 7, so the span from index 4 to 7 sets the "(0)" count part to
            // 11sp, converted to pixels.
            oneLevelButton.setText(SpanUtils.withTextSize("我的一度(0)", 4, "我的一度(0)".length(), DensityUtils.spToPx(getActivity(), 11.0f)));
            twoLevelButton.setText(SpanUtils.withTextSize("我的二度(0)", 4, "我的二度(0)".length(), DensityUtils.spToPx(getActivity(), 11.0f)));

            if (friendsFragments != null && friendsFragments.size() > 0) {
                friendsPager.setCurrentItem(0);

                for (GoodFriendsBaseFragment fragment : friendsFragments) {
                    fragment.setNeedRefresh(true);
                }
            }

            if (activeFragments != null && activeFragments.size() > 0) {
                for (int i = 0; i < activeFragments.size(); i++) {
                    activeFragments.get(i).setNeedRefresh(true);
                }
            }
            AppStateUtils.setFriendsRefreshNeeded(getActivity(), false);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilding calls initViews again, which creates four new child fragments and a new
        // friends adapter.
        if (needRebuild) {
            initViews(rootView);
            initPopup();
            bindListeners();
            setNeedRebuild(false);
        } else {
            // Otherwise rootView is detached from any earlier parent before being returned again.
            this.getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }


    private void initViews(View view) {
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_common_pop_titlebar_center);
        titleText = (TextView) view.findViewById(R.id.tv_common_pop_tittlebar_centertext);
        titleText.setText(getString(R.string.string_tittle_friend));
        titleArrow = (ImageView) view.findViewById(R.id.iv_common_pop_tittlebar_centerimg);
        rightImage = (ImageView) view.findViewById(R.id.iv_common_pop_tittlebar_rightimg);
        rightImage.setVisibility(View.VISIBLE);

        oneLevelButton = (Button) view.findViewById(R.id.rb_goodfriends_one);
        oneLevelButton.setSelected(true);
        twoLevelButton = (Button) view.findViewById(R.id.rb_goodfriends_two);

        oneLevelButton.setText(SpanUtils.withTextSize("我的一度(0)", 4, "我的一度(0)".length(), DensityUtils.spToPx(getActivity(), 11.0f)));
        twoLevelButton.setText(SpanUtils.withTextSize("我的二度(0)", 4, "我的二度(0)".length(), DensityUtils.spToPx(getActivity(), 11.0f)));
        recommendButton = (Button) view.findViewById(R.id.rb_goodfriends_recommend);
        tabLayout = (LinearLayout) view.findViewById(R.id.ll_goodfriends_tablayout);


        friendsPager = (ViewPager) view.findViewById(R.id.viewpager_goodfriends);
        activePager = (ViewPager) view.findViewById(R.id.viewpager_goodfriends_active);

        // The arguments are friendsType, then listType. The three friends lists use listType "1",
        // and the active list uses friendsType "1" with listType "2".
        oneLevelFragment = new GoodFriendsBaseFragment("1", "1"); // 1级好友
        twoLevelFragment = new GoodFriendsBaseFragment("2", "1"); // 2级好友
        recommendFragment = new GoodFriendsBaseFragment("3", "1");   // 推荐人
        activeFragment = new GoodFriendsBaseFragment("1", "2");   // 活跃人数

        // Cleared so that a rebuild replaces the old fragments instead of adding to them.
        friendsFragments.clear();

        friendsFragments.add(oneLevelFragment);
        friendsFragments.add(twoLevelFragment);
        friendsFragments.add(recommendFragment);
        // Only the one-level fragment reports counts back to this screen, through
        // FriendsCountCallback.
        friendsFragments.get(0).setCountListener(new FriendsCountCallback(this));

        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        friendsPagerAdapter = new FriendsPagerAdapter(this.getChildFragmentManager(), friendsFragments);
        friendsPager.setAdapter(friendsPagerAdapter);
        friendsPager.setCurrentItem(0);
    }

    private void initPopup() {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View popView = inflater.inflate(R.layout.popupwindow_goodfriends, null);

        dropdownPopup = ListViewUtil.createPopup(getActivity(), popView);

        popupFriendsText = (TextView) popView.findViewById(R.id.tv_popupwindow_goodfriends);
        popupActiveText = (TextView) popView.findViewById(R.id.tv_popupwindow_active);
    }

    private void bindListeners() {
        // Only friendsPager gets a page listener, because activePager holds a single page.
        friendsPager.setOnPageChangeListener(this);
        titleLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        popupFriendsText.setOnClickListener(this);
        popupActiveText.setOnClickListener(this);
        oneLevelButton.setOnClickListener(this);
        twoLevelButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new TabHandler(this);

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int index) { // 左右滑动改变标签选中
        MobclickAgent.onEvent(getActivity(), "1106"); // 好友页面左右滑动ViewPager  统计
        switch (index) {
            case 0: // 一度好友
                selectOneLevelTab();
                currentPage = 0;
                break;

            case 1: // 二度好友
                selectTwoLevelTab();
                currentPage = 1;
                break;

            case 2: // 推荐人
                selectRecommendTab();
                currentPage = 2;
                break;

            default:
                break;

        }
    }

    private void selectRecommendTab() {
        oneLevelButton.setSelected(false);
        twoLevelButton.setSelected(false);
        recommendButton.setSelected(true);
    }

    private void selectTwoLevelTab() {
        oneLevelButton.setSelected(false);
        twoLevelButton.setSelected(true);
        recommendButton.setSelected(false);
    }

    private void selectOneLevelTab() {
        oneLevelButton.setSelected(true);
        twoLevelButton.setSelected(false);
        recommendButton.setSelected(false);
    }

    private void setupPopupDismiss() {
        // Runs each time the popup opens: it sets the arrow drawable and installs a fresh dismiss
        // listener.
        titleArrow.setBackgroundResource(R.drawable.zhengsanjiao);
        dropdownPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_common_pop_titlebar_center: //标题栏管理
                MobclickAgent.onEvent(getActivity(), "1097"); // 点击好友页面 标题栏管理  统计

                // The popup opens below the title, shifted 40dp left (converted to pixels), and
                // the window is dimmed to 0.6 alpha while it is open.
                dropdownPopup.showAsDropDown(v, -DensityUtils.dpToPx(getActivity(), 40.0f), 0);
                ListViewUtil.setBackgroundAlpha(getActivity(), 0.6f);
                setupPopupDismiss();
                break;

            case R.id.iv_common_pop_tittlebar_rightimg: //邀请好友
                MobclickAgent.onEvent(getActivity(), "1101"); // 点击好友页面 邀请好友  统计
                inviteIntent = new Intent(getActivity(), InviteActivity.class);
                startActivity(inviteIntent);
                break;

            case R.id.rb_goodfriends_one: // 一度好友列表
                MobclickAgent.onEvent(getActivity(), "1102"); // 单击好友页面 一度好友  统计
                // The tab is marked selected at once, then the pager is moved. onPageSelected then
                // repeats the selection and updates currentPage.
                selectOneLevelTab();
                friendsPager.setCurrentItem(0);
                break;

            case R.id.rb_goodfriends_two: // 二度好友列表
                MobclickAgent.onEvent(getActivity(), "1103"); // 单击好友页面 二度好友  统计
                selectTwoLevelTab();
                friendsPager.setCurrentItem(1);
                break;

            case R.id.rb_goodfriends_recommend: // 推荐好友列表
                MobclickAgent.onEvent(getActivity(), "1104"); // 单击好友页面 推荐人  统计
                selectRecommendTab();
                friendsPager.setCurrentItem(2);
                break;

            case R.id.tv_popupwindow_goodfriends: // 好友界面
                MobclickAgent.onEvent(getActivity(), "1098"); // 点击 管理-好友列表  统计
                switchPager(true);
                break;

            case R.id.tv_popupwindow_active: // 动态活跃人数
                MobclickAgent.onEvent(getActivity(), "1099"); // 点击 管理-动态活跃人数  统计
                switchPager(false);
                break;

            default:
                break;
        }
    }

    private void switchPager(boolean showFriendsPager) {
        // Acts only on a real change. Going back to friends re-attaches the friends adapter and
        // restores currentPage. If it is still -1, ViewPager clamps it to the first page.
        if (showFriendsPager && !showingFriends) {
            activePager.setVisibility(View.GONE);
            friendsPager.setVisibility(View.VISIBLE);
            showingFriends = true;

            popupFriendsText.setTextColor(getResources().getColor(R.color.failure));
            popupActiveText.setTextColor(getResources().getColor(R.color.black));
            titleText.setText(getString(R.string.string_tittle_friend));
            tabLayout.setVisibility(View.VISIBLE);

            friendsPager.setAdapter(friendsPagerAdapter);
            friendsPagerAdapter.notifyDataSetChanged();
            friendsPager.setCurrentItem(currentPage);
        } else if (!showFriendsPager && showingFriends) {
            friendsPager.setVisibility(View.GONE);
            activePager.setVisibility(View.VISIBLE);
            showingFriends = false;

            popupFriendsText.setTextColor(getResources().getColor(R.color.black));
            popupActiveText.setTextColor(getResources().getColor(R.color.failure));
            titleText.setText(getString(R.string.string_tittle_active));
            tabLayout.setVisibility(View.GONE);

            // The active fragment is added, and its adapter created, on the first switch only.
            // Later switches reuse them.
            if (activeFragments == null || activeFragments.size() == 0) {
                activeFragments.add(activeFragment);
            }

            if (activePagerAdapter == null) {
                activePagerAdapter = new FriendsPagerAdapter(this.getChildFragmentManager(), activeFragments);
            }

            activePager.setAdapter(activePagerAdapter);
            activePagerAdapter.notifyDataSetChanged();
            activePager.setCurrentItem(0);
        }

        // The popup is closed in every case, including when the chosen pager was already shown.
        if (dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
    }

    /**
     * Uses performClick so that the same onClick path runs, with its analytics event and popup
     * close. A null isFriends throws NullPointerException when it is unboxed.
     */
    public void selectTab(Boolean isFriends) {
        if (isFriends) {
            popupFriendsText.performClick();
        } else {
            popupActiveText.performClick();
        }
    }
}
