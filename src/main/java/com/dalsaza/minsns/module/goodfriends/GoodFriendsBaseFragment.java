/*
 * Shows one paged list of friends in a PaginationListView, chosen by the friendsType and listType
 * strings given to the constructor. onCreate inflates the layout once, wires views and listeners,
 * and calls loadPage(0), which asks HomePageLoader for rows. Results return to onRequestSuccess,
 * which fills or appends to FriendsListAdapter, switches between the list, empty and offline
 * layouts, and reports the three counts to an OnFriendsCountListener. Later pages go through
 * onLoadMore, loadPage and requestFriends. Remark edits and refresh requests are stored as flags
 * and applied in onResume.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountFridensInfo;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.GoodFriendsListResponseEntity;
import com.dalsaza.minsns.view.paginationListView.PaginationListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 好友基础Fragment
 */
@SuppressLint("ValidFragment")
public class GoodFriendsBaseFragment extends BaseCommonFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PersonalHomePageActivity.RemarkListener,
        PaginationListView.PaginationListener {
    private View rootView;

    /**
     * Gets the one-level, two-level and recommender counts after each successful list response.
     * When it is null, no counts are reported.
     */
    private OnFriendsCountListener countListener;
    private HomePageLoader requestHelper;
    private FriendsListAdapter listAdapter;
    private PaginationListView listView;
    private GoodFriendsListResponseEntity listResponse;
    private List<AccountFridensInfo> friendsList;

    private View noDataLayout;
    private View nonetLayout;
    private TextView noDataText;
    /**
     * Set by the parent fragment. onResume checks it, clears the adapter list, reloads page 0 and
     * resets it, so one request gives one reload.
     */
    private boolean needRefresh = false;

    private String friendsType = "1";     // 好友类型：1 一度、2 二度、3 推荐人
    private String listType = "1"; // 1：显示好友列表；2：显示活跃人数列表
    private final String typeFirst = "1";
    private final String typeSecond = "2";
    private final String typeThird = "1";
    private final String typeFourth = "2";
    private final String typeFifth = "3";

    /**
     * Set in onItemClick from the clicked row's id and sent to PersonalHomePageActivity as the
     * "curPosition" extra.
     */
    private int curPosition = -1; // 当前点击list item position
    /**
     * onRemarkChanged sets this flag with pendingRemark and pendingMemberCode. onResume reads all
     * three and resets them to false and "".
     */
    private boolean pendingSelect = false;
    private String pendingRemark = "";
    private String pendingMemberCode = "";

    /**
     * Page name sent to MobclickAgent on page start and end. initData chooses it, and it stays ""
     * for a friends list whose friendsType is not "1", "2" or "3".
     */
    private String pageTag = "";

    public interface OnFriendsCountListener {
        void onFriendsCountChanged(String oneFriendCount, String twoFriendCount, String recommendCount);
    }

    /**
     * The selection is stored in fields, not in a Bundle. setFriendsType and setListType can
     * change it later, but pageTag has already been chosen once onCreate has run.
     */
    public GoodFriendsBaseFragment(String friendsType, String listType) {
        super();
        this.friendsType = friendsType;
        this.listType = listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate, not in onCreateView, so the same rootView, list and
        // adapter are kept each time the view is asked for again.
        rootView = inflateLayout(R.layout.fragment_goodfriends_base, null, false);

        // The order matters. initData writes to noDataText, which initViews creates, and loadPage
        // needs requestHelper from initData and listView from initViews.
        initViews();
        initData();
        bindListeners();
        loadPage(0);
    }

    @Override
    protected void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
        // The same rootView is returned on every call, so it is first detached from any earlier
        // parent, because a view can have only one parent. removeAllViewsInLayout clears all of
        // that parent's children, not only rootView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a remark edited on the personal page to the first row whose memberCode matches.
        // The pending values are cleared even when no row matches or the adapter has no list.
        if (pendingSelect) {
            if (listAdapter != null && listAdapter.getList() != null) {
                for (int i = 0; i < listAdapter.getList().size(); i++) {
                    if (pendingMemberCode.equals(listAdapter.getList().get(i).getMemberCode())) {
                        listAdapter.updateRemark(pendingRemark, i);
                        break;
                    }
                }
            }
            pendingRemark = "";
            pendingSelect = false;
            pendingMemberCode = "";
        }

        MobclickAgent.onPageStart(pageTag);
        MobclickAgent.onResume(this.getActivity());

        // A refresh requested while the fragment was away runs here. The adapter list is set to
        // null before page 0 is requested, then the flag is cleared.
        if (needRefresh) {
            if (listAdapter != null) {
                listAdapter.setList(null);
            }
            loadPage(0);
            setNeedRefresh(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTag);
        MobclickAgent.onPause(this.getActivity());
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    private void initViews() {
        // Registers with PersonalHomePageActivity through a static method so that remark edits
        // made there reach this fragment.
        PersonalHomePageActivity.addRemarkListener(this);

        listView = (PaginationListView) rootView.findViewById(R.id.listview_goodfriends_list);
        listView.setDividerHeight(0);
        nonetLayout = rootView.findViewById(R.id.in_nonet_layout);
        noDataLayout = rootView.findViewById(R.id.in_nogoodfriends_layout);

        noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_text);
    }

    private void initData() {
        requestHelper = new HomePageLoader();

        noDataText.setText("暂无好友");

        // Example: listType "1" with friendsType "2" gives "101026". Any listType other than "1"
        // gives "101024", whatever friendsType is.
        if ("1".equals(listType)) { // 好友列表
            if ("1".equals(friendsType)) {
                pageTag = "101025";
            } else if ("2".equals(friendsType)) {
                pageTag = "101026";
            } else if ("3".equals(friendsType)) {
                pageTag = "101027";
            }
        } else { // 活跃人数列表
            pageTag = "101024";
        }

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnPaginationListener(this);

        nonetLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }

    @Override
    public void onRequestRemoved(String tag) {

    }

    @Override
    public void onRequestSuccess(String tag, HttpContextEntity entity) {

        // Only responses with the friends-list API tag are handled. A null response or a
        // resultCode other than 1 leaves every view unchanged.
        if (tag.equals("com_cmall_groupcenter_account_api_ApiShowAccountFriendsList")) {
            listResponse = (GoodFriendsListResponseEntity) entity.getResponseVo();
            if (listResponse != null && listResponse.getResultCode() == 1) {
                nonetLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                friendsList = listResponse.getFriendsInfoList();// 好友列表
                String liveNum = listResponse.getActiveFriendsNumber(); // 活跃人数
                String friendNum = listResponse.getOneLevelFriendsNumber(); // 顶部标题显示的
                String secondFriendNum = listResponse.getTwoLevelFriendsNumber();
                String recomNum = listResponse.getRefereeNumber();
                // Counts are reported before the empty check, so the listener gets them even when
                // the page has no rows.
                if (countListener != null) {
                    countListener.onFriendsCountChanged(friendNum, secondFriendNum, recomNum);
                }

                if (friendsList != null && friendsList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    listView.setLoadState(true, true);
                    // A non-zero adapter page appends rows, as for load-more. With no adapter yet,
                    // one is created and attached. Otherwise page 0 replaces the list. Example:
                    // once onLoadMore raises page to 1, the next response is appended.
                    if (listAdapter != null && listAdapter.getCurrentPage() != 0) {
                        listAdapter.appendList(friendsList);
                    } else if (null == listAdapter) {
                        listAdapter = new FriendsListAdapter(this.getActivity(), friendsList);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.setList(friendsList);
                    }

                    if ("1".equals(listType)) { // 好友列表
                        if ("1".equals(friendsType)) {
                            showTitleCount("共" + friendNum + "位一度好友");
                        } else if ("2".equals(friendsType)) {
                            showTitleCount("共" + secondFriendNum + "位二度好友");
                        } else if ("3".equals(friendsType)) {
                            // The recommender list shows a blank title instead of a count.
                            showTitleCount("  ");
                        }
                    } else if ("2".equals(listType)) { // 活跃人数列表
                        String str = "共" + liveNum + "位活跃人数";
                        showTitleCount(str);
                    }
                } else {
                    // When a response has no rows, the list is hidden and the no-data layout is
                    // shown. Tapping that layout retries through onClick.
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, HttpContextEntity entity) {
        // Ends the list's loading state. onRequestComplete does the same, so either path stops it.
        listView.stopLoading();
    }

    @Override
    public void onRequestComplete(boolean requesetIsOk, String tag,
            HttpContextEntity entity) {
        listView.stopLoading();
    }

    /**
     * Reads listResponse, so call it only after a successful response has set that field.
     */
    private void showTitleCount(String str) {
        // 数量(标题上显示的)
        listView.setPageResults(listResponse.getPageResults(), str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The offline and no-data layouts both retry by reloading from page 0.
            case R.id.in_nonet_layout:
                onRefresh();
                break;

            case R.id.in_nogoodfriends_layout:
                onRefresh();
                break;
        }
    }

    public void requestFriends(int page, String listType, String friendsType) {
        listView.setLoadState(true, false);
        // Page 0 means a refresh: the adapter is reset and a refresh event is logged. Later pages
        // keep the existing rows.
        if (page == 0 && null != listAdapter) {
            listAdapter.reset();
            MobclickAgent.onEvent(getActivity(), "1107"); // 下拉刷新  统计
        }
        // The offset sent is page × 20, so page 2 asks for rows from offset 40. This fragment is
        // passed as the callback for the result.
        requestHelper.fetchFriendsList(this.getActivity(), page * 20, "1", listType, friendsType, this);
    }

    @Override
    public void onRefresh() { // 加载失败或无数据时点击，重新加载
        loadPage(0);
    }

    @Override
    public void onLoadMore(int page) {
        // The page argument is ignored. The next page is requested only when the last response
        // reports getMore() == 1, and the adapter's page counter is increased before loading.
        if (null != listResponse) {
            if (listResponse.getPageResults().getMore() == 1) {
                MobclickAgent.onEvent(getActivity(), "1108"); // 加载更多统计
                listAdapter.page++;
                loadPage(listAdapter.page);
            }
        }
    }

    private void loadPage(int page) {
        // A request is sent when the network is connected, or when a list has been loaded before.
        // Otherwise the list is hidden, the offline layout is shown and a toast is raised.
        if (NetworkUtils.isConnected(this.getActivity()) || friendsList != null) {
            requestFriends(page, listType, friendsType);
        } else {
            listView.setVisibility(View.GONE);
            nonetLayout.setVisibility(View.VISIBLE);

            ToastUtils.show(this.getActivity(),
                    getString(R.string.string_netconnect_nonet));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MobclickAgent.onEvent(getActivity(), "1105"); // 点击好友列表item 统计
        // The row id, not the position, is used to fetch the adapter item, and the same value is
        // sent as "curPosition".
        curPosition = (int) id;
        AccountFridensInfo info = listAdapter.getItem(curPosition);
        if (null != info) { // 跳转到好友个人主页
            Intent intent = new Intent(this.getActivity(),
                    PersonalHomePageActivity.class);
            intent.putExtra("selectionType", info.getSelectionType());
            intent.putExtra("relationLevel", info.getRelationLevel());
            intent.putExtra("memberCode", info.getMemberCode());
            intent.putExtra("curPosition", curPosition);
            intent.putExtra("isGroup", info.getIsGroup());
            startActivity(intent);
        }
    }

    public void setCountListener(OnFriendsCountListener listener) {
        countListener = listener;
    }

    /**
     * @param friendsType the friendsType to set
     */
    public void setFriendsType(String friendsType) {
        this.friendsType = friendsType;
    }

    /**
     * @param listType the listType to set
     */
    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onDestroy() {
        // In-flight loads from HomePageLoader are cancelled before the fragment is destroyed.
        if (requestHelper != null) {
            requestHelper.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void onRemarkChanged(String remark, int position,
            String memberCode, String selectionType) {
        // Only records the edit. The matching row, found by memberCode, is updated in onResume
        // when this fragment is shown again.
        pendingSelect = true;
        this.pendingRemark = remark;
        this.pendingMemberCode = memberCode;
    }
}
