/*
 * Shows one coupon passed in the launching Intent and lets the user copy its code, then open or
 * download a related app. readIntentExtras fills the screen and copies the coupon fields into
 * fields that onClick reads later, and it relies on the views found in initViews. Tapping the
 * bottom area copies the code to the clipboard and shows a dialog built from dialogView. That
 * dialog's open button either launches the installed package or hands the download address to the
 * Handler, which builds a fresh download dialog and asks AppStartManager to install. Page timing
 * is reported to Umeng analytics in onResume and onPause.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.FileUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.dalsaza.minsns.entity.UpdateWindowEntitiy;
import com.dalsaza.minsns.module.firstpage.AppStartManager;
import com.dalsaza.minsns.view.BaseAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户中心——优惠券详情
 * 
 */
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

	Activity activity;
	View rootView;
	private AccountCouponInfo couponInfo;
	private ImageView couponImage;
	private AlertDialog couponDialog;
	private View dialogView;
	private TextView codeTextView;
	private TextView openTextView;
	private String exclusiveType; // 是否为安卓或者苹果的优惠券 4497472000090002 安卓 4497472000090003 苹果
	private String couponCode;
	private String appName;
	private String adPackage;
	private String adUrl;
	/**
	 * A single download request object that is reused: onClick overwrites its address and names
	 * each time before it posts message 0.
	 */
	UpdateWindowEntitiy updateInfo;
	AppStartManager downloadHelper;
	BaseAlertDialog downloadDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only code handled here. It rebuilds downloadDialog before passing
			// it, with updateInfo, to installApp, so each download request gets a new dialog.
			switch (msg.what) {
			case 0:
				createDownloadDialog();
				downloadHelper.installApp(activity, updateInfo, downloadDialog);
				break;
			}
		}
	};

	@Override
	public void initViews() {
		activity = this;
		rootView = View.inflate(activity, R.layout.activity_coupon_detail, null);
		setContentView(rootView);

		couponImage = (ImageView) findViewById(R.id.iv_coupon_detail_top);
		// The coupon dialog's layout is inflated once here and reused. The dialog itself is
		// created lazily in onClick and gets this view as its content each time it is shown.
		dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon_code, null);
		codeTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_coupon_code);
		openTextView = (TextView) dialogView.findViewById(R.id.tv_dialog_coupon_open);

	}

	@Override
	public void readIntentExtras() {
		showLeftText(getString(R.string.string_back));

		if (getIntent() != null) {
			// Without a couponEntity extra, every coupon field stays null. The bottom tap then
			// does nothing, and the open button finds no package.
			couponInfo = (AccountCouponInfo) getIntent().getSerializableExtra("couponEntity");
			if (couponInfo != null) {
				exclusiveType = couponInfo.getIsExclusiveString();
				String amount = couponInfo.getAmount();
				couponCode = couponInfo.getCouponCode();
				appName = couponInfo.getAppName();
				adPackage = couponInfo.getAdAppPackage();
				adUrl = couponInfo.getAdUrl();

				showTitleText(couponInfo.getName());
				ImageLoaderUtils.displayImageDefault(couponInfo.getPicUrl(), couponImage);

				// A null or empty amount clears the money label. Otherwise an amount such as "20"
				// is shown as ￥20.
				if (!TextUtils.isEmpty(amount)) {
					((TextView) findViewById(R.id.tv_coupon_detail_money)).setText("￥" + amount);
				} else {
					((TextView) findViewById(R.id.tv_coupon_detail_money)).setText("");
				}

				((TextView) findViewById(R.id.tv_coupon_detail_coupon)).setText(couponCode);
				// Any value other than the two known codes, including null, shows the description
				// with no phone-only note.
				if ("4497472000090002".equals(exclusiveType)) {
					((TextView) findViewById(R.id.tv_coupon_detail_limit)).setText(couponInfo.getDescription() + "安卓手机独享。");
				} else if ("4497472000090003".equals(exclusiveType)) {
					((TextView) findViewById(R.id.tv_coupon_detail_limit)).setText(couponInfo.getDescription() + "苹果手机独享。");
				} else {
					((TextView) findViewById(R.id.tv_coupon_detail_limit)).setText(couponInfo.getDescription());
				}
				((TextView) findViewById(R.id.tv_coupon_detail_term)).setText(couponInfo.getStartTime() + "~" + couponInfo.getEndTime());
				((TextView) findViewById(R.id.tv_coupon_detail_exchange)).setText(couponInfo.getConvert());

			}
		}
		// These run even when no coupon was passed, so the Handler and onClick find a non-null
		// updateInfo and downloadHelper once this method has run.
		updateInfo = new UpdateWindowEntitiy();
		downloadHelper = AppStartManager.getInstance(activity);
		createDownloadDialog();
	}

	@Override
	public void setListeners() {
		rootView.findViewById(R.id.ll_coupon_detail_bottom).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_dialog_coupon_cancle).setOnClickListener(this);
		openTextView.setOnClickListener(this);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	/**
	 * 创建下载提示框
	 */
	private void createDownloadDialog() {
		// Builds the prompt from the title, cancel, download and content strings. It is called
		// once during setup and again before each install request.
		downloadDialog = downloadHelper.createUpdateDialog(activity, getResources().getString(R.string.string_discover_downloadtittle), getResources().getString(R.string.string_discover_downloadbuttoncancle), getResources().getString(R.string.string_discover_downloadbuttondown), getResources().getString(
				R.string.string_discover_downloadcontent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon_detail_bottom:
			// Apple-only coupons stop here with a toast before anything is copied. For every other
			// coupon the code is copied even when the dialog is not shown.
			if (couponInfo != null) {
				// 判断优惠券
				if ("4497472000090003".equals(exclusiveType)) {
					ToastUtils.showToast(activity, "请在苹果手机使用");
					return;
				}
				FileUtils.copyToClipboard(activity, couponCode);
				// The dialog is shown only when both the code and the app name are non-empty,
				// because it displays both.
				if (!TextUtils.isEmpty(couponCode) && !TextUtils.isEmpty(appName)) {
					if (couponDialog == null) {
						couponDialog = new AlertDialog.Builder(activity).create();
						couponDialog.setCanceledOnTouchOutside(true);
					}
					codeTextView.setText(couponCode);
					openTextView.setText("打开" + appName);
					couponDialog.show();
					// The window is sized and given dialogView only after show(). Its width is
					// three quarters of the screen, so a 1080 px screen gives 810 px.
					Window window = couponDialog.getWindow();
					int width = (ScreenUtils.getScreenWidth(activity) * 3) / 4;
					window.setLayout(width, LayoutParams.WRAP_CONTENT);
					window.setContentView(dialogView);
					MobclickAgent.onEvent(activity, "1150");
				}

			}
			break;
		case R.id.tv_dialog_coupon_cancle:
			// The cancel tap dismisses the dialog and records its event only when the dialog is
			// actually showing.
			if (couponDialog != null && couponDialog.isShowing()) {
				couponDialog.dismiss();
				MobclickAgent.onEvent(activity, "1151");
			}
			break;
		case R.id.tv_dialog_coupon_open:
			// 包名和下载路径都存在时处理
			if (!TextUtils.isEmpty(adPackage) && !TextUtils.isEmpty(adUrl)) {
				// 已安装打开应用并记录事件，未安装执行下载
				if (ScreenUtils.isAppInstalled(activity, adPackage)) {
					Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(adPackage);
					// getLaunchIntentForPackage returns null for a package with no launcher
					// activity. In that case nothing starts, but the event is still recorded.
					if (launchIntent != null) {
						activity.startActivity(launchIntent);
					}
					MobclickAgent.onEvent(activity, "1152");
				} else {
					if (!TextUtils.isEmpty(adUrl)) {
						updateInfo.setDownLoadUrl(adUrl);
						updateInfo.setAppName(adPackage);
						updateInfo.setFileName(adPackage);
						// The install goes through the Handler instead of a direct call, so it
						// runs on the Handler's looper after onClick returns.
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					} else {
						ToastUtils.showToast(activity, "下载路径为空");
					}
				}
				// The coupon dialog is closed whether the app was opened or a download was
				// started.
				if (couponDialog != null && couponDialog.isShowing()) {
					couponDialog.dismiss();
				}
				MobclickAgent.onEvent(activity, "1146");
			}

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name and session opened here are closed in onPause, so the two calls must stay
		// paired.
		MobclickAgent.onPageStart("101038");
        MobclickAgent.onResume(activity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101038");
        MobclickAgent.onPause(activity);
	}
}
