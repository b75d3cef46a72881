/*
 * Shows the user's commission account: withdrawable and total amounts at the top, and a paged list
 * of records that a title-bar popup filters by type. loadData checks the network and calls
 * loadRecords, which resets paging and requests offset 0 for currentType; onLoadMore requests the
 * next page starting at the adapter's count. Each response goes to onRequestSuccess or
 * onRequestFailed and then to onRequestComplete, all matched on the account-record API name.
 * readIntentExtras creates recordRequest and loadingDialog, and initViews and setListeners create
 * and wire the views, so all of them must run before loadData.
 */
package com.dalsaza.minsns.module.firstpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.AccountDetailAdapter;
import app.adapter.PagedListAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ListViewUtil;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountRecordInfo;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.AccountDetailResponseEntity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户的账户明细（账号余额、总提成、各个界面）
 *
 */
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnRefreshListener,
		PagedListAdapter.LoadMoreListener {
	/**
	 * These codes are sent unchanged as the record-type parameter of fetchAccountDetails.
	 */
	private static final String TYPE_ALL = "1";//全部，对应选择列表中的全部
	private static final String TYPE_DETAIL = "2";//提成入账，对应选择列表中的提成入账
	private static final String TYPE_WITHDRAWALS = "3";//提成提现，对应选择列表中的提成提现
	private static final String TYPE_DEBIT = "4";//提成扣款，对应选择列表中的提成扣款
	private TextView backView, // 左边返回
			titleView, // 中间标题
	filterAll, // 筛选-全部
	filterDetail, // 筛选-明细
	filterWithdrawals, // 筛选-提现
	filterDebit, // 筛选-扣款
	totalRebateView, // 显示可提现的提成与总提成
	balanceView;
	private LinearLayout
	titleCenterLayout, // 标题栏中间布局(点击弹出筛选列表)
	topLayout;// 顶部布局
	private PullToRefreshView refreshView;// 下拉刷新总布局
	private StickyListHeadersListView listView;// 账户明细记录列表
	ImageView titleArrow;// 中间箭头
	private View noNetLayout, noDataLayout;// 加载失败(无网络)、暂无记录布局
	Activity activity;
	private TextView noDataText;
	private AccountDetailAdapter recordAdapter;// 账户明细Item适配器
	private ApiRequester recordRequest;
	private ProgressDialog loadingDialog;

	private AccountDetailResponseEntity responseEntity;
	private PopupWindow filterPopup;
	private ImageView rightImage;
	private String currentType = TYPE_ALL;// 筛选(全部/明细/提现/扣款)
	/**
	 * True only for a reload started by tapping the no-data layout; it hides the loading dialog
	 * for that load, and loadRecords clears it again.
	 */
	private boolean manualReload = false;// 点击页面刷新

	private List<AccountRecordInfo> records = new ArrayList<AccountRecordInfo>();
	RefreshFooterView footerView;
	/**
	 * Set true by onRefresh and false by onLoadMore; it decides whether a failure touches the list
	 * and is passed to completeRefresh.
	 */
	private boolean isPullRefresh = false;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_account_detail);
		activity = this;

		refreshView = (PullToRefreshView) findViewById(R.id.drumv_use_coupon_content);
		refreshView.setPullEnabled(true);
		// The pull view's own footer is off; paging uses footerView on the list instead.
		refreshView.setFooterEnabled(false);
		listView = (StickyListHeadersListView) findViewById(R.id.slhlv_account_detail_listview);
		listView.a(true);
		listView.setDividerHeight(0);

		backView = (TextView) findViewById(R.id.tv_common_pop_tittlebar_lefttext);
		backView.setVisibility(View.VISIBLE);
		titleCenterLayout = (LinearLayout) findViewById(R.id.ll_common_pop_titlebar_center);
		titleView = (TextView) findViewById(R.id.tv_common_pop_tittlebar_centertext);
		titleArrow = (ImageView) findViewById(R.id.iv_common_pop_tittlebar_centerimg);
		rightImage = (ImageView) findViewById(R.id.iv_common_pop_tittlebar_rightimg);
		rightImage.setVisibility(View.GONE);
		balanceView = (TextView) findViewById(R.id.tv_account_detail_balance);
		totalRebateView = (TextView) findViewById(R.id.tv_account_detail_toatl_rebate);
		topLayout = (LinearLayout) findViewById(R.id.ll_account_detail_toplayout);
		noNetLayout = findViewById(R.id.in_nonet_layout);
		noDataLayout = findViewById(R.id.in_nodata_layout);
		noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_text);

		initFilterPopup();

		recordAdapter = new AccountDetailAdapter(activity, records);
		footerView = new RefreshFooterView(this);
		listView.addFooterView(footerView);
		listView.setAdapter(recordAdapter);
	}

	/**
	 * PopupWindow筛选界面
	 */
	private void initFilterPopup() {
		View filterPopupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_account_detail, null);
		filterPopup = ListViewUtil.createPopupWindow(activity, filterPopupView);
		filterAll = (TextView) filterPopupView.findViewById(R.id.tv_popupwindow_account_all);
		filterDetail = (TextView) filterPopupView.findViewById(R.id.tv_popupwindow_account_for_detail);
		filterWithdrawals = (TextView) filterPopupView.findViewById(R.id.tv_popupwindow_account_withdrawals);
		filterDebit = (TextView) filterPopupView.findViewById(R.id.tv_popupwindow_account_debit);
		filterPopup.setOnDismissListener(new AccountDetailDismissListener(this));
	}

	@Override
	public void setListeners() {
		titleCenterLayout.setOnClickListener(this);
		noNetLayout.setOnClickListener(this);
		filterAll.setOnClickListener(this);
		filterDetail.setOnClickListener(this);
		filterWithdrawals.setOnClickListener(this);
		filterDebit.setOnClickListener(this);
		backView.setOnClickListener(this);
		noDataLayout.setOnClickListener(this);
		recordAdapter.setLoadMoreListener(this);
		// The adapter receives scroll events and has this activity as its load-more listener, so
		// scrolling can lead to onLoadMore.
		listView.setOnScrollListener(recordAdapter);
		refreshView.setOnRefreshListener(this);
		footerView.setOnClickListener(new AccountDetailClickListener(this));
	}

	/**
	 * 请求服务器获取数据
	 */
	private void loadRecords() {
		manualReload = false;
		if (recordAdapter != null) {
			// Page 0 makes onRequestSuccess replace the list instead of appending to it.
			recordAdapter.resetPage();
		}
		recordRequest.fetchAccountDetails(activity, 0, currentType, this);
	}

	@Override
	public void readIntentExtras() {
		titleView.setText(getString(R.string.string_tittle_account_detail));

		noDataText.setText(getString(R.string.string_common_norecord));

		loadingDialog = ScreenUtils.createLoadingDialog(activity, true);
		recordRequest = new ApiRequester();
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void loadData() {
		// Without a network no request is made: the no-network layout and a toast are shown
		// instead.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			noNetLayout.setVisibility(View.GONE);
			if (!manualReload) {
				loadingDialog.show();
			}
			loadRecords();
		} else {
			showNoNetwork();
			ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
		}

	}

	@Override
	public void onRequestSuccess(String requestApi, HttpContextEntity entityContent) {

		// The callback is shared by all requests, so only the account-record API is handled; a
		// result code other than 1 leaves the screen unchanged.
		if ("com_cmall_groupcenter_account_api_ApiShowAccountRecord".equals(requestApi)) {
			responseEntity = (AccountDetailResponseEntity) entityContent.getResponseVo();
			if (responseEntity != null) {
				if (responseEntity.getResultCode() == 1) {

					topLayout.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					records = responseEntity.getRebateRecordList();
					// Empty amounts clear the text; others are formatted and get the decimal-part
					// span from setAmountText.
					if (!TextUtils.isEmpty(responseEntity.getAccountWithdrawRebateMoney())) {
						String enableRebateText = StringUtils.formatPrice(responseEntity.getAccountWithdrawRebateMoney());
						setAmountText(balanceView, enableRebateText);
					} else {
						balanceView.setText("");
					}
					if (!TextUtils.isEmpty(responseEntity.getTotalRebateMoney())) {
						String totalRebateText = StringUtils
								.formatPrice(responseEntity.getTotalRebateMoney());
						setAmountText(totalRebateView, totalRebateText);
					} else {
						totalRebateView.setText("");
					}

					if ((records != null) && (records.size() > 0)) {

						noDataLayout.setVisibility(View.GONE);

						// The first page replaces the items and scrolls to the top; later pages
						// are appended.
						if (recordAdapter.getPage() == 0) {
							recordAdapter.replaceItems(records);
							listView.setSelection(0);
						} else {
							recordAdapter.appendItems(records);
						}

						// A "more" value of 0 stops paging. The "no more" footer appears only
						// after the first page, so a list of one page keeps its current footer
						// state.
						if (responseEntity.getPageResults().getMore() == 0) { //下页面无数据
							recordAdapter.loadMoreEnabled = false;
							if (recordAdapter.getPage() > 0) {
								footerView.setState(RefreshFooterView.STATE_NO_MORE);
							}
						} else {
							recordAdapter.loadMoreEnabled = true;
							footerView.setState(RefreshFooterView.STATE_LOADING);
						}
					} else {
						// An empty result on page 0 shows the empty state; an empty later page
						// changes nothing.
						if (recordAdapter.getPage() == 0) {
							showEmptyState();
						}
					}
				}
			}
		}
	}

	private void showEmptyState(){
		recordAdapter.clearItems();
		refreshView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestFailed(String requestApi, HttpContextEntity entityContent) {

		if ("com_cmall_groupcenter_account_api_ApiShowAccountRecord".equals(requestApi)) {
			// A failed pull refresh leaves the list as it is.
			if (!isPullRefresh){
			if(recordAdapter.getItems() != null && recordAdapter.getItems().size() > 0){
				// With items on screen the footer shows the failed state, and the page goes back
				// down to undo onLoadMore's increment, so a retry asks for the same page again;
				// with no items the no-network layout is shown.
				footerView.setState(RefreshFooterView.STATE_FAILED);
				recordAdapter.page--;
			}else {
				showNoNetwork();
			}
			}
		}

	}

	@Override
	public void onRequestComplete(boolean successFul, String requestAPI, HttpContextEntity entityContent) {

		// Runs after either outcome, so the dialog is dismissed and the pull animation ended
		// whether the request worked or not.
		if ("com_cmall_groupcenter_account_api_ApiShowAccountRecord".equals(requestAPI)) {
			recordAdapter.markLoadMorePending();
			ScreenUtils.dismissDialog(loadingDialog);
			refreshView.completeRefresh(isPullRefresh);
		}

	}

	/**
	 * Hides the amounts header as well as the list, leaving only the tappable no-network layout.
	 */
	private void showNoNetwork() {
		noDataLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.in_nodata_layout:
			// Marks the reload as manual so no loading dialog appears; a tap on the no-network
			// layout reloads with the dialog.
			manualReload = true;
			loadData();
			break;

		case R.id.in_nonet_layout:
			loadData();
			break;

		case R.id.tv_common_pop_tittlebar_lefttext:
			this.finish();
			break;

		// 点击标题中部出现popupwindow
		case R.id.ll_common_pop_titlebar_center:

			// Drops the filter list 40dp to the left of the title, dims the window to 60% alpha
			// and switches the arrow drawable.
			filterPopup.showAsDropDown(v, -DensityUtils.dpToPx(activity, 40), 0);
			ListViewUtil.setBackgroundAlpha(activity, 0.6f);
			titleArrow.setBackgroundResource(R.drawable.zhengsanjiao);

            MobclickAgent.onEvent(activity,"1126");
			break;

		case R.id.tv_popupwindow_account_all:
			switchFilter(TYPE_ALL);
            MobclickAgent.onEvent(activity,"1157");
			break;
		case R.id.tv_popupwindow_account_for_detail:
			switchFilter(TYPE_DETAIL);
            MobclickAgent.onEvent(activity,"1158");
			break;
		case R.id.tv_popupwindow_account_withdrawals:
			switchFilter(TYPE_WITHDRAWALS);
            MobclickAgent.onEvent(activity,"1159");
			break;
		case R.id.tv_popupwindow_account_debit:
			switchFilter(TYPE_DEBIT);
            MobclickAgent.onEvent(activity,"1160");
			break;

		}
	}

	/**
	 * 切换PopupWindow筛选框
	 *
	 * @param filterCaseType
	 *            筛选框类型
	 */
	private void switchFilter(String filterCaseType) {
		// 若点击的选择与当前显示的筛选相同则不刷新
		if (!currentType.equals(filterCaseType)){
			// Picking the filter already shown only closes the popup. Otherwise any old items are
			// cleared and the footer hidden before the new type loads from the start.
			if (recordAdapter.getItems() != null && recordAdapter.getItems().size() > 0){
				footerView.setState(RefreshFooterView.STATE_HIDDEN);
				recordAdapter.clearItems();
			}
			// 全部
			if (TYPE_ALL.equals(filterCaseType)) {
				currentType = TYPE_ALL;

				selectAllTab();
			} else if (TYPE_DETAIL.equals(filterCaseType)) {
				currentType = TYPE_DETAIL;
				selectDetailTab();
			} else if (TYPE_WITHDRAWALS.equals(filterCaseType)) {
				currentType = TYPE_WITHDRAWALS;

				selectWithdrawalsTab();
			} else if (TYPE_DEBIT.equals(filterCaseType)) {
				currentType = TYPE_DEBIT;
				selectDebitTab();
			}

			// Scrolls to the top before the reload, so the new list does not open at the old
			// scroll position.
			listView.setSelection(0);
			filterPopup.dismiss();
			loadData();
		} else {
			filterPopup.dismiss();
		}
	}

	private void selectDebitTab() {
		// Each select*Tab method colours its own entry red with its selected icon, puts the other
		// three in the normal colour with unselected icons, and sets the title to the chosen type.
		setTabColors(getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_appcommon_red1));

		setTabIcons(R.drawable.mingxi_weixuanzhong,
				R.drawable.ruzhang_weixuanzhong,
				R.drawable.tixian_weixuanzhong,
				R.drawable.koukuan_xuanzhong);

		titleView.setText(getString(R.string.string_account_detail_debit));
	}

	private void selectWithdrawalsTab() {
		setTabColors(getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_appcommon_red1),
				getResources().getColor(R.color.color_global_colorscheme3));

		setTabIcons(R.drawable.mingxi_weixuanzhong,
				R.drawable.ruzhang_weixuanzhong,
				R.drawable.tixian_xuanzhong,
				R.drawable.koukuan_weixuanzhong);

		titleView.setText(getString(R.string.string_account_detail_withdrawals));
	}

	private void selectDetailTab() {
		setTabColors(getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_appcommon_red1),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3));

		setTabIcons(R.drawable.mingxi_weixuanzhong,
				R.drawable.ruzhang_xuanzhong,
				R.drawable.tixian_weixuanzhong,
				R.drawable.koukuan_weixuanzhong);
		titleView.setText(getString(R.string.string_account_detail_for));
	}

	private void selectAllTab() {
		setTabColors(getResources().getColor(R.color.color_appcommon_red1),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3),
				getResources().getColor(R.color.color_global_colorscheme3));

		setTabIcons(R.drawable.mingxi,
				R.drawable.ruzhang_weixuanzhong,
				R.drawable.tixian_weixuanzhong,
				R.drawable.koukuan_weixuanzhong);

		titleView.setText(getString(R.string.string_tittle_account_detail));
	}

	private void setTabIcons(int allRes, int detailRes, int withdrawRes, int debitRes){
		// setCompoundDrawables draws each drawable at its current bounds, so the drawables from
		// getScaledDrawable must have them set.
		filterAll.setCompoundDrawables(getScaledDrawable(allRes), null, null, null);
		filterDetail.setCompoundDrawables(getScaledDrawable(detailRes), null, null, null);
		filterWithdrawals.setCompoundDrawables(getScaledDrawable(withdrawRes), null, null, null);
		filterDebit.setCompoundDrawables(getScaledDrawable(debitRes), null, null, null);
	}

	private void setTabColors(int allColor, int detailColor, int withdrawColor, int debitColor){
		filterAll.setTextColor(allColor);
		filterDetail.setTextColor(detailColor);
		filterWithdrawals.setTextColor(withdrawColor);
		filterDebit.setTextColor(debitColor);
	}

	private void setAmountText(TextView view, String text){
		// Passes the part after the decimal point to SpanUtils.buildSizeSpan at 13sp in pixels:
		// for "12.50" the point is at index 2, so the span covers indexes 3 to 5, "50". Text
		// without a point is set plain.
		if (text.contains(".")){
			view.setText(SpanUtils.buildSizeSpan(text, text.indexOf(".") + 1, text.length(), DensityUtils.spToPx(activity, 13)));
		}else{
			view.setText(text);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("101044");
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101044");
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onRefresh() {
		// A pull refresh reloads from offset 0 without the loading dialog; its failure keeps the
		// current list.
		isPullRefresh = true;
		loadRecords();
        MobclickAgent.onEvent(activity, "1131");
	}

	@Override
	public void onPullDown() {}

	@Override
	public void onLoadMore() {
		// Ignored once a response has reported no more data. The request offset is the adapter's
		// count: for example, with 20 rows loaded the page goes from 0 to 1 and rows are requested
		// from offset 20.
		if (recordAdapter.loadMoreEnabled) {
			isPullRefresh = false;
			recordAdapter.page++;
			footerView.setState(RefreshFooterView.STATE_LOADING);
			recordRequest.fetchAccountDetails(activity, recordAdapter.getCount(), currentType, AccountDetailActivity.this);
            MobclickAgent.onEvent(activity, "1132");
		}
	}
}
