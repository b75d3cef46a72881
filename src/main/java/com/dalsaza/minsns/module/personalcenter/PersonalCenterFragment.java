/*
 * Shows the signed-in user's personal center (avatar, name, join date, balance, and cards for
 * coupons, certificates, bank cards and favorites) and sends each tap to the matching screen or to
 * a logout dialog. The root view is built once in onCreate and reused by later onCreateView calls.
 * Two static flags decide whether onCreateView rebuilds the view or onResume fetches again. Each
 * build first shows locally stored user data, then requests fresh data through ApiRequester, whose
 * success and failure callbacks fill the cards and set or clear the flags. Results from the
 * profile and favorites screens update single fields without a new fetch.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.entity.responseentity.AccountModel;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.PersonalCenterResponseEntity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.module.personmessage.PersonalInfoActivity;
import com.dalsaza.minsns.module.relance.Relance;
import com.dalsaza.minsns.view.CustomCardView;
import com.dalsaza.minsns.view.circleView.CircleImageView;
import com.dalsaza.minsns.view.textview.PriceTextView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 个人中心
 * 
 */
public class PersonalCenterFragment extends BaseCommonFragment implements View.OnClickListener {

	/*--------------view------------------*/
	private View rootView;
	private CircleImageView headImage;
	private TextView nicknameView, joinTimeView;
	private PriceTextView accountMoneyView;

	private ScrollView scrollView;

	/*----------------卡片--------------*/
	private CustomCardView couponCard; // 优惠券
	private CustomCardView certificateCard; // 证件
	private CustomCardView bankCardCard; // 银行卡
	private CustomCardView collectionCard; // 我的收藏

	/*----------------dialog---------------*/
	private AlertDialog logoutDialog;


	/*-------------------数据---------------*/
	private boolean hasPapers; // 是否绑定了证件

	private ApiRequester presenter;

	private Context context;

	private AccountModel accountModel;
	
	/**
	 * Static, so every instance shares them and other classes can set them through the static
	 * setters. rebuildPending makes the next onCreateView inflate a new root and fetch again;
	 * refreshPending makes onResume fetch again into the existing views. A successful fetch clears
	 * both, and a failed or non-1 result sets rebuildPending.
	 */
	private static boolean refreshPending, rebuildPending;

	/**
	 * Selectors for buildH5Url; each one picks one page and whether the phone parameter is
	 * encoded.
	 */
	private final int typeCertificate = 0, typeBankCard = 1, typeChangePassword = 2;

	Drawable defaultHead = null;
	/**
	 * Avatar URL from the last successful fetch; onActivityResult compares against it so an
	 * unchanged avatar is not loaded again.
	 */
	private String headIconUrl = "";
	/**
	 * Content of the logout dialog, inflated in bindViews; it is wrapped into logoutDialog on the
	 * first tap of the exit button.
	 */
	private View logoutDialogView;
	private ImageLoadingListener imageLoadingListener;

	public PersonalCenterFragment() {
		super();
		// One listener instance is shared by every avatar load in onRequestSuccess and
		// onActivityResult.
		imageLoadingListener = new AvatarLoadingListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building here rather than in onCreateView lets the same view and its loaded data outlive
		// the destruction and recreation of the fragment's view.
		buildRootView();
	}

