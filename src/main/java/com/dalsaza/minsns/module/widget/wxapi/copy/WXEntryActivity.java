/*
 * Another empty subclass of the Umeng WeChat callback activity, in its own package.
 */
package com.dalsaza.minsns.module.widget.wxapi.copy;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
