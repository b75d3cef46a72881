/*
 * Shows a user's rebate records as a paged, pull-to-refresh list, filtered by one of three type
 * codes chosen from a drop-down popup under the title, with two money totals above the list.
 * initViews, then readIntentExtras, must run before loadData: the first builds the views and the
 * adapter, and the second creates the progress dialog and the ApiRequester that loadData and the
 * paging calls use. loadData, pull-to-refresh and switchTab each restart at offset 0 through
 * requestRebateList, while onLoadMore asks for the next page. The results come back through
 * onRequestSuccess, onRequestFailed and onRequestComplete, which use the adapter's page counter to
 * choose between replacing rows, appending rows or rolling the page back. The three fields
 * isPullRefresh, manualReload and currentType hold the request state shared by these paths.
 */
package com.dalsaza.minsns.module.firstpage;

import app.adapter.PagedListAdapter;
import app.adapter.RebateDetailAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.WithdrawRecordNewVersionInfo;
import com.dalsaza.minsns.entity.responseentity.RebateDetailsResponseEntity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利明细
 */
public class RebateDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PagedListAdapter.LoadMoreListener {
    private PullToRefreshView pullToRefreshView;
    private StickyListHeadersListView listView;
    private RebateDetailAdapter rebateAdapter;
    /**
     * The adapter is built with this list, but onRequestSuccess later points the field at each
     * response's list; rows reach the adapter only through replaceItems and appendItems.
     */
    private List<WithdrawRecordNewVersionInfo> rebateList = new ArrayList<WithdrawRecordNewVersionInfo>();
    private TextView titleLeftText, titleText;
    private LinearLayout titleCenterLayout;
    private ImageView titleRightImg;
    ImageView titleCenterImg;
    private TextView exceptMoneyText;
    private TextView helpIcon;
    private TextView alreadyMoneyText;
    private LinearLayout topLayout;
    private View noNetLayout;
    private View noDataLayout;
    private TextView noDataText;
    private TextView allTab;
    private TextView exceptTab;
    private TextView alreadyTab;
    private ApiRequester httpRequester;
    private String currentType = TYPE_ALL;// 1：全部（默认），2：待返利，3：已返利
    /**
     * Sent as the type argument of fetchRebateDetails, so switching tabs changes which records the
     * same request returns.
     */
    private final static String TYPE_ALL = "1";
    private final static String TYPE_EXCEPT = "2";
    private final static String TYPE_ALREADY = "3";

