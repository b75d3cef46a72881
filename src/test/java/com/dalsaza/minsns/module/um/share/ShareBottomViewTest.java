/*
 * Robolectric tests of ShareBottomView shown in a plain Activity. setUp gives the panel one
 * ShareEntity, listeners that log into picked, and ten platforms in a fixed order, so grid
 * positions 0 to 9 stand for WX through LOCALSINA. Each test taps cells with pick and checks what
 * the Umeng service recorded, which intents were started, the clipboard, the toasts and the order
 * of listener calls.
 */
package com.dalsaza.minsns.module.um.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J28 (and the panel of J14/J21): the bottom share panel hands the content to the picked platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareBottomViewTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Read back for the last shared platform and content and for the share count. This relies on
	 * the factory returning, for this descriptor, the same service the panel shares through.
	 */
	private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Activity activity;
	private ShareBottomView panel;
	private GridView grid;
	/**
	 * Listener calls in call order: "item N" for onItemSelected, then "cancel" and "friends".
	 */
	private final List<String> picked = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestServer.resetProcessState();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		panel = new ShareBottomView(activity);
		ShareEntity goods = new ShareEntity();
		goods.setShareTittle("微公社好货");
		goods.setShareContent("[热销榜]");
		goods.setImageUrl("http://img.example/g001.jpg");
		goods.setShareTargetUrl("http://share.example/g001");
		goods.setSmsContent("好货推荐http://share.example/g001");
		panel.share(goods, "recommend_detail");
		panel.setItemListener(new ShareBottomView.ShareBottomItemListener() {
			public void onItemSelected(int item) {
				picked.add("item " + item);
			}

			public void onCancel() {
				picked.add("cancel");
			}
		});
		panel.setExtraListener(new ShareBottomView.ExtraActionListener() {
			public void onExtraClick() {
				picked.add("friends");
			}
		});
		// The grid follows this order, and the tests pick by position: 0 WX, 2 GOODFRIENDS, 3
		// SINA, 5 LOCALSMS, 7 COPY, 8 LOCALWXCIRCLE, 9 LOCALSINA.
		panel.setPlatforms(ShareType.WX, ShareType.WXCIRCLE, ShareType.GOODFRIENDS, ShareType.SINA, ShareType.QZONE, ShareType.LOCALSMS,
				ShareType.QQ, ShareType.COPY, ShareType.LOCALWXCIRCLE, ShareType.LOCALSINA);
		activity.setContentView(panel);
		// Idling runs work posted while the panel attaches, so the grid and its adapter are ready
		// to read.
		shadowOf(Looper.getMainLooper()).idle();
		grid = panel.findViewById(R.id.gv_shareview_platform);
	}

	/** Taps the panel's platform at this position. */
	public static void pick(GridView grid, int position) {
		// The cell's view comes from the adapter, so the click listener gets a real item view.
		// Idling afterwards runs anything the click posts.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void platformsAreShownInOrderAndEachGetsTheSharedContent() {
		String names = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View item = grid.getAdapter().getView(i, null, grid);
			names += ((TextView) item.findViewById(R.id.tv_shareviewitem_platformname)).getText() + ",";
			// Only the first cell's icon is checked: WX must use R.drawable.wechat as its
			// background.
			if (i == 0) {
				ImageView icon = item.findViewById(R.id.iv_shareviewitem_platformicon);
				assertEquals(R.drawable.wechat, shadowOf(icon.getBackground()).getCreatedFromResId());
			}
		}
		assertEquals("微信,朋友圈,微公社好友,新浪微博,QQ空间,短信,QQ,复制,微信多图分享,微博多图分享,", names);

		pick(grid, 0);
		assertEquals(SHARE_MEDIA.WEIXIN, service.getLastSharedPlatform());
		BaseShareContent wx = service.getLastSharedContent();
		assertEquals("微公社好货", wx.getTitle());
		assertEquals("[热销榜]", wx.getShareContent());
		assertEquals("http://img.example/g001.jpg", wx.getShareImage().getImageUrl());
		assertEquals("http://share.example/g001", wx.getTargetUrl());

		pick(grid, 3);
		assertEquals(SHARE_MEDIA.SINA, service.getLastSharedPlatform());
		// SINA gets one combined text: the title, a space, the content and then the target URL. WX
		// got these fields separately.
		assertEquals("微公社好货 [热销榜]http://share.example/g001", service.getLastSharedContent().getShareContent());
		// Only the WX and SINA taps reach onItemSelected, and in tap order.
		assertEquals("[item 0, item 3]", picked.toString());
	}

	@Test
	public void localPlatformsBuildTheirOwnIntents() throws Exception {
		// The local items build their own intents, so the service's share count must stay at this
		// value.
		int shares = service.getShareCount();
		// 短信：由应用启动系统短信界面
		pick(grid, 5);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("好货推荐http://share.example/g001", sms.getStringExtra("sms_body"));
		// 复制：文字和链接进剪贴板
		pick(grid, 7);
		assertEquals("[热销榜]http://share.example/g001",
				((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// 微信多图、微博多图：带上已缓存到本地的分享图片
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(),
				new Md5FileNameGenerator().generate("http://img.example/g001.jpg"));
		// The multi-image items take the image from the ImageLoader disk cache, under the name the
		// MD5 generator gives its URL. An empty file there is enough for it to be attached.
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		pick(grid, 8);
		Intent wx = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wx.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND_MULTIPLE, wx.getAction());
		assertEquals("[热销榜]", wx.getStringExtra("Kdescription"));
		ArrayList<Uri> images = wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals("[" + Uri.fromFile(cached) + "]", images.toString());
		// 没有装微博客户端时提示
		pick(grid, 9);
		// Without the checked package installed, position 9 shows this toast.
		assertTrue(ShadowToast.showedToast("您的手机没有安装新浪微博客户端"));
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		weibo.applicationInfo = new ApplicationInfo();
		weibo.applicationInfo.packageName = "com.sina.weibo";
		// Once the package is installed in the shadow PackageManager, the same tap starts its
		// EditActivity with the content text and the cached image.
		shadowOf(app.getPackageManager()).installPackage(weibo);
		pick(grid, 9);
		Intent sina = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo.EditActivity", sina.getComponent().getClassName());
		assertEquals("[热销榜]", sina.getStringExtra(Intent.EXTRA_TEXT));
		images = sina.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals("[" + Uri.fromFile(cached) + "]", images.toString());
		assertEquals(shares, service.getShareCount());
	}

	@Test
	public void theFriendsItemAndCancelGoToTheScreensListeners() {
		int shares = service.getShareCount();
		pick(grid, 2);
		panel.findViewById(R.id.tv_share_cancle).performClick();
		// Position 2 calls the extra listener before onItemSelected(2), and the cancel view calls
		// onCancel; neither one touches the share service.
		assertEquals("[friends, item 2, cancel]", picked.toString());
		assertEquals(shares, service.getShareCount());
	}
}
