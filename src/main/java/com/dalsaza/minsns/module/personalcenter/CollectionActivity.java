/*
 * Shows the user's collected posts in a swipe-menu list with pull-to-refresh and scroll-driven
 * paging, and lets the user remove one entry by swiping or clear all of them through a confirm
 * dialog. Setup runs through initViews, readIntentExtras and setListeners. setListeners and
 * loadData depend on the adapter, footer and progress dialog that readIntentExtras creates.
 * Replies arrive through onRequestSuccess, onRequestFailed and onRequestComplete, which act on the
 * request flag and share the adapter's page counter with onLoadMore. The title's right-hand text
 * color also marks whether the list is empty, and onBackPressed reads it to report the collection
 * count to the caller.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CollectionAdapter;
import app.adapter.PagedListAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.Collections;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.SwipeMenu;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.CollectionResponseEntity;
import com.dalsaza.minsns.module.recommend.RecommendDetailActivity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.dalsaza.minsns.view.swipview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection activity.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnRefreshListener, SwipeMenuListView.OnSwipeMenuItemClickListener,
        PagedListAdapter.LoadMoreListener {

    private SwipeMenuListView listView;
    private View noCollectionLayout;
    private View noNetLayout;
    private ApiRequester requester;
    private CollectionAdapter adapter;
    private TextView noDataText;
    Activity activity;
    PullToRefreshView refreshView;
    /**
     * Holds the latest list reply; it is read only inside onRequestSuccess.
     */
    private CollectionResponseEntity response;

    //清空收藏dialog
    private View clearDialogView;
    private ImageView confirmButton;
    private ImageView cancelButton;
    private AlertDialog clearDialog;

    ProgressDialog progressDialog;
    RefreshFooterView footerView;

    /**
     * Chooses how a successful clear reply is applied. The dialog's confirm button sets it true,
     * which empties the adapter. A swipe-menu click sets it false, which removes only
     * deletePosition.
     */
    private boolean clearAll = false;
    //被点击的item的position
    private int clickedPosition = -1;
    //要被删除的item的position
    private int deletePosition = -1;

    /**
     * Given to the adapter at construction. onRequestSuccess later reassigns this field to each
     * reply batch and hands that batch to the adapter through replaceItems or appendItems.
     */
    private List<Collections> collections = new ArrayList<Collections>();

    /**
     * True after a pull-to-refresh and false after a load-more. onRequestFailed ignores list
     * failures while it is true, so a failed refresh leaves the footer and page counter untouched.
     */
    boolean isPullRefresh = false;

    /**
     * The count sent back from onBackPressed. It stays empty, and no result is set, when the
     * adapter's item list is null and the title color is not the empty-state color.
     */
    private String collectionSizeText = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_collection);
        activity = this;
        refreshView = (PullToRefreshView) findViewById(R.id.drumv_pulltorefresh);
        // This view handles only pull-down refresh. Paging comes from the adapter, which receives
        // the list's scroll events and calls onLoadMore.
        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(false);
        listView = (SwipeMenuListView) findViewById(R.id.listview_collection);
        //add header view
        listView.addHeaderView(View.inflate(activity, R.layout.view_gloable_listview_top, null));
        noNetLayout = findViewById(R.id.in_nonet_layout);
        noCollectionLayout = findViewById(R.id.in_nocollection_layout);
        noDataText = (TextView) noCollectionLayout.findViewById(R.id.tv_nodata_text);
        // The clear dialog's content is inflated once here and reused each time onClick shows the
        // dialog.
        clearDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_collection_clear, null);
        confirmButton = (ImageView) clearDialogView.findViewById(R.id.iv_collection_confirm);
        cancelButton = (ImageView) clearDialogView.findViewById(R.id.iv_collection_cancle);
    }

    @Override
    public void setListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        noNetLayout.setOnClickListener(this);
        noCollectionLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setTitleRightListener(this);
        refreshView.setOnRefreshListener(this);
        // adapter and footerView are created in readIntentExtras, so that method has to run before
        // this one or these calls throw NullPointerException.
        adapter.setLoadMoreListener(this);
        listView.setOnScrollListener(adapter);
        setTitleBackListener(new CollectionBackListener(this));
        footerView.setOnClickListener(new CollectionRefreshListener(this));
    }

    @Override
    public void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetLayout.setVisibility(View.GONE);
            progressDialog.show();
            loadFirstPage();
        } else {
            // The no-network layout replaces the list, and clicking it calls loadData again.
            showNoNetwork();
            ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
        showTitleText(getString(R.string.collection_title));
        showLeftIcon(R.drawable.fanhui);
        ((TextView) getTitleRightView()).setTextColor(getResources().getColor(R.color.color_global_colorscheme6));
        showRightText(getString(R.string.collection_clear));
        noDataText.setText(getString(R.string.string_common_nocollection));
        requester = new ApiRequester();
        setupSwipeMenu();
        progressDialog = ScreenUtils.createProgressDialog(activity, true);
        adapter = new CollectionAdapter(activity, collections);
        footerView = new RefreshFooterView(activity);
        // Added before setAdapter for the same reason as the header; its state shows loading,
        // no-more or failed paging.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the row id rather than position, so the header view added in initViews does not
        // shift the index; header and footer rows report a negative id and are skipped.
        this.clickedPosition = (int) id;
        if (clickedPosition >= 0) {
            MobclickAgent.onEvent(activity, "1091");
            Collections item = adapter.getItem(clickedPosition);
            if (item.getIsValid() == 1) {
                Intent intent = new Intent(activity, RecommendDetailActivity.class);
                intent.putExtra("post_id", item.getPost_id());
                startActivityForResult(intent, 1010);
            } else {
                //失效点击
                MobclickAgent.onEvent(activity, "1092");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1010 matches the request code used when opening a post from onItemClick. A delete
        // reported by that screen removes the clicked row locally without refetching, and a list
        // emptied this way switches to the empty layout.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1010) {
                boolean isDelete = data.getBooleanExtra("isDelete", false);
                if (isDelete && adapter != null) {
                    adapter.removeItem(clickedPosition);
                    if (adapter.getItems().size() == 0) {
                        showEmpty();
                    }
                }
            }
        }
    }

    private void loadFirstPage() {
        // Resetting the page makes the next successful reply replace the list rather than append
        // to it. The start position is 0 here and the adapter's item count on load-more.
        adapter.resetPage();
        requester.fetchCollections(activity, 0, ScreenUtils.getImageWidth(activity), this);
    }

    private void showNoNetwork() {
        noCollectionLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(String flag, HttpContextEntity hce) {
        // The flag string tells which request finished: the list fetch or the favorites clear.
        if ("com_cmall_groupcenter_favorites_api_ApiCollectionsList".equals(flag)) {
            response = (CollectionResponseEntity) hce.getResponseVo();
            if (response != null && response.getResultCode() == 1) {
                refreshView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                collections = response.getApiCollections();
                if (collections != null && collections.size() > 0) {
                    noCollectionLayout.setVisibility(View.GONE);
                    ((TextView) getTitleRightView()).setTextColor(getResources().getColor(R.color.white));
                    // Page 0 (first load or refresh) replaces the adapter contents and later pages
                    // append. For example, after two load-mores the page is 2 and the batch is
                    // appended.
                    int page = adapter.getPage();
                    if (page == 0) {
                        adapter.replaceItems(collections);
                    } else {
                        adapter.appendItems(collections);
                    }
                    //查看是否有更多数据
                    int more = response.getPaged().getMore();
                    //0 到底了 1还有
                    if (more == 0) {
                        adapter.loadMoreEnabled = false;
                        // The no-more footer appears only after paging; a list that fits on one
                        // page leaves the footer state unchanged.
                        if (adapter.getPage() > 0) {
                            footerView.setState(RefreshFooterView.STATE_NO_MORE);
                        }
                    } else {
                        adapter.loadMoreEnabled = true;
                        // Any value other than 0 keeps paging on and sets the footer to loading,
                        // ready for the next onLoadMore.
                        footerView.setState(RefreshFooterView.STATE_LOADING);
                    }
                } else {
                    // An empty batch on a later page keeps the items already shown; only an empty
                    // first page shows the empty layout.
                    if (adapter.getPage() == 0) {
                        showEmpty();
                    }
                }
            } else {
                // A reply that is not a success shows the empty layout only on page 0, and only
                // when its message carries the server's no-records text. Any other failure leaves
                // the screen as it is.
                if (response.getResultMessage().contains("无收藏记录") && adapter.getPage() == 0) {
                    showEmpty();
                }
            }
        }
        if ("com_cmall_groupcenter_favorites_api_ApiClearFavorites".equals(flag)) {
            BaseResponseEntity responseEntity = hce.getResponseVo();
            if (responseEntity != null && responseEntity.getResultCode() == 1) {
                List<Collections> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    // Tells whether this reply answers the confirm dialog (drop everything) or a
                    // swipe-menu delete (drop only deletePosition).
                    if(clearAll){
                        adapter.clearItems();
                    }else{
                        adapter.removeItem(deletePosition);
                    }
                    if (adapter.getItems().size() == 0) {
                        showEmpty();
                    }
                }
            }
        }
    }

    /**
     * Keeps refreshView visible while hiding the list. Resetting the title color here is what
     * onBackPressed reads as zero items.
     */
    private void showEmpty() {
        refreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noCollectionLayout.setVisibility(View.VISIBLE);
        ((TextView) getTitleRightView()).setTextColor(getResources().getColor(R.color.color_global_colorscheme6));
    }

    @Override
    public void onRequestFailed(String flag, HttpContextEntity hce) {
        if ("com_cmall_groupcenter_favorites_api_ApiCollectionsList".equals(flag)) {
            // Only load-more failures are handled. With items on screen, the footer shows failed
            // and the page is decremented to undo onLoadMore's increment, for example 3 back to 2.
            // With no items, the no-network layout replaces the list.
            if (!isPullRefresh) {
                List<Collections> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    footerView.setState(RefreshFooterView.STATE_FAILED);
                    adapter.page--;
                } else {
                    showNoNetwork();
                }
            }
        }
    }

    @Override
    public void onRequestComplete(boolean success, String flag, HttpContextEntity hce) {
        if ("com_cmall_groupcenter_favorites_api_ApiCollectionsList".equals(flag)) {
            // Runs after every list reply, success or failure. CollectionLoadRunnable is posted
            // 300 ms later on a Handler bound to the current thread's Looper.
            adapter.markLoadMorePending();
            new Handler().postDelayed(new CollectionLoadRunnable(this), 300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in_nonet_layout:
                loadData();
                break;
            case R.id.base_right:
                if (adapter != null && adapter.getItems().size() > 0) {
                    MobclickAgent.onEvent(activity, "1085");
                    // The dialog is created once and reused, and it opens only when the adapter
                    // holds at least one item.
                    if (clearDialog == null) {
                        clearDialog = new AlertDialog.Builder(activity).create();
                        clearDialog.setCanceledOnTouchOutside(true);
                    }
                    clearDialog.show();
                    Window window = clearDialog.getWindow();
                    // Layout and content are set after show() because AlertDialog builds its own
                    // content when first shown. The width is three quarters of the screen, for
                    // example 810 px on a 1080 px screen.
                    window.setLayout((ScreenUtils.getScreenWidth(activity) * 3 / 4), LayoutParams.WRAP_CONTENT);
                    window.setContentView(clearDialogView);
                }
                break;
            case R.id.iv_collection_confirm:
                //清空收藏列表
                MobclickAgent.onEvent(activity, "1086");
                clearAll = true;
                if (adapter != null && adapter.getItems().size() > 0) {
                    // This class sends clear-all as an empty id with a third argument of 1, while
                    // onMenuItemClick sends a single collection id with 0. The dialog closes only
                    // when a request is actually sent.
                    requester.clearFavorites(activity, "", 1, 1, this);
                    clearDialog.dismiss();
                }
                break;
            case R.id.iv_collection_cancle:
                MobclickAgent.onEvent(activity, "1087");
                if (clearDialog != null && clearDialog.isShowing()) {
                    clearDialog.dismiss();
                }
                break;
        }
    }

    private void setupSwipeMenu() {
        CollectionSwipeMenuCreator creator = new CollectionSwipeMenuCreator(this);

        // set creator
        listView.setMenuCreator(creator);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        MobclickAgent.onEvent(activity, "1090");
        clearAll = false;
        // deletePosition is kept so the clear reply removes this same row. clearAll is reset so
        // that reply is not treated as clear-all.
        deletePosition = position;
        requester.clearFavorites(activity, adapter.getItem(deletePosition).getCollection_id(), 0, 1, this);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing started here is ended in onPause under the same page name.
        MobclickAgent.onPageStart("101022");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("101022");
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onRefresh() {
        // Marks this as a refresh so a failed reply leaves the footer and page counter alone;
        // loadFirstPage resets the page so the reply replaces the list.
        isPullRefresh = true;
        loadFirstPage();
        MobclickAgent.onEvent(activity, "1088");
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onLoadMore() {
        // loadMoreEnabled comes from the last list reply. The page is incremented before the
        // request and decremented again in onRequestFailed if the request fails. The start
        // position is the adapter's current count.
        if (adapter.loadMoreEnabled) {
            isPullRefresh = false;
            adapter.page++;
            footerView.setState(RefreshFooterView.STATE_LOADING);
            requester.fetchCollections(activity, adapter.getCount(), ScreenUtils.getImageWidth(activity), this);
        }
    }

    @Override
    public void onBackPressed() {
        if(adapter.getItems() != null){
            collectionSizeText = String.valueOf(adapter.getItems().size());
        }
        // The empty-state title color forces "0". readIntentExtras also sets that color, so
        // leaving before any items arrive reports "0" as well.
        if(((TextView) getTitleRightView()).getCurrentTextColor() == getResources().getColor(R.color.color_global_colorscheme6)){
            collectionSizeText = "0";
        }
        // The count is returned as a string under "collectionSize"; with empty text the activity
        // finishes without setting a result.
        if(!TextUtils.isEmpty(collectionSizeText)){
            Intent intent = new Intent();
            intent.putExtra("collectionSize", collectionSizeText);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            finish();
        }
    }
}
