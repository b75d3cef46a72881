/*
 * Tests for GoodFriendsListActivity, the friends address book. open() reaches it by the app's
 * route: it builds SecondWebView, sends a "myfriends" message through the JsBridge registered as
 * "notify", and starts the activity from the intent the web page launched. rows() counts data rows
 * only, leaving out header and footer views. row(i) renders each row with its section header, if
 * it has one. The tests cover section headers and taps, paging by twenty, a failed next page with
 * its retry, no network, and a user with no friends and no recommender.
 */
package com.dalsaza.minsns.module.goodfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.module.firstpage.SecondWebView;
import com.dalsaza.minsns.module.localmsgshare.InviteActivity;
import com.dalsaza.minsns.module.message.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** The friends address book (goodfriendListFrom "0"). */
@RunWith(RobolectricTestRunner.class)
public class GoodFriendsListActivityTest {

	/**
	 * The application context is used for sign-in, network switching and expected strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private GoodFriendsListActivity page;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Opens the address book as a web page's 关注我的 (myfriends) does. */
	private void open() {
		// The bridge object comes from the shadow WebView's registered interfaces, so
		// notifyOnAndroid is called on it directly and no page script runs.
		SecondWebView web = Robolectric.buildActivity(SecondWebView.class,
				new Intent(ctx, SecondWebView.class).putExtra("url", "http://web.example/a.html")).setup().get();
		((JsBridge) shadowOf((WebView) web.findViewById(R.id.wv_secondwebview_wv)).getJavascriptInterface("notify"))
				.notifyOnAndroid("{\"type\":\"myfriends\"}");
		// Building from the intent that SecondWebView started keeps whatever extras the bridge put
		// on it.
		page = Robolectric.buildActivity(GoodFriendsListActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
	}

	private ListView list() {
		return (ListView) page.findViewById(R.id.slhlv_goodfriends_list_listview);
	}

	private int rows() {
		ListView lv = list();
		// Returns 0 while no adapter is set, so awaits can poll before the first answer arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i as the list shows it: the section header (if any) above the friend's row. */
	private View row(int i) {
		// Adapter positions start after the list's header views. A null convertView renders a
		// fresh view, so a row changed after a result is rendered again.
		return list().getAdapter().getView(list().getHeaderViewsCount() + i, null, list());
	}

	private String text(View v, int id) {
		TextView t = (TextView) v.findViewById(id);
		// Null when the view has no such TextView. Rows that do not start a section have no header
		// text.
		return t == null ? null : t.getText().toString();
	}

	@Test
	public void myRecommenderAndFirstDegreeFriendsUnderTheirHeadersAndTheirTaps() {
		open();
		// 8 rows = 1 recommender + 7 first-degree friends, matching the two section headers.
		TestServer.await(() -> rows() == 8);

		assertEquals("我的推荐人", text(row(0), R.id.tv_consume_detail_header_text));
		assertEquals("李娜", text(row(0), R.id.tv_civ_friends_list_name));
		assertEquals("一度好友（7）", text(row(1), R.id.tv_consume_detail_header_text));
		assertEquals("陈晨", text(row(1), R.id.tv_civ_friends_list_name));
		// This row shows the friend's remark, not the nickname. The chat extras below carry both.
		assertEquals("洋哥", text(row(2), R.id.tv_civ_friends_list_name));
		assertNull(text(row(2), R.id.tv_consume_detail_header_text));

		// a row opens the chat
		list().performItemClick(row(2), list().getHeaderViewsCount() + 2, 2);
		// The chat is started for a result, so the remark it returns can reach the list.
		ShadowActivity.IntentForResult chat = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(SingleChatActivity.class.getName(), chat.intent.getComponent().getClassName());
		assertEquals(1018, chat.requestCode);
		assertEquals("M2001", chat.intent.getStringExtra("targetId"));
		assertEquals("洋哥", chat.intent.getStringExtra("remark"));
		assertEquals("刘洋", chat.intent.getStringExtra("nike"));
		assertEquals("1", chat.intent.getStringExtra("relationLevel"));
		// the chat returns a changed remark, which the row then shows
		shadowOf(page).receiveResult(chat.intent, Activity.RESULT_OK, new Intent().putExtra("nickname", "小刘"));
		assertEquals("小刘", text(row(2), R.id.tv_civ_friends_list_name));

		// the avatar opens the profile
		row(1).findViewById(R.id.civ_friends_list_head).performClick();
		ShadowActivity.IntentForResult info = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(GoodFriendsInfoActivity.class.getName(), info.intent.getComponent().getClassName());
		assertEquals(1022, info.requestCode);
		assertEquals("M1003", ((Person) info.intent.getSerializableExtra("personEntity")).getMemberCode());

		// the title's buttons show their words; the right one opens the invite screen, 返回 closes
		assertEquals(ctx.getString(R.string.recommend_invite), TestServer.shownText(page.getTitleRightView()));
		assertEquals("返回", TestServer.shownText(page.getTitleBackView()));
		page.getTitleRightView().performClick();
		assertEquals(InviteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The back button finishes the page.
		page.getTitleBackView().performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void moreFriendsComeInPagesOfTwenty() throws Exception {
		TestServer.stop();
		// The restart adds 25 first-degree friends, so 1 recommender + 7 + 25 = 33 rows. The first
		// page holds 20.
		TestServer.startWith(GoodFriendsListActivityTest::addFriends);
		open();
		TestServer.await(() -> rows() == 20);

		// scrolled to the end, the list stops: the next page is asked for
		TestServer.scrollToEnd(list());
		// The second page adds the remaining 13 rows, giving 33.
		TestServer.await(() -> rows() == 33);
		// Row 32 is the last friend added, the one with i = 24.
		assertEquals("新朋友24", text(row(32), R.id.tv_civ_friends_list_name));

		// once all are in, scrolling to the end loads nothing more
		TestServer.scrollToEnd(list());
		TestServer.await(() -> true);
		assertEquals(33, rows());
		assertEquals(ctx.getString(R.string.footer_load_complete), footerText());
	}

	@Test
	public void aFailedNextPageShowsTheRetryFooterAndATapAsksAgain() throws Exception {
		TestServer.stop();
		TestServer.startWith(GoodFriendsListActivityTest::addFriends);
		open();
		TestServer.await(() -> rows() == 20);
		// Stopping after the first page makes the next-page request fail.
		TestServer.stop();
		TestServer.scrollToEnd(list());
		TestServer.await(() -> ctx.getString(R.string.footer_loading_failed).equals(footerText()));
		assertEquals(20, rows());

		TestServer.startWith(GoodFriendsListActivityTest::addFriends);
		// A tap on the retry footer asks again, now against a running server.
		page.footerView.performClick();
		TestServer.await(() -> rows() == 33);
	}

	/** 25 more first-degree friends for U1, so the list has two pages. */
	static void addFriends(com.google.gson.JsonObject data) {
		// Member codes run from M5010 to M5034 and phone numbers end in 10 to 34, so every code is
		// distinct. For example, i = 0 gives M5010 and nickname 新朋友0. All name M1001 as referrer.
		for (int i = 0; i < 25; i++) {
			com.google.gson.JsonObject m = new com.google.gson.JsonObject();
			m.addProperty("memberCode", "M50" + (10 + i));
			m.addProperty("nickName", "新朋友" + i);
			m.addProperty("mobile", "135000050" + (10 + i));
			m.addProperty("level", "中农");
			m.addProperty("joinTime", "2015-03-01 10:00:00");
			m.addProperty("referrer", "M1001");
			// Added members go after the existing ones, so the last added is the last row in both
			// list tests.
			data.getAsJsonArray("members").add(m);
		}
	}

	private String footerText() {
		// The text is read from the page's footerView field, the same footer that the retry test
		// taps.
		return text(page.footerView, R.id.pull_to_load_text);
	}

	@Test
	public void noNetworkShowsItsViewAndATapLoads() {
		// The network is off before open(), so the page shows its no-network view when it is
		// created.
		TestServer.setNetwork(ctx, false);
		open();
		assertEquals(View.VISIBLE, page.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(ctx, true);
		// Here the retry is the iv_nonet image inside the no-network layout.
		page.findViewById(R.id.iv_nonet).performClick();
		TestServer.await(() -> rows() == 8);
		assertEquals(View.VISIBLE, list().getVisibility());
	}

	@Test
	public void withNoFriendsTheNoFriendsViewShows() throws Exception {
		// Signing in as U3 replaces U1 from setUp. The server restarts with changed data.
		TestServer.signIn(ctx, TestServer.U3);
		TestServer.stop();
		// 陈晨 with neither friends nor recommender
		TestServer.startWith(data -> {
			// Every member referred by M1003 is moved to M9001, and M1003's own referrer is
			// emptied. This leaves M1003 with no friends and no recommender.
			for (com.google.gson.JsonElement m : data.getAsJsonArray("members")) {
				String referrer = m.getAsJsonObject().get("referrer").getAsString();
				if ("M1003".equals(referrer)) {
					m.getAsJsonObject().addProperty("referrer", "M9001");
				}
			}
			TestServer.member(data, "M1003").addProperty("referrer", "");
		});
		open();
		// the loading footer, then the header and the "no friends" view
		TestServer.await(() -> list().getFooterViewsCount() == 3);
		assertEquals(0, rows());
	}
}
