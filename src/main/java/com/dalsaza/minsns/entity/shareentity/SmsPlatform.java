/*
 * Shares by SMS through the SDK's SmsHandler. It keeps its own SmsShareContent and overrides
 * setSharecontent, so the inherited content fields stay unused.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.sso.SmsHandler;

public class SmsPlatform extends SharePlatform {
    private SmsShareContent smsShareContent;

    public SmsPlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mTag = SHARE_MEDIA.SMS;
        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        smsShareContent = new SmsShareContent();
    }

    /**
     * Builds the body as the SMS text followed directly by the URL with no separator, ignores
     * prefix, and sets the result as the controller's share media.
     */
    @Override
    public void setSharecontent(UMShareEntity data, String prefix) {

        // 直接分享

        smsShareContent.setShareContent(data.getContentSms() + data.getContentUrl());
        mController.setShareMedia(smsShareContent);

    }
}
