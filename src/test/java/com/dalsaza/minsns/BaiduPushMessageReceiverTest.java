/*
 * Checks how the app reacts to the push service's broadcasts and to the IM client's pushes, all
 * under Robolectric. Before each test the static IM and main-screen flags are reset, TestServer is
 * started and U1 is signed in; after each test the server is stopped. Broadcasts are sent only to
 * the app's own package. The tests then check three things: the "pushflag" preference, the device
 * record the server keeps for U1 after a bind, and the message count, badge and started activity
 * after a notification click. A last test checks the system notification whose saved intent opens
 * the message tab.
 */
package com.dalsaza.minsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.module.firstpage.HomaPageFragment;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.message.MessageListFragment;
import com.dalsaza.minsns.module.message.RongImManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;

/** The push service's broadcasts and the IM's pushes, delivered as the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushMessageReceiverTest {

	/**
	 * The Robolectric application, used as the context for broadcasts, preferences and shadow
	 * lookups.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a single test, so each is set back to a known value before signing
		// in.
		RongIMClient.reset();
		RongImManager.enabled = false;
		MainActivity.openMessageTab = false;
		TestServer.signIn(app, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void broadcast(Intent intent) {
		// setPackage keeps the broadcast inside this app. The await that follows uses a condition
		// that is already true, so it adds no condition of its own.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		TestServer.await(() -> true);
	}

	/**
	 * Builds the ACTION_RECEIVE intent with method "bind", the way the push service reports a bind
	 * result, carrying its error code and both ids.
	 */
	private void bind(int errorCode, String userId, String channelId) {
		broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_METHOD, "bind")
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, errorCode).putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId));
	}

	private boolean pushOn() {
		// An unset flag reads as false, so push counts as off until a bind switches it on.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pushflag", false);
	}

	@Test
	public void bindSavesIdsSwitchesPushOnAndSendsChangedIds() throws Exception {
		// the main screen starts the push work; the service answers with a bind
		Robolectric.buildActivity(MainActivity.class).setup();
		// The bind answer and the upload of ids arrive asynchronously, so the test waits for the
		// server to hold a device for U1.
		TestServer.await(() -> TestServer.server().device(TestServer.U1) != null);
		assertTrue(pushOn());
		String userId = ScreenUtils.getPreference("userId", app);
		String channelId = ScreenUtils.getPreference("channelId", app);
		assertFalse(userId.isEmpty() || channelId.isEmpty());
		JsonObject device = TestServer.server().device(TestServer.U1);
		assertEquals("baidu", device.get("pushType").getAsString());
		// The token joins both ids as a query string, for example userId=u-1 and channelId=c-1
		// give "userId=u-1&channelId=c-1".
		assertEquals("userId=" + userId + "&channelId=" + channelId, device.get("pushToken").getAsString());
		assertEquals("android", device.getAsJsonObject("client").get("os").getAsString());
		assertEquals("1080x1920", device.getAsJsonObject("client").get("screen").getAsString());

		// the same ids again: nothing is sent
		bind(0, userId, channelId);
		// The pause gives a wrongly sent upload time to arrive. assertSame then compares by
		// identity, so it relies on the server storing a new object for each upload.
		Thread.sleep(300);
		TestServer.await(() -> true);
		assertSame(device, TestServer.server().device(TestServer.U1));

		// a failed bind leaves push as it is; changed ids are sent
		pushOff();
		bind(30607, userId, "c-2");
		assertFalse(pushOn());
		// The channel id changed to "c-2", so the ids are uploaded even though this bind failed.
		TestServer.await(() -> TestServer.server().device(TestServer.U1) != device);
		assertEquals("userId=" + userId + "&channelId=c-2",
				TestServer.server().device(TestServer.U1).get("pushToken").getAsString());
	}

	private void pushOff() {
		// commit writes synchronously, so the flag is already false when the next broadcast is
		// handled.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pushflag", false).commit();
	}

	@Test
	public void clickedNotificationCountsOnBadgeAndOpensMain() {
		// a main screen that was closed hears no more pushes
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		TextView closedBadge = (TextView) closed.get().findViewById(R.id.tv_firstpage_messagecount);
		// The first main screen is destroyed here. Its badge is checked later and must stay GONE,
		// which shows a destroyed screen no longer takes counts.
		closed.pause().stop().destroy();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.tv_firstpage_messagecount);
		assertEquals(View.GONE, badge.getVisibility());
		// Drops the activities started during setup, so getNextStartedActivity returns only what
		// the click opens.
		shadowOf(app).clearNextStartedActivities();

		broadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(PushMessageReceiver.EXTRA_TITLE, "微公社")
				.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "你有新的返利").putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT,
						"{\"systemMessageType\":\"4\"}"));
		assertEquals(1, UserInfoManager.getBaiDuMessage(app).getCount());
		assertEquals("你有新的返利", UserInfoManager.getBaiDuMessage(app).getContent());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		assertEquals(View.GONE, closedBadge.getVisibility());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The main screen is started from a receiver rather than an activity, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// counts add up; a notification without custom content counts nothing but still opens the main screen
		broadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "b")
				.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{}"));
		broadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "c"));
		// Traced: 1 from the first click, plus 1 for "{}", plus 0 for the click without custom
		// content, gives 2.
		assertEquals(2, UserInfoManager.getBaiDuMessage(app).getCount());
		assertEquals("2", badge.getText().toString());
		// One started activity is expected for each of the two clicks, whether or not it counted.
		assertNotNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unbindSwitchesPushOff() {
		bind(0, "u-1", "c-1");
		assertTrue(pushOn());
		// The unbind carries error code 0 and reverses the flag the earlier bind set.
		broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_METHOD, "unbind")
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0));
		assertFalse(pushOn());
	}

	@Test
	public void imPushShowsNotificationThatOpensMessages() {
		// not connected: the IM hands the message to the application's push listener
		RongIMClient.getInstance().deliverIncomingText("peer-7", "在吗");
		TestServer.await(() -> true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, and its text is the delivered message.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("在吗", shadowOf(n).getContentText().toString());
		assertNotNull(n.getSmallIcon());

		// a later start from the launcher opens 首页, the notification's own intent 消息
		MainActivity launched = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.await(() -> true);
		// A plain launch still shows the home page, so the push alone does not redirect the main
		// screen.
		assertTrue(TestServer.shownTab(launched) instanceof HomaPageFragment);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		TestServer.await(() -> true);
		assertTrue(TestServer.shownTab(main) instanceof MessageListFragment);
		// The flag is false again after the message tab has been shown, so a later ordinary start
		// is not sent to messages.
		assertFalse(MainActivity.openMessageTab);
	}
}