	@Override
	protected void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After a failed or unsuccessful fetch, a fresh view is inflated and fetched again;
		// otherwise the cached view is returned.
		if(rebuildPending){
			buildRootView();
		}else{
			getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
			// The cached view may still be attached to the container of an earlier onCreateView,
			// and Android lets a view have only one parent, so that parent is cleared before the
			// view is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}	
		}
		return rootView;
	}
	
	private void buildRootView() {
		// Order matters: views must be bound before fillUserInfo writes to them, and fillUserInfo
		// creates the presenter that requestPersonalCenter uses.
		rootView = inflateLayout(R.layout.fragment_personal_center, null, false);
		context = getActivity();
		bindViews();
		fillUserInfo();
		bindClicks();
		requestPersonalCenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When rebuildPending is set, onCreateView has already sent a request, so here only the
		// refresh flag starts a fetch. Card taps set refreshPending before leaving, so the counts
		// are updated on return.
		if(!rebuildPending && refreshPending){
			requestPersonalCenter();
		}
		MobclickAgent.onPageStart("101036");
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101036");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * 绑定view
	 */
	private void bindViews() {
		headImage = (CircleImageView) rootView.findViewById(R.id.iv_personal_center_circle_head);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_personal_center_nickname);
		joinTimeView = (TextView) rootView.findViewById(R.id.tv_personal_center_join_time);
		accountMoneyView = (PriceTextView) rootView.findViewById(R.id.iv_personal_center_account_money);
		scrollView = (ScrollView) rootView.findViewById(R.id.sv_personal_center_ScrollView);
		scrollView.smoothScrollTo(0, 0);
		
		couponCard = (CustomCardView) rootView.findViewById(R.id.rl_personal_center_coupon);
		certificateCard = (CustomCardView) rootView.findViewById(R.id.rl_personal_center_certificates);
		bankCardCard = (CustomCardView) rootView.findViewById(R.id.rl_personal_center_bank_card);
		collectionCard  = (CustomCardView) rootView.findViewById(R.id.rl_personal_center_collection);
		logoutDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_cnacle_and_confirm, null);
	}

	/**
	 * 填充用户信息
	 */
	private void fillUserInfo() {
		// Locally stored avatar and name appear at once and are replaced when the server response
		// arrives.
		ImageLoaderUtils.displayImageWithResource(UserInfoManager.getUserInfo(getActivity()).getHeadIconUrl(), headImage, R.drawable.btn_photo_moren);
		showUserName(UserInfoManager.getUserEntity(getActivity()).getUser_phone(), UserInfoManager.getUserInfo(getActivity()).getNickName());
		((TextView) logoutDialogView.findViewById(R.id.tv_common_dialog_title)).setText("确定退出微公社吗？");
		presenter = new ApiRequester();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClicks() {
		
		setClickListeners(rootView, this,
				R.id.rl_personal_center_information,
				R.id.tv_exit_sign,	
				R.id.rl_personal_center_account_money_layout,// 个人账户
				R.id.rl_personal_center_safety_management, // 安全管理
				R.id.rl_personal_center_more
				);
	
		// The confirm and cancel buttons live in the dialog's own view, not rootView, so they are
		// registered against it.
		setClickListeners(logoutDialogView, this, R.id.tv_common_dialog_confirm, R.id.tv_common_dialog_cancle);
		
		couponCard.setOnClickListener(this);
		certificateCard.setOnClickListener(this);
		bankCardCard.setOnClickListener(this);
		collectionCard.setOnClickListener(this);
	}

	private void requestPersonalCenter() {
		presenter.fetchPersonalCenter(getActivity(), this);
	}

	@Override
	public void onRequestSuccess(String method, HttpContextEntity responseEntity) {
		// Only the personal center and logout methods are handled; any other method name is
		// ignored.
		if ("com_cmall_groupcenter_account_api_ApiPersonalCenter".equals(method)) {
			PersonalCenterResponseEntity resEntity = (PersonalCenterResponseEntity) responseEntity.getResponseVo();

			// A resultCode other than 1 is handled like a failure: the view is marked for rebuild,
			// so the next onCreateView fetches again.
			if (resEntity != null && resEntity.getResultCode() == 1) {
				String mobile_phone = resEntity.getMobile();
				String nickname = resEntity.getNickName();
				String createtime = resEntity.getCreateTime();
				accountModel = resEntity.getAccountProperty();

				headIconUrl = resEntity.getHeadIconUrl();
				ImageLoaderUtils.displayImageWithLoadingDrawable(headIconUrl, headImage, R.drawable.btn_photo_moren, defaultHead, imageLoadingListener);

				showUserName(mobile_phone, nickname);
				
				// The balance keeps its previous text when the account or its amount is missing.
				if (accountModel != null && !TextUtils.isEmpty(accountModel.getAccountMoney())) {
					accountMoneyView.setPrice(accountModel.getAccountMoney(), true);
				}
				bankCardCard.setBottomText(resEntity.getBankCardsCount());
				collectionCard.setBottomText(""+resEntity.getFavorites());
				couponCard.setBottomText("优惠券（" + resEntity.getCouponCount() + "）");

				if (!TextUtils.isEmpty(createtime)) {
					// A 19-character timestamp is shown as its first 10 characters; values of 10
					// characters or fewer are shown whole.
					if (createtime.length() > 10) {
						joinTimeView.setText("加入时间:" + createtime.substring(0, 10));
					} else {
						joinTimeView.setText("加入时间:" + createtime);
					}
				} else {
					joinTimeView.setText("");
				}
				// hasPapers later decides in buildH5Url whether the certificate card opens the
				// view page or the bind page.
				if (TextUtils.isEmpty(resEntity.getPapersName())) {
					certificateCard.setBottomText("未绑定");
					hasPapers = false;
				} else {
					certificateCard.setBottomText(resEntity.getPapersName());
					hasPapers = true;
				}
				
				// Both flags are cleared only after every view has been filled.
				setRefreshPending(false);
				setRebuildPending(false);
				
			} else {
				Logger.getLogger().debug("onHttpSuccess");

				setRebuildPending(true);
			}
		} else if ("com_cmall_membercenter_api_UserLogout".equals(method)) {
			BaseResponseEntity resEntity = responseEntity.getResponseVo();
			// Local session data is removed only when the server confirms the logout.
			// Conversations are cleared, the IM link is dropped, and then stored user data is
			// wiped before the switch to the first tab, which needs the host activity to be a
			// MainActivity.
			if (resEntity != null && resEntity.getResultCode() == 1) {
				// 退出成功
				// 清空会话列表
				RongImManager.getInstance().clearConversations();
				//断开融云im，防止界面上还显示在线
				RongImManager.getInstance().disconnect(getActivity());
				UserInfoManager.clearAllUserData(getActivity());
				((MainActivity) getActivity()).selectTab(0);
			}
		}

	}

	@Override
	public void onRequestFailed(String method, HttpContextEntity responseEntity) {
		if ("com_cmall_groupcenter_account_api_ApiPersonalCenter".equals(method)) {
			setRebuildPending(true);
		}
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String method, HttpContextEntity responseEntity) {
		// Runs after every request, including personal center fetches, so the logout dialog closes
		// whether the logout succeeded or failed.
		DialogUtil.dismissDialog(logoutDialog);
	}

	/**
	 * 没有昵称时以手机号显示
	 * @param mobile_phone
	 * @param nickname
	 */
	private void showUserName(String mobile_phone, String nickname) {
		// A nickname takes priority; otherwise the phone number is shown masked.
		if (!TextUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		} else {
			// Characters 3 to 6 are replaced, so 13812345678 becomes 138****5678 and 12345678
			// becomes 123****8. Numbers of 7 characters or fewer, and null, are shown unchanged.
			if (mobile_phone != null && mobile_phone.length() > 7) {
				nicknameView.setText(mobile_phone.substring(0, 3) + "****" + mobile_phone.substring(7, mobile_phone.length()));
			} else {
				nicknameView.setText(mobile_phone);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Coupon, certificate and bank card taps set refreshPending so that onResume fetches their
		// counts again on return. Profile and favorites use request codes 1016 and 1019 and are
		// updated in onActivityResult instead.
		switch (v.getId()) {
		case R.id.tv_common_dialog_cancle:
			DialogUtil.dismissDialog(logoutDialog);
			break;
		case R.id.tv_common_dialog_confirm:
			// The result of the logout arrives in onRequestSuccess under the logout method name.
			presenter.logout(getActivity(), ScreenUtils.getStringValue("sqNum", getActivity()), this);
			break;
		case R.id.rl_personal_center_account_money_layout:
			intent = new Intent(getActivity(), MyAccountActivity.class);
			// Passes the account from the last successful fetch; it stays null until a fetch
			// succeeds.
			intent.putExtra("myaccount", accountModel);
			startActivity(intent);
			MobclickAgent.onEvent(context, "1155");
			break;
		case R.id.rl_personal_center_coupon:
			setRefreshPending(true);
			startActivityWithUrl(CouponActivity.class, "");
			MobclickAgent.onEvent(context, "1133");
			break;
		case R.id.rl_personal_center_certificates:
			setRefreshPending(true);
			startActivityWithUrl(SecondWebView.class, buildH5Url(typeCertificate));
			MobclickAgent.onEvent(context, "1135");
			break;
		case R.id.rl_personal_center_bank_card:
			setRefreshPending(true);
			startActivityWithUrl(SecondWebView.class, buildH5Url(typeBankCard));
			MobclickAgent.onEvent(context, "1135");
			break;
		case R.id.rl_personal_center_safety_management:
			startActivityWithUrl(SafetyManagmentActivity.class, "");
			break;
		case R.id.rl_personal_center_collection:
			startActivityForResult(new Intent(getActivity(), CollectionActivity.class), 1019);
			MobclickAgent.onEvent(context, "1134");
			break;
		case R.id.rl_personal_center_more:
			startActivityWithUrl(Relance.class, "");
			MobclickAgent.onEvent(context, "1138");
			break;
		case R.id.tv_exit_sign:
			// The dialog is created on the first tap and reused afterwards.
			if (null == logoutDialog) {
				logoutDialog = DialogUtil.createDialog(context, logoutDialogView);
			}
			logoutDialog.show();
			MobclickAgent.onEvent(context, "1169");
			break;
		case R.id.rl_personal_center_information:
			startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), 1016);
			MobclickAgent.onEvent(context, "1140");
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, and results without data, leave the view unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if(requestCode == 1016){
				showUserName(data.getStringExtra("mobile"), data.getStringExtra("nickName"));
				String newHeadIconUrl = data.getStringExtra("headIconUrl");
				if (!TextUtils.equals(headIconUrl, newHeadIconUrl)) {
					ImageLoaderUtils.displayImageWithLoadingDrawable(newHeadIconUrl, headImage, R.drawable.btn_photo_moren, defaultHead, imageLoadingListener);
				}
			}else if(requestCode == 1019){
				collectionCard.setBottomText(data.getStringExtra("collectionSize"));
			}
		}

	}
	
	/**
	 * An empty URL adds no "url" extra, which suits the native screens opened this way.
	 */
	private void startActivityWithUrl(@SuppressWarnings("rawtypes") Class zClass, String url){
		Intent intent = new Intent(getActivity(), zClass);
		if(!TextUtils.isEmpty(url)){
			intent.putExtra("url", url);
		}
		startActivity(intent);
	}
	
	/**
	 * 拼接H5页面地址
	 * @param type
	 * @return
	 */
	private String buildH5Url(int type){
		// An unknown type returns the empty string.
		String url = "";
		switch (type) {
		case typeCertificate:
			// Before any successful fetch hasPapers is false, so the bind page is chosen.
			url = hasPapers ? "https://api.service.example/cgroup/web/grouppageSecond/showidentityinfo.html?actionType=jsInvoke&web_api_key=YOUR_API_KEY&" + buildWebParams(false) 
					: "https://api.service.example/cgroup/web/grouppageSecond/bindpapers.html?actionType=jsInvoke&web_api_key=YOUR_API_KEY&" + buildWebParams(false);
			break;
		case typeBankCard:
			url = "https://api.service.example/cgroup/web/grouppageSecond/viewbanklist.html?actionType=jsInvoke&web_api_key=YOUR_API_KEY&" + buildWebParams(false);
			break;
		case typeChangePassword:
			// Only this page asks for the encoded phone parameter.
			url = "https://api.service.example/cgroup/web/grouppageSecond/modify_pass.html?b=jsInvoke&web_api_key=YOUR_API_KEY&" + buildWebParams(true);
			break;
		}
		return url;
	}
	
	/**
	 * H5页面参数
	 * 
	 * @return
	 */
	private String buildWebParams(boolean isEncode) {
		String result = "";
		ObjEntity entity = UserInfoManager.getUserEntity(getActivity());
		// Without a stored user or phone the result is empty, so the built URL ends with its "&".
		if (entity != null && !TextUtils.isEmpty(entity.getUser_phone())) {
			if (isEncode) {
				//加密
				char[] index = {'a','b','c','d','e','f','g','h','i','j','k','l','m'};
				char[] phone = entity.getUser_phone().toCharArray();
				StringBuilder builder = new StringBuilder();
				// Each digit d becomes the letter d places after 'a', so 138 becomes bdi. The
				// phone must contain only digits, or Integer.parseInt throws
				// NumberFormatException.
				for(int i = 0; i < phone.length; i++){
					builder.append(index[Integer.parseInt(phone[i]+"")]);
				}
				result = "a=" + builder.toString() + "&web_api_token=" + entity.getUser_token();
			} else {
				result = "web_api_token=" + entity.getUser_token();
			}
		}
		return result;
	}

	/**
	 * Static, so code outside this fragment can force a rebuild of the cached view.
	 */
	public static void setRebuildPending(boolean b) {
		rebuildPending = b;
	}
	
	public static void setRefreshPending(boolean b) {
		refreshPending = b;
	}
	
}
