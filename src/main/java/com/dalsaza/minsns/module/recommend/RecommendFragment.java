/*
 * Shows a pull-to-refresh list of recommended posts in a fragment, opens a post's detail screen on
 * tap, and shares a post to several platforms. onCreate builds the view tree, adapter and
 * listeners once and keeps rootView, which onCreateView detaches from any earlier parent and
 * returns. The first load runs from initView once the fragment exists and is visible; later loads
 * come from onResume after setNeedRefresh(true), the retry image, pull-down refresh or load-more.
 * A share goes through onShare, which builds the dialog, then onItemSelected, which reports the
 * share so that onRequestSuccess can write the new count into that post.
 */
package com.dalsaza.minsns.module.recommend;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.ShareModel;
import com.dalsaza.minsns.entity.requestentity.ModifyShareNumRequestEntity;
import com.dalsaza.minsns.entity.responseentity.ModifyShareNumResponseEntity;
import com.dalsaza.minsns.entity.responseentity.RecommendListResponseEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsListActivity;
import com.dalsaza.minsns.module.um.share.ShareBottomView;
import com.dalsaza.minsns.module.um.share.ShareHelper;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.umeng.analytics.MobclickAgent;

import app.adapter.PagedListAdapter;
import app.adapter.RecommendAdapter;
import app.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseCommonFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ShareBottomView.ExtraActionListener, ShareBottomView.ShareBottomItemListener,
		PullToRefreshView.OnRefreshListener, RecommendAdapter.OnShareListener, PagedListAdapter.LoadMoreListener {

	private Activity activity;
	private View rootView;
	private ApiRequester recommendApi;
	private ListView listView;
	private RecommendAdapter postsAdapter;
	private View noNetLayout;
	private ImageView noNetImage; // 无网时页面
	private View noDataLayout; // 无帖子时页面

	private List<PostsList> posts = new ArrayList<PostsList>();

	/**
	 * Set from outside through setNeedRefresh; onResume then clears and reloads the list and sets
	 * it back to false.
	 */
	private boolean needRefresh = false;
	PullToRefreshView refreshView;
	RefreshFooterView footerView;
	boolean isRefreshing = false;
	/**
	 * Keeps initView from loading before onCreate has built the views and adapter.
	 */
	private boolean created = false;
	/**
	 * Becomes false after the first successful list reply; from then on loadData without a network
	 * leaves the list on screen and shows no toast.
	 */
	private boolean showNoNetToast = true;
	/**
	 * Set once a list request completes, so initView does not load again on later visibility
	 * changes.
	 */
	private boolean dataLoaded = false;

	private AlertDialog shareDialog;
	private ShareHelper shareHelper;// 分享代理类
	private ShareEntity shareEntity; // 放置分享数据实体
	private int shareType;
	/**
	 * Position reported by onShare; updateShareNum uses it as an index into the adapter's current
	 * items.
	 */
	private int postPosition;
	ProgressDialog loadingDialog; // 初始化时显示加载中dialog，加载数据
	private PostsList selectedPost;
	/**
	 * Post whose share was reported, read back when the share-count reply arrives.
	 */
	private PostsList sharedPost;
	/**
	 * Post id passed to the friend-list screen when sharing to friends.
	 */
	private String sharePostId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		rootView = inflateLayout(R.layout.fragment_recommned, null, false);
		initViews(rootView);
		initData();
		bindListeners();
		created = true;
	}

	@Override
	protected void initView() {
		// visible is a field of BaseCommonFragment; a load needs the views from onCreate, a
		// visible fragment, and no earlier completed load.
		if(created && visible && !dataLoaded) {
			loadData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
		// rootView is built once and returned every time, so it is first taken out of any earlier
		// parent, since a view can have only one parent.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return rootView;
	}

	private void initViews(View view) {
		noNetLayout = view.findViewById(R.id.in_nonet_layout);
		noDataLayout = view.findViewById(R.id.in_nodata_layout);
		noNetImage = (ImageView) view.findViewById(R.id.iv_nonet);

		refreshView = (PullToRefreshView) view.findViewById(R.id.drumv_recommend_pulltorefresh);
		refreshView.setHeaderRefreshEnabled(true);
		refreshView.setFooterRefreshEnabled(false);
		
		listView = (ListView) view.findViewById(R.id.listview_recommend_list);
	}

	private void initData() {
		((TextView)noDataLayout.findViewById(R.id.tv_nodata_text)).setText("暂无推荐");
		recommendApi = new ApiRequester();
		loadingDialog = ScreenUtils.createLoadingDialog(activity, true);
		shareHelper = new ShareHelper(activity);
		
		postsAdapter = new RecommendAdapter(activity, posts);
		footerView = new RefreshFooterView(getActivity());
		// The footer is added before setAdapter, which older Android versions of ListView require.
		listView.addFooterView(footerView);
		listView.setAdapter(postsAdapter);
	}

	/** 获取帖子列表 */
	private void requestPosts() {
		postsAdapter.resetPage();

		// Restarts at offset 0, with a page size that ScreenUtils.getPageSize works out for this
		// screen.
		recommendApi.fetchRecommendList(activity, 0, ScreenUtils.getPageSize(activity), this);
	}

	private void bindListeners() {
		// 给listView的item也添加点击事件
		listView.setOnItemClickListener(this);
		noNetImage.setOnClickListener(this);
		noDataLayout.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		postsAdapter.setLoadMoreListener(this);
		postsAdapter.setShareListener(this);
		// The adapter also acts as the scroll listener, which is how it calls onLoadMore.
		listView.setOnScrollListener(postsAdapter);
		
		footerView.setOnClickListener(new RecommendFragmentRetryListener(this));
	}

	/** 加载推荐页面数据 */
	private void loadData(){
		if (NetworkUtils.isNetworkAvailable(activity)) {
			noNetLayout.setVisibility(View.GONE); // 隐藏无网页面
			loadingDialog.show();
			requestPosts();
		} else {// 跟listview数据是否为空无关
			// Before any successful load the no-network layout and a toast appear; after one, a
			// missing network changes nothing.
			if(showNoNetToast) {
				showNoNetwork();
				ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
			}
		}
	}
	
	/** 显示无网页面 */
	private void showNoNetwork() {
		noNetLayout.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestSuccess(String tag, HttpContextEntity contextEntity) {
		if (tag.equals("com_cmall_newscenter_group_api_ApiGetPosts")) {
			
			RecommendListResponseEntity response = (RecommendListResponseEntity) contextEntity.getResponseVo();
			if (response != null && response.getResultCode() == 1) {

				showNoNetToast = false;
				refreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				// Page 0 replaces the adapter's items and any later page is appended.
				posts = response.getPosts();
				if (posts != null && posts.size() > 0) {
					noDataLayout.setVisibility(View.GONE);

					if (postsAdapter.getPage() == 0) {
						postsAdapter.replaceItems(posts);
					} else {
						postsAdapter.appendItems(posts);
					}
					// more == 0 stops load-more; the no-more footer shows only after at least one
					// extra page.
					if (response.getPaged().getMore() == 0) {
						postsAdapter.loadMoreEnabled = false;
						if (postsAdapter.getPage() > 0) {
							footerView.setStatus(RefreshFooterView.STATE_NO_MORE);
						}
					} else {
						postsAdapter.loadMoreEnabled = true;
						footerView.setStatus(RefreshFooterView.STATE_LOADING);
					}
				} else { 
					showNoData();
				}
			} else {
				showNoData();
			}
		} else if (tag.equals("com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum")) { // 修改浏览收藏分享数量接口
			ModifyShareNumResponseEntity responseEntity = (ModifyShareNumResponseEntity) contextEntity.getResponseVo();
				if(responseEntity!=null&&responseEntity.getResultCode()==1){
					
					String changedShareNum = responseEntity.getChangedShareNum();
					// Uses the post saved when the share was reported; the list may have been
					// replaced since then.
					selectedPost = sharedPost;
					// The new count is written only when the server sends a non-empty value; the
					// list is then redrawn to show it.
					if(selectedPost!=null&&!TextUtils.isEmpty(changedShareNum)){
						selectedPost.setShareNum(changedShareNum);
						postsAdapter.notifyDataSetChanged();
					}
				}
		}
	}
	
	// 注册监听请求失败回调该方法
	@Override
	public void onRequestFailed(String tag, HttpContextEntity contextEntity) {
		if ("com_cmall_newscenter_group_api_ApiGetPosts".equals(tag)) {// 请求帖子列表失败参数操作
			// A failed refresh keeps the list. With items showing, the footer turns to failed and
			// page goes back by one, so the next load-more repeats the same offset; with no items,
			// the no-network layout shows.
			if (!isRefreshing) { // 刷新状态不处理
				if (postsAdapter.getItems() != null && postsAdapter.getItems().size() > 0) {
					footerView.setStatus(RefreshFooterView.STATE_FAILED);
					postsAdapter.page--;
				} else {
					showNoNetwork(); // 列表为空才显示无网页面
				}
			}
		}
	}

	// 注册监听请求结束回调该方法
	@Override
	public void onRequestComplete(boolean requestSuc, String tag, HttpContextEntity contextEntity) {
		if ("com_cmall_newscenter_group_api_ApiGetPosts".equals(tag)) {
			// Set whether or not the reply succeeded, so a failed first load is not retried by
			// initView.
			dataLoaded = true;
			postsAdapter.markLoadMorePending();
			// The Handler is bound to the calling thread's Looper, so the runnable runs on that
			// thread 300 ms later.
			new Handler().postDelayed(new RecommendFragmentLoadRunnable(this), 300);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 根据返回的id来判断
		selectedPost = postsAdapter.getItem((int) id);
		Intent intent = new Intent(activity, RecommendDetailActivity.class);
		intent.putExtra("post_id", selectedPost.getpId());
		startActivity(intent);
	}

	/** 显示无数据页面 */
	private void showNoData() {
		// Only the first page can switch to the no-data layout; an empty later page leaves the
		// list showing.
		if (postsAdapter.getPage() == 0) {
			noNetLayout.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_nonet:
				loadData(); 
				break;
			default:
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(needRefresh){
			// 恢复初始状态，重新加载新的列表
			listView.setSelection(0);
			footerView.setStatus(RefreshFooterView.STATE_HIDDEN);
			postsAdapter.clearItems();
			loadData();
			needRefresh = false;// 刷新之后恢复正常
		}
		
		//页面统计
		MobclickAgent.onPageStart("101021");
		MobclickAgent.onResume(activity);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();         
		//页面统计
		MobclickAgent.onPageEnd("101021");
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onHeaderRefresh() {
		// Marks the request as a refresh so a failure leaves the current list; requestPosts
		// restarts at the first page.
		isRefreshing = true;
		requestPosts();
	}

	@Override
	public void onHeaderRefreshEmpty() {
	}
	
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
	
	@Override
	public void onLoadMore() {
		// Off after a response with more == 0, so no request is sent.
		if(!this.postsAdapter.loadMoreEnabled)
			return;

		isRefreshing = false;
		postsAdapter.page ++;
		footerView.setStatus(RefreshFooterView.STATE_LOADING);
		// The offset counts 10 per page while the size comes from getPageSize; with page 3 the
		// offset is 30.
		recommendApi.fetchRecommendList(activity, postsAdapter.page * 10, ScreenUtils.getPageSize(activity), this);
	}
	
	@Override
	public void onShare(ShareModel shareEntityModel, String pId, int position) {
		// Saved for updateShareNum, which runs when a platform is picked in the dialog.
		postPosition = position;
		this.sharePostId = pId;
		// The dialog's view holds the share data from the post it was built for, so it is
		// rebuilt for every share.
		shareDialog = null;
		// Clearing shareDialog first makes showShareDialog build a new dialog for this post.
		showShareDialog(shareEntityModel).show();
	}

	/** 分享到好友圈 */
	@Override
	public void onExtraClick() {
		// shareEntity is the one built with the latest share dialog; before any dialog exists,
		// nothing happens.
		if (shareEntity != null) {
			Intent intent = new Intent(activity, GoodFriendsListActivity.class);
			intent.putExtra("goodfriendListFrom", "1");
			intent.putExtra("goodfriendShareEntity", shareEntity);
			intent.putExtra("sharePostId", sharePostId);
			intent.putExtra("shareTypeToGoodfriendlist", "1");
			startActivity(intent);
		}
	}
	
	
	@Override
	public void onCancel() {
		DialogUtil.dismiss(shareDialog);
		// Clearing the field means the next share builds a new dialog.
		shareDialog = null;
	}

	@Override
	public void onItemSelected(int mshareType) {
		
		shareType = mshareType;
		
		// Runs before the switch, so every pick is reported as a share, including values outside 0
		// to 6.
		updateShareNum();
		
		DialogUtil.dismiss(shareDialog);
		// Each platform index 0 to 6 logs its own analytics event; any other value logs none.
		switch (shareType) {
			case 0:
				MobclickAgent.onEvent(activity, "1139");
				break;
			case 1:
				MobclickAgent.onEvent(activity, "1140");
				break;
			case 2:
				MobclickAgent.onEvent(activity, "1141");
				break;
			case 3:
				MobclickAgent.onEvent(activity, "1142");
				break;
			case 4:
				MobclickAgent.onEvent(activity, "1143");
				break;
			case 5:
				MobclickAgent.onEvent(activity, "1144");
				break;
			case 6:
				MobclickAgent.onEvent(activity, "1145");
				break;
			default:
				break;
		}
		
		// Cleared so that the next share builds a fresh dialog.
		shareDialog = null;
	}
	
	/**
	 * 修改分享数
	 */
	private void updateShareNum() {

		// Returns when the list is empty; otherwise postPosition must be a valid index into the
		// current items.
		if (postsAdapter.getItems().size() == 0) {
			return;
		}
		selectedPost = postsAdapter.getItems().get(postPosition);
		// Saved so the reply handler updates this post even if the list is replaced before the
		// reply arrives.
		sharedPost = selectedPost;
		if (null != selectedPost) {
			ModifyShareNumRequestEntity requestEntity = new ModifyShareNumRequestEntity();
			requestEntity.setChangeShareNum("1");
			requestEntity.setPid(selectedPost.getpId());

			// The reply comes back to onRequestSuccess under this same tag.
			RequestManager.getInstance().request(activity, "com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum",
					requestEntity, ModifyShareNumResponseEntity.class, this, false, true);
		}
	}
	
	/**
	 * 生成分享的dialog
	 */
	private AlertDialog showShareDialog(ShareModel shareEntityModel) {
		// Builds a dialog only when none is held; onShare clears the field first, so each share
		// gets a new one.
		if (shareDialog == null) {
			shareDialog = DialogUtil.createDialog(activity, buildShareView(shareEntityModel));
		}
		return shareDialog;
	}
	
	private ShareBottomView buildShareView(ShareModel shareEntityModel) {
		ShareBottomView shareBottomView = new ShareBottomView(activity);
		// Building the entity also sets the shareEntity field that onExtraClick later passes on.
		shareBottomView.share(buildShareEntity(shareEntityModel), "recommend_detail");
		shareBottomView.setItemListener(this);
		shareBottomView.setExtraListener(this);
		// Seven targets in this order, friends included, which leads to onExtraClick.
		shareBottomView.setPlatforms(ShareType.WX, ShareType.WXCIRCLE, ShareType.GOODFRIENDS, ShareType.SINA,
				ShareType.QZONE, ShareType.LOCALSMS, ShareType.QQ);
		return shareBottomView;
	}
	
	/**
	 * 将数据封装称各个平台可用的实体类
	 */
	private ShareEntity buildShareEntity(ShareModel shareEntityModel) {
		shareEntity = new ShareEntity();
		
		shareEntityModel.getShareTitle();
		String shareUrl = shareEntityModel.getShareUrl(); // 分享链接
		String shareContent = shareEntityModel.getShareContent(); // 分享内容链接

		// With no picture URL, a bundled drawable is used instead.
		if (!TextUtils.isEmpty(shareEntityModel.getSharePicUrl())) {
			shareEntity.setImageUrl(shareEntityModel.getSharePicUrl());
		} else {
			shareEntity.setImageID(R.drawable.morentu);
		}
		if (!TextUtils.isEmpty(shareContent)) {
			// The content gets the share-title string in front of it; with no content, a single
			// space is used.
			shareEntity.setShareContent(getString(R.string.recommend_detail_sharetitle)+shareContent); // 分享内容链接
		} else {
			shareEntity.setShareContent(" ");
		}
		// The target URL is set only when it is not empty.
		if (!TextUtils.isEmpty(shareUrl)) {
			shareEntity.setShareTargetUrl(shareUrl); // 分享链接
		}
		shareEntity.setShareTittle(getString(R.string.business_circle_share_title));// 分享标题
		// The SMS text is the description string followed directly by shareUrl.
		shareEntity.setSmsContent(activity.getString(R.string.recommend_detail_share_desc) + shareUrl); // 短信内容

		return shareEntity;
	}
}
