/*
 * Robolectric tests for MessageTypeActivity opened for system messages. Each test runs against
 * TestServer with a user signed in, builds the screen with the "notifactionstatus" extra, and
 * polls for results through TestServer.await. setUp saves a pushed-message record with a count of
 * 3, so a test can see the screen reset that count. The helpers count only the list's data rows,
 * leaving out header and footer views.
 */
package com.dalsaza.minsns.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.AccountMessageDetailResult;
import com.dalsaza.minsns.entity.BaiDuMessage;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.adapter.GoodsMessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class MessageTypeActivityTest {

	/**
	 * Application context shared by sign-in, the network switch and the UserInfoManager reads.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
		// The count starts nonzero so that a later drop to 0 can only come from the screen marking
		// the messages read.
		BaiDuMessage pushed = new BaiDuMessage();
		pushed.setCount(3);
		pushed.setContent("你获得了一笔返利");
		UserInfoManager.saveBaiDuMessage(ctx, pushed, false);
	}

	@After
	public void tearDown() {
		// The network flag is set on the shared context, so it is switched back on here; otherwise
		// an offline test would leave the next test offline.
		TestServer.setNetwork(ctx, true);
		TestServer.stop();
	}

	/** Opened from the system row of the messages tab. */
	private MessageTypeActivity open() {
		Intent i = new Intent(ctx, MessageTypeActivity.class);
		i.putExtra("notifactionstatus", "1");
		// setup() takes the activity through create, start and resume, so its first page request
		// has been issued by the time it returns.
		return Robolectric.buildActivity(MessageTypeActivity.class, i).setup().get();
	}

	private static ListView list(MessageTypeActivity a) {
		return a.findViewById(R.id.listview_goodmessage);
	}

	private static int items(MessageTypeActivity a) {
		ListView l = list(a);
		// The ListView's adapter counts footers and headers too: with 5 messages and one footer,
		// getCount is 6 and this returns 5. With no adapter yet it returns 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount() - l.getHeaderViewsCount();
	}

	@Test
	public void systemMessagesAreListedNewestFirstAndMarkedRead() {
		MessageTypeActivity a = open();
		// Waiting for the saved count to reach 0 also means the first page has arrived before the
		// rows are counted.
		TestServer.await(() -> UserInfoManager.getBaiDuMessage(ctx).getCount() == 0);
		assertEquals(5, items(a));
		assertTrue(TestServer.onScreen(list(a)));
		// Each parsed date must be no later than the one above it; starting at Long.MAX_VALUE lets
		// the first row always pass.
		long previous = Long.MAX_VALUE;
		for (int i = 0; i < 5; i++) {
			long date = Long.parseLong(((AccountMessageDetailResult) list(a).getAdapter().getItem(i)).getMessageDate());
			assertTrue(date <= previous);
			previous = date;
		}
	}

	/** U1 with 25 system messages: a first page of 20 and a second of 5. */
	private static void startWith25Messages() throws Exception {
		// Appends messages to the first user's seed list until it holds 25, whatever it started
		// with; from the default 5, the loop adds 20 with minutes 00 to 19.
		TestServer.startWith(data -> {
			JsonArray messages = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("messages");
			for (int i = 0; messages.size() < 25; i++) {
				JsonObject m = new JsonObject();
				m.addProperty("messageTitle", "返利到账");
				m.addProperty("messageContent", "第" + i + "笔返利");
				m.addProperty("messageTime", String.format("2015-02-01 10:%02d:00", i));
				m.addProperty("relationMemberCode", "M2001");
				messages.add(m);
			}
		});
	}

	@Test
	public void aTitleEndingInABracketedNameShowsWhole() throws Exception {
		// The server from setUp is stopped so that it can be restarted with edited seed data.
		TestServer.stop();
		// Only the first seed message gets a title ending in a bracketed name; because rows are
		// newest first, it is read at position 4 of 5.
		TestServer.startWith(data -> data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("messages")
				.get(0).getAsJsonObject().addProperty("messageTitle", "新朋友【孙丽】"));
		MessageTypeActivity a = open();
		TestServer.await(() -> items(a) == 5);
		View row = list(a).getAdapter().getView(4, null, list(a));
		assertEquals("新朋友【孙丽】", ((TextView) row.findViewById(R.id.tv_goods_news_title)).getText().toString());
	}

	@Test
	public void aFailedNextPageIsRetriedFromTheFooter() throws Exception {
		TestServer.stop();
		startWith25Messages();
		MessageTypeActivity a = open();
		TestServer.await(() -> items(a) == 20);
		// The footer makes the list adapter a HeaderViewListAdapter; unwrapping it reaches the
		// GoodsMessageAdapter, which keeps the page counter and takes scroll events.
		GoodsMessageAdapter adapter = (GoodsMessageAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();

		// scrolled to the end with the server gone: the page is taken back and the footer offers a retry
		TestServer.stop();
		// Scrolling far past the end and idling lays out the last rows; the idle scroll state is
		// then handed to the adapter directly to start the next-page load.
		list(a).scrollListBy(100000);
		shadowOf(Looper.getMainLooper()).idle();
		adapter.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.await(() -> a.footerView.getState() == RefreshFooterView.STATE_FAILED);
		// After the failure the page counter is back at 0 and the first 20 rows remain, so the
		// retry asks for the same page again.
		assertEquals(0, adapter.getPage());
		assertEquals(20, items(a));

		startWith25Messages();
		// The footer retries from its failed state; 5 rows, fewer than a full page of 20, arrive
		// and leave the footer in the no-more state.
		a.footerView.performClick();
		TestServer.await(() -> items(a) == 25);
		assertEquals(RefreshFooterView.STATE_NO_MORE, a.footerView.getState());
	}

	@Test
	public void anEmptyListSaysSoAndNoNetworkShowsTheNoNetworkLayout() {
		TestServer.signIn(ctx, TestServer.U3);
		MessageTypeActivity a = open();
		// U3 has no messages; a second footer view appearing shows that the empty response was
		// handled.
		TestServer.await(() -> list(a).getFooterViewsCount() == 2);
		assertEquals(0, items(a));
		assertEquals("暂无消息", ((TextView) a.findViewById(R.id.tv_nodata_text)).getText().toString());

		// With the network flag off, a fresh screen shows the no-network layout, hides the list
		// and shows the no-network toast.
		TestServer.setNetwork(ctx, false);
		MessageTypeActivity offline = open();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(View.GONE, list(offline).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
	}

	@Test
	public void itsSettingsMuteAndClearTheSystemMessages() {
		MessageTypeActivity a = open();
		TestServer.await(() -> items(a) == 5);

		assertEquals("设置", TestServer.shownText(a.getTitleRightView()));
		a.getTitleRightView().performClick();
		// The settings button must start MessageSettingActivity for a result with request code
		// 1021.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1021, started.requestCode);
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class, started.intent).setup().get();
		assertEquals("系统设置", settings.getTitleBar().getTitleTextView().getText().toString());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_message_settting_modify_remark).getVisibility());

		// the switch is kept where the conversation list reads it, also when the messages are cleared
		settings.findViewById(R.id.sb_system_settting_nodisturb).performClick();
		// Muting writes status "0" into the saved push-message record; the test polls until that
		// write lands.
		TestServer.await(() -> "0".equals(UserInfoManager.getBaiDuMessage(ctx).getMessageNotifactionStatus()));
		settings.findViewById(R.id.rl_system_settting_clear_message).performClick();
		((ListView) settings.clearDialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// clearedMessages is only awaited, so the toast and status checks below run after it turns
		// true.
		TestServer.await(() -> settings.clearedMessages);
		assertEquals("已经清空记录!", TestServer.latestToast());
		assertEquals("0", UserInfoManager.getBaiDuMessage(ctx).getMessageNotifactionStatus());

		settings.onBackPressed();
		// Back on settings returns the status in the same extra; once that result is fed back, the
		// list screen holds "0" and has dropped its rows.
		Intent result = shadowOf(settings).getResultIntent();
		assertEquals("0", result.getStringExtra("notifactionstatus"));
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals("0", a.notificationStatus);
		assertEquals(0, items(a));

		// the server has forgotten them: a refresh comes back empty
		a.onRefresh();
		// After clearing, a refresh reaches the same two-footer empty state as an account with no
		// messages.
		TestServer.await(() -> list(a).getFooterViewsCount() == 2);
		assertEquals(0, items(a));
	}
}
