/*
 * Tests the push-notification settings screen and the audience screen for one push type against
 * the local TestServer, signed in as U1 before each test. open builds NotificationSettingActivity
 * and waits until the withdrawal-status switch reads unselected. on and wordBeside read a switch's
 * selected state and the label in its row, and server() asks the server for its current push
 * settings, so each change is checked on both the screen and the server. tearDown releases the
 * AccountPushManager for this context before it stops the server. The failure cases stop the
 * server or switch the network off part way through.
 */
package com.dalsaza.minsns.module.relance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalsaza.minsns.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.entity.requestentity.GetAccountPushRequestEntity;
import com.dalsaza.minsns.entity.responseentity.GetAccountPushResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** Push settings: the switches (NotificationSettingActivity) and the audience of one type (SettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private NotificationSettingActivity screen;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		AccountPushManager.getInstance(ctx).release();
		TestServer.stop();
	}

	private void open() {
		screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
		// Tests wait for this before touching the screen; the first test then turns this same
		// switch on.
		TestServer.await(() -> !screen.findViewById(R.id.ib_notification_withdrawa_status).isSelected());
	}

	private boolean on(int id) {
		return screen.findViewById(id).isSelected();
	}

	/** The word shown in the switch's row, on the laid-out screen. */
	private String wordBeside(int id) {
		// Child 0 of the switch's parent row is taken as its label, read through shownText from
		// the laid-out screen.
		return TestServer.shownText(((ViewGroup) screen.findViewById(id).getParent()).getChildAt(0));
	}

	/** The push settings as the stand-in backend now has them. */
	private GetAccountPushResponseEntity server() {
		return TestServer.ask(ctx, AppConstants.pushSetInfoApi, new GetAccountPushRequestEntity(),
				GetAccountPushResponseEntity.class);
	}

	@Test
	public void theSwitchesLoadAndAnItemChangeIsSentAndTheMasterSwitchTurnsEverythingOff() {
		open();
		assertEquals("推送通知", wordBeside(R.id.cb_notification_push));
		assertEquals("新朋友加入", wordBeside(R.id.ib_nnotification_newfriend));
		assertEquals("货款返利", wordBeside(R.id.ib_notification_rebate));
		assertEquals("货款提现状态消息", wordBeside(R.id.ib_notification_withdrawa_status));
		assertTrue(on(R.id.cb_notification_push));
		assertTrue(on(R.id.ib_notification_rebate));
		// Each audience row shows the text for its current setting; the third reads the off value.
		assertEquals("所有人", text(screen, R.id.tv_notification_ordertext));
		assertEquals("一度好友,我", text(screen, R.id.tv_notification_handtext));
		assertEquals("关闭", text(screen, R.id.tv_notification_refuseaccepttext));

		screen.findViewById(R.id.ib_notification_withdrawa_status).performClick();
		TestServer.await(() -> on(R.id.ib_notification_withdrawa_status));
		// Index 6 of the server's type list is the one this switch changes, and "1" there means
		// on.
		assertEquals("1", server().getPushTypeInfoList().get(6).getPushTypeOnoff());

		// Turning the master switch off unselects every item switch, sets the audience rows to the
		// off text, makes the order row unclickable and sets the server's master flag to "2".
		// Turning it on again restores the switches and texts.
		screen.findViewById(R.id.cb_notification_push).performClick();
		TestServer.await(() -> !on(R.id.cb_notification_push));
		assertFalse(on(R.id.ib_nnotification_newfriend));
		assertFalse(on(R.id.ib_notification_rebate));
		assertEquals("关闭", text(screen, R.id.tv_notification_ordertext));
		assertFalse(screen.findViewById(R.id.rl_notification_order).isClickable());
		assertEquals("2", server().getPushTypeMasterOnoff());

		screen.findViewById(R.id.cb_notification_push).performClick();
		TestServer.await(() -> on(R.id.cb_notification_push));
		assertTrue(on(R.id.ib_nnotification_newfriend));
		assertEquals("所有人", text(screen, R.id.tv_notification_ordertext));
	}

	@Test
	public void aFailedChangeKeepsTheSwitchWithItsToastAndNoNetworkLoadsNothing() {
		open();
		// With the server stopped, a rebate click shows the timeout toast, and the switch keeps
		// its on state and stays clickable.
		TestServer.stop();
		screen.findViewById(R.id.ib_notification_rebate).performClick();
		String timeout = ctx.getString(R.string.string_netconnect_timeout);
		TestServer.await(() -> timeout.equals(TestServer.latestToast()));
		assertTrue(on(R.id.ib_notification_rebate));
		assertTrue(screen.findViewById(R.id.ib_notification_rebate).isClickable());

		screen.findViewById(R.id.cb_notification_push).performClick();
		// The wait ends once the master switch is clickable again; after the failed request it
		// still reads on.
		TestServer.await(() -> screen.findViewById(R.id.cb_notification_push).isClickable());
		assertTrue(on(R.id.cb_notification_push));
		// the order row still opens: the master switch counts as on again
		screen.findViewById(R.id.rl_notification_order).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		TestServer.setNetwork(ctx, false);
		// With the network off, a reopened screen shows the no-network toast and leaves the order
		// text empty because nothing loaded.
		screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		assertEquals("", text(screen, R.id.tv_notification_ordertext));
	}

	@Test
	public void theAudienceOptionsExcludeEachOtherAndBackSavesAndReturnsTheText() {
		open();
		screen.findViewById(R.id.rl_notification_hand).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		// The hand row starts SettingActivity for result with request code 1004, its current text
		// and push type "3".
		assertEquals(1004, forResult.requestCode);
		assertEquals("一度好友,我", forResult.intent.getStringExtra("setting_text"));
		assertEquals("3", forResult.intent.getStringExtra("pushtype"));

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();
		CheckBox one = (CheckBox) setting.findViewById(R.id.cb_friend_one), two = (CheckBox) setting.findViewById(R.id.cb_friend_two),
				me = (CheckBox) setting.findViewById(R.id.cb_my), close = (CheckBox) setting.findViewById(R.id.cb_close);
		// The current text preselects the first-degree-friend and me boxes.
		assertTrue(one.isChecked() && !two.isChecked() && me.isChecked() && !close.isChecked());

		// Choosing close clears the other boxes, and choosing any other box clears close.
		setting.findViewById(R.id.rl_close).performClick();
		assertTrue(!one.isChecked() && !two.isChecked() && !me.isChecked() && close.isChecked());
		setting.findViewById(R.id.rl_friend_two).performClick();
		assertTrue(two.isChecked() && !close.isChecked());
		setting.findViewById(R.id.rl_my).performClick();

		// Back saves the choice. Once the save returns, the screen finishes with RESULT_OK and the
		// new text, and the server's range for type index 2 becomes the asserted list.
		setting.getTitleBackView().performClick();
		TestServer.await(setting::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		Intent result = shadowOf(setting).getResultIntent();
		assertEquals("二度好友,我", result.getStringExtra("setting"));
		assertEquals("449747220002,449747220003", server().getPushTypeInfoList().get(2).getAccountPushRange());

		// Passing the result back to the settings screen updates the hand row's text.
		shadowOf(screen).receiveResult(forResult.intent, Activity.RESULT_OK, result);
		assertEquals("二度好友,我", text(screen, R.id.tv_notification_handtext));
	}

	@Test
	public void aFailedAudienceSaveClosesWithItsToastAndOfflineJustCloses() {
		// Built directly with push type "5" and text "我" rather than from the settings screen.
		Intent intent = new Intent(ctx, SettingActivity.class).putExtra("setting_text", "我").putExtra("pushtype", "5");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// With the server stopped, back still finishes the screen, shows the save-failure toast
		// and leaves RESULT_CANCELED.
		TestServer.stop();
		setting.getTitleBackView().performClick();
		TestServer.await(setting::isFinishing);
		assertEquals("信息保存失败了~", TestServer.latestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());

		TestServer.setNetwork(ctx, false);
		// With the network off, back finishes the screen straight away, as the check without a
		// wait shows, and the result code is still RESULT_CANCELED.
		setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		setting.getTitleBackView().performClick();
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
	}
}
