/*
 * Tests AddRemarkActivity. The first test reaches it the way a user does: a friend's row opens
 * PersonalHomePageActivity, whose title menu starts the remark screen for a result. A saved remark
 * returns RESULT_OK, and the new name shows on the home page and in the friend list's adapter. The
 * friends page is hosted in a bare FragmentActivity using GoodFriendsFragmentTest's helpers. The
 * other tests check the input rules (empty, disallowed characters, length) and that no network or
 * a failed request leaves the screen open. openRemark sets the field that edit and submit read.
 */
package com.dalsaza.minsns.module.goodfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Adding a remark from a friend's home page, reached from the friend list. */
@RunWith(RobolectricTestRunner.class)
public class AddRemarkActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private AddRemarkActivity remark;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void openRemark(Intent intent) {
		remark = Robolectric.buildActivity(AddRemarkActivity.class, intent).setup().get();
	}

	private EditText edit() {
		return (EditText) remark.findViewById(R.id.et_addremark_remark);
	}

	/**
	 * The title bar's right view is the save action.
	 */
	private void submit() {
		remark.getTitleRightView().performClick();
	}

	@Test
	public void aSavedRemarkShowsOnTheHomePageAndInTheFriendList() {
		// the friends page, hosted as the main screen hosts its tabs
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		GoodFriendsBaseFragment one = GoodFriendsFragmentTest.show(host).friendsFragments.get(0);
		ListView list = GoodFriendsFragmentTest.list(one);
		// The adapter is null until the first load, so the test waits for it before taking a
		// reference. That same object is read at the end, so the new name must reach this
		// adapter's list.
		TestServer.await(() -> GoodFriendsFragmentTest.rows(one) != null);
		FriendsListAdapter rows = GoodFriendsFragmentTest.rows(one);

		// 陈晨's row opens his home page
		list.performItemClick(list.getChildAt(0), list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
		Intent homeIntent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals("M1003", homeIntent.getStringExtra("memberCode"));
		assertEquals("1", homeIntent.getStringExtra("relationLevel"));
		// The host is paused while the home page is in front and resumed at the end, as when the
		// user comes back.
		host.pause();
		PersonalHomePageActivity home = Robolectric.buildActivity(PersonalHomePageActivity.class, homeIntent).setup().get();
		TextView name = (TextView) home.findViewById(R.id.tv_personal_hoempage_name);
		TestServer.await(() -> "陈晨".equals(name.getText().toString()));

		// the title's menu (更多), then 修改备注
		assertEquals("更多", TestServer.shownText(home.getTitleRightView()));
		home.getTitleRightView().performClick();
		home.popupWindow.getContentView().findViewById(R.id.ll_pop_xiugai).performClick();
		// Started for a result with request code 1011. The same intent is handed back later
		// through receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(AddRemarkActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1011, started.requestCode);

		openRemark(started.intent);
		// The field is prefilled with the current nickname.
		assertEquals("陈晨", edit().getText().toString());
		edit().setText("晨晨");
		submit();
		// Saving waits for the server, so the test waits for the screen to finish.
		TestServer.await(() -> remark.isFinishing());
		assertEquals("修改成功", TestServer.latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());

		// Delivers the remark screen's result to the home page as the system would, and the name
		// updates at once.
		shadowOf(home).receiveResult(started.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		assertEquals("晨晨", name.getText().toString());

		// back on the friends page, the row shows the remark
		host.resume();
		// Row 0 is the friend whose remark was just changed.
		assertEquals("晨晨", rows.getList().get(0).getNickName());
	}

	@Test
	public void emptyBadAndOverLongRemarksShowTheirTipsAndSendNothing() {
		openRemark(new Intent(ctx, AddRemarkActivity.class).putExtra("memberCode", "M1003").putExtra("nickname", "陈晨"));

		// The clear button empties the field, and submitting an empty field shows the empty tip.
		remark.findViewById(R.id.iv_addremark_clear).performClick();
		assertEquals("", edit().getText().toString());
		submit();
		assertEquals(ctx.getString(R.string.tips_addremark_empty), TestServer.latestToast());

		// A "#" in the text triggers the type-limit tip instead of a save.
		edit().setText("晨#1");
		submit();
		assertEquals(ctx.getString(R.string.tips_addremark_typelimit), TestServer.latestToast());

		// ten Chinese characters fill the 20 units; an eleventh typed one is taken off again
		edit().setText("一二三四五六七八九十");
		edit().setSelection(edit().length());
		edit().getText().insert(edit().length(), "多");
		assertEquals("一二三四五六七八九十", edit().getText().toString());
		assertEquals(ctx.getString(R.string.tips_addremark_countlimit), TestServer.latestToast());
		// and a pasted text that is two characters too long is cut back to the limit
		edit().setText("一二三四五六七八");
		edit().setSelection(edit().length());
		edit().getText().insert(edit().length(), "九十甲乙");
		assertEquals("一二三四五六七八九十", edit().getText().toString());

		// None of these submits sent anything, so the screen is still open.
		assertFalse(remark.isFinishing());
	}

	@Test
	public void noNetworkAndAFailedRequestKeepTheScreenOpen() {
		openRemark(new Intent(ctx, AddRemarkActivity.class).putExtra("memberCode", "M1003").putExtra("nickname", "陈晨"));
		// With no network, submitting only shows the no-net toast.
		TestServer.setNetwork(ctx, false);
		submit();
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(ctx, true);
		// With the network on but the server stopped, the request fails. The failure toast shows,
		// and the screen neither finishes nor sets a result.
		TestServer.stop();
		submit();
		TestServer.await(() -> "修改失败".equals(TestServer.latestToast()));
		assertFalse(remark.isFinishing());
		assertNull(shadowOf(remark).getResultIntent());
	}
}
