/*
 * Shows the comments of one post, named by the "pid" intent extra, and lets the user comment on
 * the post, reply to a comment, or report a comment. initViews finds the views, readIntentExtras
 * builds the requester, loading dialog, adapter and footer, and setListeners wires them, so the
 * adapter and footer must already exist when setListeners runs. Every server call uses this
 * activity as its callback, and onRequestSuccess, onRequestFailed and onRequestComplete tell the
 * calls apart by tag string. Paging state lives in the adapter: requestComments resets it,
 * onLoadMore increments page, and a failed load-more decrements it again.
 */
package com.dalsaza.minsns.module.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.PostCommentList;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.CommentResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ForPostCommentReplyResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ForPostReplyResponseEntity;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

import app.adapter.PagedListAdapter;
import app.adapter.PostCommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshView.OnRefreshListener,
		PagedListAdapter.LoadMoreListener, PagedListAdapter.PagedTouchScrollListener {

	/**
	 * Same object as this, kept so that listeners and API calls have an Activity to pass.
	 */
	private Activity activity;
	private ApiRequester commentApi;

	PullToRefreshView refreshView;
	private ListView commentListView;
	private PostCommentAdapter adapter;
	private EditText inputEdit;
	private TextView sendView;

	private View noNetLayout;
	private ImageView noNetImage; // 无网时页面
	private View noCommentLayout;

	private boolean firstReplyClick = true; // 第一次点击回复输入框小键盘不会自动弹出
	/**
	 * Set when a comment is tapped; onTouchScrollStart reads it to decide whether to put back the
	 * default hint.
	 */
	private boolean replyMode = false;

	private View reportView;
	private TextView reportConfirmView;
	private TextView reportCancelView;
	private AlertDialog reportDialog;

	/**
	 * Post whose comments are listed; stays null when the activity has no intent or the extra is
	 * absent.
	 */
	private String postId;
	/**
	 * Shared by reply and report: whichever of onItemClick or onItemLongClick ran last decides
	 * which comment a send or a report targets.
	 */
	private String replyCommentCode;
	private CommentResponseEntity commentResponse; // 获取某帖子下的评论列表返回数据

	/**
	 * Starts as the list handed to the adapter; onRequestSuccess later reassigns this field to
	 * each page from the response, and the adapter is updated through replaceItems or appendItems.
	 */
	private List<PostCommentList> commentList = new ArrayList<PostCommentList>();
	RefreshFooterView footerView;
	ProgressDialog loadingDialog; // 初始化时显示加载中dialog，加载数据
	/**
	 * True after a pull-down refresh and false again after onLoadMore; while true, a failed list
	 * request leaves the screen unchanged.
	 */
	boolean isRefreshing = false;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_comment);

		this.activity = this;
		refreshView = (PullToRefreshView) findViewById(R.id.drumv_comment_pulltorefresh);
		refreshView.setHeaderRefreshEnabled(true);
		refreshView.setFooterRefreshEnabled(false);
		commentListView = (ListView) findViewById(R.id.listview_comment);
		inputEdit = (EditText) findViewById(R.id.et_comment_edittext);
		sendView = (TextView) findViewById(R.id.tv_comment_send);
		noCommentLayout = findViewById(R.id.nocomment_layout);

		reportView = LayoutInflater.from(activity).inflate(R.layout.dialog_comment_report, null);
		reportConfirmView = (TextView) reportView.findViewById(R.id.tv_comment_report_confirm);
		reportCancelView = (TextView) reportView.findViewById(R.id.tv_comment_report_cancle);

		noNetLayout = findViewById(R.id.in_nonet_layout);
		noNetImage = (ImageView) findViewById(R.id.iv_nonet);
	}

	@Override
	public void setListeners() {
		commentListView.setOnItemClickListener(this);
		commentListView.setOnItemLongClickListener(this);
		sendView.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);
		reportConfirmView.setOnClickListener(this);
		reportCancelView.setOnClickListener(this);
		noNetImage.setOnClickListener(this);
		noCommentLayout.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
		// Needs adapter and footerView, which readIntentExtras creates, so readIntentExtras must run
		// before this method.
		adapter.setLoadMoreListener(this);
		adapter.setTouchScrollListener(this);
		commentListView.setOnScrollListener(adapter);
		setTitleBackListener(new CommentBackClickListener(this));
		refreshView.setOnPullListener(new CommentRefreshListener(this));
		footerView.setOnClickListener(new CommentRetryClickListener(this));
	}

	@Override
	public void loadData() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			noNetLayout.setVisibility(View.GONE);
			// loadingDialog is created in readIntentExtras; calling this before it would throw.
			loadingDialog.show();
			requestComments();
		} else {
			showNoNetwork();
			ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
		}
	}

	/** 显示无网页面 */
	private void showNoNetwork() {
		refreshView.setVisibility(View.GONE);
		commentListView.setVisibility(View.GONE);
		noCommentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called only when the first page comes back empty; the pull view stays visible so the user
	 * can pull to try again.
	 */
	private void showNoComment() {
		refreshView.setVisibility(View.VISIBLE);
		commentListView.setVisibility(View.GONE);
		noCommentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void readIntentExtras() {
		super.showTitleText(getString(R.string.comment_title));
		super.showLeftIcon(R.drawable.fanhui);
		commentApi = new ApiRequester();
		loadingDialog = ScreenUtils.createLoadingDialog(activity, true);

		adapter = new PostCommentAdapter(activity, commentList, true);
		footerView = new RefreshFooterView(this);
		// The footer is added before setAdapter, which older Android versions of ListView require.
		commentListView.addFooterView(footerView);
		commentListView.setAdapter(adapter);

		if (getIntent() != null) {
			postId = getIntent().getStringExtra("pid");
		}
	}

	/** 获取帖子下的评论列表 */
	public void requestComments() {
		// adapter is null before readIntentExtras and again after onDestroy.
		if (adapter != null)
			adapter.resetPage();

		// Always asks for the first 20 comments, offset 0, in "desc" order; onLoadMore continues
		// from offset page * 20.
		commentApi.fetchPostComments(activity, 0, 20, 1, "desc", postId, this);
	}

	// 点击评论回复评论回调
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		replyMode = true;
		PostCommentList data = adapter.getItem((int) id);
		replyCommentCode = data.getCommentCode();
		// Sets replyMode even if the keyboard step is skipped; onTouchScrollStart clears it only when
		// the input is empty.
		if (firstReplyClick) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is toggled only on the first reply tap; later taps change just the hint
			// and the target comment.
			inputManager.showSoftInputFromInputMethod(inputEdit.getWindowToken(), 0);
			inputManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			firstReplyClick = false;
		}
		// The "回复" prefix in this hint is what onClick checks to choose a reply to this comment
		// over a reply to the post.
		inputEdit.setHint("回复" + data.getNickName() + ":");
	}

	// 请求返回回调该方法（可根据tag属性区分不同的接口请求）
	@Override
	public void onRequestSuccess(String tag, HttpContextEntity contextEntity) {
		if ("com_cmall_groupcenter_comment_api_ApiPostCommentListPage".equals(tag)) {
			commentResponse = (CommentResponseEntity) contextEntity.getResponseVo();
			if (commentResponse != null && commentResponse.getResultCode() == 1) {

				refreshView.setVisibility(View.VISIBLE);
				commentListView.setVisibility(View.VISIBLE);

				// Page 0 means a fresh load or refresh, so its items replace the list; any later
				// page is appended.
				commentList = commentResponse.getList();
				if (commentList != null && commentList.size() > 0) {

					noCommentLayout.setVisibility(View.GONE);

					if (adapter.getPage() == 0) {
						adapter.replaceItems(commentList);
					} else {
						adapter.appendItems(commentList);
					}
					// more == 0 ends paging; the no-more footer appears only when at least one
					// extra page was loaded, so a single short first page leaves the footer as it
					// was.
					if (commentResponse.getPaged().getMore() == 0) {
						adapter.loadMoreEnabled = false;
						if (adapter.getPage() > 0) {
							footerView.setStatus(RefreshFooterView.STATE_NO_MORE);
						}
					} else {
						adapter.loadMoreEnabled = true;
						footerView.setStatus(RefreshFooterView.STATE_LOADING);
					}
				} else {
					// An empty later page changes nothing on screen; only an empty first page
					// shows the no-comment layout.
					if (adapter.getPage() == 0) // 评论数据为空
						showNoComment();
				}
			}
		} else if ("com_cmall_groupcenter_comment_api_ApiPostReply".equals(tag)) { // 回复帖子
			ForPostReplyResponseEntity responseEntity = (ForPostReplyResponseEntity) contextEntity
					.getResponseVo();
			if (responseEntity != null && responseEntity.getResultCode() == 1) {
				// A successful send reloads from offset 0 so the list includes the new entry.
				requestComments();
				inputEdit.setText("");
			} else {
				ToastUtils.showToast(activity, responseEntity.getResultMessage());
			}

		} else if ("com_cmall_groupcenter_comment_api_ApiPostCommentReply".equals(tag)) { // 回复评论
			ForPostCommentReplyResponseEntity responseEntity = (ForPostCommentReplyResponseEntity) contextEntity
					.getResponseVo();
			if (responseEntity != null && responseEntity.getResultCode() == 1) {
				requestComments();
				inputEdit.setText("");
				// Putting back the default hint makes the next send go to the post instead of to
				// the same comment.
				inputEdit.setHint(getString(R.string.comment_default_hint));
			} else {
				ToastUtils.showToast(activity, responseEntity.getResultMessage());
			}

		} else if ("com_cmall_groupcenter_comment_api_ApiPostCommentReport".equals(tag)) { // 举报评论
			BaseResponseEntity response = contextEntity.getResponseVo();
			if (response != null && response.getResultCode() == 1) {
				ToastUtils.showToast(activity, getString(R.string.comment_thanks_report));
			} else {
				ToastUtils.showToast(activity, response.getResultMessage());
			}
		}
	}

	// 注册监听请求失败回调该方法
	@Override
	public void onRequestFailed(String tag, HttpContextEntity contextEntity) {
		if ("com_cmall_groupcenter_comment_api_ApiPostCommentListPage".equals(tag)) {// 请求帖子评论列表接口失败参数操作
			// A failed refresh keeps the current list. With items showing, the footer turns to
			// failed and page goes back by one, so the next load-more asks for the same offset:
			// page 3 fails, drops to 2, and the next onLoadMore raises it to 3 again, offset 60.
			if (!isRefreshing) { // 刷新状态不处理
				if (adapter.getItems() != null && adapter.getItems().size() > 0) {
					footerView.setStatus(RefreshFooterView.STATE_FAILED);
					adapter.page--;
				} else {
					showNoNetwork(); // 列表为空才显示无网页面
				}
			}
		}
	}

	// 注册监听请求结束回调该方法
	@Override
	public void onRequestComplete(boolean requestSuc, String tag, HttpContextEntity contextEntity) {
		if ("com_cmall_groupcenter_comment_api_ApiPostCommentListPage".equals(tag)) {
			adapter.markLoadMorePending();
		}
		// Re-enables the send button that onClick disabled, and closes the report dialog once any
		// call has returned.
		sendView.setClickable(true);

		if (reportDialog != null && reportDialog.isShowing())
			reportDialog.dismiss();

		// The Handler is bound to the calling thread's Looper, so CommentLoadRunnable runs on that
		// thread 300 ms later.
		new Handler().postDelayed(new CommentLoadRunnable(this), 300);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only warns at 200 characters or more; the text itself is not shortened here.
		if (s.length() >= 200)
			ToastUtils.showToast(activity, getString(R.string.comment_maxlenth));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_comment_send: // 评论发表
				// Trimmed, so input of only whitespace counts as empty and gets the no-content
				// toast.
				String text = inputEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					footerView.setStatus(RefreshFooterView.STATE_HIDDEN);
					// The hint picks the target: a hint containing "回复", set by onItemClick,
					// replies to replyCommentCode; any other hint posts a reply to the post.
					String hint = inputEdit.getHint().toString().trim();
					if (hint.contains("回复")) {
						commentApi.postCommentReply(activity, postId, text, replyCommentCode, 1, this); // 回复评论接口
					} else {
						commentApi.postReply(activity, postId, text, 1, this); // 回复帖子接口
					}
					commentListView.setSelection(0);
					// Stays disabled until onRequestComplete, so the same text cannot be sent
					// twice while a request is pending.
					sendView.setClickable(false);
				} else {
					ToastUtils.showToast(activity, getString(R.string.comment_nocontent));
				}
				break;

			case R.id.iv_nonet: // 重新加载
				loadData();
				break;

			case R.id.tv_comment_report_confirm: // 评论举报
				// The report dialog stays open until onRequestComplete dismisses it.
				commentApi.reportPostComment(activity, postId, replyCommentCode, 1, this);
				break;

			case R.id.tv_comment_report_cancle: // 取消举报
				if (reportDialog != null && reportDialog.isShowing())
					reportDialog.dismiss();
				break;
		}
	}

	// 评论长按弹出举报框
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PostCommentList data = adapter.getItem((int) id);
		replyCommentCode = data.getCommentCode();
		// Created once and reused for later long presses.
		if (reportDialog == null) {
			reportDialog = new AlertDialog.Builder(activity).create();
			reportDialog.setCanceledOnTouchOutside(true);
		}
		// setLayout and setContentView come after show(), once show has set up the dialog's
		// window.
		reportDialog.show();
		Window window = reportDialog.getWindow();
		int width = ScreenUtils.getScreenWidth(activity);
		// Three quarters of the screen width, e.g. 1080 px gives 810 px; height wraps the content.
		window.setLayout((width * 3 / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(reportView);
		// The long press is consumed, so it does not also start a reply to this comment.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the adapter dropped, a later call to requestComments skips resetPage instead of
		// touching it.
		adapter = null;
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is returned on every back press, whether or not anything was posted.
		setResult(RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHeaderRefresh() {
		// Marks the request as a refresh so a failure leaves the current list; requestComments
		// restarts from the first page.
		isRefreshing = true;
		requestComments();
	}

	@Override
	public void onHeaderRefreshEmpty() {
	}

	// 开始触摸滑动时若仍处于回复状态且输入框为空，恢复默认提示
	@Override
	public void onTouchScrollStart() {
		// Only an empty input leaves reply mode; typed text keeps the reply hint and its target
		// comment.
		if (replyMode && inputEdit.getText().toString().length() == 0) {
			inputEdit.setHint(getString(R.string.comment_default_hint));
			replyMode = false;
		}
	}

	@Override
	public void onLoadMore() {
		// Off after a response with more == 0, so scrolling to the end sends no request.
		if (!adapter.loadMoreEnabled)
			return;

		isRefreshing = false;
		adapter.page++;
		footerView.setStatus(RefreshFooterView.STATE_LOADING);
		// Page size is 20, so page 2 asks for 20 comments starting at offset 40.
		commentApi.fetchPostComments(activity, adapter.page * 20, 20, 1, "desc", postId, this);
	}
}
