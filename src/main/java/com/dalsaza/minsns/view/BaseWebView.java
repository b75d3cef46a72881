/*
 * A WebView with an optional loading dialog, an inline error screen and back-key history
 * navigation. ErrorWebViewClient and ProgressChromeClient are inner classes that share this view's
 * dialog and context; this class does not install either of them itself. On a load error, the
 * error view replaces every child of the LinearLayout parent except the last, and reload removes
 * it again. With setGoBackEnabled(true), the back key steps through page history before falling
 * through to default handling.
 */
package com.dalsaza.minsns.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;

public class BaseWebView extends WebView {
	/**
	 * True while the error view is in the parent; reload checks it.
	 */
	private boolean errorShown;
	private  boolean showProgress;
	private ProgressDialog progressDialog ;
	private View errorView;
	private Context context;
	private GoBackListener backListener;
	
    public BaseWebView (Context context) {
        super(context);
        this.context = context;
    }
    
    public BaseWebView (Context context, AttributeSet attrs) {
    	 super(context, attrs);
    	 this.context = context;
    }
    
    public BaseWebView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
	public class ErrorWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Dismisses the loading dialog and swaps in the error view. It then empties the page
			// body with script and toasts a network timeout message.
			ScreenUtils.dismissDialog(progressDialog);
			BaseWebView.this.showErrorView();
			view.loadUrl("javascript:document.body.innerHTML=\"\"");
			ToastUtils.showToast(context, "网络连接超时,请检查网络");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public class ProgressChromeClient extends WebChromeClient {

		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// While showProgress is false, no dialog is created or dismissed here.
			if(isShowProgress()){
				// The dialog is kept after dismissal and firstProgress stays false, so it is not
				// created or shown again on later loads.
				if (newProgress == 100) {
					ScreenUtils.dismissDialog(progressDialog);
				} else {
					// The loading dialog is created only once, on the first progress update
					if(progressDialog == null && firstProgress){
						firstProgress = false;
						progressDialog = ScreenUtils.createProgressDialog(context, true);
						// The dialog is created either way but shown only when the network is
						// available.
						if(NetworkUtils.isNetworkAvailable(context)){
							progressDialog.show();
						}
					}
					
				}
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Alerts become toasts and are confirmed at once, so page scripts never wait on a
			// dialog.
			ToastUtils.showToast(context, message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Confirm prompts are always answered with OK after the toast.
			ToastUtils.showToast(context, message);
			result.confirm();
			return true;
		}

	}
	
	private boolean firstProgress = true;
	private boolean goBackEnabled = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only a back key down with history to return to is consumed here; everything else goes to
		// WebView's own handling.
		if(goBackEnabled){
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				if(canGoBack()){
					goBack();
					// The listener hears only about history steps, not about back presses that
					// fall through.
					if(backListener != null){
						backListener.onGoBack();
					}
					flag = true;
				}else{
					flag = super.onKeyDown(keyCode, event);
				}
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
    
    protected void showErrorView() {
    	 inflateErrorView();
         LinearLayout parent = (LinearLayout) getParent();
         // Removes children from the front until one remains, then inserts the error view at index
         // 0. The parent must be a LinearLayout.
         while (parent.getChildCount() > 1) {
             parent.removeViewAt(0);
         }
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
         parent.addView(errorView, 0, params);
         errorShown = true;
     }
    
    protected void hideErrorView() {
        LinearLayout parent = (LinearLayout) getParent();
        errorShown = false;

        while (parent.getChildCount() > 1) {
            parent.removeViewAt(0);
        }
    }
    @Override
    public void reload() {
        super.reload();
        // Clears the error screen left by a failed load.
        if (errorShown)
            hideErrorView();
    }
    
    protected void inflateErrorView() {
        // Inflated once and reused; the retry image gets a ReloadClickListener bound to this view.
        if (errorView == null) {
            errorView = View.inflate(context, R.layout.online_error, null);
            errorView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) errorView.findViewById(R.id.online_error_btn_retry);
            imageView.setOnClickListener(new ReloadClickListener(this));

            errorView.setOnClickListener(null);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Scroll one pixel down and back on touch down
            int sy = getScrollY();
            scrollTo(getScrollX(), getScrollY() + 1);
            scrollTo(getScrollX(), sy);
        }
        return super.onTouchEvent(event);
    }
	public boolean isShowProgress() {
		return showProgress;
	}
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	public void setGoBackEnabled(boolean goBackEnabled) {
		this.goBackEnabled = goBackEnabled;
	}
	public void setBackListener(GoBackListener listener){
		this.backListener = listener;
	}
	
	public interface GoBackListener{
		void onGoBack();
	}
	
	public boolean isErrorShown() {
		return errorShown;
	}
}
