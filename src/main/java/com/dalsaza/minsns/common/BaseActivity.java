/*
 * Base screen for the app's activities: it installs a shared shell layout holding a title bar, a
 * content area and an error panel, then drives a fixed startup sequence of subclass hooks.
 * onCreate builds the shell before initPage runs initViews, readIntentExtras, setListeners and
 * loadData, so each hook can rely on the earlier ones. Subclass content views go into the content
 * area instead of replacing the window. Tapping the error panel's icon reruns loadData. Helpers
 * wrap the title bar, progress dialog and keyboard, and add a double-back exit when this screen is
 * the root of its task.
 */
package com.dalsaza.minsns.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.view.CustomTittleView;

import app.net.ApiCallback;
import data.DataLoadListener;

public abstract class BaseActivity extends FragmentActivity implements ApiCallback, DataLoadListener {
	/**
	 * 内容区域
	 */
	private ViewGroup contentLayout = null;
	/**
	 * 异常布局显示
	 */
	protected ViewGroup expectionLayout;

	private ImageView expectionIcon;

	private TextView expectionText;
	/**
	 * 标题栏内容区域
	 */
	private CustomTittleView titleBar;

	private boolean titleEnabled = true;

	/**
	 * 页面名称
	 */
	private String pageTitle;

	/**
	 * 页面是否隐藏的，默认为FALSE
	 */
	private boolean hidden = false;

	/**
	 * 关于退出的相关
	 */
	private long lastExitTime;

	private ProgressDialog progressDialog;

	private Context appContext;

	public enum ExceptionLayType {
		NO_DATA, NO_NET
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content view is set; the shell layout is installed a few lines
		// below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		appContext = this;
		setActivityLayout(R.layout.activity_base);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏

		// Assigned before initPage because the overridden setContentView adds into this group, so
		// a subclass calling setContentView from initViews needs it already set.
		contentLayout = (ViewGroup) findViewById(R.id.activity_content);
		initPage();
	}

	@Override
	public void setContentView(View view) {
		// Adds to the content area instead of replacing the window, so the shell's title bar and
		// error panel stay in place; repeated calls stack views in the content area.
		contentLayout.addView(view);
	}

	@Override
	public void setContentView(int resId) {
		// Inflates with contentLayout as parent so the root's layout params are resolved against
		// it, but with attach false because setContentView(View) adds it next; attaching here as
		// well would make that add fail, since the view would already have a parent.
		View view = LayoutInflater.from(this).inflate(resId, contentLayout, false);
		setContentView(view);
	}

	public void remove(View view) {
		contentLayout.removeView(view);
	}

