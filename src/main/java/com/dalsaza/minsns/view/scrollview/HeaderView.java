/*
 * Pull-to-refresh header that inflates the listview_header layout into itself and switches its
 * child views between three displays. updatePullState moves the header by its top padding and
 * compares the pulled height with a preset height to pick the pull-down or the release display.
 * setRefreshingState swaps the frame-by-frame ScaleProgressBar for an AnimationDrawable image.
 * Each state setter returns a code (1, 3 or 5) to its caller, and the progress bar is handed out
 * so the caller can drive its frames.
 */
package com.dalsaza.minsns.view.scrollview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.commonutils.Logger;

public class HeaderView extends LinearLayout {

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private ImageView progressImageView;
	private AnimationDrawable animationDrawable;
	private ScaleProgressBar scaleProgressBar;

	private boolean arrowDown = true;
	private boolean flag = true;
	private int state = 0;

	private int[] refreshFrameIds = { R.drawable.refresh1, R.drawable.refresh2, R.drawable.refresh3, R.drawable.refresh4, R.drawable.refresh5,
	                R.drawable.refresh6, R.drawable.refresh7, R.drawable.refresh8, R.drawable.refresh9, R.drawable.refresh10, R.drawable.refresh11,
	                R.drawable.refresh12 };

	/**
	 * Both constructors inflate the layout into this view before initViews, because the lookups
	 * there only find children that are already attached.
	 */
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.listview_header, this);
		initViews(context);
	}

	public HeaderView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listview_header, this);
		initViews(context);
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		// The image's drawable must be an AnimationDrawable or the cast throws; it is cached so
		// the state setters can start and stop it.
		progressImageView = (ImageView) findViewById(R.id.head_progressBar_img);
		animationDrawable = (AnimationDrawable) progressImageView.getDrawable();
		scaleProgressBar = (ScaleProgressBar) findViewById(R.id.head_scaleProgressBar);
		tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) findViewById(R.id.head_lastUpdatedTextView);
	}

	/**
	 * 设置下拉刷新状态
	 * 
	 * @return
	 */
	public int setPullDownState() {
		// Shows the scale bar and hides the animated image, stopping the animation first if a
		// refreshing state left it running; arrowDown ends true, which a later setReleaseState
		// call checks.
		tipsTextView.setVisibility(View.VISIBLE);
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		scaleProgressBar.setVisibility(View.VISIBLE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		progressImageView.setVisibility(View.GONE);
		tipsTextView.setText("品质生活 从这里开始");
		lastUpdatedTextView.setText("下拉刷新");
		if (!arrowDown) {
			RotateAnimation animation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setFillAfter(true);
		}
		arrowDown = true;
		return 1;
	}

	/**
	 * 设置手指松开刷新状态
	 * 
	 * @return
	 */
	public int setReleaseState() {
		// Same view setup as the pull-down state; it differs only in the bottom text, arrowDown
		// ending false and the returned code 3.
		tipsTextView.setVisibility(View.VISIBLE);
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		scaleProgressBar.setVisibility(View.VISIBLE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		progressImageView.setVisibility(View.GONE);

		tipsTextView.setText("品质生活 从这里开始");
		lastUpdatedTextView.setText("松开刷新...");
		if (arrowDown) {
			RotateAnimation animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setFillAfter(true);
		}
		arrowDown = false;
		return 3;
	}

	/**
	 * 设置正在刷新状态
	 * 
	 * @return
	 */
	public int setRefreshingState() {
		// Replaces the scale bar with the animated image and stamps the bottom line with the
		// current time from DateUtils.
		tipsTextView.setVisibility(View.VISIBLE);
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		scaleProgressBar.setVisibility(View.GONE);
		progressImageView.setVisibility(View.VISIBLE);
		animationDrawable.start();
		tipsTextView.setText("正在刷新...");
		lastUpdatedTextView.setText("最后更新:" + DateUtils.getCurrentTime());
		return 5;
	}

	/**
	 * 设置当前刷新状态
	 * 
	 * @param presetHeight
	 * @param currentHeight
	 * @return
	 */
	public int updatePullState(int presetHeight, int currentHeight) {
		// Applies the pulled height as top padding, then picks a state: with presetHeight 100,
		// currentHeight 60 gives the pull-down display and code 1, while 100 or more gives the
		// release display and code 3.
		setPadding(0, currentHeight, 0, 0);
		Logger.getInstance().e("presetHeight:" + presetHeight + " currentHeight" + currentHeight);
		if (currentHeight < presetHeight) {
			return setPullDownState();
		} else {
			return setReleaseState();
		}
	}

	/**
	 * 设置内边距
	 * 
	 * @param top
	 */
	public void setPaddingTop(int top) {
		// Left, right and bottom padding are reset to zero, so only the top offset is kept.
		setPadding(0, top, 0, 0);
	}

	/**
	 * 获取花儿progressbar
	 * 
	 * @return
	 */
	public ScaleProgressBar getScaleProgressBar() {
		// Exposes the bar so the caller can set its max and progress while the user pulls.
		return scaleProgressBar;
	}

}
