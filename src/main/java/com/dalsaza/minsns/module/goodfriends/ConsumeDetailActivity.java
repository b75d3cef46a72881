/*
 * Shows a member's consumption detail: total consume and total rebate in a summary, with the
 * entries in a sticky-header list. loadData checks the network, then either shows the no-network
 * layout or shows a progress dialog and asks ApiRequester to fetch. Results arrive in
 * onRequestSuccess or onRequestFailed, and onRequestComplete dismisses the dialog. Tapping the
 * no-network layout goes to ConsumeDetailRetryListener, and the relation level and member code
 * come from intent extras.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ConsumeDetailAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.ConsumeDetail;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.ConsumeDetailResponseEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ConsumeDetailActivity extends BaseActivity {

	private Activity activity;

	private StickyListHeadersListView listView;
	private ConsumeDetailAdapter adapter;

	private TextView totalConsumeView;
	private TextView totalRebateView;

	private ApiRequester requester;

	private String relationLevel;
	private String memberCode;

	private ProgressDialog progressDialog;
	// 网络失败布局
	private View noNetLayout;
	private LinearLayout summaryLayout;
	/**
	 * Holds the last successful response; it is replaced on each successful fetch.
	 */
	private ConsumeDetailResponseEntity responseEntity;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_consume_detail);
		activity = this;

		totalConsumeView = (TextView) findViewById(R.id.tv_consume_detail_total_consume);
		totalRebateView = (TextView) findViewById(R.id.tv_consume_detail_total_rebate);

		summaryLayout = (LinearLayout) findViewById(R.id.ll_conusme_detail_toplayout);
		noNetLayout = findViewById(R.id.in_nonet_layout);

		listView = (StickyListHeadersListView) findViewById(R.id.lv_consume_detail_listview);
		listView.a(true);
		// The inflated top view is added above the list items.
		listView.addHeaderView(View.inflate(activity, R.layout.view_gloable_listview_top_noline, null));
	}

	@Override
	public void setListeners() {
		setTitleBackListener(new ConsumeDetailCloseListener(this));

		noNetLayout.setOnClickListener(new ConsumeDetailRetryListener(this));

	}

	@Override
	public void loadData() {
		if (NetworkUtils.isNetworkConnected(activity)) {
			showNoNet(false);

			// progressDialog is created in readIntentExtras, so loadData must run after that
			// method or this call throws.
			progressDialog.show();
			requestConsumeDetail();
		} else {
			showNoNet(true);
			ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
		}

	}

	@Override
	public void refreshData() {
	}

	/**
	 * Keeps the no-network layout and the summary plus list mutually exclusive: one side is always
	 * gone while the other is visible.
	 */
	private void showNoNet(boolean isNoNet) {
		if (isNoNet) {
			summaryLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);

			noNetLayout.setVisibility(View.VISIBLE);

		} else {
			noNetLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void readIntentExtras() {

		showTitleText("消费明细");
		showLeftIcon(R.drawable.fanhui);

		requester = new ApiRequester();
		progressDialog = ScreenUtils.createProgressDialog(activity, true);

		Intent intent = getIntent();
		// Either extra may be null; it is passed to the requester unchanged.
		relationLevel = intent.getStringExtra("relationLevel");
		memberCode = intent.getStringExtra("memberCode");
	}

	private void requestConsumeDetail() {
		requester.fetchConsumeDetail(activity, relationLevel, memberCode, this);
	}

	@Override
	public void onRequestSuccess(String widgetType, HttpContextEntity httpContextEntity) {
		if ("com_cmall_groupcenter_account_api_ApiGetConsumeDetail".equals(widgetType)) {

			responseEntity = (ConsumeDetailResponseEntity) httpContextEntity.getResponseVo();
			// Only a non-null response with result code 1 updates the screen. Otherwise the
			// previous contents stay.
			if (responseEntity != null && responseEntity.getResultCode() == 1) {
				// This local shadows the field: the adapter gets the relation level from the
				// response, not from the intent.
				String relationLevel = responseEntity.getRelationLevel();

				List<ConsumeDetail> listItems = responseEntity.getConsumeList();

				// An empty total clears the text, so a value from an earlier response does not
				// linger.
				if (!TextUtils.isEmpty(responseEntity.getTotalConsume())) {
					String totalConsumeFormatedPrice = StringUtils.formatPrice(responseEntity.getTotalConsume());
					setAmountText(totalConsumeView, totalConsumeFormatedPrice);
				} else {
					totalConsumeView.setText("");
				}

				if (!TextUtils.isEmpty(responseEntity.getTotalRebate())) {
					String totalRebateFormatedPrice = StringUtils.formatPrice(responseEntity.getTotalRebate());
					setAmountText(totalRebateView, totalRebateFormatedPrice);
				} else {
					totalRebateView.setText("");
				}

				// A null or empty list leaves whatever the list already shows. The adapter is
				// created once, and later responses only notify it.
				if (listItems != null && listItems.size() > 0) {
					if (adapter == null) {
						adapter = new ConsumeDetailAdapter(activity, listItems, relationLevel);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void setAmountText(TextView view, String formatedAmount) {

		// Shrinks the digits after the decimal point to 13sp. For "12.50", indexOf(".") is 2, so
		// the span runs from 3 to 5 and covers "50". Text without a point is set plainly.
		if (formatedAmount.contains(".")) {
			CharSequence charSequence = SpanUtils.buildSizeSpan(formatedAmount, formatedAmount.indexOf(".") + 1, formatedAmount.length(), DensityUtils.spToPx(activity, 13.0F));
			view.setText(charSequence);
		} else {
			view.setText(formatedAmount);
		}

	}

	@Override
	public void onRequestFailed(String widgetType, HttpContextEntity httpContextEntity) {
		if ("com_cmall_groupcenter_account_api_ApiGetConsumeDetail".equals(widgetType)) {
			// Hides the summary and list even if an earlier fetch filled them, so the retry layout
			// is the only thing shown.
			showNoNet(true);
		}
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String widgetType, HttpContextEntity httpContext) {
		// Runs for every widget type, success or not, so the dialog shown in loadData is always
		// dismissed.
		ScreenUtils.dismissDialog(progressDialog);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same pairing as the edit screen: this page id is started here and ended in onPause.
		MobclickAgent.onPageStart("101029");
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101029");
		MobclickAgent.onPause(activity);
	}

}
