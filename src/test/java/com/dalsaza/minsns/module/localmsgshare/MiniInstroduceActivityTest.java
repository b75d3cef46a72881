/*
 * Tests the SMS invite screen, where numbers typed or picked join a list and the ticked ones are
 * sent to the server as invites. Numbers the server sends leave the list, while refused ones, or
 * all of them when the request fails, stay and show "发送失败", with a toast giving the failure count.
 * Other tests cover the 11-digit check, sending with nothing ticked, and the select-all box.
 */
package com.dalsaza.minsns.module.localmsgshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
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

/** J26: invite phone numbers by SMS (ApiRecommendContacts). */
@RunWith(RobolectricTestRunner.class)
public class MiniInstroduceActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MiniInstroduceActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
		a = Robolectric.buildActivity(MiniInstroduceActivity.class).setup().get();
		list = a.findViewById(R.id.lv_miniinstroduce_contacts);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void add(String number) {
		// Types the number and taps the add button, as a user would.
		a.phoneNumEdit.setText(number);
		a.findViewById(R.id.ll_addnum).performClick();
	}

	private View row(int i) {
		// Builds a fresh row view for position i from the list's adapter.
		return list.getAdapter().getView(i, null, list);
	}

	private String status(int i) {
		TextView status = row(i).findViewById(R.id.tv_item_instroduce_status);
		// A hidden status view counts as no status, returned as "".
		return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
	}

	@Test
	public void sentNumbersLeaveTheListAndRefusedOnesAreMarkedFailed() {
		add("13912345678");
		add("13800001002"); // 已是会员，服务器拒发
		assertEquals(2, list.getAdapter().getCount());
		// The send bar appears once the list has numbers.
		assertEquals(View.VISIBLE, a.sendLayout.getVisibility());
		a.findViewById(R.id.btn_miniinstroduce_send).performClick();
		// Waits until the sent number has been removed, leaving only the refused one.
		TestServer.await(() -> a.contacts.size() == 1);
		assertEquals("13800001002", a.contacts.get(0).getPhoneNum());
		assertEquals("发送失败", status(0));
		assertEquals("有1个短信邀请发送失败哦！", TestServer.latestToast());
		// The send bar stays because one number is still listed.
		assertEquals(View.VISIBLE, a.sendLayout.getVisibility());
	}

	@Test
	public void aShortNumberShowsItsTipAndNothingChosenAsksForContacts() {
		add("1391234");
		// A 7-digit number is rejected with a tip and not added.
		assertEquals("请输入11位有效手机号", TestServer.latestToast());
		assertEquals(0, list.getAdapter().getCount());
		a.findViewById(R.id.btn_miniinstroduce_send).performClick();
		// With an empty list, send asks the user to choose contacts.
		assertEquals("请选择联系人", TestServer.latestToast());

		// 有号码但一个都没选中
		add("13912345678");
		// New numbers start ticked, so this tap unticks the only row.
		list.performItemClick(row(0), 0, 0);
		assertFalse(a.contacts.get(0).isSelected());
		a.findViewById(R.id.btn_miniinstroduce_send).performClick();
		assertEquals("请选择联系人", TestServer.latestToast());
	}

	@Test
	public void aFailedSendMarksEveryNumberFailed() {
		add("13912345678");
		add("13912345679");
		// Stopping the server makes the send request fail.
		TestServer.stop();
		a.findViewById(R.id.btn_miniinstroduce_send).performClick();
		// The send sets the first contact's sent flag; the wait ends once that flag is set.
		TestServer.await(() -> a.contacts.get(0).isHavesend());
		// On failure no number is removed, and each is marked failed.
		assertEquals(2, a.contacts.size());
		assertEquals("发送失败", status(0));
		assertEquals("发送失败", status(1));
		assertEquals("有2个短信邀请发送失败哦！", TestServer.latestToast());
	}

	@Test
	public void selectAllSelectsEveryNumber() {
		add("13912345678");
		add("13912345679");
		CheckBox all = a.findViewById(R.id.cb_miniinstroduce_selectall);
		// Both numbers were added ticked, so select-all starts checked.
		assertTrue(all.isChecked());
		list.performItemClick(row(1), 1, 1);
		// Unticking one row clears select-all.
		assertFalse(all.isChecked());
		all.performClick();
		assertTrue(a.contacts.get(0).isSelected() && a.contacts.get(1).isSelected());
		all.performClick();
		// When every number is ticked, a click on select-all unticks all of them.
		assertFalse(a.contacts.get(0).isSelected() || a.contacts.get(1).isSelected());
	}
}
