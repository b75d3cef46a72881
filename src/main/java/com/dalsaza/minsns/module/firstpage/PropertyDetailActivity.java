/*
 * Screen showing the money history as a sticky-header list. The layout is set in initViews, the
 * title and back icon in readIntentExtras, and the back listener in setListeners. loadData then
 * requests the history, and a successful reply fills the list adapter. The activity itself is both
 * the request callback and the click listener.
 */
package com.dalsaza.minsns.module.firstpage;

import android.view.View;

import app.adapter.MoneyHistoryAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.MoneyDetailResponseEntity;

/**
 * 财产明细：按月显示的消费、返利和级别记录
 */
public class PropertyDetailActivity extends BaseActivity implements View.OnClickListener {

	private StickyListHeadersListView listView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_property_detail);
		// The list starts with no adapter, so it stays empty until a successful reply arrives.
		listView = (StickyListHeadersListView) findViewById(R.id.listview_money_detail);
	}

	@Override
	public void readIntentExtras() {
		// The title text is fixed here rather than taken from the intent.
		showTitleText("财产明细");
		showLeftIcon(R.drawable.fanhui);
	}

	@Override
	public void setListeners() {
		// The activity is the only click listener, and onClick finishes the screen for any view.
		setTitleBackListener(this);
	}

	@Override
	public void loadData() {
		new ApiRequester().fetchMoneyHistory(this, this);
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onRequestSuccess(String requestApi, HttpContextEntity entityContent) {
		// Replies are filtered by API name, so replies from other requests to this callback are
		// ignored.
		if ("com_cmall_groupcenter_account_api_ApiShowMoneyHistory".equals(requestApi)) {
			MoneyDetailResponseEntity response = (MoneyDetailResponseEntity) entityContent.getResponseVo();
			// Only a non-null reply with result code 1 fills the list. Any other code leaves the
			// list as it was.
			if (response != null && response.getResultCode() == 1) {
				listView.setAdapter(new MoneyHistoryAdapter(this, response.getMoneyHistoryList()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Closes the screen, which is the same as the system back key here.
		finish();
	}
}
