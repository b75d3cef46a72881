/*
 * Sets up QQ friend sharing. It registers the QQ single-sign-on handler with the app id and key
 * and tags the platform as QQ. It then supplies two QQShareContent objects for
 * SharePlatform.setSharecontent to fill, one for normal shares and one for blank-title invites.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;

public class QQPlatform extends SharePlatform {

    public QQPlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mTag = SHARE_MEDIA.QQ;
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, UMShareConstant.QQAPPID, UMShareConstant.QQAPPKEY);
        qqSsoHandler.addToSocialSDK();
        mShareContent = new QQShareContent();
        mShareNoContent = new QQShareContent();
    }

}
