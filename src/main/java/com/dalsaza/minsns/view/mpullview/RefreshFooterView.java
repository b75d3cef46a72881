/*
 * A vertical LinearLayout wrapping one inflated content view, whose progress bar and text switch
 * between loading, no-more and failed. Any other state value hides the content. The last value
 * passed is stored and returned by getState, including unknown values. Retrying after a failure is
 * left to a click listener set by the owner.
 */
package com.dalsaza.minsns.view.mpullview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.minsns.R;

/**
 * 分页列表的底部状态栏，加在 ListView 的 footer 上。状态：
 * 1 加载中（转圈），2 已全部加载，3 加载失败（由点击监听重试），4 隐藏（初始状态）。
 */
public class RefreshFooterView extends LinearLayout {

	public static final int STATE_LOADING = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_HIDDEN = 4;

	private View contentView;
	private ProgressBar progressBar;
	private TextView textView;
	private int state;

	public RefreshFooterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflated against this parent for its layout params but added by hand, so contentView is
		// a separate child whose visibility can be toggled.
		contentView = LayoutInflater.from(context).inflate(R.layout.refresh_layout_load_footer, this, false);
		addView(contentView);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pull_to_load_progress);
		textView = (TextView) contentView.findViewById(R.id.pull_to_load_text);
		// Starts hidden, so the footer shows nothing until a state is set.
		setState(STATE_HIDDEN);
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_LOADING:
			contentView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			textView.setText(R.string.footer_loading);
			break;
		case STATE_NO_MORE:
			contentView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			textView.setText(R.string.footer_load_complete);
			break;
		case STATE_FAILED:
			contentView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			textView.setText(R.string.footer_loading_failed);
			break;
		default:
			// Only the content is hidden. The outer layout stays attached, and the progress bar's
			// visibility is left as it was.
			contentView.setVisibility(View.GONE);
			break;
		}
	}

	public void setStatus(int status) {
		// Alias of setState.
		setState(status);
	}

	public int getState() {
		return state;
	}
}
