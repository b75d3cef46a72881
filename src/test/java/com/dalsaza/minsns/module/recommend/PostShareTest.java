/*
 * Tests sharing post P001 from its detail screen against the local TestServer, signed in as U1
 * before each test. setUp starts the server before it builds the activity, then waits until the
 * share counter reads 36, so each test starts from a known count. openPanel clicks the top share
 * button, drains the main looper so the dialog exists, and returns the platform grid. The tests
 * then pick a grid item and check what the share service last recorded, which activity was
 * started, or the counter. tearDown stops the server after each test.
 */
package com.dalsaza.minsns.module.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsListActivity;
import com.dalsaza.minsns.module.um.share.ShareBottomViewTest;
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
import org.robolectric.shadows.ShadowDialog;

/** J21/J22: sharing a post from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Read after a pick for the last platform and content it recorded, so the activity's share
	 * must go through the service for this same descriptor.
	 */
	private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
	private RecommendDetailActivity a;
	private TextView shareNum;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
		a = Robolectric.buildActivity(RecommendDetailActivity.class, new Intent(ctx, RecommendDetailActivity.class).putExtra("post_id", "P001"))
				.setup().get();
		shareNum = a.findViewById(R.id.tv_recommend_detail_share);
		// The detail loads asynchronously, so this wait keeps tests from reading the counter
		// before the served 36 arrives; the first test builds on that number and expects 37.
		TestServer.await(() -> "36人分享".equals(shareNum.getText().toString()));
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private GridView openPanel() {
		a.findViewById(R.id.ib_detail_share_top).performClick();
		// Idling the main looper runs the work the click posted, so the panel dialog exists before
		// getLatestDialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		return panel.findViewById(R.id.gv_shareview_platform);
	}

	@Test
	public void pickingAPlatformSharesThePostAndCountsTheShare() {
		GridView grid = openPanel();
		// The grid offers seven platforms; index 0 is expected to map to SHARE_MEDIA.WEIXIN, and
		// index 2 (the next test) to the friends list.
		assertEquals(7, grid.getAdapter().getCount());
		ShareBottomViewTest.pick(grid, 0);
		assertEquals(SHARE_MEDIA.WEIXIN, service.getLastSharedPlatform());
		BaseShareContent content = service.getLastSharedContent();
		assertEquals(a.getString(R.string.business_circle_share_title), content.getTitle());
		// The shared text is the detail-share prefix string followed directly by the post's intro
		// as the server sends it.
		assertEquals(a.getString(R.string.recommend_detail_sharetitle) + "换季皮肤干燥？这几样好物帮你轻松应对。", content.getShareContent());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Picking a platform closes the panel, and the counter moves up by one once the share is
		// counted: 36 becomes 37.
		TestServer.await(() -> "37人分享".equals(shareNum.getText().toString()));
	}

	@Test
	public void theFriendsItemOpensTheFriendsListForSharing() {
		ShareBottomViewTest.pick(openPanel(), 2);
		Intent friends = shadowOf(a).getNextStartedActivity();
		// Index 2 does not share through the service; it starts GoodFriendsListActivity with the
		// post id and a ShareEntity carrying the share title as extras.
		assertEquals(GoodFriendsListActivity.class.getName(), friends.getComponent().getClassName());
		assertEquals("1", friends.getStringExtra("goodfriendListFrom"));
		assertEquals("1", friends.getStringExtra("shareTypeToGoodfriendlist"));
		assertEquals("P001", friends.getStringExtra("sharePostId"));
		assertEquals(a.getString(R.string.business_circle_share_title),
				((ShareEntity) friends.getSerializableExtra("goodfriendShareEntity")).getShareTittle());
	}

	@Test
	public void meTooShareShowsTheHowToDialogUntilUnderstood() {
		// The "me too" button opens a how-to dialog, and the test expects its know button to close
		// that dialog.
		a.findViewById(R.id.tv_recommend_detail_share_join).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog join = ShadowDialog.getLatestDialog();
		assertTrue(join.isShowing());
		join.findViewById(R.id.tv_detail_dialog_join_know).performClick();
		assertFalse(join.isShowing());
	}
}
