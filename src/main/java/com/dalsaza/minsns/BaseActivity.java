/*
 * Provides an abstract activity that wraps each subclass screen in a shared base layout holding a
 * title bar, a content area and an exception panel for no-network, no-data and timeout states.
 * onCreate installs the base layout, caches its views, then drives the subclass through initData,
 * setupTitleBar, bindEvents and loadData in that order. Subclass calls to setContentView are
 * redirected into the content area instead of replacing the window, so the title bar and exception
 * panel stay in place. The three exception states share one panel, one image and one tip view, and
 * the HTTP callbacks are empty defaults for subclasses to override.
 */
package com.dalsaza.minsns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.entity.HttpContextEntity;

/**
 * 标题栏基础类(基础布局，显示标题栏)
 */
public abstract class BaseActivity extends  Activity implements HttpManager.HttpCallback, UiManager.UiListener {


    // 标题栏
    private RelativeLayout titleBar;
    // 中间TextView
    private TextView centerTextView;
    // 右边TextView
    private TextView rightTextView;
    // 左边TextView
    private TextView leftTextView;
    // 左上角TextView
    private TextView leftTopTextView;
    // 除去头部显示的内容区域
    private ViewGroup contentLayout;
    // 异常信息提示布局（无网络，无数据）
    private LinearLayout exceptionLayout;
    // 异常信息提示语
    private TextView exceptionTipsView;
    // 异常信息提示图片
    private ImageView exceptionImageView;

    /**
     * 监听
     */


    private  View.OnClickListener noNetClickListener;
    /**
     * Each exception listener is read only when its show method runs, so it must be set before
     * that call to take effect; a null listener leaves the panel with whatever listener an earlier
     * show call gave it.
     */
    private  View.OnClickListener  noDataClickListener;
    private View.OnClickListener  timeoutClickListener;



    // 左边点击事件
    private View.OnClickListener leftClickListener = new TitleBarClickListener(this);
    
    
    /**
     * The window feature is requested first because Android rejects feature requests once content
     * has been added; initLayout must come before initComponents because the subclass hooks call
     * setContentView, which needs contentLayout.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	// 无标题
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	// 初始化基础布局
	initLayout(R.layout.activity_base);
	// 初始化各个控件，绑定事件
	initComponents();
    }

    
    /**
     * 初始化基础布局
     * @param layoutResId
     */
    protected void initLayout(final int layoutResId) {
	// super is called explicitly because the overridden setContentView adds into contentLayout,
	// which is still null at this point and would throw a NullPointerException.
	super.setContentView(layoutResId);
	titleBar = (RelativeLayout) findViewById(R.id.in_baseactivity_tittlebar);
	centerTextView = (TextView) findViewById(R.id.tv_tittlebar_centertext);
	leftTextView = (TextView) findViewById(R.id.tv_tittlebar_lefttext);
	rightTextView = (TextView) findViewById(R.id.tv_tittlebar_righttext);
	contentLayout = (ViewGroup) findViewById(R.id.fl_baseactivity_content);
	leftTopTextView = (TextView) findViewById(R.id.tv_tittlebar_lefttoptext);
	exceptionLayout =(LinearLayout) findViewById(R.id.ll_base_exceptionlay);
	exceptionTipsView =(TextView) findViewById(R.id.tv_base_exceptiontips);
	exceptionImageView =(ImageView) findViewById(R.id.iv_base_exceptionimg);
	// This default left-button listener stays in place until setLeftClickListener replaces it.
	leftTextView.setOnClickListener(leftClickListener);
    }
    
    
    /**
     * 初始化各个控件，绑定事件
     */
    private void initComponents() {
	
	// initData runs first so that values it loads, such as the URL read by CommonWebViewActivity,
	// are ready when setupTitleBar and loadData use them.
	initData();
	setupTitleBar();
	bindEvents();
	loadData();
    }

    // 重写setContentView方法（使子类在基础布局上加载内容）
    @Override
    public void setContentView(final View view) {
	// Adds rather than replaces, so calling it twice stacks both views inside contentLayout in
	// call order.
	contentLayout.addView(view);
    }

    @Override
    public void setContentView(final int layoutResId) {
	// Inflating against contentLayout with attachToRoot false keeps the layout params of the XML
	// root, and the view is then attached through the View overload above.
	setContentView(LayoutInflater.from(this).inflate(layoutResId, contentLayout, false));
    }

