/*
 * A ShareHelper gets the Umeng service for one fixed descriptor and registers the panel platforms
 * through SharePlatformRegistry. share converts a ShareEntity into a UMShareEntity and hands it to
 * every registered platform. sharePlatform then runs one platform, either through its own click
 * listener for local platforms or through postShare.
 */
package com.dalsaza.minsns.module.um.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.shareentity.UMShareEntity;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ShareHelper
 * </p>
 * <p>
 * 分享代理类：创建各分享平台，把分享内容交给所有平台，按平台执行分享
 * </p>
 */
public class ShareHelper {
	/** 友盟分享服务的描述符 */
	private static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * 分享面板用到的平台，类名与SharePlatform同包：微信、朋友圈、QQ、QQ空间、新浪微博、本地短信、复制、微博多图、微信多图
	 */
	private static final String[] PLATFORMS = new String[] { "WXPlatform", "WXCirclePlatform", "QQPlatform",
			"QZonePlatform", "SinaPlatform", "SmsLocalPlatform", "CopyPlatform", "SinaLocalPlatForm",
			"WXCircleLocalPlatForm" };

	private Activity activity;
	private UMSocialService controller;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		controller = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		// Platform setup happens on every construction, so each create call registers the
		// platforms again.
		SharePlatformRegistry.createPlatforms(PLATFORMS, activity, controller);
	}

	public static ShareHelper create(Activity activity) {
		return new ShareHelper(activity);
	}

	/**
	 * 分享面板上的平台，key为平台标识（如"weixin"、"qzone"，本地平台为其名称，如"复制"）
	 */
	public static Map<String, SnsPlatform> getSnsPlatforms() {
		// Calling with the same descriptor gives the platform map of the service that the
		// constructor configured.
		return UMServiceFactory.getUMSocialService(DESCRIPTOR).getConfig().getPlatformMap();
	}

	/**
	 * 把分享内容转换后交给所有平台
	 * 
	 * @param content
	 *            分享内容
	 * @param platFormFlag
	 *            分享来源标记，如"invite"、"recommend_detail"
	 */
	public void share(ShareEntity content, String platFormFlag) {
		UMShareEntity shareEntity = new UMShareEntity();
		shareEntity.setTitle(content.getShareTittle());
		shareEntity.setContent(content.getShareContent());
		shareEntity.setContentUrl(content.getShareTargetUrl());
		// The copy text reuses the normal share content, while SMS gets its own text.
		shareEntity.setContentCopy(content.getShareContent());
		shareEntity.setContentSms(content.getSmsContent());
		// 图片优先用截图，其次图片地址，最后是图片资源
		if (content.getIamgeBitmap() != null) {
			shareEntity.setImage(new UMImage(activity, content.getIamgeBitmap()));
		} else if (!TextUtils.isEmpty(content.getImageUrl())) {
			shareEntity.setImage(new UMImage(activity, content.getImageUrl()));
		} else if (content.getImageID() != 0) {
			shareEntity.setImage(new UMImage(activity, content.getImageID()));
		}
		List<String> imageUrls = new ArrayList<String>();
		// The multi-image list holds at most the single image URL and is empty when there is none.
		if (!TextUtils.isEmpty(content.getImageUrl())) {
			imageUrls.add(content.getImageUrl());
		}
		shareEntity.setImageUrlList(imageUrls);
		// The content is pushed to all platforms with the source flag, before the user picks one.
		SharePlatformRegistry.shareToAll(shareEntity, platFormFlag);
	}

	/**
	 * 分享到指定平台
	 * 
	 * @param snsPlatform
	 *            平台
	 * @param local
	 *            是否本地分享（复制、本地短信、微博多图、微信多图），本地分享执行平台自己的点击处理
	 */
	public void sharePlatform(SnsPlatform snsPlatform, boolean local) {
		if (snsPlatform == null) {
			return;
		}
		if (local) {
			// Local platforms receive the controller's current entity.
			snsPlatform.mClickListener.onClick(activity, controller.getEntity(), null);
		} else {
			// Non-local platforms share through the Umeng service with no extra listener.
			controller.postShare(activity, snsPlatform.mPlatform, null);
		}
	}
}
