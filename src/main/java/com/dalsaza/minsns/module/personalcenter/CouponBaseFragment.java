/*
 * Shows one type of coupon, unused or history, chosen by the "couponType" argument from
 * newInstance, as a paged list with pull-to-refresh. Views, adapter and dialogs are built once in
 * onCreate in the order initViews, initData, bindListeners, and onCreateView returns that same
 * root view each time. The first fetch waits until initView sees the view built and the fragment
 * visible. List replies come back through onRequestSuccess, onRequestFailed and onRequestComplete,
 * which share the adapter's page counter with onLoadMore. Tapping a coupon opens a dialog with its
 * code and a button that launches the related app if it is installed, or else passes its download
 * details to a message handler.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CouponAdapter;
import app.adapter.PagedListAdapter;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.UpdateWindowEntitiy;
import com.dalsaza.minsns.entity.responseentity.CouponListResponseEntity;
import com.dalsaza.minsns.module.firstpage.AppStartManager;
import com.dalsaza.minsns.view.BaseAlertDialog;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponBaseFragment extends BaseCommonFragment implements View.OnClickListener, PullToRefreshView.OnRefreshListener, PagedListAdapter.LoadMoreListener, CouponAdapter.OnCouponClickListener {

    //未使用
    public static final String TYPE_UNUSED = "0";
    //历史
    public static final String TYPE_HISTORY = "1";

    //弹出的更新对象
    UpdateWindowEntitiy updateInfo;

    View rootView;
    PullToRefreshView refreshView;
    private ListView listView;
    private View noDataLayout;
    private View noNetLayout;
    private TextView noDataText;

    /**
     * Read from the arguments in initData. It is sent with every list request and stamped onto
     * each coupon received.
     */
    private String couponType;

    Activity activity;
    ProgressDialog progressDialog;
    RefreshFooterView footerView;

    private ApiRequester requester;
    private CouponAdapter adapter;
    private ImageView noDataImage;

    private AlertDialog codeDialog;
    private View dialogView;
    private TextView codeText;
    private TextView openButton;

    /**
     * Package and download URL of the most recently tapped coupon, stored by onCouponClick for the
     * dialog's open button.
     */
    private String downloadPackage;
    private String downloadUrl;
    AppStartManager downloadManager;
    BaseAlertDialog downloadDialog;

    private List<AccountCouponInfo> coupons = new ArrayList<AccountCouponInfo>();

    /**
     * True after a pull-to-refresh and false after a load-more; list failures are ignored while it
     * is true.
     */
    boolean isPullRefresh = false;
    //view是否初始化过
    private boolean isViewCreated = false;
    //是否是第一次加载数据
    private boolean isFirstLoad = true;
    //是否初始化过
    private boolean hasLoaded = false;

    /**
     * Receives the message with what = 0 that the open button sends when the coupon's app is not
     * installed and a download URL is set.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new CouponMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflateLayout(R.layout.fragment_coupon_base, null, false);
        activity = getActivity();
        initViews();
        initData();
        bindListeners();
        // Set last, once everything that initView's lazy load needs exists.
        isViewCreated = true;
    }

    /**
     * lazyfragment 方法
     */
    @Override
    protected void initView() {
        // visible is inherited, and both flags must hold with no list request completed yet, so
        // the fetch runs on first display. An offline attempt sends no request and leaves
        // hasLoaded false, so it is retried the next time this runs.
        if (isViewCreated && visible) {
            if (!hasLoaded) {
                loadCoupons();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.saveFragmentInstanceState(this);
        // onCreate builds rootView only once. If a previous container still holds it, that
        // container's children are removed so the same view can be returned and attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    private void initViews() {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.drumv_coupon_content);
        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(false);
        listView = (ListView) rootView.findViewById(R.id.slhlv_coupon_listview);
        noNetLayout = rootView.findViewById(R.id.in_nonet_layout);
        noDataLayout = rootView.findViewById(R.id.in_nodata_layout);
        noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_text);
        noDataImage = (ImageView) noDataLayout.findViewById(R.id.iv_nodata_img);

        // The dialog content is inflated once and reused by onCouponClick for every coupon.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_coupon_code, null);
        codeText = (TextView) dialogView.findViewById(R.id.tv_dialog_coupon_code);
        openButton = (TextView) dialogView.findViewById(R.id.tv_dialog_coupon_open);
    }

    private void initUpdateDialog() {
        downloadDialog = downloadManager.createUpdateDialog(getActivity(),
                getResources().getString(R.string.string_discover_downloadtittle),
                getResources().getString(R.string.string_discover_downloadbuttoncancle),
                getResources().getString(R.string.string_discover_downloadbuttondown),
                getResources().getString(R.string.string_discover_downloadcontent));
    }

    private void initData() {
        // Arguments are set only by newInstance, so a fragment created any other way fails here.
        couponType = getArguments().getString("couponType");
        progressDialog = ScreenUtils.createProgressDialog(activity, true);
        noDataImage.setImageResource(R.drawable.coupon_nodata);
        requester = new ApiRequester();
        updateInfo = new UpdateWindowEntitiy();
        downloadManager = AppStartManager.getInstance(getActivity());
        // Needs downloadManager, which is assigned on the line above.
        initUpdateDialog();
        adapter = new CouponAdapter(activity, coupons);
        footerView = new RefreshFooterView(activity);
        // Added before setAdapter; its state shows loading, no-more or failed paging.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        setClickListeners(dialogView, this, R.id.tv_dialog_coupon_cancle);
        openButton.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        adapter.setCallback(this);
        adapter.setLoadMoreListener(this);
        listView.setOnScrollListener(adapter);
        footerView.setOnClickListener(new CouponRefreshListener(this));
    }

    private void loadCoupons() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetLayout.setVisibility(View.GONE);
            progressDialog.show();
            requestCouponList();
        } else {
            // Offline feedback appears only until the first successful load; after that, an
            // offline retry shows nothing.
            if (isFirstLoad) {
                showNoNetwork();
                ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
            }
        }
    }

    private void requestCouponList() {
        // Resetting the page makes the reply replace the list. Each request asks for 10 coupons,
        // and load-more passes the adapter's item count as the start.
        adapter.resetPage();
        requester.fetchUserCoupons(activity, adapter.getPage(), 10, couponType, this);
    }

    @Override
    public void onRequestSuccess(String flag, HttpContextEntity hce) {
        if ("com_cmall_groupcenter_coupon_api_ApiGetUserCoupon".equals(flag)) {
            CouponListResponseEntity response = (CouponListResponseEntity) hce.getResponseVo();
            if (response != null && response.getResultCode() == 1) {
                showList();
                // isFirstLoad turns false only on a successful reply, so offline attempts keep
                // showing the no-network layout until then.
                isFirstLoad = false;
                coupons = response.getAccountCoupons();
                if (coupons != null && coupons.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // Every coupon is tagged with this fragment's type before it reaches the
                    // adapter.
                    for (int i = 0; i < coupons.size(); i++) {
                        AccountCouponInfo ci = coupons.get(i);
                        ci.setCouponType(couponType);
                    }
                    int page = adapter.getPage();
                    // Page 0 replaces the adapter contents and later pages append; for example,
                    // page 1 after one load-more appends the second batch.
                    if (page == 0) {
                        adapter.replaceItems(coupons);
                    } else {
                        adapter.appendItems(coupons);
                    }
                    //查看是否有更多数据
                    int more = response.getPageResults().getMore();
                    //0 到底了 1还有
                    if (more == 0) {
                        adapter.loadMoreEnabled = false;
                        // The no-more footer appears only after paging; a one-page list leaves the
                        // footer state unchanged.
                        if (adapter.getPage() > 0) {
                            footerView.setState(RefreshFooterView.STATE_NO_MORE);
                        }
                    } else {
                        adapter.loadMoreEnabled = true;
                        footerView.setState(RefreshFooterView.STATE_LOADING);
                    }
                } else {
                    // An empty later page keeps the coupons already shown; only an empty first
                    // page shows the empty layout. A reply whose result code is not 1 changes
                    // nothing on screen.
                    if (adapter.getPage() == 0) {
                        showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String flag, HttpContextEntity hce) {
        if ("com_cmall_groupcenter_coupon_api_ApiGetUserCoupon".equals(flag)) {
            // isPullRefresh is true during pull-to-refresh, so refresh failures are
            // ignored here and only load-more failures are handled.
            if (!isPullRefresh) {
                List<AccountCouponInfo> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    footerView.setState(RefreshFooterView.STATE_FAILED);
                    // Undoes onLoadMore's increment, for example page 2 back to 1, so the counter
                    // again matches the items shown.
                    adapter.page--;
                } else {
                    showNoNetwork();
                }
            }
        }
    }

    @Override
    public void onRequestComplete(boolean success, String flag, HttpContextEntity hce) {
        if ("com_cmall_groupcenter_coupon_api_ApiGetUserCoupon".equals(flag)) {
            // Runs after every list reply, success or failure. Setting hasLoaded stops initView
            // from fetching again, and CouponLoadRunnable is posted 200 ms later on a Handler
            // bound to the current thread's Looper.
            adapter.markLoadMorePending();
            hasLoaded = true;
            new Handler().postDelayed(new CouponLoadRunnable(this), 200);
        }
    }

    /**
     * 创建 CouponBaseFragment 的实例
     *
     * @return CouponBaseFragment
     */
    public static CouponBaseFragment newInstance(String couponType) {
        CouponBaseFragment baseFragment = new CouponBaseFragment();
        Bundle args = new Bundle();
        // Stored under the key that initData reads; TYPE_UNUSED and TYPE_HISTORY are the values
        // compared in showEmpty.
        args.putString("couponType", couponType);
        baseFragment.setArguments(args);
        return baseFragment;
    }

    @Override
    public void onRefresh() {
        // Marks a refresh so a failed reply is ignored; the reply replaces the list because
        // requestCouponList resets the page.
        isPullRefresh = true;
        requestCouponList();
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onLoadMore() {
        // Guarded by the flag from the last reply. The page counter rises before the request and
        // is lowered again in onRequestFailed if the request fails.
        if (adapter.loadMoreEnabled) {
            isPullRefresh = false;
            adapter.page++;
            footerView.setState(RefreshFooterView.STATE_LOADING);
            requester.fetchUserCoupons(activity, adapter.getCount(), 10, couponType, this);
        }
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // Only TYPE_UNUSED gets the hint about earning coupons through tasks; any other type gets
        // the no-history text.
        if(TYPE_UNUSED.equals(couponType)){
            noDataText.setText("别担心，去做任务赢取优惠券吧");
        }else{
            noDataText.setText("没有历史记录~");
        }
    }

    private void showList() {
        refreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }


    private void showNoNetwork() {
        noDataLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in_nonet_layout:
                //重新连接
                loadCoupons();
                break;
            case R.id.tv_dialog_coupon_cancle:
                //取消
                if (codeDialog != null && codeDialog.isShowing()) {
                    codeDialog.dismiss();
                    // The analytics event is sent only when a showing dialog was actually
                    // dismissed.
                    MobclickAgent.onEvent(activity, "1145");
                }
                break;
            case R.id.tv_dialog_coupon_open:
                //打开
                if (ScreenUtils.isAppInstalled(activity, downloadPackage)) {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(downloadPackage);
                    if (launchIntent != null) {
                        activity.startActivity(launchIntent);
                    }
                    MobclickAgent.onEvent(activity, "1146");
                } else {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        updateInfo.setDownLoadUrl(downloadUrl);
                        updateInfo.setAppName(downloadPackage);
                        updateInfo.setFileName(downloadPackage);
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        ToastUtils.showToast(activity, "下载路径为空");
                    }
                }
                // The dialog closes whichever branch was taken.
                if (codeDialog != null && codeDialog.isShowing()) {
                    codeDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onCouponClick(String code, String appName, String appPackage, String downloadUrl) {
        // Ignored unless code, app name, package and URL are all non-empty; the package and URL
        // are kept for the open button.
        if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appPackage) || TextUtils.isEmpty(downloadUrl))) {
            this.downloadPackage = appPackage;
            this.downloadUrl = downloadUrl;
            // The dialog is built once and reused. Its layout and content are applied after
            // show(), replacing AlertDialog's own content, at three quarters of the screen width,
            // for example 540 px on a 720 px screen.
            if (codeDialog == null) {
                codeDialog = new AlertDialog.Builder(getActivity()).create();
                codeDialog.setCanceledOnTouchOutside(true);
            }
            codeText.setText(code);
            this.openButton.setText("打开" + appName);
            codeDialog.show();
            Window window = codeDialog.getWindow();
            window.setLayout((ScreenUtils.getScreenWidth(getActivity()) * 3 / 4), LayoutParams.WRAP_CONTENT);
            window.setContentView(dialogView);
        }
    }
}