    // 加载框
    private ProgressDialog progressDialog;
    /**
     * Built once in initPopupWindow and holds the three type tabs; it is shown from the title
     * centre and dismissed by switchTab.
     */
    private PopupWindow popupWindow;
    /**
     * True means the caller is opening its own loading state, so loadData skips the progress
     * dialog; requestRebateList puts it back to false after each request.
     */
    private boolean manualReload = false;
    Activity activity;
    /**
     * Added as a list footer and used as the paging status line: loading, failed, no more, or
     * hidden.
     */
    RefreshFooterView footerView;
    /**
     * True after a pull-to-refresh and false after onLoadMore; onRequestFailed acts only when it
     * is false, and onRequestComplete passes it to onHeaderRefreshComplete.
     */
    private boolean isPullRefresh = false;// 判断是否是下拉刷新
    /**
     * Created lazily on the first tap of the help icon and reused after that.
     */
    private AlertDialog ruleDialog;
    /**
     * Inflated once here and set as the rule dialog's window content each time the dialog is
     * shown.
     */
    private View ruleDialogView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_rebate_details);
        activity = this;
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.drumv_rebate_detail_pulltorefresh);
        pullToRefreshView.setHeaderRefreshEnabled(true);
        // Only the header pull is enabled; further pages come from the adapter's scroll callback
        // into onLoadMore, not from a footer pull.
        pullToRefreshView.setFooterRefreshEnabled(false);
        listView = (StickyListHeadersListView) findViewById(R.id.slhlv_rebate_detail_listview);
        listView.a(true);
        listView.setDividerHeight(0);
        titleLeftText = (TextView) findViewById(R.id.tv_common_pop_tittlebar_lefttext);
        titleLeftText.setVisibility(View.VISIBLE);
        titleCenterLayout = (LinearLayout) findViewById(R.id.ll_common_pop_titlebar_center);
        titleText = (TextView) findViewById(R.id.tv_common_pop_tittlebar_centertext);
        titleCenterImg = (ImageView) findViewById(R.id.iv_common_pop_tittlebar_centerimg);
        titleRightImg = (ImageView) findViewById(R.id.iv_common_pop_tittlebar_rightimg);
        titleRightImg.setVisibility(View.GONE);
        exceptMoneyText = (TextView) findViewById(R.id.tv_rebate_detail_execpt);
        helpIcon = (TextView) findViewById(R.id.tv_rebate_detail_wenhao);
        alreadyMoneyText = (TextView) findViewById(R.id.tv_rebate_detail_already);
        topLayout = (LinearLayout) findViewById(R.id.ll_rebate_detail_toplayout);
        noNetLayout = findViewById(R.id.in_nonet_layout);
        noDataLayout = findViewById(R.id.in_nodata_layout);
        noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_text);

        initPopupWindow();

        ruleDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rebate_detail, null);

        rebateAdapter = new RebateDetailAdapter(activity, rebateList);
        // Setting the adapter as the scroll listener lets it call onLoadMore on this activity when
        // the list nears its end.
        rebateAdapter.setLoadMoreListener(this);
        listView.setOnScrollListener(rebateAdapter);
        footerView = new RefreshFooterView(this);
        listView.addFooterView(footerView);
        listView.setAdapter(rebateAdapter);
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_rebate_detail, null);
        popupWindow = ListViewUtil.createPopupWindow(activity, view);
        allTab = (TextView) view.findViewById(R.id.tv_popupwindow_rebate_all);
        exceptTab = (TextView) view.findViewById(R.id.tv_popupwindow_rebate_except);
        alreadyTab = (TextView) view.findViewById(R.id.tv_popupwindow_rebate_already);
        popupWindow.setOnDismissListener(new RebateDetailDismissListener(this));
    }

    @Override
    public void setListeners() {
        listView.setOnItemClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        helpIcon.setOnClickListener(this);
        titleCenterLayout.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        allTab.setOnClickListener(this);
        exceptTab.setOnClickListener(this);
        alreadyTab.setOnClickListener(this);
        titleLeftText.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        // The footer gets its own listener instead of this activity's onClick, which has no case
        // for the footer.
        footerView.setOnClickListener(new RebateDetailClickListener(this));
    }

    @Override
    public void loadData() {
        // With no network, the no-net layout replaces the content, and tapping it calls loadData
        // again through onClick.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetLayout.setVisibility(View.GONE);
            if (!manualReload) {
                progressDialog.show();
            }
            requestRebateList();
        } else {
            showNoNetView();
            ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
        }
    }

    /**
     * description：请求返利列表数据
     * 
     * 
     */
    private void requestRebateList() {
        // The flag is reset before every request, so the dialog is skipped for this call only.
        manualReload = false;
        if (rebateAdapter != null)
            rebateAdapter.resetPage();
        httpRequester.fetchRebateDetails(activity, 0, currentType, this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
        titleText.setText(getString(R.string.string_tittle_rebate_detail));
        noDataText.setText(getString(R.string.string_common_norecord));
        progressDialog = ScreenUtils.createProgressDialog(activity, true);
        httpRequester = new ApiRequester();

    }

    @Override
    public void onRequestSuccess(String requestTag, HttpContextEntity entity) {
        // Responses with other tags are ignored, so this activity reacts only to the rebate-list
        // request.
        if ("com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion".equals(requestTag)) {
            RebateDetailsResponseEntity responseVo = (RebateDetailsResponseEntity) entity.getResponseVo();
            // Any result code other than 1 leaves the screen unchanged; onRequestComplete still
            // dismisses the dialog.
            if (responseVo != null && responseVo.getResultCode() == 1) {
                topLayout.setVisibility(View.VISIBLE);
                pullToRefreshView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                rebateList = responseVo.getRebateRecordList();
                if (!TextUtils.isEmpty(responseVo.getAccountRebateMoney())) {
                    String formatted = StringUtils.formatPrice(responseVo.getAccountRebateMoney());
                    setMoneyText(exceptMoneyText, formatted);
                } else {
                    exceptMoneyText.setText("");
                }
                if (!TextUtils.isEmpty(responseVo.getTotalReckonMoney())) {
                    String formatted = StringUtils.formatPrice(responseVo.getTotalReckonMoney());
                    setMoneyText(alreadyMoneyText, formatted);
                } else {
                    alreadyMoneyText.setText("");
                }
                if (rebateList != null && rebateList.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // The page counter set by requestRebateList or onLoadMore decides the mode:
                    // page 0 replaces the rows and scrolls to the top, and a later page appends.
                    if (rebateAdapter.getPage() == 0) {
                        rebateAdapter.replaceItems(rebateList);
                        listView.setSelection(0);
                    } else {
                        rebateAdapter.appendItems(rebateList);
                    }
                    // 判断加载更多 0:无 1:有
                    if (responseVo.getPageResults().getMore() == 0) {
                        rebateAdapter.loadMoreEnabled = false;
                        if (rebateAdapter.getPage() > 0) {// 内容控件不为空且加载至最后一页时，显示`没有更多`模块。
                            footerView.setState(RefreshFooterView.STATE_NO_MORE);
                        }
                    } else {
                        rebateAdapter.loadMoreEnabled = true;
                        footerView.setState(RefreshFooterView.STATE_LOADING);
                    }
                } else {
                    // An empty result on a later page changes nothing, so the loaded rows and the
                    // paging flag stay as they were.
                    if (rebateAdapter.getPage() == 0) {
                        // 设置空视图
                        showEmptyView();
                    }
                }

            }
        }
    }

    private void showEmptyView() {
        // The adapter is cleared so that a later load-more or tab switch does not see rows from
        // before.
        rebateAdapter.clearItems();
        pullToRefreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailed(String requestTag, HttpContextEntity entity) {
        if ("com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion".equals(requestTag)) {
            // Failures after a pull-to-refresh are skipped here, and the existing rows stay on
            // screen.
            if (!isPullRefresh) {
                if (rebateAdapter.getItems() != null && rebateAdapter.getItems().size() > 0) {
                    footerView.setState(RefreshFooterView.STATE_FAILED);
                    // The page is rolled back, so a retry through onLoadMore asks for the same
                    // page again; for example, a failed page 1 returns the counter to 0.
                    rebateAdapter.page--;
                } else {
                    // With no rows to keep, a failure is shown as the no-network screen, whatever
                    // the cause.
                    showNoNetView();// 切换为无网络状态
                }
            }
        }
    }

    @Override
    public void onRequestComplete(boolean success, String requestTag, HttpContextEntity entity) {
        if ("com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion".equals(requestTag)) {
            // This runs after both success and failure, so the dialog and the pull header are
            // always closed and the adapter is always ready for the next load-more.
            rebateAdapter.markLoadMorePending();
            ScreenUtils.dismissProgressDialog(progressDialog);
            pullToRefreshView.onHeaderRefreshComplete(isPullRefresh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.in_nodata_layout:
                // The flag suppresses the progress dialog for this reload; requestRebateList
                // clears it again.
                manualReload = true;
                loadData();
                break;
            case R.id.in_nonet_layout:
                loadData();
                break;
            case R.id.tv_rebate_detail_wenhao:
                showRuleDialog();
                break;
            case R.id.tv_common_pop_tittlebar_lefttext:
                finish();
                break;
            case R.id.ll_common_pop_titlebar_center:
                // The popup opens below the title centre, moved 40dp to the left. The window is
                // dimmed to 0.6 alpha and the arrow image is swapped while it is open.
                popupWindow.showAsDropDown(v, -DensityUtils.dip2px(activity, 40.0f), 0);
                ListViewUtil.setBackgroundAlpha(activity, 0.6f);
                titleCenterImg.setBackgroundResource(R.drawable.zhengsanjiao);
                MobclickAgent.onEvent(activity, "1119");
                break;
            // This id belongs to the button inside ruleDialogView, which showRuleDialog wires to
            // this listener.
            case R.id.tv_rebate_detail_know:
                if (ruleDialog != null && ruleDialog.isShowing()) {
                    ruleDialog.dismiss();
                }
                break;
            case R.id.tv_popupwindow_rebate_all:
                switchTab(TYPE_ALL);
                MobclickAgent.onEvent(activity, "1162");
                break;
            case R.id.tv_popupwindow_rebate_except:
                switchTab(TYPE_EXCEPT);
                MobclickAgent.onEvent(activity, "1163");
                break;
            case R.id.tv_popupwindow_rebate_already:
                switchTab(TYPE_ALREADY);
                MobclickAgent.onEvent(activity, "1164");
                break;
        }
    }

    /**
     * 
     * description：展示规则弹出框
     * 
     * 
     */
    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new AlertDialog.Builder(activity).create();
            ruleDialog.setCanceledOnTouchOutside(true);
        }
        // The content view is set after show(), because the dialog builds its own content the
        // first time it is shown, and that would replace a view set earlier.
        ruleDialog.show();
        Window window = ruleDialog.getWindow();
        // The width is three quarters of the screen; for example, a 1080px-wide screen gives
        // 810px.
        window.setLayout(ScreenUtils.getScreenWidth(activity) * 3 / 4, LayoutParams.WRAP_CONTENT);
        ruleDialogView.findViewById(R.id.tv_rebate_detail_know).setOnClickListener(this);
        window.setContentView(ruleDialogView);
    }

    /**
     * description：显示无网络情况下的界面
     * 
     * 
     */
    private void showNoNetView() {
        // All content views are hidden, so only the no-net layout, which is tappable and calls
        // loadData again, is visible.
        noDataLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        pullToRefreshView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * description：切换tab
     * 
     * @param type
     */
    private void switchTab(String type) {
        // Picking the tab that is already active only closes the popup, with no reload.
        if (!currentType.equals(type)) {
            // The old rows and the footer are cleared first, so the previous type's records do not
            // show while the new request is pending.
            if (rebateAdapter.getItems() != null && rebateAdapter.getItems().size() > 0) {
                footerView.setState(RefreshFooterView.STATE_HIDDEN);
                rebateAdapter.clearItems();
            }
            if (TYPE_ALL.equals(type)) {
                currentType = TYPE_ALL;
                selectAllTab();
            } else if (TYPE_EXCEPT.equals(type)) {
                currentType = TYPE_EXCEPT;
                selectExceptTab();
            } else if (TYPE_ALREADY.equals(type)) {
                currentType = TYPE_ALREADY;
                selectAlreadyTab();
            }
            popupWindow.dismiss();
            listView.setSelection(0);
            // loadData resets the page to 0 and requests offset 0 with the new currentType.
            loadData();
        } else {
            popupWindow.dismiss();
        }
    }

    private void selectAlreadyTab() {
        // The three arguments are in tab order (all, pending, done), and the chosen tab gets the
        // red colour while the other two keep the neutral one.
        setTabTextColors(getResources().getColor(R.color.color_global_colorscheme3), getResources().getColor(
                R.color.color_global_colorscheme3), getResources().getColor(R.color.color_appcommon_red1));
        setTabDrawables(R.drawable.mingxi_weixuanzhong, R.drawable.jijiang_weixuanzhong, R.drawable.yifanli_yixuanzhong);
        titleText.setText(getString(R.string.string_rebate_detail_title_already));
    }

    private void selectExceptTab() {
        setTabTextColors(getResources().getColor(R.color.color_global_colorscheme3), getResources().getColor(
                R.color.color_appcommon_red1), getResources().getColor(R.color.color_global_colorscheme3));
        setTabDrawables(R.drawable.mingxi_weixuanzhong, R.drawable.jijiangfanli, R.drawable.yifanli_weixuanzhong);
        titleText.setText(getString(R.string.string_rebate_detail_title_except));
    }

    private void selectAllTab() {
        setTabTextColors(getResources().getColor(R.color.color_appcommon_red1), getResources().getColor(
                R.color.color_global_colorscheme3), getResources().getColor(R.color.color_global_colorscheme3));
        setTabDrawables(R.drawable.mingxi, R.drawable.jijiang_weixuanzhong, R.drawable.yifanli_weixuanzhong);
        titleText.setText(getString(R.string.string_tittle_rebate_detail));
    }

    /**
     * description：设置tab左侧图片
     * 
     * @param resId1
     * @param resId2
     * @param resId3
     */
    private void setTabDrawables(int resId1, int resId2, int resId3) {
        // setCompoundDrawables needs drawables whose bounds are already set, which
        // getScaledDrawable is relied on to provide.
        allTab.setCompoundDrawables(getScaledDrawable(resId1), null, null, null);
        exceptTab.setCompoundDrawables(getScaledDrawable(resId2), null, null, null);
        alreadyTab.setCompoundDrawables(getScaledDrawable(resId3), null, null, null);
    }

    /**
     * description：设置tab文字颜色
     * 
     * @param color1
     * @param color2
     * @param color3
     */
    private void setTabTextColors(int color1, int color2, int color3) {
        allTab.setTextColor(color1);
        exceptTab.setTextColor(color2);
        alreadyTab.setTextColor(color3);
    }

    /**
     * description：格式化显示的金额
     * 
     * @param moneyText
     * @param str
     */
    private void setMoneyText(TextView moneyText, String str) {

        // Only the digits after the first dot are shrunk to 13sp. For example, "12.50" has its dot
        // at index 2, so the span covers indexes 3 to 5, which is "50". A value with no dot is
        // shown as it is.
        if (str.contains(".")) {
            moneyText.setText(SpanUtils.buildSizeSpan(str, str.indexOf(".") + 1, str.length(),
                    DensityUtils.sp2px(activity, 13.0f)));
        } else {
            moneyText.setText(str);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into the adapter, and rows with a
        // negative id are skipped.
        int i = (int) id;
        if (i >= 0) {
            WithdrawRecordNewVersionInfo info = rebateAdapter.getItem(i);
            if (info != null) {
                // 跳转到返利详情页
                Intent intent = new Intent(activity, ReturnDetailActivity.class);
                // The detail screen reads this extra in its readIntentExtras, and loads nothing if
                // it is empty.
                intent.putExtra("rebateUid", info.getRebateUid());
                startActivity(intent);
                MobclickAgent.onEvent(activity, "1123");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("101045");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("101045");
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onHeaderRefresh() {
        // A pull reloads the current type from offset 0, and marks the request so that a failure
        // keeps the existing rows.
        isPullRefresh = true;
        requestRebateList();
        MobclickAgent.onEvent(activity, "1124");

    }

    @Override
    public void onHeaderFinish() {

    }

    @Override
    public void onLoadMore() {
        // loadMoreEnabled is set only by onRequestSuccess from the response's more flag, so paging
        // stops after the last page.
        if (rebateAdapter.loadMoreEnabled) {
            isPullRefresh = false;
            // The page is raised before the request, so onRequestSuccess appends the rows;
            // onRequestFailed lowers it again.
            rebateAdapter.page++;
            footerView.setState(RefreshFooterView.STATE_LOADING);
            // The start offset is the adapter's current count, so each page continues where the
            // loaded rows end.
            httpRequester.fetchRebateDetails(activity, rebateAdapter.getCount(), currentType, this);
            MobclickAgent.onEvent(activity, "1125");
        }
    }

}