    /**
     * 设置标题栏标题
     */
    public void setTitleText(final String centerTitle) {
	// Every title-bar setter forces the bar visible, so configuring any part of it is enough to
	// show it.
	titleBar.setVisibility(View.VISIBLE);
	centerTextView.setText(centerTitle);
    }
    
    /**
     * 设置标题(SpannableStringBuilder类型)
     */
    public void setTitleSpannable(final SpannableStringBuilder builder) {
	titleBar.setVisibility(View.VISIBLE);
	centerTextView.setText(builder);
    }


    /**
     * 设置标题栏标题颜色
     * @param colorId
     */
    public void setTitleColor(int colorId){
	titleBar.setVisibility(View.VISIBLE);
	// colorId is a color resource id resolved through the resources, not a raw ARGB value.
	centerTextView.setTextColor(getResources().getColor(colorId));
    }
    /**
     * 设置标题栏右边标题
     */
    public void setRightText(final String rightTitle) {
	titleBar.setVisibility(View.VISIBLE);
	rightTextView.setText(rightTitle);
    }
    /**
     * 设置标题栏左边标题
     */
    public void setLeftText(final String leftTitle) {
	titleBar.setVisibility(View.VISIBLE);
	// Unlike setRightText, this also forces the left view visible.
	leftTextView.setVisibility(View.VISIBLE);
	leftTextView.setText(leftTitle);
    }
    /**
     * 设置标题栏左上角标题
     */
    public void setLeftTopText(final String leftTitle) {
	titleBar.setVisibility(View.VISIBLE);
	leftTopTextView.setVisibility(View.VISIBLE);
	leftTopTextView.setText(leftTitle);
    }
    
    /**
     * 设置标题栏左边图标
     */
    public void setLeftIcon(final int leftIconResId) {
	titleBar.setVisibility(View.VISIBLE);
	// The drawable comes back from getIconDrawable with bounds already set, which
	// setCompoundDrawables requires.
	leftTextView.setCompoundDrawables(getIconDrawable(leftIconResId), null, null, null);
    }
    
    /**
     * 设置标题栏右边图标
     */
    public void setRightIcon(final int rightIconResId) {
	titleBar.setVisibility(View.VISIBLE);
	rightTextView.setCompoundDrawables(null, null, getIconDrawable(rightIconResId), null);
    }
    
    /**
     * 设置标题栏右边图标和文字
     */
    public void setRightTextWithIcon(final String rightTitle, final int rightIconResId) {
	titleBar.setVisibility(View.VISIBLE);
	rightTextView.setVisibility(View.VISIBLE);
	rightTextView.setText(rightTitle);
	rightTextView.setCompoundDrawables(null, null, getIconDrawable(rightIconResId), null);
    }
    
    /**
     * 设置标题栏左边点击事件
     */
    public void setLeftClickListener(final View.OnClickListener leftClickListener) {
	// Replaces the default listener attached in initLayout.
	leftTextView.setOnClickListener(leftClickListener);
    }

    /**
     * 设置标题栏右边点击事件
     */
    public void setRightClickListener(final View.OnClickListener rightClickListener) {
	rightTextView.setOnClickListener(rightClickListener);
    }
    
