/*
 * Robolectric tests of MainActivity's shell and of SecondWebView's JavaScript bridge. They cover
 * switching the bottom tabs, the business-circle overlay, the message badge that adds push and IM
 * unread counts, exiting on a double back press, and sign-in from the web page. When no one is
 * signed in, the activity shows MiniFragment with the tab bar hidden. A user_login message sent
 * through the bridge swaps in the native home, stores the user and connects the IM. setUp resets
 * RongIMClient, RongImManager.enabled and MainActivity.openMessageTab, because these are static
 * and would otherwise carry over between tests.
 */
package com.dalsaza.minsns.module.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.module.businesscircle.BusinessCircleFragment;
import com.dalsaza.minsns.module.message.MessageListFragment;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.module.personalcenter.CollectionActivity;
import com.dalsaza.minsns.module.personalcenter.PersonalCenterFragment;
import com.dalsaza.minsns.view.BaseWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Static state shared across tests, so it is reset before each one.
		RongIMClient.reset();
		RongImManager.enabled = false;
		MainActivity.openMessageTab = false;
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * The await on an always-true condition is the same step the tests take after each tab click,
	 * before they read what is shown.
	 */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> true);
		return activity;
	}

	/**
	 * Gets the object the web view registered under the name "notify". Tests call notifyOnAndroid
	 * on it with JSON, as the page itself would.
	 */
	private static JsBridge bridge(View webView) {
		return (JsBridge) shadowOf((BaseWebView) webView).getJavascriptInterface("notify");
	}

	/** The first-visit overlay of the business circle, among the dialogs shown. */
	private static Dialog overlay() {
		// getShownDialogs keeps dialogs after they are dismissed, so this still finds the overlay
		// later. The assertion fails if two different dialogs carry the "know" button, and the
		// method returns null if none does.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.iv_mangban_know) != null) {
				assertTrue(found == null || found == d);
				found = d;
			}
		}
		return found;
	}

	@Test
	public void tabsSwitchAndBusinessOverlayShowsOnce() {
		TestServer.signIn(app, TestServer.U1);
		MainActivity activity = start();
		// Signed in, so the native home tab shows with the tab bar visible.
		assertTrue(TestServer.shownTab(activity) instanceof HomaPageFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_main_bottom).getVisibility());

		activity.findViewById(R.id.tb_homepage_business_circle).performClick();
		TestServer.await(() -> true);
		assertTrue(TestServer.shownTab(activity) instanceof BusinessCircleFragment);
		Dialog overlay = overlay();
		assertTrue(overlay.isShowing());
		// The first-visit flag is already cleared while the overlay is still up, before the user
		// dismisses it.
		assertFalse(UserInfoManager.isFirstBusinessCircle(app));
		overlay.findViewById(R.id.iv_mangban_know).performClick();
		assertFalse(overlay.isShowing());

		activity.findViewById(R.id.tb_homepage_goodfriends).performClick();
		TestServer.await(() -> true);
		assertTrue(TestServer.shownTab(activity) instanceof MessageListFragment);
		activity.findViewById(R.id.tb_homepage_personal_center).performClick();
		TestServer.await(() -> true);
		assertTrue(TestServer.shownTab(activity) instanceof PersonalCenterFragment);

		// After the other tabs are visited, returning here must reuse the same overlay without
		// showing it again.
		activity.findViewById(R.id.tb_homepage_business_circle).performClick();
		TestServer.await(() -> true);
		assertTrue(TestServer.shownTab(activity) instanceof BusinessCircleFragment);
		// shown once only
		assertSame(overlay, overlay());
		assertFalse(overlay.isShowing());
	}

	@Test
	public void badgeShowsPushPlusImUnread() {
		TestServer.signIn(app, TestServer.U1);
		// the IM is connected, as the sign-in leaves it
		UserInfo info = new UserInfo();
		info.setRongyunTonken("rong-me");
		UserInfoManager.saveUserInfo(app, info);
		RongImManager.getInstance().connect(app);
		MainActivity activity = start();
		TextView badge = (TextView) activity.findViewById(R.id.tv_firstpage_messagecount);
		// With nothing unread, the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());

		// A push count of 3 is stored, and onNewMessage makes the activity recount it.
		BaiDuMessage push = new BaiDuMessage();
		push.setCount(3);
		UserInfoManager.saveBaiDuMessage(app, push, true);
		activity.onNewMessage();
		TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		// IM unread messages add to the push count
		for (int i = 0; i < 8; i++) {
			RongIMClient.getInstance().deliverIncomingText("peer", "hi " + i);
		}
		// The 3 push messages plus the 8 IM texts give 11.
		TestServer.await(() -> "11".equals(badge.getText().toString()));

		// A push count of 100 plus the 8 IM messages gives 108. That total shows as three spaces
		// rather than digits, and the badge stays visible.
		push.setCount(100);
		UserInfoManager.saveBaiDuMessage(app, push, true);
		activity.onNewMessage();
		TestServer.await(() -> "   ".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = start();
		// The first back press only shows the toast. A second press right after it finishes the
		// activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", TestServer.latestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageSignsInAndShowsNativeHome() {
		// Not signed in here, so the web tab shows and its URL carries an empty token.
		MainActivity activity = start();
		Fragment web = TestServer.shownTab(activity);
		assertTrue(web instanceof MiniFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.rg_main_bottom).getVisibility());
		BaseWebView webView = (BaseWebView) web.getView().findViewById(R.id.wv_main);
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("index.html?web_api_key=betagroup&web_api_token=&"));

		// The same message the page sends after its own login, carrying U1's token and a phone
		// number.
		bridge(webView).notifyOnAndroid("{\"type\":\"user_login\",\"obj\":{\"user_token\":\"" + TestServer.U1
				+ "\",\"user_phone\":\"13800000001\"}}");
		TestServer.await(() -> TestServer.shownTab(activity) instanceof HomaPageFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_main_bottom).getVisibility());
		// The sign-in stores the token, fetches an IM token with the "rong-" prefix and a member
		// code, enables the IM, and then waits for it to connect.
		assertEquals(TestServer.U1, UserInfoManager.getUserEntity(app).getUser_token());
		String rongToken = UserInfoManager.getUserInfo(app).getRongyunTonken();
		assertTrue(rongToken.startsWith("rong-"));
		assertFalse(UserInfoManager.getUserInfo(app).getMemberCode().isEmpty());
		assertTrue(RongImManager.enabled);
		TestServer.await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
				== RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

		// a peer's message right after sign-in reaches the badge
		RongIMClient.getInstance().deliverIncomingText("M2001", "在吗");
		TestServer.await(() -> true);
		TextView badge = (TextView) activity.findViewById(R.id.tv_firstpage_messagecount);
		assertEquals("1", badge.getText().toString());
		// on the 消息 tab
		assertTrue(TestServer.onScreen(badge));
		// The badge's visible rectangle must overlap the goodfriends tab button's, so it sits on
		// that tab.
		Rect tab = new Rect(), at = new Rect();
		activity.findViewById(R.id.tb_homepage_goodfriends).getGlobalVisibleRect(tab);
		badge.getGlobalVisibleRect(at);
		assertTrue(Rect.intersects(tab, at));
		// the server holds the signed-in user's push device, with the ids the bind saved
		TestServer.await(() -> TestServer.server().device(TestServer.U1) != null);
		// The server's stored push token is built from the userId and channelId preferences the
		// push bind saved.
		assertEquals("userId=" + ScreenUtils.getPreference("userId", app) + "&channelId=" + ScreenUtils.getPreference("channelId", app),
				TestServer.server().device(TestServer.U1).get("pushToken").getAsString());
	}

	@Test
	public void signInWhoseUserInfoFailsShowsHomeWithoutIm() {
		// The unknown token fails the user-info request. The token is still stored and home still
		// shows, but the IM token stays empty and the IM stays off.
		MainActivity activity = start();
		bridge(activity.findViewById(R.id.wv_main)).notifyOnAndroid(
				"{\"type\":\"user_login\",\"obj\":{\"user_token\":\"tk-unknown\",\"user_phone\":\"\"}}");
		TestServer.await(() -> TestServer.shownTab(activity) instanceof HomaPageFragment);
		assertEquals("tk-unknown", UserInfoManager.getUserEntity(app).getUser_token());
		assertEquals("", UserInfoManager.getUserInfo(app).getRongyunTonken());
		assertFalse(RongImManager.enabled);
	}

	@Test
	public void webScreenClosesAndOpensNamedNativeScreens() {
		// SecondWebView is started directly with only a url extra.
		Intent intent = new Intent(app, SecondWebView.class).putExtra("url", "http://web.example/a.html");
		SecondWebView screen = Robolectric.buildActivity(SecondWebView.class, intent).setup().get();
		JsBridge bridge = bridge(screen.findViewById(R.id.wv_secondwebview_wv));

		// "favorites" maps to CollectionActivity.
		bridge.notifyOnAndroid("{\"type\":\"favorites\"}");
		assertEquals(CollectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// a name with no native screen opens nothing
		bridge.notifyOnAndroid("{\"type\":\"share\"}");
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		// "close_window" finishes the screen.
		bridge.notifyOnAndroid("{\"type\":\"close_window\"}");
		assertTrue(screen.isFinishing());
	}
}
