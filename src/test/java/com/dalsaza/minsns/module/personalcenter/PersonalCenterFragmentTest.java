/*
 * Robolectric tests that drive the personal-centre tab of MainActivity against TestServer. Before
 * each test the server starts, user U1 is signed in and the fragment's rebuild and refresh flags
 * are cleared; after each test the server stops. Each test opens the tab, waits for the nickname
 * view and then checks one thing: the profile card's text, the intents its rows start, results
 * handed back to the tab, the password page, or the sign-out flow.
 */
package com.dalsaza.minsns.module.personalcenter;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.MiniFragment;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.module.personmessage.PersonalInfoActivity;
import com.dalsaza.minsns.module.relance.Relance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The personal-centre tab of MainActivity: the profile card, its links, password and sign out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalCenterFragmentTest {

	/**
	 * The Robolectric application context is shared by sign-in, the saved profile, and the network
	 * switch.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
		// These flags are static on the fragment, so they are reset here to keep one test's
		// setting out of the next.
		PersonalCenterFragment.setRebuildPending(false);
		PersonalCenterFragment.setRefreshPending(false);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Opens the app and taps the personal-centre tab. */
	private void openTab() {
		// Each call builds a new MainActivity, so a second call within a test counts as a fresh
		// visit to the tab.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tb_homepage_personal_center).performClick();
		// The tab's layout is inflated after the click, so callers wait for the nickname view
		// before reading any views.
		TestServer.await(() -> main.findViewById(R.id.tv_personal_center_nickname) != null);
	}

	private String card(int id) {
		// Every card row has its own inner view with the same id, so the lookup is scoped to the
		// given row.
		return ((TextView) main.findViewById(id).findViewById(R.id.tv_base_card_bottom_text)).getText().toString();
	}

	@Test
	public void theCardShowsTheCachedProfileThenTheServersOne() throws Exception {
		UserInfo cached = new UserInfo();
		cached.setNickName("旧昵称");
		UserInfoManager.saveUserInfo(ctx, cached);
		// With the network off and the server stopped, the tab can show only the profile saved
		// just above.
		TestServer.setNetwork(ctx, false);
		TestServer.stop();
		openTab();
		assertEquals("旧昵称", text(main, R.id.tv_personal_center_nickname));

		// back online: the next visit asks the server again
		TestServer.setNetwork(ctx, true);
		TestServer.start();
		openTab();
		// The saved nickname is shown first and is replaced only when the server's profile
		// arrives, so this waits instead of asserting at once.
		TestServer.await(() -> "王小明".equals(text(main, R.id.tv_personal_center_nickname)));
		assertEquals("加入时间:2014-06-01", text(main, R.id.tv_personal_center_join_time));
		// The shown text is passed as the failure message, and the check only requires the amount
		// to appear somewhere in that text.
		assertTrue(text(main, R.id.iv_personal_center_account_money), text(main, R.id.iv_personal_center_account_money).contains("20.37"));
		assertEquals("2", card(R.id.rl_personal_center_bank_card));
		assertEquals("4", card(R.id.rl_personal_center_collection));
		assertEquals("优惠券（3）", card(R.id.rl_personal_center_coupon));
		// The papers row shows the member's name once papers are bound; the next test covers the
		// unbound text.
		assertEquals("王小明", card(R.id.rl_personal_center_certificates));
	}

	@Test
	public void withoutANicknameTheMaskedPhoneShowsAndWithoutPapersNotBound() throws Exception {
		TestServer.stop();
		// The server data is changed so that member M1003 has an empty nickname, which makes the
		// tab fall back to the masked phone form.
		TestServer.startWith(data -> TestServer.member(data, "M1003").addProperty("nickName", ""));
		TestServer.signIn(ctx, TestServer.U3);
		openTab();
		TestServer.await(() -> "138****1003".equals(text(main, R.id.tv_personal_center_nickname)));
		assertEquals("未绑定", card(R.id.rl_personal_center_certificates));
		assertEquals("优惠券（0）", card(R.id.rl_personal_center_coupon));
	}

	@Test
	public void theCardLinksOpenTheirScreens() {
		openTab();
		TestServer.await(() -> "王小明".equals(text(main, R.id.tv_personal_center_nickname)));
		assertEquals(CouponActivity.class.getName(), click(R.id.rl_personal_center_coupon).getComponent().getClassName());
		Intent papers = click(R.id.rl_personal_center_certificates);
		assertEquals(SecondWebView.class.getName(), papers.getComponent().getClassName());
		// The papers page is a web view whose url carries the signed-in user's token as its last
		// parameter.
		assertTrue(papers.getStringExtra("url"), papers.getStringExtra("url").contains("showidentityinfo.html"));
		assertTrue(papers.getStringExtra("url").endsWith("web_api_token=" + TestServer.U1));
		Intent banks = click(R.id.rl_personal_center_bank_card);
		// The bank-card row also opens a web page, and only the page's address is checked.
		assertTrue(banks.getStringExtra("url").startsWith("https://api.service.example/cgroup/web/grouppageSecond/viewbanklist.html"));
		assertEquals(SafetyManagmentActivity.class.getName(),
				click(R.id.rl_personal_center_safety_management).getComponent().getClassName());
		assertEquals(Relance.class.getName(), click(R.id.rl_personal_center_more).getComponent().getClassName());

		Intent favourites = click(R.id.rl_personal_center_collection);
		assertEquals(CollectionActivity.class.getName(), favourites.getComponent().getClassName());
		// the favourites screen hands back its count
		shadowOf(main).receiveResult(favourites, Activity.RESULT_OK, new Intent().putExtra("collectionSize", "3"));
		assertEquals("3", card(R.id.rl_personal_center_collection));

		Intent info = click(R.id.rl_personal_center_information);
		assertEquals(PersonalInfoActivity.class.getName(), info.getComponent().getClassName());
		// Results from the info screen update the header in place, without a new request to the
		// server.
		shadowOf(main).receiveResult(info, Activity.RESULT_OK,
				new Intent().putExtra("nickName", "新名字").putExtra("mobile", "13800001001").putExtra("headIconUrl", ""));
		assertEquals("新名字", text(main, R.id.tv_personal_center_nickname));
	}

	private Intent click(int id) {
		// The view must actually be on screen before the click, so a hidden row cannot pass.
		assertTrue(TestServer.onScreen(main.findViewById(id)));
		main.findViewById(id).performClick();
		// This returns the intent the click started; if none was started it is null, and the
		// caller's getComponent fails.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void changePasswordOpensItsPageWithTheToken() {
		// The safety screen is built directly here, not reached through the tab.
		SafetyManagmentActivity safety = Robolectric.buildActivity(SafetyManagmentActivity.class).setup().get();
		safety.findViewById(R.id.rl_safety_managment_change_password_layout).performClick();
		Intent page = shadowOf(safety).getNextStartedActivity();
		assertEquals(SecondWebView.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertTrue(url, url.contains("modify_pass.html"));
		// The leading ampersand shows the token is added after the page's other query parameters.
		assertTrue(url, url.endsWith("&web_api_token=" + TestServer.U1));
	}

	@Test
	public void signOutAfterConfirmingClearsTheUserAndTheChatsAndGoesHome() {
		// The chat client's state is cleared so unread messages from an earlier test cannot affect
		// the counts below.
		RongIMClient.reset();
		UserInfo info = new UserInfo();
		info.setRongyunTonken("rong-M1001");
		UserInfoManager.saveUserInfo(ctx, info);
		RongImManager.getInstance().connect(ctx);
		RongIMClient.getInstance().deliverIncomingText("M2001", "你好");
		// A positive unread count is needed first, so that the zero checked after sign-out shows
		// the chats were cleared.
		TestServer.await(() -> RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE) > 0);
		openTab();

		assertTrue(TestServer.onScreen(main.findViewById(R.id.tv_exit_sign)));
		main.findViewById(R.id.tv_exit_sign).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals("确定退出微公社吗？", ((TextView) confirm.findViewById(R.id.tv_common_dialog_title)).getText().toString());
		confirm.findViewById(R.id.tv_common_dialog_cancle).performClick();
		assertFalse(confirm.isShowing());
		// After cancelling, the dialog is gone and the user's token is unchanged.
		assertEquals(TestServer.U1, UserInfoManager.getUserEntity(ctx).getUser_token());

		main.findViewById(R.id.tv_exit_sign).performClick();
		// The same dialog instance is shown again, so it is confirmed through the reference taken
		// earlier.
		confirm.findViewById(R.id.tv_common_dialog_confirm).performClick();
		// After sign-out the saved user has an empty token.
		TestServer.await(() -> UserInfoManager.getUserEntity(ctx).getUser_token().isEmpty());
		assertEquals(0, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tb_homepage)).isChecked());
		// The home radio button is checked at once, but the shown fragment changes later, so this
		// waits for it.
		TestServer.await(() -> TestServer.shownTab(main) instanceof MiniFragment);
	}
}