    /**
     * 设置标题栏背景设置
     */
    @SuppressWarnings("deprecation")
    public void setTitleBarBackground(final Drawable background) {
	titleBar.setVisibility(View.VISIBLE);
	titleBar.setBackgroundDrawable(background);
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setTitleBarColor(final int color) {
	titleBar.setVisibility(View.VISIBLE);
	titleBar.setBackgroundColor(getResources().getColor(color));
    }
    /**
     * 得到左上角的TextView
     * @return
     */
    public TextView getLeftTopTextView() {
	return leftTopTextView;
    }
    
    /**
     * 设置标题栏背景颜色
     */
    public void setTitleBarColorHex(final String color) {
	titleBar.setVisibility(View.VISIBLE);
	// Color.parseColor throws IllegalArgumentException for a string it cannot parse; for example
	// "#80FF0000" gives red with alpha 0x80, about half opacity.
	titleBar.setBackgroundColor(Color.parseColor(color));
    }
    
    /**
     * 设置标题栏背景资源
     */
    public void setTitleBarBackgroundRes(final int backgroundRes) {
	titleBar.setVisibility(View.VISIBLE);
	titleBar.setBackgroundResource(backgroundRes);
    }
    
    /**
     * 获取左边TextView
     * @return
     */
    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * 获取右边TextView
     * @return
     */
    public TextView getRightTextView() {
        return rightTextView;
    }
    
    /**
     * 设置右边Text颜色
     */
    public void setRightTextColorHex(final String textColorHex) {
	rightTextView.setTextColor(Color.parseColor(textColorHex));
    }
    
    /**
     * 设置右边Text颜色
     */
    public void setRightTextColor(final int textColorRes) {
	rightTextView.setTextColor(textColorRes);
    }
    
    /**
     * 显示无网络提示
     */
    public void showNoNetView(){
        exceptionLayout.setVisibility(View.VISIBLE);
        // The no-network and timeout states share this image and differ only in tip text and
        // listener.
        exceptionImageView.setBackgroundResource(R.drawable.wuwangluo);
        exceptionTipsView.setText(getString(R.string.string_nonet));
        if(noNetClickListener != null){
            exceptionLayout.setOnClickListener(noNetClickListener);
        }
        
    }
    /**
     * 设置无网络提示View的点击监听
     * @param listener
     */
    public void setNoNetClickListener(View.OnClickListener listener){
        this.noNetClickListener = listener;
    }
    /**
     * 隐藏无网络提示
     */
    public void hideNoNetView(){
        // All three hide methods hide the same shared panel, so calling any of them also hides a
        // no-data or timeout state shown by another method.
        exceptionLayout.setVisibility(View.GONE);
    }
    
    /**
     * 显示无数据提示
     */
    public void showNoDataView(final String tips){
        exceptionLayout.setVisibility(View.VISIBLE);
        exceptionImageView.setBackgroundResource(R.drawable.nodata_common);
        // Unlike the other two states, the tip text here comes from the caller rather than a
        // string resource.
        exceptionTipsView.setText(tips);
        if(noDataClickListener != null){
            exceptionLayout.setOnClickListener(noDataClickListener);
        }
    }
    

    /**
     * 设置无数据提示View的点击监听
     * @param listener
     */
    public void setNoDataClickListener(View.OnClickListener listener){
        this.noDataClickListener = listener;
    }
    /**
     * 隐藏无数据提示
     */
    public void hideNoDataView(){
        exceptionLayout.setVisibility(View.GONE);
    }
    
    
    /**
     * 显示网络连接超时
     */
    public void showTimeoutView(){
        exceptionLayout.setVisibility(View.VISIBLE);
        exceptionImageView.setBackgroundResource(R.drawable.wuwangluo);
        exceptionTipsView.setText(getString(R.string.string_netconnect_timeout));
        if(timeoutClickListener != null){
            exceptionLayout.setOnClickListener(timeoutClickListener);
        }
    }
    
    /**
     * 设置网络连接超时View的点击监听
     * @param listener
     */
    public void setTimeoutClickListener(View.OnClickListener listener){
        this.timeoutClickListener = listener;
    }
    public void hideTimeoutView(){
        exceptionLayout.setVisibility(View.GONE);
    }
    
    /**
     * 获取Drawable并设置其边界，返回获取的Drawable
     */
    protected Drawable getIconDrawable(final int drawableResId) {
	// Bounds are set to the drawable's minimum size, e.g. a 48x48 icon gets bounds (0, 0, 48, 48);
	// without bounds a compound drawable is drawn with zero size.
	final Drawable iconDrawable = getResources().getDrawable(drawableResId);
	iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
	return iconDrawable;
    }
    
    /**
     * The HTTP callbacks do nothing by default, so subclasses override only the stages they
     * handle.
     */
    @Override
    public void onRequestStart(final String src) {
    }

    @Override
    public void onRequestSuccess(final String src, final HttpContextEntity entity) {
    }

    @Override
    public void onRequestFailure(final String src, final HttpContextEntity entity) {
    }
    
    @Override
    public void onRequestFinish(final boolean isSuccess, final String src, final HttpContextEntity entity) {
    }

    @Override
    public void onRequestError(final String src, final HttpContextEntity entity) {
    }

    /**
     * 返回标题栏
     * @return
     */
    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token identifies this activity's window, so the keyboard is hidden
            // whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * 显示虚拟键盘
     */
    public boolean showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the return value
            // reports whether the request was accepted, and false is returned when no input method
            // manager is available.
            return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
        return false;
    }

    
}
