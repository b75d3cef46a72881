/*
 * Base for each share target. Subclasses set a SHARE_MEDIA tag and two content objects.
 * setSharecontent copies a UMShareEntity into one of those objects and hands it to the shared
 * UMSocialService controller. Subclasses with their own share action override setSharecontent.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public abstract class SharePlatform {
    protected UMSocialService mController;
    protected Activity mActivity;
    protected BaseShareContent mShareContent;
    protected BaseShareContent mShareNoContent;
    protected SHARE_MEDIA mTag;

    public SharePlatform(Activity activity, UMSocialService Controller) {
        this.mActivity = activity;
        this.mController = Controller;
    }

    public void setSharecontent(UMShareEntity data, String prefix) {
        // Subclasses that leave either content object null, such as TencentPlatform, get no media
        // set here.
        if (mShareContent == null || mShareNoContent == null) {
            return;
        }
        UMImage urlImage = data.getImage();
        // An invite whose title is a single space uses the no-content object, which gets only the
        // image and no title, text or link.
        if ("invite".equals(prefix) && data.getTitle().equals(" ")){
            if (urlImage != null) {
                mShareNoContent.setShareImage(urlImage);
            }
            mController.setShareMedia(mShareNoContent);
        }else {
            if (urlImage != null) {
                mShareContent.setShareImage(urlImage);
            }
            mShareContent.setTitle(data.getTitle());
            // For Sina the body is the title, a space, the content, then the URL: "Hi", "new post"
            // and "/p/1" give "Hi new post/p/1".
            if (mTag == SHARE_MEDIA.SINA) {
                mShareContent.setShareContent(data.getTitle() + " " + data.getContent() + data.getContentUrl());

            } else {
                mShareContent.setShareContent(data.getContent());
            }
            mShareContent.setTargetUrl(data.getContentUrl());

            mController.setShareMedia(mShareContent);
        }
    }

    public SHARE_MEDIA getTag() {
        return mTag;
    }

}
