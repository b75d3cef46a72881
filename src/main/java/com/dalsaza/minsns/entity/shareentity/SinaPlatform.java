/*
 * Plain SDK Sina share. The SINA tag makes the inherited setSharecontent fold the title, text and
 * URL into the body, and two SinaShareContent objects cover normal and invite shares.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;

public class SinaPlatform extends SharePlatform {

    public SinaPlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mTag = SHARE_MEDIA.SINA;
        mShareContent = new SinaShareContent();
        mShareNoContent = new SinaShareContent();
    }

}
