/*
 * Shows this month's recommended posts in a list and lets the user pick one to hand back to the
 * calling screen. On start it styles the title, then either requests the list behind a progress
 * dialog or shows a no-network panel. Tapping a row fills a reusable detail dialog. Its send
 * button returns the chosen post and finishes, and its cancel button closes the dialog.
 * selectedIndex links the row tap to the send button, so send relies on a row having been tapped
 * first.
 */
package com.dalsaza.minsns.module.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.entity.requestentity.CurrentMonthRecommendListRequestEntity;
import com.dalsaza.minsns.entity.responseentity.CurrentMonthRecommendListResponseEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.adapter.PostsListAdapter;
import app.net.ApiCallback;
import app.net.RequestManager;

public class CurrentMonthRecommendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {

	private ListView listView;
	private PostsListAdapter adapter;
	/**
	 * Holds this activity itself, assigned in initViews, and used as the context for views,
	 * dialogs and requests.
	 */
	Activity activity;
	/**
	 * Set from the latest successful response; the send button reads the chosen post from here by
	 * selectedIndex.
	 */
	private List<PostsList> posts;

	/**
	 * Index of the row whose detail dialog is open, or -1 when none; the cancel button resets it.
	 */
	private int selectedIndex = -1;

	/**
	 * Dialog content is inflated once in initViews and reused for every row tapped.
	 */
	private View dialogView;
	private TextView dialogCancelButton, dialogSendButton, dialogTitle,
			dialogDesc;
	private ImageView dialogImage;
	private AlertDialog detailDialog;
	private ProgressDialog progressDialog;

