/*
 * Sets up QZone sharing in the same way. The QZone single-sign-on handler is registered with the
 * same QQ app id and key. Two QZoneShareContent objects give the inherited setSharecontent a
 * normal variant and an invite variant to fill.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;

public class QZonePlatform extends SharePlatform {

    public QZonePlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mTag = SHARE_MEDIA.QZONE;
        QZoneSsoHandler zoneSsoHandler = new QZoneSsoHandler(activity, UMShareConstant.QQAPPID, UMShareConstant.QQAPPKEY);
        zoneSsoHandler.addToSocialSDK();
        mShareContent = new QZoneShareContent();
        mShareNoContent = new QZoneShareContent();
    }

}
