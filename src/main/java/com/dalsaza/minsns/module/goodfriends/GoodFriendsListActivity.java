/*
 * Lists the user's friends in a sticky-header list, 20 per page, in one of two modes set by the
 * "goodfriendListFrom" extra. In mode "0", the address book, tapping a friend opens chat and the
 * info button opens GoodFriendsInfoActivity. Any other value is share mode, where a tap opens a
 * dialog that sends the shared entity to that friend. loadData asks for page 0, and onLoadMore
 * raises adapter.page before asking for the next page. onRequestSuccess replaces or appends items
 * depending on that page, and a failure moves the page back. Remarks returned under "nickname" are
 * written into the item at the stored position.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.BaseListAdapter;
import app.adapter.FriendsListAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.responseentity.AddressBookResponseEntity;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.module.message.SingleChatActivity;
import com.dalsaza.minsns.view.dialog.ShareDialogView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class GoodFriendsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BaseListAdapter.LoadMoreListener,
        FriendsListAdapter.OnFriendClickListener {

    private FriendsListAdapter            adapter;
    /**
     * Given to the adapter at construction, then reassigned to each fetched page; the adapter
     * keeps its own items through replaceItems and appendItems.
     */
    private List<Person>                  personList           = new ArrayList<Person>();
    private StickyListHeadersListView     listView;
    Activity                              activity;
    private ProgressDialog                progressDialog;
    private ApiRequester                  friendInfoApi;
    /**
     * Set on every item tap; the send button in share mode requires it to be non-empty.
     */
    private String                        targetMemberCode;

    /**
     * "0" selects address-book mode; any other value, including null, selects share mode.
     */
    private String                        source;
    private String                        sharePostId;
    private ShareEntity                   shareEntity;
    private Dialog                        shareDialog;
    private ShareDialogView               shareDialogView;
    /**
     * "0" makes the shared card use the target URL as its id with type "1"; other values use
     * sharePostId with type "0".
     */
    private String                        shareType            = "";
    /**
     * Static, so it is shared by all instances and stays set until replaced; it is called after
     * each successful send.
     */
    private static ShareCompleteListener  shareCompleteListener;
    /**
     * The adapter index whose remark a returning chat or info screen may update; it is set just
     * before either is opened.
     */
    private int                           position;
    private View                          noNetLayout;
    RefreshFooterView                     footerView;

    public interface ShareCompleteListener {

        public void onShareComplete();

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_goodfriends_list);
        activity = this;
        listView = (StickyListHeadersListView) findViewById(R.id.slhlv_goodfriends_list_listview);
        listView.a(true);
        listView.setDividerHeight(0);
        noNetLayout = findViewById(R.id.in_nonet_layout);
    }

    @Override
    public void readIntentExtras() {
        source = this.getIntent().getStringExtra("goodfriendListFrom");
        sharePostId = this.getIntent().getStringExtra("sharePostId");
        shareEntity = (ShareEntity) this.getIntent().getSerializableExtra("goodfriendShareEntity");

        shareType = this.getIntent().getStringExtra("shareTypeToGoodfriendlist");

        // The title bar and item behaviour both follow the mode chosen by source.
        if ("0".equals(source)) {
            showTitleText("通讯录");
            showTitleWithIcon(getString(R.string.recommend_invite), R.drawable.common_tianjiahaoyou);
            showLeftIcon(R.drawable.fanhui);
            setTitleRightListener(new GoodFriendsInviteListener(this));
        } else {
            showTitleText("选择好友");
            showLeftText("取消");
            if (TextUtils.isEmpty(sharePostId)) {
                // Null becomes "", so the post id sent in share mode is never null.
                sharePostId = "";
            }
        }

        progressDialog = ScreenUtils.createProgressDialog(activity, true);
        friendInfoApi = new ApiRequester();
        adapter = new FriendsListAdapter(activity, personList,source);
        footerView = new RefreshFooterView(this);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        setClickListeners(this, R.id.iv_nonet);
        listView.setOnItemClickListener(this);
        adapter.setLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        // The adapter gets the scroll events, and setLoadMoreListener above makes it call
        // onLoadMore here.
        listView.setOnScrollListener(adapter);
        setTitleBackListener(new GoodFriendsListCloseListener(this));
        footerView.setOnClickListener(new GoodFriendsListClickListener(this));
    }

    @Override
    public void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showNoNet(false);
            progressDialog.show();
            // Page 0 maps to offset 0; see requestPage.
            requestPage(0);
        } else {
            showNoNet(true);
            ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));

        }

    }

    private void showNoNet(boolean isNoNet) {
        if (isNoNet) {
            noNetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * The offset is page × 20 with a limit of 20. For example, page 2 asks for rows 40–59.
     */
    private void requestPage(int page) {

        friendInfoApi.fetchFriendsInfoList(activity, page * 20, 20, this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onRequestSuccess(String action, HttpContextEntity entity) {
        if ("com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo".equals(action)) {
            AddressBookResponseEntity friendsListEntity = (AddressBookResponseEntity) entity.getResponseVo();

            if (friendsListEntity != null) {
                if (friendsListEntity.getResultCode() == 1) {
                    this.personList = friendsListEntity.getFriendInfoModelList();
                    String totalfriend = friendsListEntity.getOneLevelFriendsNumber();
                    // A non-empty, non-"0" count gives a grey background and is passed to the
                    // adapter. Otherwise the background is white and two extra footer views are
                    // added: the header item and the empty-friends view.
                    if (!TextUtils.isEmpty(totalfriend) && !"0".equals(totalfriend)) {
                        listView.setBackgroundColor(getResources().getColor(R.color.color_global_background));
                        adapter.setFirstDegreeCount(totalfriend);
                    } else {
                        adapter.setFirstDegreeCount("0");
                        listView.setBackgroundColor(getResources().getColor(R.color.white));
                        listView.addFooterView(View.inflate(activity,
                                R.layout.item_stick_goodfriends_list_header, null));
                        listView.addFooterView(View
                                .inflate(activity, R.layout.view_common_nogoodfriends, null));
                    }
                    
                    // A null or empty page leaves the adapter items and the load-more state
                    // untouched.
                    if(personList != null &&  personList.size() > 0){
                        
                        // Page 0 replaces the whole list, so a reload does not duplicate rows;
                        // later pages are appended.
                        if (adapter.getPage() == 0) {
                            adapter.replaceItems(personList);
                        } else {
                            adapter.appendItems(personList);
                        }
                        
                      //判断是否还有数据，如果没有，则进行相应的处理
                        if(friendsListEntity.getPageResults().getMore() == 0){
                            // A more flag of 0 stops onLoadMore. The no-more footer state is set
                            // only past page 0, so a list of a single page does not show it.
                            adapter.loadMoreEnabled = false;
                            if (adapter.getPage() > 0) {
                                footerView.setState(RefreshFooterView.STATE_NO_MORE);
                            }

                        }else{
                            adapter.loadMoreEnabled = true;
                            footerView.setState(RefreshFooterView.STATE_LOADING);

                        }


                    }
                    
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String action, HttpContextEntity entity) {
        if ("com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo".equals(action)) {
          //如果已有数据项，在底部显示加载错误，否则显示无网络布局
            if(adapter.getItems() != null && adapter.getItems().size() > 0){
                // With items already shown, the failure is shown in the footer and the page is
                // moved back. For example, a failed page 2 returns to 1, so the next onLoadMore
                // asks for page 2 again.
                footerView.setState(RefreshFooterView.STATE_FAILED);
                adapter.page--;
            }else{
                // With no items yet, the whole list is replaced by the no-network layout.
                showNoNet(true);
            }
        }

    }

    @Override
    public void onRequestComplete(boolean success, String action, HttpContextEntity entity) {
        if ("com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo".equals(action)) {
            // This runs after success and failure alike, and the first-load progress dialog is
            // closed here.
            adapter.markLoadMorePending();
            ScreenUtils.dismissProgressDialog(progressDialog);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //无网络布局点击事件
            case R.id.iv_nonet: {
                loadData();
                break;

            }

            // 取消
            case R.id.tv_recommend_dialog_cancle: {
                // Cancel closes the dialog and also leaves this screen without sending anything.
                DialogUtil.dismissDialog(shareDialog);
                this.finish();
                break;

            }
            // 发送
            case R.id.tv_recommend_dialog_send: {
                // Send is ignored until an item tap has set a member code. The order is: share
                // card, then the optional text message, then the listener, then close.
                if (!TextUtils.isEmpty(targetMemberCode)) {
                    sendShareMessage(shareEntity);
                    //如果有留言，再发送一条文本消息
                    if (shareDialogView.getMessage().length() > 0) {
                        shareToFriend(shareDialogView.getMessage());
                    }

                    if (shareCompleteListener != null) {
                        shareCompleteListener.onShareComplete();
                    }

                    DialogUtil.dismissDialog(shareDialog);
                    this.finish();
                }

                break;

            }

        }

    }

    /**
     * The text message is built with kind 0 and the raw text, and goes to the same target as the
     * share card.
     */
    private void shareToFriend(String message) {
        RongImManager.getInstance().sendMessage(
                RongImManager.getInstance().buildMessage(GoodFriendsListActivity.this, 0, message,
                        targetMemberCode), "一条文字消息", "", getSendMessageCallback());

    }

    // 发送分享的信息
    private void sendShareMessage(ShareEntity shareEntity) {

        PostsList postDetail = new PostsList();

        //空参数设置为空格
        if (TextUtils.isEmpty(shareEntity.getShareTittle())) {
            shareEntity.setShareTittle(" ");
        }
        if (TextUtils.isEmpty(shareEntity.getShareContent())) {
            shareEntity.setShareContent(" ");

        }

        if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
            shareEntity.setImageUrl(" ");

        }
        if (TextUtils.isEmpty(shareEntity.getShareTargetUrl())) {
            shareEntity.setShareTargetUrl(" ");

        }
      //判断推荐参数
        if ("0".equals(shareType)) {
            postDetail.setpId(shareEntity.getShareTargetUrl());
            postDetail.setType("1");

        } else {
            postDetail.setpId(sharePostId);
            postDetail.setType("0");

        }

        postDetail.setpIntroduction(shareEntity.getShareContent());
        postDetail.setSmallListImgUrl(shareEntity.getImageUrl());
        postDetail.setpTitle(shareEntity.getShareTittle());

        // The share card is built with kind 3 from the PostsList filled above.
        RongImManager.getInstance().sendMessage(
                RongImManager.getInstance().buildMessage(GoodFriendsListActivity.this, 3,
                        postDetail, targetMemberCode), "", "", getSendMessageCallback());

    }

    /**
     * A new callback is made on each call; both methods are empty, so send results are ignored.
     */
    public RongIMClient.SendMessageCallback getSendMessageCallback() {
        return new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(int messageId, RongIMClient.ErrorCode e) {

            }

            @Override
            public void onSuccess(int i) {

            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
        Logger.getLogger().info("position==" + itemPosition);
        Logger.getLogger().info("id==" + itemId);
        // Only non-negative ids are looked up, and the id, not the row position, is used as the
        // adapter index.
        if (itemId >= 0) {
            Person elem = adapter.getItem((int) itemId);
            if (elem != null) {
                targetMemberCode = elem.getMemberCode();

                //判断是否为分享好友
                if ("0".equals(source)) {
                    // The index is stored only in address-book mode, because only the chat result
                    // (1018) updates a remark here.
                    this.position = (int) itemId;
                    Intent intent = new Intent(activity, SingleChatActivity.class);
                    intent.putExtra("targetId", targetMemberCode);
                    intent.putExtra("headurl", elem.getHeaderUrl());
                    intent.putExtra("relationLevel", elem.getRelativeLevel());
                    intent.putExtra("remark", elem.getRemarkName());
                    intent.putExtra("nike", elem.getNickName());
                    this.startActivityForResult(intent, 1018);

                } else {
                    // In share mode the same dialog is reused for every tap; only targetMemberCode
                    // changes.
                    getShareDialog().show();

                }

            }

        }

    }

    /**
     * 初始化分享dialog
     */
    private Dialog getShareDialog() {
        // The dialog is built once on first use and reused afterwards, so its view and listeners
        // are set only once.
        if (null == shareDialog) {
            shareDialog = DialogUtil.createCustomDialog(activity, createShareDialogView());
        }
        return shareDialog;
    }

    private View createShareDialogView() {
        shareDialogView = new ShareDialogView(activity);
        //填充分享dialog信息
        if (shareEntity != null) {
            shareDialogView.setImageUrl(shareEntity.getImageUrl());
            shareDialogView.setContent(shareEntity.getShareContent());
            shareDialogView.setCancelClickListener(this);
            shareDialogView.setSendClickListener(this);
        }
        return shareDialogView;
    }

    public static void setShareCompleteListener(ShareCompleteListener mShareCompleteListener) {
        shareCompleteListener = mShareCompleteListener;

    }

    //进入好友资料页面
    @Override
    public void onFriendInfoClick(Person elem, int curSub) {
        // curSub is stored so the remark returned under request code 1022 lands on this item.
        this.position = curSub;
        Intent intent = new Intent(activity, GoodFriendsInfoActivity.class);
        intent.putExtra("personEntity", elem);
        this.startActivityForResult(intent, 1022);

    }
    
    
    @Override
    public void onLoadMore() {
        // The page is raised before the request, so onRequestSuccess sees a page above 0 and
        // appends.
        if(adapter.loadMoreEnabled){
            adapter.page++;
            footerView.setState(RefreshFooterView.STATE_LOADING);
            requestPage(adapter.getPage());
        }
        

    }

    //更新好友列表备注名称
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1018 and 1022 are handled the same way, both through updateRemarkName.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                if (requestCode == 1018) {
                    updateRemarkName(data);

                } else if (requestCode == 1022) {
                    updateRemarkName(data);

                }
            }
        }
    }

    private void updateRemarkName(Intent data) {
        // Both the chat screen and GoodFriendsInfoActivity return the remark under the "nickname"
        // key.
        String remarkName = data.getStringExtra("nickname");

        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            // Uses the position stored at the last tap; nothing happens when the adapter has no
            // items.
            Person elem = adapter.getItems().get(position);
            if (elem != null) {
                // TextUtils.equals treats two nulls as equal, so the list is redrawn only when the
                // remark really changed.
                if (!TextUtils.equals(elem.getRemarkName(), remarkName)) {
                    elem.setRemarkName(remarkName);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
