/*
 * Registers a custom share entry with the social controller; clicking it sends the stored share
 * entity's images and text straight to WeChat's timeline screen through an explicit multi-image
 * send intent. setSharecontent only stores the entity and the click handler reads it later, so
 * content must be set before the entry is clicked.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

/**
 * 朋友圈本地分享支持
 */
public class WXCircleLocalPlatForm extends SharePlatform {
	private CustomPlatform mWXCircleLocalPlatForm = new CustomPlatform("WX本地分享", R.drawable.wechat);
	UMShareEntity shareEntity;

	public WXCircleLocalPlatForm(final Activity activity, UMSocialService controller) {
		super(activity, controller);

		mWXCircleLocalPlatForm.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, SocializeEntity arg1, SocializeListeners.SnsPostListener arg2) {
				// The toast is shown after the launch attempt whatever its outcome, so it can
				// appear next to the not-installed message.
				shareMultiplePictureToTimeLine(shareEntity);
				ToastUtils.showToast(activity, "本地分享到朋友圈");
			}

		};
		// Adds the entry to the controller's configuration, which is the only path by which the
		// listener above is reached.
		mController.getConfig().addCustomPlatform(mWXCircleLocalPlatForm);
	}

	@Override
	public void setSharecontent(UMShareEntity shareEntity, String str) {
		// The second argument is ignored; only the entity is kept for the next click.
		this.shareEntity=shareEntity;
	}

	/**
	 * 多图片分享
	 */
	final void shareMultiplePictureToTimeLine(UMShareEntity shareEntity) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// Image URLs are resolved to locally cached files, and one file URI is added per returned
		// file, in the same order.
		File[] files=ShareImageCache.getCachedFiles(mActivity, shareEntity.getImageUrlList());
		for (File sharedFile : files) {
			imageUris.add(Uri.fromFile(sharedFile));
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		intent.putExtra("Kdescription", shareEntity.getContent());
		// Starts WeChat's screen in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "您的手机没有安装微信客户端", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