	protected void setActivityLayout(int resId) {
		// Calls the framework version directly to bypass the override above, which would try to
		// add the whole shell into a content area that has not been found yet.
		super.setContentView(resId);
		titleBar = (CustomTittleView) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.color_global_titlebar));
		initExpectionLayout();
	}

	protected void initExpectionLayout() {
		expectionLayout = (ViewGroup) findViewById(R.id.layout_baseactivity_ecpectionlay);
		expectionIcon = (ImageView) expectionLayout.findViewById(R.id.iv_baseactivity_expectionicon);
		expectionText = (TextView) expectionLayout.findViewById(R.id.tv_baseactivity_expectiontext);
		// Tapping the error icon calls onRetry, which reruns loadData.
		expectionIcon.setOnClickListener(new ExceptionRetryListener(this));

	}

	public void onRetry() {
		loadData();
	}

	@Override
	public void refreshData() {
	}

	private void initPage() {
		// Order matters: readIntentExtras can use views created in initViews, and loadData runs
		// last, once extras and listeners are in place.
		initViews();
		readIntentExtras();
		setListeners();
		loadData();
	}

	public void showTitleText(String text) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitleText(text);
	}

	public void showTitleRes(int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitleText(getResources().getString(resId));
	}

	public void showLeftText(String text) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setLeftText(text);
	}

	public void showLeftTextRes(int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setLeftText(getResources().getString(resId));
	}

	public void showLeftIcon(int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setLeftIcon(resId);
	}

	public void showRightText(String text) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setRightText(text);
	}

	public void showRightTextRes(int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setRightText(getResources().getString(resId));
	}

	public void showRightIcon(int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setRightIcon(resId);
	}

	public void showTitleWithIcon(String text, int resId) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setRightText(text);
		titleBar.setRightIcon(resId);
	}
	/**获取标题
	 */
	public View getTitleTextView(){
		return titleBar.getTitleTextView();
	}
	public View getTitleBackView(){
		return titleBar.getLeftTextView();
	}
	public View getTitleRightView(){
		return titleBar.getRightTextView();
	}
	public void setTitleRightTextColor(int color) {
		titleBar.getRightTextView().setTextColor(color);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The double-back exit applies only when this screen is the root of its task; elsewhere
		// Back falls through to normal handling.
		if (isExitable() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// A second Back within 2500 ms finishes the screen; e.g. presses at 10,000 and 11,200
			// ms are 1,200 apart and exit, while a 3,000 ms gap only re-arms the timer and shows
			// the hint again. lastExitTime starts at 0, so the first press always shows the hint.
			if (currentTime - lastExitTime < 2500) {
				finish();
				return true;
			} else {
				lastExitTime = currentTime;
				Toast.makeText(this, "再次点击退出应用～", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestSuccess(String reqUrl, HttpContextEntity requestEntity) {

	}

	@Override
	public void onRequestFailed(String exceptionMsg, HttpContextEntity requestEntity) {
	}

	@Override
	public void onRequestComplete(boolean success, String showMsg, HttpContextEntity requestEntity) {

	}

	@Override
	public void onRequestCancelled(String reqUrl, HttpContextEntity requestEntity) {

	}

	@Override
	public void onRequestRemoved(String flag) {

	}

	protected boolean isExitable() {
		// Also true for a child activity whose hosting parent is the task root.
		return (isTaskRoot()) || (getParent() != null && getParent().isTaskRoot());
	}

	public void markHidden() {
		hidden = true;
	}

	protected void setPageInfo(String pageTitle, boolean titleEnabled) {
		this.pageTitle = pageTitle;
		this.titleEnabled = titleEnabled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hidden) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (hidden) {
		}
	}

	public void showExpectionLayout(ExceptionLayType type) {
		// A null type matches neither branch, so the panel is shown with whatever icon and text it
		// held before.
		if (ExceptionLayType.NO_DATA == type) {
			expectionIcon.setBackgroundResource(R.drawable.nodata_common);
			expectionText.setText(getResources().getString(R.string.string_common_norecord));
		} else if (ExceptionLayType.NO_NET == type) {
			expectionIcon.setBackgroundResource(R.drawable.wuwangluo);
			expectionText.setText(getResources().getString(R.string.string_nonet));
		}
		expectionLayout.setVisibility(View.VISIBLE);
	}

	public void showProgressDialog(boolean isCancelable) {
		// Each call builds a new dialog and overwrites the field, so dismissProgressDialog acts on
		// the most recent one.
		progressDialog = ScreenUtils.createProgressDialog(this, isCancelable);
		progressDialog.show();

	}

	public void dismissProgressDialog() {
		// Does nothing if no dialog has been shown yet.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void showTitleLoading() {
		titleBar.hideContent();
	}

	public void hideTitleLoading() {
		titleBar.showContent();
	}

	public void setCustomTittle(View view) {
		titleBar.setContentView(view);
	}

	public void hideTitleBar() {
		// The null check lets this be called before setActivityLayout has found the title bar.
		if (titleBar != null)
			titleBar.setVisibility(View.GONE);
	}

	/**
	 * 得到自定义Title
	 */
	public CustomTittleView getTitleBar() {
		return titleBar;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 统一的点击监听
	 */
	protected void setClickListeners(View.OnClickListener listener, int... viewIds) {
		// Every id must exist in the current layout, because findViewById returns null for a
		// missing id and setting a listener on it would throw.
		if (viewIds == null || listener == null)
			return;
		for (int id : viewIds) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * 设置Drawable缩放
	 */
	public Drawable getScaledDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// Bounds are set to the drawable's minimum size for callers such as
		// TextView.setCompoundDrawables, which draw nothing for a drawable without bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * 返回
	 */
	public void setTitleBackListener(View.OnClickListener listener) {
		// A null listener is ignored, leaving any listener already on the left title view in
		// place.
		if (listener == null)
			return;
		titleBar.getLeftTextView().setOnClickListener(listener);
	}

	/**
	 * 右键监听接口
	 */
	public void setTitleRightListener(View.OnClickListener listener) {
		if (listener == null)
			return;
		titleBar.getRightTextView().setOnClickListener(listener);
	}

	public void hideSoftInput() {
		InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// Uses the decor view's window token, so the keyboard is hidden for the whole window
			// whichever view has focus.
			manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	public boolean showSoftInput(View view){
		InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// SHOW_FORCED asks for the keyboard even when the user did not request it; the input
			// manager's own result is passed back.
			return manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return false;
	}
}
