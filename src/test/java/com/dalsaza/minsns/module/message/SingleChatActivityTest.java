/*
 * Drives the one-to-one chat, its settings screen and the month's-pick screen under Robolectric.
 * Before each test U1 is signed in and the IM client connected; after each test the network is
 * restored and TestServer stopped. openChat starts the chat with the extras the friends list
 * passes, and the tests read the activity's messages list, input and grid fields directly. The
 * tests cover history paged ten at a time, text, rich, image and voice sends, resending a failed
 * message after reconnecting, the settings result, voice recording gestures, voice playback
 * marking clips read, and reconnecting after being signed in elsewhere.
 */
package com.dalsaza.minsns.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.goodfriends.AddRemarkActivity;
import com.dalsaza.minsns.module.goodfriends.ReportActivity;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.module.recommend.RecommendDetailActivity;
import com.dalsaza.minsns.view.paginationListView.PaginationListView;
import com.dalsaza.minsns.view.picturepic.MediaPhotoGridView;
import com.dalsaza.minsns.view.sendvoiceview.AudioRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {

	/**
	 * The peer in every chat here. relationLevel "1" opens it as a first-degree friend.
	 */
	private static final String PEER = "M2001";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ImTestSupport.signInAndConnect(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		// Several tests switch the network off, so it is switched back on here before the server
		// stops.
		TestServer.setNetwork(ctx, true);
		TestServer.stop();
	}

	/** Opens the chat the way the friends list does. */
	private SingleChatActivity openChat() {
		// Idles before building, so queued main-thread work is done, and again after, so the
		// chat's first load has been delivered.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = new Intent(ctx, SingleChatActivity.class);
		i.putExtra("targetId", PEER);
		i.putExtra("headurl", "");
		i.putExtra("nike", "刘洋");
		i.putExtra("remark", "洋哥");
		i.putExtra("relationLevel", "1");
		SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	/**
	 * The caller must make sure at least one message is loaded.
	 */
	private static Message last(SingleChatActivity chat) {
		return chat.messages.get(chat.messages.size() - 1);
	}

	/** The chat list's row of the last message. */
	private static View lastRow(SingleChatActivity chat) {
		ListView list = chat.findViewById(R.id.lv_chat_messagelist);
		// List positions count header rows first. For example, one header and three messages put
		// the last row at position 3.
		return list.getAdapter().getView(list.getHeaderViewsCount() + chat.messages.size() - 1, null, list);
	}

	/** The month's picks, opened with this intent, once its posts are loaded. */
	private static CurrentMonthRecommendActivity openPick(Intent intent) {
		CurrentMonthRecommendActivity pick = Robolectric.buildActivity(CurrentMonthRecommendActivity.class, intent).setup().get();
		ListView posts = pick.findViewById(R.id.recommend_curmonth_goods_listView);
		// The adapter can still be null when setup returns, so the wait checks for both the
		// adapter and at least one post.
		TestServer.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
		return pick;
	}

	@Test
	public void openingAChatShowsTheTenNewestAndOlderOnesWhenPulled() {
		for (int n = 1; n <= 12; n++) {
			RongIMClient.getInstance().deliverIncomingText(PEER, "m" + n);
		}
		SingleChatActivity chat = openChat();

		assertEquals("洋哥", chat.getTitleBar().getTitleTextView().getText().toString());
		// Of the 12 delivered texts only the newest ten load, m3 to m12.
		assertEquals(10, chat.messages.size());
		assertEquals("m3", ImTestSupport.text(chat.messages.get(0)));
		assertEquals("m12", ImTestSupport.text(last(chat)));

		PaginationListView list = chat.findViewById(R.id.lv_chat_messagelist);
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getFirstVisiblePosition());
		// The listener is called by hand because a programmatic scroll does not report the
		// touch-scroll state that triggers loading older messages. m1 and m2 then load above,
		// giving 12.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, chat.messages.size());
		assertEquals("m1", ImTestSupport.text(chat.messages.get(0)));

		// a first-degree friend has the rebate tab
		RadioGroup tabs = chat.findViewById(R.id.rg_tittle);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		chat.findViewById(R.id.tb_rebeat).performClick();
		assertEquals(View.VISIBLE, chat.rebateLayout.getVisibility());
		// The rebate tab shows a layout with one child.
		assertEquals(1, chat.rebateLayout.getChildCount());
	}

	@Test
	public void textIsSentAndThePeersAnswerAppearsAtTheEnd() {
		Robolectric.buildActivity(MainActivity.class).setup();
		SingleChatActivity chat = openChat();
		assertTrue(chat.messages.isEmpty());

		// with an empty input the button opens the grid
		chat.sendButton.performClick();
		assertEquals(View.VISIBLE, chat.selectionGrid.getVisibility());

		chat.inputEdit.setText("晚上一起吃饭");
		chat.sendButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", chat.inputEdit.getText().toString());
		assertEquals(Message.SentStatus.SENT, last(chat).getSentStatus());
		// The sent text is the peer's first history entry, so the send reached the IM store.
		assertEquals("晚上一起吃饭", ImTestSupport.text(ImTestSupport.history(PEER).get(0)));
		// the sent text reads on its bubble: a contrast of at least 4.5 to 1
		View row = lastRow(chat);
		int text = ((TextView) row.findViewById(R.id.tv_itemchat_righttext)).getCurrentTextColor();
		int bubble = ((BitmapDrawable) row.findViewById(R.id.rl_item_rightcontent).getBackground()).getBitmap().getPixel(0, 0);
		// Contrast ratio as (lighter + 0.05) / (darker + 0.05), with the text taken as the lighter
		// colour. For example, text of luminance 1.0 on a bubble of 0.1 gives 1.05 / 0.15 = 7.0.
		assertTrue((Color.luminance(text) + 0.05) / (Color.luminance(bubble) + 0.05) >= 4.5);

		RongIMClient.getInstance().deliverIncomingText(PEER, "好的");
		// The text from M2002 belongs to another conversation and must not join this chat, so the
		// count is 2.
		RongIMClient.getInstance().deliverIncomingText("M2002", "别的会话");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, chat.messages.size());
		assertEquals("好的", ImTestSupport.text(last(chat)));
		assertEquals(Message.MessageDirection.RECEIVE, last(chat).getMessageDirection());
	}

	@Test
	public void aFailedSendIsRetriedThenResentFromItsIcon() {
		SingleChatActivity chat = openChat();
		TestServer.setNetwork(ctx, false);
		// Both the network and the IM connection are down, so the send has to fail.
		RongIMClient.getInstance().disconnect();
		shadowOf(Looper.getMainLooper()).idle();

		chat.inputEdit.setText("发不出去");
		chat.sendButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Message failed = last(chat);
		assertEquals(Message.SentStatus.FAILED, failed.getSentStatus());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		// the network is back: the failed icon offers to resend, which reconnects first
		TestServer.setNetwork(ctx, true);
		View row = lastRow(chat);
		View icon = row.findViewById(R.id.ib_item_rightmsgstatus);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_resend_resend).performClick();
		// Resending reconnects first, so the test waits for CONNECTED before checking that the
		// same Message object is now SENT.
		TestServer.await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
		assertEquals(Message.SentStatus.SENT, failed.getSentStatus());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// One history entry shows that the resend updated the failed message and did not add a
		// second copy.
		assertEquals(1, ImTestSupport.history(PEER).size());
	}

	@Test
	public void chatSettingsMuteClearAndReturnTheirStateToTheChat() {
		RongIMClient.getInstance().deliverIncomingText(PEER, "旧消息");
		SingleChatActivity chat = openChat();
		assertEquals(1, chat.messages.size());

		assertEquals("设置", TestServer.shownText(chat.getTitleRightView()));
		chat.getTitleRightView().performClick();
		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MessageSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class, started.intent).setup().get();
		assertEquals("好友设置", settings.getTitleBar().getTitleTextView().getText().toString());

		settings.findViewById(R.id.sb_system_settting_nodisturb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The no-disturb switch changes the conversation's notification status in the IM store
		// straight away.
		assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, ImTestSupport.notificationStatus(PEER));

		assertTrue(TestServer.onScreen(settings.findViewById(R.id.rl_message_settting_modify_remark)));
		settings.findViewById(R.id.rl_message_settting_modify_remark).performClick();
		Intent remark = shadowOf(settings).getNextStartedActivity();
		assertEquals(AddRemarkActivity.class.getName(), remark.getComponent().getClassName());
		assertEquals(PEER, remark.getStringExtra("memberCode"));
		settings.findViewById(R.id.rl_message_settting_report).performClick();
		assertEquals(ReportActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		assertTrue(TestServer.onScreen(settings.findViewById(R.id.rl_system_settting_clear_message)));
		settings.findViewById(R.id.rl_system_settting_clear_message).performClick();
		ListView items = settings.clearDialog.findViewById(R.id.listview);
		// The first item of the clear dialog empties the history and shows the toast.
		items.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经清空记录!", TestServer.latestToast());
		assertTrue(ImTestSupport.history(PEER).isEmpty());

		settings.onBackPressed();
		Intent result = shadowOf(settings).getResultIntent();
		// The settings result is handed back to the chat. The chat then keeps notifyStatus "0" and
		// drops its loaded messages.
		shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals("0", chat.notifyStatus);
		assertTrue(chat.messages.isEmpty());
	}

	@Test
	public void aRecommendedPostOfTheMonthIsSentAsARichMessageThatOpensThePost() {
		SingleChatActivity chat = openChat();
		chat.sendButton.performClick();
		// Grid item 2 opens the month's-pick screen for a result, addressed to the same peer.
		chat.selectionGrid.performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(CurrentMonthRecommendActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(PEER, started.intent.getStringExtra("targetId"));

		CurrentMonthRecommendActivity pick = openPick(started.intent);
		assertEquals(ctx.getString(R.string.recommend_curmonth_title), TestServer.shownText(pick.getTitleBar().getTitleTextView()));
		assertEquals("取消", TestServer.shownText(pick.getTitleRightView()));
		ListView posts = pick.findViewById(R.id.recommend_curmonth_goods_listView);
		PostsList first = (PostsList) posts.getAdapter().getItem(0);
		String title = first.getpTitle(), postId = first.getpId();
		posts.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_recommend_curmonth_dialog_send).performClick();
		assertTrue(pick.isFinishing());
		// The pick screen's own result code and intent are fed back to the chat, which then sends
		// the rich message.
		shadowOf(chat).receiveResult(started.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		RichContentMessage sent = (RichContentMessage) last(chat).getContent();
		// The title is the post title prefixed with "【好物推荐】" and two spaces.
		assertEquals("【好物推荐】  " + title, sent.getTitle());
		assertEquals(Message.SentStatus.SENT, last(chat).getSentStatus());
		View row = lastRow(chat);
		row.findViewById(R.id.rl_itemchat_rightrecommend).performClick();
		Intent detail = shadowOf(chat).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId, detail.getStringExtra("post_id"));
	}

	@Test
	public void picturesFromThePickerAreUploadedSentAndOpenFullScreen() throws Exception {
		SingleChatActivity chat = openChat();
		chat.sendButton.performClick();
		// Grid item 0 opens the photo picker.
		chat.selectionGrid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaPhotoGridView.class.getName(), started.intent.getComponent().getClassName());

		// what the picker sends back: the paths of the ticked pictures
		File photo = new File(ctx.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent picked = new Intent();
		picked.putStringArrayListExtra("images", new ArrayList<>(List.of(photo.getPath())));
		// The picker's answer is result code 33 with the paths under "images". The image is
		// uploaded before sending, so the test waits for SENT.
		shadowOf(chat).receiveResult(started.intent, 33, picked);
		TestServer.await(() -> !chat.messages.isEmpty() && last(chat).getSentStatus() == Message.SentStatus.SENT);

		ImageMessage image = (ImageMessage) last(chat).getContent();
		// The remote URI points at the test server given by the minsns.server property, and the
		// thumbnail is kept as a local file.
		assertTrue(image.getRemoteUri().toString().startsWith(System.getProperty("minsns.server")));
		assertTrue(new File(image.getThumUri().getPath()).exists());
		assertTrue(ImTestSupport.history(PEER).get(0).getContent() instanceof ImageMessage);

		View row = lastRow(chat);
		row.findViewById(R.id.civ_itemchat_rightimg).performClick();
		Intent full = shadowOf(chat).getNextStartedActivity();
		assertEquals(MessageImageDetailActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(image.getRemoteUri().toString(), full.getStringExtra("urlOfImg"));
		Robolectric.buildActivity(MessageImageDetailActivity.class, full).setup();
	}

	private static void touch(View v, int action, float y) {
		// Each event lands at x = 10, and idling afterwards lets the button handle it before the
		// next step.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button until its long press starts the recorder, then plays the microphone. */
	private static void holdDown(View button) throws Exception {
		touch(button, MotionEvent.ACTION_DOWN, 10);
		// Idling 100 ms past the long-press timeout makes the long press fire and start recording.
		// Six fixed bytes are then written to the recorder's output path, so a file exists there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		Files.write(Paths.get(AudioRecorder.getInstance(null, null).getOutputPath()), new byte[] { 35, 33, 65, 77, 82, 10 });
	}


	/** The peer sends a three-second voice clip. */
	private File deliverPeerClip() throws Exception {
		// Writes the same six bytes to a file and delivers it from PEER as a 3-second
		// VoiceMessage. The file is returned so its path can be registered with the shadow media
		// player.
		File clip = new File(ctx.getCacheDir(), "peer.amr");
		Files.write(clip.toPath(), new byte[] { 35, 33, 65, 77, 82, 10 });
		Message voice = new Message();
		voice.setTargetId(PEER);
		voice.setContent(VoiceMessage.obtain(Uri.fromFile(clip), 3));
		RongIMClient.getInstance().deliverIncoming(voice);
		return clip;
	}

	@Test
	public void holdingTheRecordButtonSendsAVoiceMessageAndTappingOnePlaysItAndMarksItRead() throws Exception {
		File clip = deliverPeerClip();
		SingleChatActivity chat = openChat();

		chat.findViewById(R.id.btn_chat_inputvoice).performClick();
		View record = chat.findViewById(R.id.arbtn_chat_record);
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.GONE, chat.inputEdit.getVisibility());

		// under a second is dropped
		holdDown(record);
		String shortClip = AudioRecorder.getInstance(null, null).getOutputPath();
		touch(record, MotionEvent.ACTION_UP, 10);
		assertFalse(new File(shortClip).exists());
		// sliding up cancels
		holdDown(record);
		String cancelled = AudioRecorder.getInstance(null, null).getOutputPath();
		// Real time passes here, not looper time, before the slide up and the release.
		TestServer.waitRealTime(1500);
		touch(record, MotionEvent.ACTION_MOVE, -300);
		touch(record, MotionEvent.ACTION_UP, -300);
		assertFalse(new File(cancelled).exists());
		// Neither the short press nor the cancelled one added a message, so only the peer's clip
		// is listed.
		assertEquals(1, chat.messages.size());

		// held for two seconds: sent as a voice message
		holdDown(record);
		// A move of a few pixels stays inside the button, so this press is not cancelled.
		touch(record, MotionEvent.ACTION_MOVE, 12);
		TestServer.waitRealTime(2000);
		touch(record, MotionEvent.ACTION_UP, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, chat.messages.size());
		VoiceMessage sent = (VoiceMessage) last(chat).getContent();
		assertTrue(sent.getDuration() >= 1);
		assertTrue(new File(sent.getUri().getPath()).exists());
		assertEquals(Message.SentStatus.SENT, last(chat).getSentStatus());

		// tapping the peer's clip plays it and marks it read
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ListView list = chat.findViewById(R.id.lv_chat_messagelist);
		// The first row after the headers is the peer's clip, the only message delivered before
		// the chat opened.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.ll_item_leftvoice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Message.SentStatus.READ, ImTestSupport.history(PEER).get(0).getSentStatus());
	}

	@Test
	public void aPeersClipFollowedByATextPlaysToItsEnd() throws Exception {
		File clip = deliverPeerClip();
		RongIMClient.getInstance().deliverIncomingText(PEER, "听到了吗");
		SingleChatActivity chat = openChat();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ListView list = chat.findViewById(R.id.lv_chat_messagelist);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_item_leftvoice).performClick();
		// Four seconds outlast the 3-second clip, so playback ends and marks it read even though a
		// text follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(Message.SentStatus.READ, ImTestSupport.history(PEER).get(0).getSentStatus());
	}

	@Test
	public void thePeersNextClipStillPlaysAfterOlderMessagesLoadAboveIt() throws Exception {
		RongIMClient.getInstance().deliverIncomingText(PEER, "m1");
		RongIMClient.getInstance().deliverIncomingText(PEER, "m2");
		File clip = deliverPeerClip();
		deliverPeerClip();
		for (int n = 3; n <= 10; n++) {
			RongIMClient.getInstance().deliverIncomingText(PEER, "m" + n);
		}
		// The delivery order is m1, m2, clip, clip, m3 to m10, which is 12 messages. The chat
		// opens on the newest ten, so the first row is the first clip.
		SingleChatActivity chat = openChat();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		PaginationListView list = chat.findViewById(R.id.lv_chat_messagelist);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_item_leftvoice).performClick();
		// the two older texts load above while the first clip plays
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		shadowOf(Looper.getMainLooper()).idle();
		// m1 and m2 load above during playback. Seven seconds then cover both 3-second clips, and
		// every voice message must end up READ, so the second clip still plays after its row
		// moved.
		assertEquals(12, chat.messages.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		for (Message m : ImTestSupport.history(PEER)) {
			assertTrue(!(m.getContent() instanceof VoiceMessage) || m.getSentStatus() == Message.SentStatus.READ);
		}
	}

	@Test
	public void withoutNetworkNoRecommendationIsSent() {
		Intent i = new Intent(ctx, CurrentMonthRecommendActivity.class);
		i.putExtra("targetId", PEER);
		CurrentMonthRecommendActivity pick = openPick(i);
		ListView posts = pick.findViewById(R.id.recommend_curmonth_goods_listView);
		posts.performItemClick(null, 0, 0);
		// The network goes off after the post is chosen but before send, so the screen stays open
		// and shows the no-network toast.
		TestServer.setNetwork(ctx, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_recommend_curmonth_dialog_send).performClick();
		assertFalse(pick.isFinishing());
		assertEquals(ctx.getString(R.string.recommend_curmonth_nonet), TestServer.latestToast());
	}

	@Test
	public void beingSignedInElsewhereShowsTheToastAndReconnects() {
		SingleChatActivity chat = openChat();
		RongIMClient.getInstance().kickedByOtherClient();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(TestServer.latestToast());
		// After being signed in elsewhere, the client connects again and the chat stays open.
		TestServer.await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
		assertFalse(chat.isFinishing());
	}
}
