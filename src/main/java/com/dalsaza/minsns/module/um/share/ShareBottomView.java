/*
 * Bottom sheet that shows a grid of share targets and sends each tap either to ShareHelper or, for
 * the third grid cell, to an extra-action listener. Callers pick the targets with setPlatforms,
 * which looks each ShareType up in a fixed table built by initPlatforms and refills the list that
 * the grid adapter already holds. Taps and the cancel button are reported through
 * ShareBottomItemListener. share forwards content to the same ShareHelper that onItemClick uses.
 * The hosting context must be an Activity, because initViews casts it.
 */
package com.dalsaza.minsns.module.um.share;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.shareentity.SharePlatformEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.umeng.socialize.bean.SnsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ShareBottomView
 * </p>
 * <p>
 * 分享的底部布局，有cancelview
 */
public class ShareBottomView extends RelativeLayout implements AdapterView.OnItemClickListener {
	/**
	 * Shared with the grid's SharePlatformAdapter by reference, so once initViews has run it is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<SharePlatformEntity> platformList;
	/**
	 * Lookup table from ShareType to display entry, filled by initPlatforms.
	 */
	private Map<ShareType, SharePlatformEntity> platformEntities;
	private Context context;
	private ShareHelper shareHelper;
	private TextView cancelView;
	private String title;

	public ShareBottomView(Context context) {
		super(context);
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_shareview_bottom, this);
		if (platformList == null) {
			platformEntities = new HashMap<ShareType, SharePlatformEntity>();
			platformList = new ArrayList<SharePlatformEntity>();
		}
		initViews(context, rootView);
	}

	public ShareBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_shareview_bottom, this);
		initPlatforms();
		if (platformList == null) {
			platformEntities = new HashMap<ShareType, SharePlatformEntity>();
			platformList = new ArrayList<SharePlatformEntity>();
		}
		initViews(context, rootView);
	}

	/** 初始化分享平台 */
	private void initPlatforms() {
		// The four arrays are parallel: index i gives one entry's type, label, platform id and
		// icon, so they must keep the same length and order. For example, index 2 pairs
		// GOODFRIENDS with the id "goodfriends".
		ShareType[] shareTypes = new ShareType[] { ShareType.WX, ShareType.WXCIRCLE, ShareType.GOODFRIENDS,
				ShareType.SINA, ShareType.QZONE, ShareType.LOCALSMS, ShareType.QQ, ShareType.COPY,
				ShareType.LOCALSINA, ShareType.LOCALWXCIRCLE };
		String[] sharePlatformNames = new String[] { "微信", "朋友圈", "微公社好友", "新浪微博", "QQ空间", "短信", "QQ", "复制", "微博多图分享",
				"微信多图分享" };
		String[] sharePlatformIdStrs = new String[] { "weixin", "weixin_circle", "goodfriends", "sina", "qzone", "短信分享", "qq", "复制",
				"SINA本地分享", "WX本地分享" };
		int[] plateformIcon = new int[] { R.drawable.wechat, R.drawable.wxcircle, R.drawable.icon_weigongshe, R.drawable.icon_weibo,
				R.drawable.qzone, R.drawable.icon_fenxiang_duanxin, R.drawable.qq, R.drawable.link, R.drawable.sina_on,
				R.drawable.wechat };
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
		// The cast requires the view to be created with an Activity context.
		shareHelper = ShareHelper.create((Activity) context);
		cancelView = (TextView) findViewById(R.id.tv_share_cancle);
		GridView gv_platform = (GridView) rootView.findViewById(R.id.gv_shareview_platform);
		gv_platform.setAdapter(new SharePlatformAdapter(context, platformList, SharePlatformAdapter.MODE_VTYPE_BOTTOM));
		gv_platform.setOnItemClickListener(this);
		cancelView.setOnClickListener(new BottomCancelListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 2 is the third cell of platformList as filled by setPlatforms, whatever type
		// sits there. That cell never shares, and itemListener is still told about the tap below.
		if (position == 2) {
			// 第三项交给额外操作监听处理，不直接分享
			if (extraListener != null) {
				extraListener.onExtraClick();
			}
		} else {
			// The entry's platform id is the key into ShareHelper's platform map, and
			// isLocalPlatform sends the copy, SMS and multi-image entries down the local share
			// path.
			Map<String, SnsPlatform> platforms = ShareHelper.getSnsPlatforms();
			String umPlateformIdStr = platformList.get(position).getUmPlateformName();
			SnsPlatform snsPlatform = platforms.get(umPlateformIdStr);
			shareHelper.sharePlatform(snsPlatform, isLocalPlatform(umPlateformIdStr));
		}
		if (itemListener != null) {
			itemListener.onItemSelected(position);
		}
	}

	public void share(ShareEntity content, String platFormFlag) {
		shareHelper.share(content, platFormFlag);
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
		// LOCALWXCIRCLE.
		if ("复制".equals(platID) || "SINA本地分享".equals(platID) || "WX本地分享".equals(platID) || "短信分享".equals(platID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds the table first, then lists the given types in call order. Calling it with no types
	 * leaves the grid empty. A type missing from the table adds a null entry, which the adapter
	 * leaves unbound.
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

	public void setItemListener(ShareBottomItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setExtraListener(ExtraActionListener extraListener) {
		this.extraListener = extraListener;
	}

	/**
	 * Package-visible so BottomCancelListener can read it at click time, which means a listener
	 * set after construction is still used.
	 */
	ShareBottomItemListener itemListener;
	private ExtraActionListener extraListener;

	public interface ShareBottomItemListener {
		void onItemSelected(int position);

		void onCancel();
	}

	public interface ExtraActionListener {
		void onExtraClick();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String description; 
	public String getDescription() {
		return description;
	}

}
