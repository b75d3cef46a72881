/*
 * Robolectric tests for PersonalHomePageActivity at a fixed screen size, so TestServer.onScreen
 * checks stay the same from run to run. rowIntent builds the extras the friend list row sends. Its
 * relationLevel chooses the page: "1" first-degree, "2" second-degree, "-1" recommender, "0" the
 * user's own page. Most tests first wait for the name text, which shows the answer has been
 * applied, then check figures, which sections are shown, and taps. awaitCharts moves the main
 * looper past the chart delay and then polls chartState until the animation thread is done. The
 * last test builds the rebate panel that the chat uses and checks that it shows the same figures.
 */
package com.dalsaza.minsns.module.goodfriends;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.message.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** A friend's home page, opened with the extras the friend list row puts (GoodFriendsBaseFragment.onItemClick). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalHomePageActivityTest {

	/**
	 * The application context is used for sign-in, network switching and expected strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private PersonalHomePageActivity page;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * selectionType "1" and curPosition 1 are fixed. isGroup "1" lets send-message open a chat,
	 * while "0" gives a toast instead.
	 */
	static Intent rowIntent(String relationLevel, String memberCode, String isGroup) {
		return new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class).putExtra("selectionType", "1")
				.putExtra("relationLevel", relationLevel).putExtra("memberCode", memberCode).putExtra("curPosition", 1)
				.putExtra("isGroup", isGroup);
	}

	private void open(Intent intent) {
		// Each call replaces page. The second-degree test opens two pages and checks only the
		// latest.
		page = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
	}


	private int shown(int id) {
		return page.findViewById(id).getVisibility();
	}

	/** The charts start 400 ms after the answer and then animate on a timer thread. */
	private void awaitCharts() {
		// 500 ms covers the 400 ms start delay given above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// chartState is changed by the timer thread, so it is polled rather than read once.
		TestServer.await(() -> page.chartState == 0);
	}

	@Test
	public void aFirstDegreeFriendsPageShowsHisFiguresItsTotalsOpenTheDetailAndSendMessageOpensTheChat() {
		open(rowIntent("1", "M2001", "1"));
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);

		assertEquals("刘洋", text(page, R.id.tv_personal_hoempage_name));
		assertEquals("手机号码:13700002001", text(page, R.id.tv_personal_hoempage_phone));
		assertEquals("加入时间:2014-07-01", text(page, R.id.tv_personal_hoempage_join_time));
		assertEquals("0.00元", TestServer.shownText(page.findViewById(R.id.tv_aleady_rebate_money)));
		// Nothing has been rebated yet (0.00), and the whole 19.40 is expected this month.
		assertEquals("19.40元", TestServer.shownText(page.findViewById(R.id.tv_curmonth_expect_rebate_money)));
		// 460.00 is Ta's 340.00 plus 120.00 from Ta's first-degree friends, the two figures
		// checked next.
		assertEquals("本月消费460.00元", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_oneandmy_curconsume)));
		assertEquals("340.00", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_ta_cursonsume)));
		assertEquals("120.00", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_ta_one_sonsume)));
		assertEquals("总消费：810.00元", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_tatal_consume)));
		assertEquals("共返给我：10.00元", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_tatal_rebate)));
		assertEquals(View.VISIBLE, shown(R.id.ll_personal_homepage_yuanhuan_oneandtwo));
		assertEquals(View.GONE, shown(R.id.ll_personal_homepage_yuanhuan_my));
		assertEquals(View.GONE, shown(R.id.ll_personal_homepage_recommend));
		assertEquals(View.VISIBLE, shown(R.id.rl_homepage_bottom));

		// all of this month's rebate is still expected: the ring goes to 100
		awaitCharts();
		// Expected 19.40 against 0.00 already rebated means the expected share is 100%, so the
		// ring's parts are [100, 0].
		assertEquals(List.of(100f, 0f), page.percentsOne);

		// the totals open the consumption detail
		assertTrue(TestServer.onScreen(page.findViewById(R.id.ll_personal_homepage_total)));
		page.findViewById(R.id.ll_personal_homepage_total).performClick();
		// The detail page gets the same memberCode, M2001.
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ConsumeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("M2001", detail.getStringExtra("memberCode"));

		assertTrue(TestServer.onScreen(page.findViewById(R.id.tv_personal_homepage_send_message)));
		page.findViewById(R.id.tv_personal_homepage_send_message).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("M2001", chat.getStringExtra("targetId"));
		assertEquals("刘洋", chat.getStringExtra("nike"));
		// The avatar URL ends with the member's code.
		assertTrue(chat.getStringExtra("headurl").endsWith("/img/head/M2001.jpg"));
		// Starting the chat also finishes this page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFriendWithoutIsGroupGetsTheToastInsteadOfAChat() {
		// With isGroup "0" the page shows the toast, starts no activity and stays open.
		open(rowIntent("1", "M2003", "0"));
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);
		page.findViewById(R.id.tv_personal_homepage_send_message).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(ctx.getString(R.string.personal_homepage_nomemorcode), TestServer.latestToast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void secondDegreeAndRecommenderPagesShowTheirOwnSections() {
		open(rowIntent("2", "M3003", "1"));
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);
		// On a second-degree page the phone line shows the recommender instead. This page's
		// consumption section is the two-degree one.
		assertEquals("推  荐  人:刘洋", text(page, R.id.tv_personal_hoempage_phone));
		assertEquals("本月消费120.00元", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_two_curconsume)));
		assertEquals(View.VISIBLE, shown(R.id.ll_personal_homepage_two_curconsume));
		assertEquals(View.GONE, shown(R.id.ll_personal_homepage_oneandmy_cursonsume));

		// relationLevel "-1" opens the recommender's page. It shows first- and second-degree
		// counts and hides the totals.
		open(rowIntent("-1", "M1002", "1"));
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);
		assertEquals("李娜", text(page, R.id.tv_personal_hoempage_name));
		// The count and its unit are separated by a tab character.
		assertEquals("1\t人", TestServer.shownText(page.findViewById(R.id.tv_friends_one_num)));
		assertEquals("7\t人", TestServer.shownText(page.findViewById(R.id.tv_friends_two_num)));
		assertEquals(View.VISIBLE, shown(R.id.ll_personal_homepage_recommend));
		assertEquals(View.GONE, shown(R.id.ll_personal_homepage_total));
	}

	@Test
	public void myOwnPageShowsTheLevelProgressOnBothRings() {
		// relationLevel "0" with an empty memberCode opens the signed-in user's own page.
		open(rowIntent("0", "", "1"));
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);
		assertEquals("王小明", text(page, R.id.tv_personal_hoempage_name));
		assertEquals("正升级为地主", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_nextlevel)));
		assertEquals("还需消费金额1023.00元", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_nextconsume_money)));
		assertEquals("还需获得13个好友的支持", TestServer.shownText(page.findViewById(R.id.tv_personal_homepage_nextgoodfriends_num)));
		assertEquals("一度好友(7人)", text(page, R.id.tv_personal_homepage_onefriends_num));
		assertEquals("二度好友(6人)", text(page, R.id.tv_personal_homepage_twofriends_num));
		assertEquals(View.VISIBLE, shown(R.id.ll_personal_homepage_yuanhuan_my));
		// The bottom bar with send-message is hidden on the user's own page.
		assertEquals(View.GONE, shown(R.id.rl_homepage_bottom));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Both rings are awaited to their final values, and each pair adds up to 100: 48 + 52 and
		// 35 + 65.
		TestServer.await(() -> List.of(48f, 52f).equals(page.percentsLeft) && List.of(35f, 65f).equals(page.percentsRight));
	}

	@Test
	public void withNoNetworkTheNoNetworkViewShowsAndATapLoads() {
		// The network is off before open(), so the scroll view is hidden and the no-network view
		// is shown.
		TestServer.setNetwork(ctx, false);
		open(rowIntent("1", "M2001", "1"));
		assertEquals(View.VISIBLE, shown(R.id.in_nonet_layout));
		assertEquals(View.GONE, shown(R.id.scrollView_personal_hoempage));
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(ctx, true);
		// Here the whole no-network layout takes the tap.
		page.findViewById(R.id.in_nonet_layout).performClick();
		TestServer.await(() -> text(page, R.id.tv_personal_hoempage_name).length() > 0);
		assertEquals(View.GONE, shown(R.id.in_nonet_layout));
		assertEquals(View.VISIBLE, shown(R.id.scrollView_personal_hoempage));
	}

	@Test
	public void theChatsRebatePanelShowsTheSameFigures() {
		// as message/ChatTabCheckedListener adds it to the chat for its target
		android.support.v4.app.FragmentActivity chat = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup()
				.get();
		// The panel is made for M2001, the member in the first test, so it should show the same
		// 19.40 and 810.00.
		CustomGoodfriendsRebateView panel = RebateViewFactory.getInstance(chat).createView("M2001");
		// Setting the panel as the content view lays it out, so onScreen can measure its children.
		chat.setContentView(panel);
		TextView expect = (TextView) panel.findViewById(R.id.tv_curmonth_expect_rebate_money);
		// The panel loads its own figures; this waits until the expected rebate is filled.
		TestServer.await(() -> expect.getText().length() > 0);
		assertTrue(TestServer.onScreen(expect));
		assertEquals("19.40元", expect.getText().toString());
		assertTrue(TestServer.onScreen(panel.findViewById(R.id.tv_personal_homepage_tatal_consume)));
		assertEquals("总消费：810.00元", ((TextView) panel.findViewById(R.id.tv_personal_homepage_tatal_consume)).getText().toString());
		// the chat has its own send: this page's bar is hidden here
		assertFalse(TestServer.onScreen(panel.findViewById(R.id.tv_personal_homepage_send_message)));
	}
}
