/*
 * Share panel that shows the user's avatar, QR code, nickname and region above a grid of share
 * targets, and shares to the tapped target through ShareHelper. setPlatforms fills the grid from a
 * fixed type table, and setUserInfo binds the header. Each tap is reported to ShareViewListener as
 * selected before the share call and as done after it. The cancel button reaches the same listener
 * through ShareCancelListener. The hosting context must be an Activity, because initViews casts
 * it.
 */
package com.dalsaza.minsns.module.um.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.entity.shareentity.SharePlatformEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.umeng.socialize.bean.SnsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareView extends RelativeLayout implements AdapterView.OnItemClickListener {

	/**
	 * Handed by reference to the grid adapter in initViews, so setPlatforms clears and refills it
	 * instead of replacing it.
	 */
	private List<SharePlatformEntity> platformList;
	private Map<ShareType, SharePlatformEntity> platformEntities;
	private Context context;
	private ShareHelper shareHelper;
	private UserInfo userInfo;
	private ImageButton cancelButton;
	/**
	 * Package-visible so ShareCancelListener can read it at click time.
	 */
	ShareViewListener listener;

	public ShareView(Context context) {
		super(context);
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_shareview, this);
		if (platformList == null) {
			platformEntities = new HashMap<ShareType, SharePlatformEntity>();
			platformList = new ArrayList<SharePlatformEntity>();
		}
		initViews(context, rootView);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_shareview, this);
		initPlatforms();
		if (platformList == null) {
			platformEntities = new HashMap<ShareType, SharePlatformEntity>();
			platformList = new ArrayList<SharePlatformEntity>();
		}
		initViews(context, rootView);
	}

	/** 初始化分享平台 */
	private void initPlatforms() {
		// Parallel arrays: index i gives one entry's type, label, platform id and icon, so all
		// four must keep the same length and order. For example, index 5 pairs LOCALSMS with the
		// id "短信分享", which isLocalPlatform treats as local.
		ShareType[] shareTypes = new ShareType[] { ShareType.WX, ShareType.WXCIRCLE, ShareType.QQ, ShareType.SINA, ShareType.QZONE,
				ShareType.LOCALSMS, ShareType.COPY, ShareType.LOCALSINA, ShareType.LOCALWXCIRCLE };
		String[] sharePlatformNames = new String[] { "微信", "朋友圈", "QQ", "新浪微博", "QQ空间", "短信分享", "复制", "微博多图分享", "微信多图分享" };
		String[] sharePlatformIdStrs = new String[] { "weixin", "weixin_circle", "qq", "sina", "qzone", "短信分享", "复制",
				"SINA本地分享", "WX本地分享" };
		int[] plateformIcon = new int[] { R.drawable.wechat, R.drawable.wxcircle, R.drawable.qq, R.drawable.sina_on, R.drawable.qzone,
				R.drawable.sms_on, R.drawable.link, R.drawable.sina_on, R.drawable.wechat };
		if (platformEntities == null) {
			platformEntities = new HashMap<ShareType, SharePlatformEntity>();
		}
		for (int i = 0; i < sharePlatformNames.length; i++) {

			SharePlatformEntity entity = new SharePlatformEntity();
			entity.setPlateFormIconID(plateformIcon[i]);
			entity.setPlateFormName(sharePlatformNames[i]);
			entity.setUmPlateformName(sharePlatformIdStrs[i]);
			platformEntities.put(shareTypes[i], entity);
		}
	}

	private void initViews(Context context, View rootView) {
		shareHelper = ShareHelper.create((Activity) context);
		cancelButton = (ImageButton) rootView.findViewById(R.id.ib_shareview_cancle);
		GridView gv_platform = (GridView) rootView.findViewById(R.id.gv_shareview_platform);
		gv_platform.setAdapter(new SharePlatformAdapter(context, platformList));
		gv_platform.setOnItemClickListener(this);
		// userInfo is still null while the constructors run, so the header is bound later by
		// setUserInfo.
		if (userInfo != null) {
			bindUserInfo();
		}
		cancelButton.setOnClickListener(new ShareCancelListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener receives the platform id before sharing, and gets onShareDone only after
		// sharePlatform returns.
		String umPlateformIdStr = platformList.get(position).getUmPlateformName();
		if (listener != null) {
			listener.onPlatformSelected(umPlateformIdStr);
		}
		Map<String, SnsPlatform> platforms = ShareHelper.getSnsPlatforms();
		SnsPlatform snsPlatform = platforms.get(umPlateformIdStr);

		shareHelper.sharePlatform(snsPlatform, isLocalPlatform(umPlateformIdStr));
		if (listener != null) {
			listener.onShareDone();
		}
	}

	public void share(ShareEntity content, String platFormFlag) {
		shareHelper.share(content, platFormFlag);
	}

	private void bindUserInfo() {
		// Each image loads only when its url is present. The QR image loads from getQrCodeFlowUrl,
		// but only when getQrCodeUrl is non-empty.
		if (!TextUtils.isEmpty(userInfo.getHeadIconUrl())) {
			ImageLoaderUtils.displayImageWithResource(userInfo.getHeadIconUrl(), (ImageView) findViewById(R.id.civ_shareview_icon), R.drawable.btn_photo_moren);
		}
		if (!TextUtils.isEmpty(userInfo.getQrCodeUrl())) {
			ImageLoaderUtils.displayImageWithPlaceholder(userInfo.getQrCodeFlowUrl(), (ImageView) findViewById(R.id.iv_shareview_qrcode), null, R.drawable.morenerweima);
		}
		((TextView) findViewById(R.id.tv_shareview_nike)).setText(userInfo.getNickName());
		// A region that still contains the unset prompt text is shown as blank.
		if (userInfo.getRegion() != null && userInfo.getRegion().contains("请选择地区")) {
			((TextView) findViewById(R.id.tv_shareview_city)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_shareview_city)).setText(userInfo.getRegion());

		}
	}

	/**
	 * <p>
	 * Description:
	 * </p>
	 * isLocalPlatform:判断是否是本地分享
	 * 
	 * @param platID
	 *            platformid
	 * @return true|false
	 */
	private boolean isLocalPlatform(String platID) {
		// These four ids are the ones initPlatforms gives to LOCALSMS, COPY, LOCALSINA and
		// LOCALWXCIRCLE, and they take the local share path.
		if ("复制".equals(platID) || "SINA本地分享".equals(platID) || "WX本地分享".equals(platID) || "短信分享".equals(platID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds the table, then lists the types in call order. Calling it with no types empties the
	 * grid, and a type missing from the table adds a null entry that the adapter leaves unbound.
	 */
	public void setPlatforms(ShareType... shareTypes) {
		initPlatforms();

		if (platformList == null) {
			platformList = new ArrayList<SharePlatformEntity>();
		} else {
			platformList.clear();
		}
		if (shareTypes == null || shareTypes.length <= 0) {
		} else {
			for (ShareType shareType : shareTypes) {
				platformList.add(platformEntities.get(shareType));
			}
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		// Binds right away, so userInfo must be non-null here; the header views already exist
		// because the constructors inflate them.
		this.userInfo = userInfo;
		bindUserInfo();
	}

	public ImageButton getCancelButton() {
		return cancelButton;
	}

	public void setListener(ShareViewListener listener) {
		this.listener = listener;
	}


	public int getBottomOffset() {
		// Meaningful only after layout, since height and bottom read 0 before then. Example:
		// height 40px and bottom 300px, with 10dp converting to 20px, give 40 + 300 + 20 = 360px.
		return cancelButton.getHeight() + cancelButton.getBottom() + DensityUtils.dipToPx(context, 10.0F);
	}

	public interface ShareViewListener {
		void onPlatformSelected(String platformName);

		void onCancel();
		
		void onShareDone();
	}
}
