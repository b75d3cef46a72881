/*
 * Shows the system message list with pull-down refresh and paged loading. readIntentExtras creates
 * the progress dialog, requester, adapter and footer, so it has to run before setListeners and
 * loadData. loadData checks the network and requests the first page. onRequestSuccess sorts each
 * page newest first, replaces or appends it, and turns load-more on or off from the server's
 * "more" flag. Every successful fetch then sends a mark-as-read request, whose success clears
 * local push messages. A result from the settings screen can empty the list.
 */
package com.dalsaza.minsns.module.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GoodsMessageAdapter;
import app.adapter.PagedListAdapter;
import app.net.RequestManager;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountMessageDetailResult;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.ResetBDMessageCountResqusetEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.GoodMessageResponseEntity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 * 
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnRefreshListener, PagedListAdapter.LoadMoreListener {

    private PullToRefreshView refreshView;
    Activity context;
    RefreshFooterView footerView;
    private View emptyView, noNetLayout;
    private ImageView noNetImage;
    private ListView listView;
    private GoodsMessageAdapter adapter;
    private ApiRequester requester;
    /**
     * hasData false means emptyView is currently attached as a list footer; isRefreshing true
     * means the current fetch came from a pull-down and not from load-more.
     */
    private boolean hasData = true, isRefreshing = false;
    private ProgressDialog progressDialog;
    private String pageName = "";
    String notificationStatus;
    private List<AccountMessageDetailResult> messageList = new ArrayList<AccountMessageDetailResult>();
    private boolean firstLoad = true;

    @Override
    public void initViews() {
	setContentView(R.layout.activity_goodmessage);
	context = this;
	refreshView = (PullToRefreshView) findViewById(R.id.drumv_pulltorefresh);
	// Pull-up is disabled here; further pages are requested through the adapter acting as the
	// list's scroll listener.
	refreshView.setPullDownEnabled(true);
	refreshView.setPullUpEnabled(false);
	listView = (ListView) findViewById(R.id.listview_goodmessage);
	noNetLayout = findViewById(R.id.in_nonet_layout);
	noNetImage = (ImageView) findViewById(R.id.iv_nonet);
	// Inflated without a parent and added as a list footer only when there are no messages.
	emptyView = View.inflate(context, R.layout.view_common_nodata, null);
    }

    @Override
    public void setListeners() {
	noNetImage.setOnClickListener(this);
	// adapter and footerView are created in readIntentExtras, so this listener setup must run
	// after readIntentExtras.
	adapter.setLoadMoreListener(this);
	listView.setOnScrollListener(adapter);
	refreshView.setOnRefreshListener(this);
	footerView.setOnClickListener(new TypeClickListener(this));

	setTitleBackListener(new MessageTypeBackClickListener(this));
	setTitleRightListener(new MessageTypeSettingClickListener(this));
    }

    @Override
    public void loadData() {
	if (NetworkUtils.isNetworkAvailable(context)) {
	    noNetLayout.setVisibility(View.GONE);
	    // progressDialog is created in readIntentExtras, so loadData must run after it.
	    progressDialog.show();
	    // Progress dialog, network check and no-net screen are handled here; requestMessages only
	    // issues the fetch.
	    requestMessages();
	} else {
	    showNoNet();
	    ToastUtils.showToast(context, getString(R.string.string_netconnect_nonet));
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode == RESULT_OK && data != null) {
	    switch (requestCode) {
	    case 1021:
		notificationStatus = data.getStringExtra("notifactionstatus");
		boolean clear = data.getBooleanExtra("clearmessage", false);
		// The settings screen reports a successful clear, so the list is emptied locally without
		// reloading from the server.
		if (clear) {
		    footerView.setState(RefreshFooterView.STATE_HIDDEN);
		    adapter.clearItems();
		    // Removing before adding keeps emptyView attached at most once, even if it was already
		    // showing.
		    listView.removeFooterView(emptyView);
		    listView.addFooterView(emptyView);
		    hasData = false;
		}
		break;
	    default:
		break;
	    }
	}
    }

    private void showNoNet() {
	listView.setVisibility(View.GONE);
	noNetLayout.setVisibility(View.VISIBLE);
    }

    private void requestMessages() {
	// Takes the empty-state footer off before reloading; onRequestSuccess adds it again if the
	// first page comes back empty.
	if (!hasData) {
	    listView.removeFooterView(emptyView);
	}
	// The page is reset before fetching because onRequestSuccess replaces items only when
	// getPage() returns 0 and appends otherwise.
	adapter.resetPage();
	requester.fetchMessageDetail(context, adapter.getPage(), "1", this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
	if (getIntent() != null) {
	    notificationStatus = getIntent().getStringExtra("notifactionstatus");
	}

	if (TextUtils.isEmpty(notificationStatus)) {
	    notificationStatus = "1";
	    Logger.getInstance().error("取到的通知状态是空得");
	}

	showTitleText(getString(R.string.message_systemmessage));

	showLeftIcon(R.drawable.fanhui);
	showTitleWithIcon("设置", R.drawable.common_setting);

	((TextView) emptyView.findViewById(R.id.tv_nodata_text)).setText("暂无消息");
	progressDialog = ScreenUtils.createProgressDialog(context, true);

	requester = new ApiRequester();
	adapter = new GoodsMessageAdapter(context, messageList);
	footerView = new RefreshFooterView(this);
	// The footer is added before setAdapter, so the list is built with the footer in place.
	listView.addFooterView(footerView);
	listView.setAdapter(adapter);

    }

    @Override
    public void onRequestFailed(String api, HttpContextEntity httpContextEntity) {
	if ("com_cmall_groupcenter_account_api_ApiAccountMessageDetail".equals(api)) {
	    // Failed pull-down refreshes change nothing here; onRequestComplete still ends the refresh
	    // animation.
	    if (!isRefreshing) {
		if (adapter.getItems() != null && adapter.getItems().size() > 0) {
		    footerView.setState(RefreshFooterView.STATE_FAILED);
		    // Undoes the increment made in onLoadMore, so a retry asks for the same page again;
		    // for example, page 2 fails and the adapter goes back to page 1.
		    adapter.page -= 1;
		} else {
		    // With no items loaded at all, the whole list is swapped for the no-network layout.
		    showNoNet();
		}
	    }
	}
    }

    @Override
    public void onRequestComplete(boolean success, String api, HttpContextEntity httpContextEntity) {
	if ("com_cmall_groupcenter_account_api_ApiAccountMessageDetail".equals(api)) {
	    // Runs after both success and failure, so the pending load-more mark, progress dialog and
	    // refresh state are always reset.
	    adapter.markLoadMorePending();
	    ScreenUtils.dismissProgressDialog(progressDialog);
	    refreshView.finishRefresh(isRefreshing);
	}
    }

    @Override
    public void onRequestSuccess(String api, HttpContextEntity httpContextEntity) {
	firstLoad = false;
	if ("com_cmall_groupcenter_account_api_ApiAccountMessageDetail".equals(api)) {
	    Logger.getInstance().error("data:" + httpContextEntity.getResponseContent());
	    GoodMessageResponseEntity entity = (GoodMessageResponseEntity) httpContextEntity.getResponseVo();

	    // A null entity or a result code other than 1 leaves the list untouched, but messages are
	    // still marked read below.
	    if (entity != null && entity.getResultCode() == 1) {
		hasData = true;
		listView.setVisibility(View.VISIBLE);
		messageList = entity.getDetailList();
		sortMessagesByDate(messageList);
		if (messageList != null && messageList.size() > 0) {
		    if (adapter.getPage() == 0) {
			adapter.replaceItems(messageList);
		    } else {
			adapter.appendItems(messageList);
		    }

		    // A "more" value of 0 stops paging; the "no more" footer appears only after page 0, so
		    // a single-page list keeps its current footer state.
		    if (entity.getPageResults().getMore() == 0) {
			adapter.loadMoreEnabled = false;
			if (adapter.getPage() > 0) {
			    footerView.setState(RefreshFooterView.STATE_NO_MORE);
			}
		    } else {
			adapter.loadMoreEnabled = true;
			footerView.setState(RefreshFooterView.STATE_LOADING);
		    }
		} else {
		    // The hasData check adds emptyView only if it is not already attached, which avoids a
		    // duplicate footer on repeated empty first pages.
		    if (adapter.getPage() == 0 && hasData) {
			adapter.clearItems();
			listView.addFooterView(emptyView);
			hasData = false;
		    }
		}
	    }
	    // Runs after every successful detail fetch, whatever its result code was.
	    setMessagesRead();
	} else if ("com_cmall_groupcenter_account_api_ApiAccountMessageSetReadType".equals(api)) {
	    BaseResponseEntity baseResponseEntity = httpContextEntity.getResponseVo();
	    if (baseResponseEntity != null && baseResponseEntity.getResultCode() == 1) {
		UserInfoManager.clearPushMessage(this);
	    }
	}
    }

    // 按消息时间从新到旧排序
    private void sortMessagesByDate(List<AccountMessageDetailResult> list) {
	// Selection sort, descending by messageDate read as a long; for example, dates 5, 9 and 7
	// become 9, 7 and 5. Long.parseLong throws NumberFormatException on a null or non-numeric
	// date, and the cost grows with the square of the list size.
	if (list == null) {
	    return;
	}
	for (int i = 0; i < list.size(); i++) {
	    int maxIndex = i;
	    for (int j = i + 1; j < list.size(); j++) {
		if (Long.parseLong(list.get(j).getMessageDate()) > Long.parseLong(list.get(maxIndex).getMessageDate())) {
		    maxIndex = j;
		}
	    }
	    AccountMessageDetailResult temp = list.get(i);
	    list.set(i, list.get(maxIndex));
	    list.set(maxIndex, temp);
	}
    }

    private void setMessagesRead() {
	ResetBDMessageCountResqusetEntity body = new ResetBDMessageCountResqusetEntity();
	body.setMessageType("4");
	RequestManager.getInstance().sendRequest(this, "com_cmall_groupcenter_account_api_ApiAccountMessageSetReadType", body, BaseResponseEntity.class, this, false, true);
    }

    @Override
    public void onClick(View v) {
	// Only noNetImage registers this listener, so a click here is a retry of the initial load.
	loadData();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Cancels any pending detail request before the adapter reference is dropped.
	RequestManager.getInstance().cancelRequest("com_cmall_groupcenter_account_api_ApiAccountMessageDetail");
	adapter = null;
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart(pageName);
	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd(pageName);
	MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
	isRefreshing = true;
	requestMessages();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onLoadMore() {
	// The adapter's loadMoreEnabled flag, set from the server's "more" value, gates every page
	// request.
	if (adapter.loadMoreEnabled) {
	    isRefreshing = false;
	    adapter.page += 1;
	    footerView.setState(RefreshFooterView.STATE_LOADING);
	    // Passes the adapter's current item count as the paging argument; the page field was
	    // already advanced for the failure rollback in onRequestFailed.
	    requester.fetchMessageDetail(context, adapter.getCount(), "1", this);
	}
    }
}
