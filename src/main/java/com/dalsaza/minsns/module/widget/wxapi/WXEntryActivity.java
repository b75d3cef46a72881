/*
 * Inherits all behaviour from the Umeng WeChat callback activity unchanged.
 */
package com.dalsaza.minsns.module.widget.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
