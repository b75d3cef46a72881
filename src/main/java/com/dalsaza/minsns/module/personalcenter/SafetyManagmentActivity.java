/*
 * Shows the security management screen, whose one action opens the change-password web page in
 * SecondWebView. The page URL is a fixed base followed by a query string built from the stored
 * user's phone number and token. onResume and onPause report the page and session to analytics.
 * initViews must run first, because the later steps use the activity field it sets.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 安全管理界面
 */
public class SafetyManagmentActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;

	@Override
	public void refreshData() {

	}

	@Override
	public void loadData() {
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_safety_managment);
		// startWebPage, buildQueryString and the analytics calls all use this field, so they
		// depend on initViews having run.
		activity = this;
	}

	@Override
	public void readIntentExtras() {
		showTitleText("安全管理");
		showLeftIcon(R.drawable.fanhui);
	}

	@Override
	public void setListeners() {
		setTitleBackListener(new SafetyBackListener(this));
		setClickListeners(this, R.id.rl_safety_managment_change_password_layout);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.rl_safety_managment_change_password_layout:
			// The base URL already ends in '&', and the built query string is appended after it.
			// When no user or phone is stored, nothing follows that '&'.
			startWebPage(
					SecondWebView.class,
					"https://api.webgroup.example/cgroup/web/grouppageSecond/modify_pass.html?b=jsInvoke&web_api_key=YOUR_WEB_API_KEY&"
							+ buildQueryString(true));
			MobclickAgent.onEvent(activity, "1137");
			break;

		default:
			break;
		}

	}

	
	/**
	 * 打开web页面
	 * @param cls
	 * @param url
	 */
	private void startWebPage(Class<?> cls, String url) {
		Intent intent;
		intent = new Intent(activity, cls);
		// An empty url means the url extra is not put at all, so the target activity receives no
		// url.
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra("url", url);
		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page id here must match the one given to onPageEnd in onPause so that analytics
		// pairs the two calls.
		MobclickAgent.onPageStart("101048");
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101048");
		MobclickAgent.onPause(activity);
	}

	/**
	 * 组装查询参数
	 * @param isEncode 是否需要加密
	 * @return
	 */
	private String buildQueryString(boolean isEncode) {
		String result = "";
		ObjEntity user = UserInfoManager.getUserEntity(activity);

		// With no stored user or an empty phone number, result stays the empty string.
		if (user != null && !TextUtils.isEmpty(user.getUser_phone())) {

			if (isEncode) {
				// 手机号数字替换表（占位值）
				char[] step = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M' };
				char[] phoneCode = user.getUser_phone().toCharArray();

				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < phoneCode.length; i++) {
					// Each phone character is parsed as one decimal digit and used as an index
					// into step. A non-digit character, such as '+', makes parseInt throw
					// NumberFormatException. Digits reach only indexes 0 to 9.
					int index = Integer.parseInt(phoneCode[i] + "");
					builder.append(step[index]);
				}
				// The result has the form a=<mapped digits>&web_api_token=<token>. The token is
				// appended as it is, with no encoding.
				result = "a=" + builder.toString() + "&" + "web_api_token="
						+ user.getUser_token();
			} else {
				result = "web_api_token=" + user.getUser_token();
			}
		}
		return result;
	}
}
