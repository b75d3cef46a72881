/*
 * Adds a custom Sina entry to the share panel that bypasses the SDK and opens the Weibo client's
 * editor directly with text and cached images. setSharecontent only keeps the entity. A click on
 * the entry then builds a multi-image send intent from that entity and shows a toast.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.module.um.share.ShareImageCache;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.util.ArrayList;

public class SinaLocalPlatForm extends SharePlatform {

    private CustomPlatform mSinaLocalPlatForm;
    /**
     * Set by setSharecontent and read on click, so content must be set before the entry is tapped.
     */
    UMShareEntity shareEntity;

    public SinaLocalPlatForm(final Activity activity, UMSocialService Controller) {
        super(activity, Controller);
        mSinaLocalPlatForm = new CustomPlatform("SINA本地分享", R.drawable.sina_on);

        mSinaLocalPlatForm.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(final Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                shareToSina(shareEntity);

                ToastUtils.showToast(activity, "本地分享到SINA");
            }
        };
        mController.getConfig().addCustomPlatform(mSinaLocalPlatForm);
    }

    @Override
    public void setSharecontent(UMShareEntity data, String prefix) {

        this.shareEntity = data;
    }

    /**
     * 分享到新浪微博   分享文本+图片
     *
     * @param data
     */
    final void shareToSina(UMShareEntity data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The action ends as ACTION_SEND_MULTIPLE, which lets EXTRA_STREAM carry a list of image
        // URIs rather than one.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, data.getContent());
        //传递图片
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        // Images are looked up in ShareImageCache by their URLs, and each returned file becomes a
        // file URI in the stream list.
        File[] files = ShareImageCache.getCachedFiles(mActivity, data.getImageUrlList());
        for (File file : files) {
            imageUris.add(Uri.fromFile(file));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        //以新任务启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // createPackageContext throws NameNotFoundException when the Weibo package is absent.
            // setClassName then targets its edit screen explicitly, so no app chooser is shown.
            Context weiboContext = mActivity.createPackageContext("com.sina.weibo", Context.CONTEXT_IGNORE_SECURITY);
            intent.setClassName(weiboContext, "com.sina.weibo.EditActivity");

            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.widget.Toast.makeText(mActivity, "您的手机没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException e) {
            android.widget.Toast.makeText(mActivity, "您的手机没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
