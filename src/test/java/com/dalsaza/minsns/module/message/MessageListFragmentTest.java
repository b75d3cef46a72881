/*
 * Tests the messages tab of the main screen. Its list starts with a system row, followed by one
 * row per private conversation read from the IM client. Each conversation row shows its unread
 * count, a failed-send icon and a do-not-disturb icon, and the tab badge shows the total unread.
 * The tests cover opening chats from rows, deleting a conversation after a left swipe, the
 * empty-list tip, refresh on a new incoming message, and pull to refresh. Setup signs in and
 * connects the IM client, so conversations can be seeded before the tab is opened.
 */
package com.dalsaza.minsns.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.firstpage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The fixed 360x640dp xhdpi screen gives rows real positions, which the on-screen checks and the
 * swipe's coordinates rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageListFragmentTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private MessageListFragment fragment;

	@Before
	public void setUp() throws Exception {
		ImTestSupport.signInAndConnect(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** The messages tab of the main screen. */
	private void openMessagesTab() {
		// Runs pending main-looper work left by sign-in before the main screen is built.
		shadowOf(Looper.getMainLooper()).idle();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 2 is the messages tab; the following idle lets its fragment attach and load.
		main.selectTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is found by its class name, used as its tag.
		fragment = (MessageListFragment) main.getSupportFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
	}

	private int row(String targetId) {
		for (int i = 0; i < fragment.messageList.size(); i++) {
			if (targetId.equals(fragment.messageList.get(i).getTargetId())) {
				return i;
			}
		}
		// -1 means no row has that target id.
		return -1;
	}

	/** The row as laid out on the screen. */
	private View rowView(int index) {
		TestServer.onScreen(fragment.listView);
		// Child index = header count + row index - first visible position, e.g. 1 + 2 - 0 = child
		// 3.
		return fragment.listView.getChildAt(fragment.listView.getHeaderViewsCount() + index - fragment.listView.getFirstVisiblePosition());
	}

	private View emptyTip() {
		return fragment.getView().findViewById(R.id.tv_chatlist_exceptiontips);
	}

	@Test
	public void conversationsAreListedWithBadgesAndIconsAndOpenTheirChat() {
		RongIMClient im = RongIMClient.getInstance();
		im.deliverIncomingText("M2001", "在吗");
		im.deliverIncomingText("M2001", "看看这个");
		// Two unread from M2001 and one from M2003 give a badge of 3.
		im.deliverIncomingText("M2003", "免打扰的人");
		im.setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "M2003",
				Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
		im.disconnect();
		Message failed = new Message();
		failed.setTargetId("M2002");
		failed.setContent(TextMessage.obtain("没发出去"));
		// Sent while disconnected, this message fails and marks M2002's row with the failed icon.
		im.sendMessage(failed, "", "", null);
		// Reconnects so the tab reads conversations from a connected client.
		RongImManager.getInstance().connect(ctx);
		openMessagesTab();

		// the tab badge counts the unread messages
		TextView badge = main.findViewById(R.id.tv_firstpage_messagecount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		// the system row first, then one row per conversation
		assertEquals(4, fragment.messageList.size());
		assertEquals(ctx.getString(R.string.message_systemmessage), fragment.messageList.get(0).getNikeName());
		View friend = rowView(row("M2001"));
		assertEquals("看看这个", ((TextView) friend.findViewById(R.id.tv_itemmessage_content)).getText().toString());
		assertTrue(TestServer.onScreen(friend.findViewById(R.id.tv_itemmessage_content)));
		assertFalse(TestServer.onScreen(emptyTip()));
		// The row's own unread count, 2 for M2001.
		assertEquals("2", ((TextView) friend.findViewById(R.id.tv_itemmessage_count)).getText().toString());
		assertEquals(View.GONE, friend.findViewById(R.id.iv_itemmessage_status).getVisibility());
		assertEquals(View.GONE, friend.findViewById(R.id.iv_itemmessage_notifacitonstatus).getVisibility());
		assertEquals(View.VISIBLE, rowView(row("M2002")).findViewById(R.id.iv_itemmessage_status).getVisibility());
		assertEquals(View.VISIBLE, rowView(row("M2003")).findViewById(R.id.iv_itemmessage_notifacitonstatus).getVisibility());

		// a row opens its chat, the system row the system messages
		int header = fragment.listView.getHeaderViewsCount();
		// Positions count the header, so the row index is offset by it.
		fragment.listView.performItemClick(null, header + row("M2001"), 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("M2001", chat.getStringExtra("targetId"));
		// Position header is the system row, which opens the system message list.
		fragment.listView.performItemClick(null, header, 0);
		assertEquals(MessageTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 删除 shows after a left swipe; tapping it removes the conversation and its unread from the badge
		View delete = ((ViewGroup) ((ViewGroup) friend).getChildAt(0)).getChildAt(0);
		assertFalse(TestServer.onScreen(delete));
		// Vertical centre of the row, so all touches land on it.
		float y = friend.getTop() + friend.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at x = 300, then move and up at x = 0: a 300-pixel swipe to the left.
			fragment.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 0, y, 0));
		}
		// Advances the clock one second so the swipe can settle and reveal the delete button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(TestServer.onScreen(delete));
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, row("M2001"));
		assertEquals(3, fragment.messageList.size());
		// Deleting M2001 removed its 2 unread, leaving M2003's 1.
		assertEquals(1, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void anEmptyListShowsItsTipAndANewMessageOrAPullRefreshesIt() {
		openMessagesTab();
		// With no conversations only the system row remains, and the empty tip is shown.
		assertEquals(1, fragment.messageList.size());
		assertTrue(TestServer.onScreen(emptyTip()));
		assertTrue(TestServer.onScreen(rowView(0).findViewById(R.id.tv_itemmessage_nike)));
		assertEquals(View.GONE, main.findViewById(R.id.tv_firstpage_messagecount).getVisibility());

		// a message arriving while the tab is shown refreshes the list and the badge
		RongIMClient.getInstance().deliverIncomingText("M2001", "你好");
		// The incoming message is handled on the main looper; idling lets the list and badge
		// update.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, fragment.messageList.size());
		assertFalse(TestServer.onScreen(emptyTip()));
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_firstpage_messagecount)).getText().toString());

		// pull to refresh reloads the conversations and ends the refresh
		RongIMClient.getInstance().clearConversations(Conversation.ConversationType.PRIVATE);
		// Conversations are cleared first, so the reload must fall back to only the system row.
		fragment.onRefresh(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The refresh flag is cleared once the reload finishes.
		assertFalse(fragment.refreshRequested);
		assertEquals(1, fragment.messageList.size());
	}
}
