/*
 * Builds the home screen once, loads account and content data, and reacts to the result and to the
 * user's taps. onCreate inflates and wires a single root view, which onCreateView hands back each
 * time the view is recreated, so loaded data stays on screen. loadData checks the network, shows a
 * progress dialog and asks ApiRequester for the home page; the three request callbacks filter on
 * the request-purpose string and fill the balance header and list, show the no-network layout, and
 * dismiss the dialog. The reFresh and isFromWithdraw flags carry state between those callbacks and
 * onResume, deciding whether returning to the screen clears and reloads, quietly re-fetches, or
 * does nothing.
 */
package com.dalsaza.minsns.module.firstpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HomeContent;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.AccountModel;
import com.dalsaza.minsns.entity.responseentity.HomaPagelResponseEntity;
import com.dalsaza.minsns.module.personalcenter.MyAccountActivity;
import com.dalsaza.minsns.module.personalcenter.PersonalCenterFragment;
import com.dalsaza.minsns.view.textview.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import app.adapter.HomeContentAdapter;

import java.util.ArrayList;

/**
 * 首页<br>
 */
public class HomaPageFragment extends BaseCommonFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 根布局对象 */
	private View root; // rootView对象
	/** Activity对象 */
	private Activity mActivity;

	// 头布局
	private View topLayout;
	// 账户余额 展示
	private PriceTextView accountMoneyView;

	/** 主页展示部分ListView的View */
	private ListView contentListview; // ListView对象
	/** Listview内容Adapter对象引用 */
	private HomeContentAdapter mhomeContentAdapter;
	/** 网络连接失败显示 */
	private View mLayoutNoNet;
	/** 没有数据显示 */
	private View mLayoutNoData;
	/** Api请求类 */
	private ApiRequester mApiRequester;
	/** 进度对话框 */
	private ProgressDialog mProgressDialog;
	/** 启动界面用Intent */
	private Intent mIntent;
	/** 账户信息 */
	private AccountModel mAccountModel;

	/** 是否需要刷新 */
	private boolean reFresh = false;

	/** 是否是从提现进入 */
	private boolean isFromWithdraw = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated here rather than in onCreateView, so the view tree and its data
		// outlive view recreation.
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		root = inflateLayout(R.layout.fragment_homepage, null, false);
		// Order matters: setupViews uses the fields bound here, and loadData needs the progress
		// dialog and requester that setupViews creates.
		bindViews(root);
		setupViews();
		setupListeners();
		loadData();
	}

	@Override
	protected void initView() {

	}

	/**
	 * 绑定View
	 * 
	 * @param root
	 *            根布局
	 */
	private void bindViews(View root) {
		contentListview = (ListView) root.findViewById(R.id.listview_homepage);
		mLayoutNoNet = root.findViewById(R.id.in_nonet_layout);
		mLayoutNoData = root.findViewById(R.id.in_nodata_layout);

		// The header is inflated on its own and added to the list in setupViews, which makes it
		// position 0 in onItemClick.
		topLayout = View.inflate(mActivity, R.layout.homepage_toplayout, null);
		accountMoneyView = (PriceTextView) topLayout.findViewById(R.id.tv_homepage_money);
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		// 初始化返回控件
		root.findViewById(R.id.tv_tittlebar_lefttext).setVisibility(View.GONE);
		// 设置标题
		((TextView) root.findViewById(R.id.tv_tittlebar_centertext))
				.setText(getString(R.string.app_name));

		((TextView) root.findViewById(R.id.tv_tittlebar_righttext))
				.setText("提现");

		accountMoneyView.setText("0.00");
		// 创建Api请求类
		mApiRequester = new ApiRequester();
		// 创建进度对话框
		mProgressDialog = ScreenUtils.createLoadingDialog(mActivity, true);
		// 初始化Adapter
		mhomeContentAdapter = new HomeContentAdapter(mActivity, null); // 开始创建空数据的
		// 添加头布局 // 设置到ListView
		contentListview.addHeaderView(topLayout);
		// The header is added before the adapter is set, the order ListView requires on older
		// Android releases.
		contentListview.setAdapter(mhomeContentAdapter); // 设置ListView的内容适配器
	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {
		contentListview.setOnItemClickListener(this);
		// Clicks on the title-bar right text and on the no-network layout both arrive in onClick.
		setClickListeners(root, this, R.id.tv_tittlebar_righttext,
				R.id.in_nonet_layout );
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Without a connection no request is sent, so none of the request callbacks run and the
		// dialog is never shown.
		if (NetworkUtils.isNetworkConnected(mActivity)) { // 若有网络
			// 若应用有网络，则执行加载操作
			setNoNetVisible(false); // 设置无网络状态为不可见
			// 显示加载进度条
			mProgressDialog.show();
			// 请求网络
			mApiRequester.fetchHomePageInfo(mActivity, this);
		} else { // 若无网络
			setNoNetVisible(true); // 设置无网络状态为可见
			ToastUtils.showToast(mActivity,
					getString(R.string.string_netconnect_nonet));
		}
	}

	/**
	 * 设置无网络图层状态
	 * 
	 * @param targetStatus
	 */
	private void setNoNetVisible(boolean targetStatus) {
		if (targetStatus) {
			mLayoutNoNet.setVisibility(View.VISIBLE);
			contentListview.setVisibility(View.GONE);
		} else {
			mLayoutNoNet.setVisibility(View.GONE);
			contentListview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onRequestSuccess(String requestPurpose, HttpContextEntity result) {
		super.onRequestSuccess(requestPurpose, result);
		// 若是原生首页数据
		if ("com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi".equals(requestPurpose)) {
			// 解析对象
			HomaPagelResponseEntity responseVo = (HomaPagelResponseEntity) result
					.getResponseVo();
			if (responseVo != null) {

				// Only result code 1 updates the screen. Because setNeedsRefresh(false) is inside
				// this branch, a pending refresh stays pending after any other code.
				if (responseVo.getResultCode() == 1) { // 若请求成功
					// 从响应对象中取数据
					mAccountModel = responseVo.getAccountModel(); // 获取账户信息
					ArrayList<HomeContent> contents = responseVo
							.getHomeContentList(); // 获取主页模块数据集合

					if (mAccountModel != null) {
						String accountMoney = mAccountModel.getAccountMoney();
						// Both branches set the balance the same way. The withdraw branch also
						// marks PersonalCenterFragment for refresh and clears the flag, so later
						// loads take the normal path.
						if (isFromWithdraw) {
							// 提现处理
							accountMoneyView.setPrice(accountMoney, true);
							
							PersonalCenterFragment.setRefreshPending(true);
							isFromWithdraw = false;
						} else {
							// 返回正常处理
							accountMoneyView.setPrice(accountMoney, true);

						}
					}

					// 刷新列表
					if (contents != null && contents.size() > 0) {
						mhomeContentAdapter.replaceItems(contents);
					}

					// 刷新完成
					setNeedsRefresh(false);
				}
			}
		}
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void onRequestFailed(String requestPurpose, HttpContextEntity result) {
		super.onRequestFailed(requestPurpose, result);
		// 若是原生首页数据
		if ("com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi".equals(requestPurpose)) {
			// 当前不是处于提现界面
			if (!isFromWithdraw) {
				setNoNetVisible(true);
			}
		}
	}

	/**
	 * 网络请求完成
	 */
	@Override
	public void onRequestComplete(boolean isSuccess, String requestPurpose,
			HttpContextEntity result) {
		super.onRequestComplete(isSuccess, requestPurpose, result);
		// 若是原生首页数据
		if ("com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi".equals(requestPurpose)) {
			// This runs for both success and failure and is the only place the loading dialog is
			// dismissed.
			mhomeContentAdapter.markLoadMorePending();
			// 取消加载进度
			ScreenUtils.dismissDialog(mProgressDialog);
		}
	}

	/**
	 * ListView item点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Logger.getInfoLogger().info("position====" + position);
		Logger.getInfoLogger().info("id====" + id);
		// Positions count the header. Position 0 is the balance header, and adapter item n sits at
		// position n+1, so position 3 reads getItem(2).
		if (position == 0) {
			// 顶部布局的点击事件
			mIntent = new Intent(mActivity, MyAccountActivity.class);
			mIntent.putExtra("myaccount", mAccountModel);
			startActivity(mIntent);
			MobclickAgent.onEvent(mActivity,"1121");
		} else {
			
			 HomeContent content = mhomeContentAdapter.getItem(position - 1);
			// 跳转到网页
			 if (content != null) {
			 String url = content.getParams();

			 // Only jump type "0" opens a page, and only when the URL is non-empty. Other types do
			 // nothing.
			 if ("0".equals(content.getJumpType())) {
				if (!TextUtils.isEmpty(url)) {

					// A URL such as "...?a=1&source=jyh" becomes
					// "...?a=1&source=jyh&from=betagroup&mobile=" followed by the stored user's
					// phone number.
					if (url.contains("&source=jyh")) {
						url = url + "&from=betagroup&mobile="
								+ UserInfoManager
										.getUserEntity(mActivity)
										.getUser_phone();
					}
					
					Intent intent = new Intent(mActivity, SecondWebView.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}

			 }
			 }

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_nonet_layout:
			// 重新加载数据
			loadData();
			break;

		case R.id.tv_tittlebar_righttext:

			// 跳转到提现页面
			isFromWithdraw = true;
			mIntent = new Intent(mActivity, SecondWebView.class);
			mIntent.putExtra("url",
					"http://web.example/cgroup/web/grouppageSecond/withdraw.html");
			startActivity(mIntent);
			MobclickAgent.onEvent(mActivity,"1119");
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because root is reused, it may still be attached to the previous container. Emptying
		// that parent lets root be attached again. This removes every child of the parent, not
		// only root.
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(
				this);
		// 从其父布局中移除自己
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return root;
	}

	/**
	 * 设置是否需要进行刷新操作
	 * 
	 * @param b
	 *            ：true，则表示需要刷新
	 */
	public void setNeedsRefresh(boolean b) {
		reFresh = b;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("101032");
		// reFresh is set from outside through setNeedsRefresh and is cleared only by a successful
		// code-1 response.
		if (reFresh) {
			// 清空账户余额
			accountMoneyView.setText("0.00");
			// ListView滚到顶部
			contentListview.setSelection(0); // 跳到第一个

			mhomeContentAdapter.clearItems(); // 清空数据

			loadData();
		} else {
			if (isFromWithdraw) {
				// This calls the requester directly instead of loadData, so there is no network
				// check, no no-network layout and no progress dialog.
				mApiRequester.fetchHomePageInfo(mActivity, this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume under the same page name.
		MobclickAgent.onPageEnd("101032");
	}
}
