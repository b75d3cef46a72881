/*
 * Shows one paged goods list for the tab type passed in the arguments. It loads lazily the first
 * time the fragment is visible, and the user can pull to refresh, scroll to load more, open a
 * goods page or share an item. Requests go through ApiRequester with this fragment as callback:
 * success replaces or appends items, failure rolls the page back or shows the no-network layout,
 * and completion ends the refresh state. Sharing runs onShare, dialog, onItemSelected,
 * recordShareChannel, then a share-count report whose success bumps the saved item's count. The
 * adapter's page number is moved by refresh, load-more and failure handling.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.GoodsUrlUtil;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.GoodsCricleInfo;
import com.dalsaza.minsns.entity.GoodsInfo;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.ShareModel;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.BusinessCircleResponseEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.um.share.ShareBottomView;
import com.dalsaza.minsns.module.um.share.ShareHelper;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import app.adapter.BaseListAdapter;
import app.adapter.BusinessCircleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子中各个子模块的列表页面
 */
public class BusinessCircleBaseFragment extends BaseCommonFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ShareBottomView.ExtraActionListener, ShareBottomView.ShareBottomItemListener,
		PullToRefreshView.OnRefreshListener, BaseListAdapter.LoadMoreListener, BusinessCircleAdapter.ShareListener {
	/** 热销榜 **/
	public static final String TYPE_HOT_RANK = "0";
	/** 超级返 **/
	public static final String TYPE_SUPER_REBATE = "1";
	/** 视图是否已创建 */
	private boolean isViewCreated = false;
	/**
	 * True while a pull-to-refresh request is out and false after a load-more; failures only
	 * change the footer or the no-network layout when this is false.
	 */
	private boolean isRefreshing = false;
	/**
	 * Stays true until the first successful list response; until then a missing network shows the
	 * no-network layout and a toast.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Set once any list request completes, success or failure, so initView does not start another
	 * lazy load.
	 */
	private boolean hasLoaded = false;
	private List<GoodsCricleInfo> goodsList = new ArrayList<GoodsCricleInfo>();
	/**
	 * Adapter position of the item whose share button was pressed, read back in
	 * recordShareChannel.
	 */
	private int selectedIndex = 0;

	/*** 有数据时加载更多的底部 无时空隐藏 使用此标记 */
	private boolean footerEnabled = true;
	private BusinessCircleAdapter adapter;
	private ApiRequester request;
	ShareEntity shareEntity;
	private GoodsCricleInfo selectedGoods;
	/**
	 * Item fixed when a share channel is chosen, used when the share-count report succeeds.
	 */
	private GoodsCricleInfo sharedGoods;
	private String type;
	private View noNetLayout;
	private AlertDialog shareDialog;

	private ShareHelper shareHelper;

	private PullToRefreshView refreshView;
	private ListView listView;
	private View rootView;
	RefreshFooterView footerView;
	Activity activity;
	private ProgressDialog progressDialog;
	private View emptyView;
	private AlertDialog dialog;
	/**
	 * Set on the first successful list response; onResume only refreshes the main tab after that.
	 */
	private boolean dataLoaded = false;
	/**
	 * Goods code from the last onShare call, used to build the share target URL.
	 */
	String goodsCode = "";
	/**
	 * Index of the chosen share channel, mapped to a channel code in recordShareChannel.
	 */
	private int shareChannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The view is built once here instead of in onCreateView, so the same list and adapter are
		// kept while the fragment lives.
		rootView = inflateLayout(R.layout.fragment_base_business_ciecle, null, false);
		initViews(rootView);
		initData();
		bindListeners();
		// Marks the views ready so initView may start the lazy load.
		isViewCreated = true;
	}

	@Override
	protected void initView() {
		// Loads only when the views exist, the fragment is visible and no list request has
		// completed yet.
		if (isViewCreated && visible && !hasLoaded)
			loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
		// The same cached root view is returned each time; it is first taken out of any previous
		// parent, because a view can have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	/**
	 * businessType should be TYPE_HOT_RANK or TYPE_SUPER_REBATE; it picks the analytics ids, the
	 * fallback share text and whether the main tab is refreshed.
	 */
	public static BusinessCircleBaseFragment newInstance(String businessType) {
		BusinessCircleBaseFragment bcbf = new BusinessCircleBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putString("businessCircleType", businessType);
		bcbf.setArguments(bundle);
		return bcbf;

	}

	private void initViews(View parent) {
		refreshView = (PullToRefreshView) parent.findViewById(R.id.ptrv_base_business_circle);
		refreshView.setHeaderRefreshEnabled(true);
		// Footer pull stays off; further pages come from the adapter's load-more callback instead.
		refreshView.setFooterRefreshEnabled(false);
		listView = (ListView) parent.findViewById(R.id.listview_base_business_circle);
		noNetLayout = parent.findViewById(R.id.in_nonet_layout);
		emptyView = View.inflate(activity, R.layout.view_common_nodata, null);

	}

	private void initData() {
		type = getArguments().getString("businessCircleType");
		progressDialog = ScreenUtils.createProgressDialog(activity, true);

		request = new ApiRequester();

		((TextView) emptyView.findViewById(R.id.tv_nodata_text)).setText("暂无商品");
		shareHelper = new ShareHelper(activity);

		adapter = new BusinessCircleAdapter(activity, goodsList, type);
		footerView = new RefreshFooterView(activity);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

	}

	private void bindListeners() {
		setClickListeners(rootView, this, R.id.iv_nonet);
		refreshView.setOnRefreshListener(this);
		adapter.setLoadMoreListener(this);
		adapter.setShareListener(this);
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(this);
		footerView.setOnClickListener(new BusinessCircleClickListener(this));

	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			showNoNetLayout(false);
			progressDialog.show();
			requestList();
		} else {
			// The no-network layout and toast appear only before the first successful load; a
			// later offline retry does nothing and keeps the current list.
			if (isFirstLoad) {
				showNoNetLayout(true);
				ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
			}
		}
	}

	private void requestList() {
		if (!footerEnabled) {
			// Removes the "暂无商品" footer added by an earlier empty response, which footerEnabled
			// being false records.
			listView.removeFooterView(emptyView);
		}
		// Always restarts at page 0, so the offset is 0 * 10 = 0 with a page size of 10, and the
		// success handler replaces items rather than appending.
		adapter.resetPage();
		request.fetchBusinessCircleList(activity, adapter.getPage() * 10, 10, type, this);
	}

	private void showNoNetLayout(boolean isShowNoNet) {
		if (isShowNoNet) {
			noNetLayout.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestSuccess(String requestName, HttpContextEntity httpContextEntity) {
		super.onRequestSuccess(requestName, httpContextEntity);
		// Results are handled here in onRequestSuccess, not in onRequestComplete.
		if ("com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi".equals(requestName)) {
			BusinessCircleResponseEntity response = (BusinessCircleResponseEntity) httpContextEntity.getResponseVo();
			if (response != null && response.getResultCode() == 1) {
				isFirstLoad = false;
				footerEnabled = true;
				dataLoaded = true;
				refreshMainTab();
				goodsList = response.getGoodsContentList();
				// Each item's offset becomes an absolute end time counted from when the response
				// arrived; an offset of 60000 ends one minute after now.
				Long now = System.currentTimeMillis();
				if (goodsList != null && goodsList.size() > 0) {
					for (int i = 0; i < goodsList.size(); i++) {
						GoodsCricleInfo com = goodsList.get(i);
						if (com != null) {
							com.setEndTime(com.getOffsetTime() + now);
						}
					}
					// Page 0 means a fresh load or refresh, so items are replaced; any later page
					// is appended.
					if (adapter.getPage() == 0) {
						adapter.replaceItems(goodsList);
					} else {
						adapter.appendItems(goodsList);
					}
					// A more flag of 0 stops further load-more calls; the no-more footer state is
					// only shown from the second page on, so a short first page leaves the footer
					// as it was.
					if (response.getPaged().getMore() == 0) {
						adapter.loadMoreEnabled = false;
						if (adapter.getPage() > 0) {
							footerView.setState(RefreshFooterView.STATE_NO_MORE);
						}
					} else {
						adapter.loadMoreEnabled = true;
						footerView.setState(RefreshFooterView.STATE_LOADING);
					}
				} else {
					// An empty first page clears the old items and shows the "暂无商品" footer
					// once; an empty later page changes nothing.
					if (adapter.getPage() == 0 && footerEnabled) {
						adapter.replaceItems(new ArrayList<GoodsCricleInfo>());
						listView.addFooterView(emptyView, null, false);
						footerEnabled = false;
					}
				}

			}
		} else if ("com_cmall_groupcenter_groupapp_api_AddProductShareNumApi".equals(requestName)) {
			// 分享成功之后
			BaseResponseEntity responseEntity = httpContextEntity.getResponseVo();
			if (responseEntity != null) {
				if (responseEntity.getResultCode() == 1) {
					// Uses the item saved when the share was reported; the list may have been
					// replaced since then.
					selectedGoods = sharedGoods;
					if (selectedGoods != null) {
						int shareCount = selectedGoods.getShareCount();
						selectedGoods.setShareCount(shareCount + 1);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onRequestFailed(String requestName, HttpContextEntity httpContextEntity) {
		super.onRequestFailed(requestName, httpContextEntity);
		if ("com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi".equals(requestName)) {
			// A failed pull refresh leaves the list untouched. A failed load-more with items shown
			// marks the footer failed and steps the page back, so a failed page 2 returns to 1 and
			// the next load-more asks for page 2 again. With no items the no-network layout
			// replaces the list.
			if (!isRefreshing) {
				if (adapter.getItems() != null && adapter.getItems().size() > 0) {
					footerView.setState(RefreshFooterView.STATE_FAILED);
					adapter.page--;
				} else {
					showNoNetLayout(true);
				}
			}

		}
	}

	@Override
	public void onRequestComplete(boolean issuccess, String requestName, HttpContextEntity httpContextEntity) {
		super.onRequestComplete(issuccess, requestName, httpContextEntity);
		if ("com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi".equals(requestName)) {
			// Runs after both success and failure, so the progress dialog and refresh header are
			// always closed and the lazy load is not repeated.
			hasLoaded = true;
			adapter.markLoadMorePending();
			refreshView.onRefreshComplete(isRefreshing);
			ScreenUtils.dismissProgressDialog(progressDialog);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only after data has arrived once, so the main tab is not refreshed before the first
		// list.
		if (dataLoaded) {
			refreshMainTab();
		}
		// Page-start and page-end analytics are paired by the same type check here and in onPause.
		if (TYPE_HOT_RANK.equals(type)) {// 热销榜
			MobclickAgent.onPageStart("101033");
		} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
			MobclickAgent.onPageStart("101034");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (TYPE_HOT_RANK.equals(type)) {// 热销榜
			MobclickAgent.onPageEnd("101033");
		} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
			MobclickAgent.onPageEnd("101034");
		}
	}

	/**
	 * 刷新一下底部TAB页。
	 */
	public void refreshMainTab() {
		// Only the hot-rank tab refreshes the bottom tabs, and only when the user-info flag asks
		// for it; the host activity must be a MainActivity for the cast.
		if (UserInfoManager.isRefresh(activity) && type.equals(TYPE_HOT_RANK)) {
			ScreenUtils.dismissProgressDialog(progressDialog);
			((MainActivity) getActivity()).refreshBottomTab();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nonet:// 重新加载
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh() {
		// Marks this as a pull refresh so a failure keeps the current list; requestList then
		// resets the page to 0.
		isRefreshing = true;
		adapter.setEndMarkEnabled(true);
		requestList();
	}

	@Override
	public void onFooterRefresh() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so page 1 asks for offset 10 with size 10; a
		// failure lowers it again.
		if (adapter.loadMoreEnabled) {
			isRefreshing = false;
			adapter.page++;
			footerView.setState(RefreshFooterView.STATE_LOADING);
			request.fetchBusinessCircleList(activity, adapter.getPage() * 10, 10, type, this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		selectedGoods = adapter.getItem(position);
		GoodsInfo goodsInfo;
		// Nothing happens when the item or its goods info is missing.
		if (selectedGoods != null && (goodsInfo = selectedGoods.getGoodsInfo()) != null) {
			String limitStock = goodsInfo.getLimitStock();
			// 剩余库存为空或者0,不跳转详情
			if (!TextUtils.isEmpty(limitStock) && !"0".equals(limitStock)) {
				Intent intent = new Intent(activity, SecondWebView.class);
				// buildShareEntity calls the same helper with true for the shared link.
				String url = GoodsUrlUtil.getGoodsUrl(activity, goodsInfo.getGoodsCode(), false);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onShare(ShareModel shareModel, String goodsCode, int position) {
		// 由position存储位置，进行分享。
		this.selectedIndex = position;
		// Both values must be stored before the dialog is built, because buildShareEntity reads
		// goodsCode and recordShareChannel later reads selectedIndex.
		this.goodsCode = goodsCode;
		createShareDialog(shareModel).show();
	}

	// 创建分享对话框
	private AlertDialog createShareDialog(ShareModel shareModel) {
		// The dialog is cached while it is showing; once closed, it is built again from the given
		// shareModel.
		if (shareDialog == null || !shareDialog.isShowing()) {
			shareDialog = DialogUtil.createBottomDialog(activity, createShareView(shareModel));
		}
		return shareDialog;
	}

	// 创建分享内容view
	private ShareBottomView createShareView(ShareModel shareModel) {
		ShareBottomView shareBottomView = new ShareBottomView(activity);
		ShareEntity mentity = buildShareEntity(shareModel);
		shareBottomView.share(mentity, "recommend_detail");
		shareBottomView.setItemListener(this);
		shareBottomView.setExtraListener(this);
		shareBottomView.setPlatforms(ShareType.WX, ShareType.WXCIRCLE, ShareType.GOODFRIENDS, ShareType.SINA, ShareType.QZONE, ShareType.LOCALSMS, ShareType.QQ);
		return shareBottomView;
	}

	private ShareEntity buildShareEntity(ShareModel shareModel) {
		// Kept in the field so onExtraClick can check that a share has been prepared.
		shareEntity = new ShareEntity();// 分享的putObject

		String sharedGoodsTittle = shareModel.getShareTitle();
		String sharedUrl = shareModel.getShareUrl();

		String sharedImg = shareModel.getSharePicUrl();

		// Falls back to a bundled image when the model has no picture URL, and to the tab label
		// when it has no title.
		if (!TextUtils.isEmpty(sharedImg)) {
			shareEntity.setImageUrl(sharedImg);
		} else {
			shareEntity.setImageID(R.drawable.morentu);
		}

		if (!TextUtils.isEmpty(sharedGoodsTittle)) {
			shareEntity.setShareContent(sharedGoodsTittle);
		} else {
			if (TYPE_HOT_RANK.equals(type)) {// 热销榜
				shareEntity.setShareContent("[热销榜]");
			} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
				shareEntity.setShareContent("[超返利]");
			}

		}

		// Uses the goodsCode stored by onShare, not a value from the model.
		String sharedGoodsTargetUrl = GoodsUrlUtil.getGoodsUrl(activity, goodsCode, true);

		shareEntity.setShareTargetUrl(sharedGoodsTargetUrl);

		shareEntity.setShareTittle(activity.getString(R.string.business_circle_share_title));
		// The SMS text is the title joined directly to the share URL, with no separator.
		shareEntity.setSmsContent(sharedGoodsTittle + sharedUrl);

		return shareEntity;
	}

	@Override
	public void onExtraClick() {
		if (shareEntity != null) {
			// The good-friends task is posted 50 ms later on the current thread's looper instead
			// of running inside the click callback.
			new Handler().postDelayed(new ShareToGoodFriendsTask(this), 50);
		}
	}

	@Override
	public void onCancel() {
		DialogUtil.dismissDialog(shareDialog);
		// Dropping the reference makes the next share build a new dialog with fresh content.
		shareDialog = null;
	}

	@Override
	public void onItemSelected(int position) {// 分享到哪些地方
		DialogUtil.dismissDialog(shareDialog);
		// The case comments in recordShareChannel follow the same order as the platforms passed to
		// setPlatforms.
		shareChannel = position;
		recordShareChannel();
		shareDialog = null;
	}

	private void recordShareChannel() {
		Logger.getLogger().info("mAdapter.getData().size()====" + adapter.getItems().size());
		// With no items there is nothing to index, so no share is reported.
		if (adapter.getItems().size() == 0) {
			return;
		}
		selectedGoods = adapter.getItems().get(selectedIndex);
		// Saved so the count increment in onRequestSuccess hits this item even if selectedGoods
		// changes in the meantime.
		sharedGoods = selectedGoods;
		String code = "";
		if (selectedGoods != null) {
			// Each channel sets its report code and logs an analytics event whose id depends on
			// the tab type; an unmatched channel keeps an empty code, but the report is still
			// sent.
			switch (shareChannel) {
			case 0:// 微信好友
				code = "4497472000100003";
				// 统计 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1123");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1131");
				}
				break;
			case 1:// 微信朋友圈
				code = "4497472000100004";

				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1124");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1132");
				}

				break;
			case 2:// 群分享
				code = "4497472000100005";
				// 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1125");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1133");
				}

				break;
			case 3:// 新浪微博
				code = "4497472000100006";
				// 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1126");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1134");
				}
				break;
			case 4:// QQ空间
				code = "4497472000100002";
				// 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1127");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1135");
				}
				break;
			case 5:// 手机短信
				code = "4497472000100007";
				// 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1128");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1136");
				}
				break;
			case 6:// QQ好友
				code = "4497472000100001";
				// 友盟事件统计
				if (TYPE_HOT_RANK.equals(type)) {// 热销榜
					MobclickAgent.onEvent(activity, "1129");
				} else if (TYPE_SUPER_REBATE.equals(type)) {// 超级返
					MobclickAgent.onEvent(activity, "1137");
				}
				break;
			default:
				break;
			}
			// The result comes back in onRequestSuccess under the share-count request name.
			request.addProductShare(activity, selectedGoods.getGoodsInfo().getGoodsCode(), code, this);
		}
	}

}
