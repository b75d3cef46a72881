/*
 * Shows the user's account balance, expected rebate and received rebate, and opens three detail
 * screens. The first values come from the AccountModel in the myaccount extra. loadData then asks
 * ApiRequester for the personal-center data, with this activity as the callback. onRequestSuccess
 * replaces accountModel with the result and redraws the three amounts. Each row tap opens its
 * detail screen and records an analytics event.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.AccountModel;
import com.dalsaza.minsns.entity.responseentity.PersonalCenterResponseEntity;
import com.dalsaza.minsns.module.firstpage.AccountDetailActivity;
import com.dalsaza.minsns.module.firstpage.PropertyDetailActivity;
import com.dalsaza.minsns.module.firstpage.RebateDetailActivity;
import com.dalsaza.minsns.view.textview.PriceTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心--我的账户
 * 
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;
	/**
	 * Assigned in readIntentExtras; loadData calls it, so readIntentExtras must already have run.
	 */
	private ApiRequester presenter;

	private PriceTextView accountMoney;
	private PriceTextView rebateMoney;
	private PriceTextView rebateAlready;

	private AccountModel accountModel;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_account);
		activity = this;
		accountMoney = (PriceTextView) findViewById(R.id.iv_my_account_account_money);
		rebateMoney = (PriceTextView) findViewById(R.id.tv_my_account_rebate_money);
		rebateAlready = (PriceTextView) findViewById(R.id.tv_my_account_rebate_already);
	}

	@Override
	public void readIntentExtras() {
		showTitleText("我的账户");
		showLeftIcon(R.drawable.fanhui);
		// This is null when the extra is missing. showAccountMoney then leaves the labels
		// untouched until a successful request supplies a model.
		accountModel = (AccountModel) getIntent().getSerializableExtra("myaccount");
		presenter = new ApiRequester();
		showAccountMoney();
	}

	private void showAccountMoney() {
		if (accountModel != null) {
			accountMoney.setPrice(accountModel.getAccountMoney(), true);
			rebateMoney.setPrice(accountModel.getExpectedRebateMoney(), true);
			rebateAlready.setPrice(accountModel.getAlreadyRebateMoney(), true);
		}
	}

	@Override
	public void setListeners() {
		// The title-bar back action is handed to MyAccountBackListener, which is given this
		// activity.
		setTitleBackListener(new MyAccountBackListener(this));

		// Registers this activity as the click listener for the three detail rows that onClick
		// switches on.
		setClickListeners(this, R.id.rl_my_account_account_detail, R.id.rl_my_account_account_rebate_detail, R.id.rl_my_account_account_consume_detail);
	}

	@Override
	public void loadData() {
		presenter.fetchPersonalCenter(this, this);
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_account_account_detail:
			openActivity(AccountDetailActivity.class);
			MobclickAgent.onEvent(activity, "1156");
			break;
		case R.id.rl_my_account_account_rebate_detail:
			openActivity(RebateDetailActivity.class);
			MobclickAgent.onEvent(activity, "1161");
			break;
		case R.id.rl_my_account_account_consume_detail:
			openActivity(PropertyDetailActivity.class);
			MobclickAgent.onEvent(activity, "1165");
			break;
		default:
			break;
		}
	}

	/**
	 * The raw Class parameter accepts any activity class. The Intent it starts carries no extras.
	 */
	private void openActivity(@SuppressWarnings("rawtypes") Class zclass) {
		startActivity(new Intent(activity, zclass));
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String method, HttpContextEntity responseEntity) {
		super.onRequestComplete(isSuccess, method, responseEntity);
	}

	@Override
	public void onRequestSuccess(String method, HttpContextEntity responseEntity) {
		super.onRequestSuccess(method, responseEntity);
		// Only the personal-center response is handled here. Responses for any other method name
		// only reach the base class.
		if ("com_cmall_groupcenter_account_api_ApiPersonalCenter".equals(method)) {
			PersonalCenterResponseEntity resEntity = (PersonalCenterResponseEntity) responseEntity.getResponseVo();
			// A null response, or any result code other than 1, keeps the amounts currently shown.
			if (resEntity != null && resEntity.getResultCode() == 1) {
				accountModel = resEntity.getAccountProperty();
				showAccountMoney();
			}
		}
	}

	@Override
	public void onRequestFailed(String method, HttpContextEntity responseEntity) {
		super.onRequestFailed(method, responseEntity);
	}

}
