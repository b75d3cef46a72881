/*
 * Sets only the TENCENT tag. With no content objects, the inherited setSharecontent returns
 * without setting any media.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class TencentPlatform extends SharePlatform {

    public TencentPlatform(Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mTag = SHARE_MEDIA.TENCENT;
    }

}
