/*
 * Tests the QR-code invite screen, which asks the server for the user's info and then offers a
 * share panel with the user's card. The share panel's grid sends the card to a platform through
 * the Umeng share service. WeChat gets only the captured card picture, while QZone gets a title,
 * text, the QR image URL and the QR link. A long press on the card offers to save the QR picture
 * to external storage. A second test covers a missing network, where the request still goes out,
 * and a failed answer, which disables the share button.
 */
package com.dalsaza.minsns.module.localmsgshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** J25: invite by QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The share service is looked up by its descriptor here and read for the share count, last
	 * platform and last content the screen produced.
	 */
	private final UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Opens the screen and waits for GetUserInfoForApp to be answered. */
	private static InviteActivity open() {
		InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
		// The wait ends on either outcome of the info request: success fills userInfo, failure
		// disables the share button.
		TestServer.await(() -> userInfo(a) != null || !a.findViewById(R.id.ib_code_share).isEnabled());
		return a;
	}

	private static Object userInfo(InviteActivity a) {
		// userInfo is a private field of the activity, read by reflection.
		return ReflectionHelpers.getField(a, "userInfo");
	}

	@Test
	public void myCardIsSharedAsACapturedPictureAndSavedOnLongPress() {
		InviteActivity a = open();
		// The count is taken before sharing so exactly one new share can be asserted.
		int before = share.getShareCount();
		a.findViewById(R.id.ib_code_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The card shows U1's nickname and city from the info answer.
		assertEquals("王小明", ((TextView) d.findViewById(R.id.tv_shareview_nike)).getText().toString());
		assertEquals("北京", ((TextView) d.findViewById(R.id.tv_shareview_city)).getText().toString());
		GridView grid = d.findViewById(R.id.gv_shareview_platform);
		String names = "";
		// Collects the platform labels in grid order, each followed by a comma, hence the trailing
		// comma expected below.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names += ((TextView) grid.getChildAt(i).findViewById(R.id.tv_shareviewitem_platformname)).getText() + ",";
		}
		assertEquals("微信,朋友圈,QQ,QQ空间,", names);

		// Grid position 0 is WeChat.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, share.getShareCount());
		assertEquals(SHARE_MEDIA.WEIXIN, share.getLastSharedPlatform());
		// 微信等平台只分享截下的名片图
		BaseShareContent content = share.getLastSharedContent();
		assertNotNull(content.getShareImage().getImageBitmap());
		// Only the picture is sent to WeChat, so no title is set.
		assertNull(content.getTitle());
		assertFalse(d.isShowing());

		// QQ空间分享二维码图片地址、标题和二维码链接
		a.findViewById(R.id.ib_code_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reopening the share button shows the same dialog instance again.
		assertTrue(d.isShowing());
		// Position 3 is QZone, whose content carries title, text, image URL and target link.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		content = share.getLastSharedContent();
		assertEquals(SHARE_MEDIA.QZONE, share.getLastSharedPlatform());
		assertEquals("【微公社】好友邀请", content.getTitle());
		assertEquals("http://api.shop.example/qr/M1001_flow.png", content.getShareImage().getImageUrl());
		assertEquals("http://api.shop.example/qr/M1001.png", content.getTargetUrl());
		assertEquals("送你购物返现特权，速速注册成为我的微公社好友吧~", content.getShareContent());

		// 长按名片保存二维码图片
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is marked mounted just before, so the save below can write its file.
		a.findViewById(R.id.ib_code_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The card view is the grandparent of the nickname text view; the long press is sent to
		// it.
		View card = (View) d.findViewById(R.id.tv_shareview_nike).getParent().getParent();
		card.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = menu.findViewById(R.id.listview);
		assertEquals("保存图片", ((TextView) items.getChildAt(0)).getText().toString());
		items.performItemClick(items.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The picture is saved as minisns/QRcode.jpg under external storage and must not be empty.
		File saved = new File(Environment.getExternalStorageDirectory(), "minisns/QRcode.jpg");
		assertTrue(saved.length() > 0);
		// The toast shows the path relative to the storage root.
		assertEquals("保存成功，路径：/minisns/QRcode.jpg", TestServer.latestToast());
		assertFalse(menu.isShowing());
		assertFalse(d.isShowing());

		// 取消关闭分享面板
		a.findViewById(R.id.ib_code_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The cancel button closes the panel without sharing.
		d.findViewById(R.id.ib_shareview_cancle).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void offlineWarnsButStillAsksAndAFailedAnswerTurnsSharingOff() {
		// With the network flagged off, the screen warns but the info request is still answered by
		// the running server.
		TestServer.setNetwork(ctx, false);
		InviteActivity a = open();
		assertEquals(a.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		assertNotNull(userInfo(a));
		// Because the answer arrived, sharing stays enabled.
		assertTrue(a.findViewById(R.id.ib_code_share).isEnabled());

		// With the server stopped the request fails, so the reopened screen disables sharing and
		// shows the timeout toast.
		TestServer.stop();
		a = open();
		assertFalse(a.findViewById(R.id.ib_code_share).isEnabled());
		assertEquals(a.getString(R.string.string_netconnect_timeout), TestServer.latestToast());
	}
}