	private View noNetLayout;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_current_month_recommend);
		activity = this;
		listView = (ListView) findViewById(R.id.recommend_curmonth_goods_listView);
		noNetLayout = findViewById(R.id.in_nonet_layout);

		dialogView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_recommend_current_month, null);
		dialogTitle = (TextView) dialogView
				.findViewById(R.id.tv_recommend_curmonth_dialog_title);
		dialogDesc = (TextView) dialogView
				.findViewById(R.id.tv_recommend_curmonth_dialog_desc);
		dialogCancelButton = (TextView) dialogView
				.findViewById(R.id.tv_recommend_curmonth_dialog_cancle);
		dialogSendButton = (TextView) dialogView
				.findViewById(R.id.tv_recommend_curmonth_dialog_send);
		dialogImage = (ImageView) dialogView
				.findViewById(R.id.tv_recommend_curmonth_dialog);
	}

	@Override
	public void setListeners() {
		listView.setOnItemClickListener(this);
		dialogSendButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		noNetLayout.setOnClickListener(this);
		setTitleRightListener(new CloseClickListener(this));
	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		String text = getString(R.string.recommend_curmonth_title);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// Characters from index 4 to the end get the scheme colour and an 18 dp text size; the
		// first four keep the default style.
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_global_colorscheme9)), 4, text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new AbsoluteSizeSpan(DensityUtils.dip2px(this, 18f)), 4,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		((TextView) getTitleTextView()).setText(style);
		progressDialog = ScreenUtils.createProgressDialog(activity, true);
		showRightText(getString(R.string.recommend_curmonth_cancle));

		// Without a network the list is hidden and the retry panel shown, and no request is sent
		// until the panel is tapped.
		if (NetworkUtils.isNetworkAvailable(this)) {
			noNetLayout.setVisibility(View.GONE);
			progressDialog.show();
			requestRecommendList();
		} else {
			listView.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
			ToastUtils.showToast(activity,
					getString(R.string.string_netconnect_nonet));
		}

	}

	private void requestRecommendList() {

		CurrentMonthRecommendListRequestEntity requestEnity = new CurrentMonthRecommendListRequestEntity();
		// The API name passed here is also the sign that onRequestSuccess matches to recognise
		// this response.
		RequestManager.getInstance().request(
				activity,
				"com_cmall_newscenter_group_api_ApiGetPostsByCurrentMonth",
				requestEnity,
				CurrentMonthRecommendListResponseEntity.class, this, true);

	}

	// 点击一条展示明细
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this, "1074");
		// Remembered so the dialog's send button knows which post to return.
		selectedIndex = position;
		PostsList post = adapter.getPostAt(position);
		ImageLoaderUtils.displayImageDefault(post.getSmallListImgUrl(),
				dialogImage);
		dialogTitle.setText(Html
				.fromHtml(getString(R.string.recommend_detail_sharetitle)
						+ post.getpTitle()));
		dialogDesc.setText(post.getpIntroduction());
		// The dialog is built once and reused; tapping outside dismisses it without resetting
		// selectedIndex.
		if (detailDialog == null) {
			detailDialog = new AlertDialog.Builder(activity).create();
			detailDialog.setCanceledOnTouchOutside(true);
		}
		detailDialog.show();
		// Setting the window's size and content after show() replaces the AlertDialog's own layout
		// with dialogView; e.g. a 1080 px wide screen gives an 864 px wide dialog.
		Window dialogWindow = detailDialog.getWindow();
		int winWidth = ScreenUtils.getScreenWidth(activity);
		dialogWindow
				.setLayout(winWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialogWindow.setContentView(dialogView);
	}

	@Override
	public void onRequestSuccess(String sign, HttpContextEntity requestContextEntity) {
		if (sign.equals("com_cmall_newscenter_group_api_ApiGetPostsByCurrentMonth")) {
			CurrentMonthRecommendListResponseEntity response = (CurrentMonthRecommendListResponseEntity) requestContextEntity
					.getResponseVo();
			// Only result code 1 counts as success; any other code or a null response leaves the
			// list and panels unchanged.
			if (response != null && response.getResultCode() == 1) {

				posts = response.getPosts();
				listView.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);

				List<PostsList> tempPosts = response.getPosts();
				if (tempPosts != null && tempPosts.size() > 0) {
					// The adapter is created on the first non-empty response and reused on later
					// ones.
					if (adapter == null) {
						adapter = new PostsListAdapter(activity, tempPosts);
						listView.setAdapter(adapter);
					} else
						adapter.notifyDataSetChanged();

				}
			}
		}
	}

	@Override
	public void onRequestFailed(String sign, HttpContextEntity requestContextEntity) {
		super.onRequestFailed(sign, requestContextEntity);
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String sign, HttpContextEntity requestContextEntity) {
		try {
			// Waits 400 ms before dismissing the progress dialog; if the wait is interrupted, the
			// dismissal is skipped.
			Thread.sleep(400);
			ScreenUtils.dismissProgressDialog(progressDialog);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_recommend_curmonth_dialog_send:
			// The post is returned only while the network is up; otherwise a toast explains why
			// and the screen stays open.
			if (NetworkUtils.isNetworkAvailable(this)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentrecommond",
						posts.get(selectedIndex));
				intent.putExtras(bundle);
				// Result code 3 and the post bundle reach the caller once finish() runs.
				setResult(3, intent);
				finish();
			} else
				ToastUtils.showToast(
						activity,
						activity.getResources().getString(
								R.string.recommend_curmonth_nonet));
			break;
		case R.id.tv_recommend_curmonth_dialog_cancle:
			MobclickAgent.onEvent(this, "1075");
			// selectedIndex is reset only when the dialog was actually showing.
			if (detailDialog != null && detailDialog.isShowing()) {
				detailDialog.dismiss();
				selectedIndex = -1;
			}
			break;

		case R.id.in_nonet_layout:
			// Retries the request when the no-network panel is tapped; the panel is hidden once
			// the request succeeds.
			requestRecommendList();
			break;
		}
	}

	@Override
	protected void onPause() {
		// These page-end and page-start analytics calls pair with the ones in onResume so time on
		// this screen is tracked.
		MobclickAgent.onPageEnd("1013");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("1013");
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
