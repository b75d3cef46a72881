/*
 * Opens GoodFriendsInfoActivity under Robolectric, with TestServer running and U1 signed in. The
 * activity gets a Person that carries only a member code, as the address book passes it, and its
 * details load from the server. The tests check which name takes the top line: the remark first,
 * then the nickname, then the masked phone. They check that unset details read "未设置". They also
 * check that the send button opens the chat and that a remark changed there comes back to the list
 * through the "nickname" result extra on Back. A last test covers the retry view with no network
 * and after a failed request.
 */
package com.dalsaza.minsns.module.goodfriends;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.module.message.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A friend's profile, opened with the Person the address book's avatar passes. */
@RunWith(RobolectricTestRunner.class)
public class GoodFriendsInfoActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private GoodFriendsInfoActivity page;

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
	 * Only the member code is set, so everything shown on the page comes from the server's reply.
	 */
	private void open(String memberCode) {
		Person person = new Person();
		person.setMemberCode(memberCode);
		page = Robolectric.buildActivity(GoodFriendsInfoActivity.class, new Intent(ctx, GoodFriendsInfoActivity.class)
				.putExtra("personEntity", person)).setup().get();
	}

	/**
	 * Each detail row includes a shared list-item layout, and its right-hand text holds the value.
	 */
	private String item(int id) {
		return ((TextView) page.findViewById(id).findViewById(R.id.tv_common_listview_righttext)).getText().toString();
	}

	@Test
	public void theProfileShowsRemarkNicknameAndDetailsAndSendOpensTheChat() {
		open("M2001");
		// The details arrive asynchronously, so the test waits until the remark line has text.
		TestServer.await(() -> text(page, R.id.tv_goodfriends_info_remark).length() > 0);
		assertEquals("洋哥", text(page, R.id.tv_goodfriends_info_remark));
		assertEquals("昵称:刘洋", text(page, R.id.tv_goodfriends_info_nickname));
		assertEquals("加入时间:2014-07-01", text(page, R.id.tv_goodfriends_info_join_time));
		assertEquals("富农", text(page, R.id.tv_goodfriends_info_Level));
		assertEquals("男", item(R.id.rl_personinfo_sexlay));
		assertEquals("1990-01-15", item(R.id.rl_personinfo_birthlay));
		assertEquals("天津", item(R.id.rl_personinfo_citylay));

		page.findViewById(R.id.tv_goodfriends_info_send).performClick();
		// The chat is started for a result, carrying the target id, the remark and the nickname
		// under "nike".
		ShadowActivity.IntentForResult chat = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(SingleChatActivity.class.getName(), chat.intent.getComponent().getClassName());
		assertEquals("M2001", chat.intent.getStringExtra("targetId"));
		assertEquals("洋哥", chat.intent.getStringExtra("remark"));
		assertEquals("刘洋", chat.intent.getStringExtra("nike"));

		// the chat's settings changed the remark; back returns it
		shadowOf(page).receiveResult(chat.intent, Activity.RESULT_OK, new Intent().putExtra("nickname", "小刘"));
		assertEquals("小刘", text(page, R.id.tv_goodfriends_info_remark));
		page.onBackPressed();
		// Back ends with RESULT_OK and hands the latest remark back under "nickname".
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("小刘", shadowOf(page).getResultIntent().getStringExtra("nickname"));
	}

	@Test
	public void withoutRemarkTheNicknameElseTheMaskedPhoneAndUnsetDetails() throws Exception {
		open("M2002");
		TestServer.await(() -> text(page, R.id.tv_goodfriends_info_remark).length() > 0);
		assertEquals("张敏", text(page, R.id.tv_goodfriends_info_remark));
		// Without a remark the nickname takes the top line, and the separate nickname line is
		// hidden.
		assertEquals(View.GONE, page.findViewById(R.id.tv_goodfriends_info_nickname).getVisibility());
		assertEquals("女", item(R.id.rl_personinfo_sexlay));
		assertEquals("未设置", item(R.id.rl_personinfo_birthlay));
		assertEquals("未设置", item(R.id.rl_personinfo_citylay));

		// 周杰 without a nickname: his phone, masked, stands for the name
		TestServer.stop();
		// The server restarts with M2003's nickName emptied. The masked phone keeps the first
		// three and last four digits, as in "137****2003".
		TestServer.startWith(data -> TestServer.member(data, "M2003").addProperty("nickName", ""));
		open("M2003");
		TestServer.await(() -> text(page, R.id.tv_goodfriends_info_remark).length() > 0);
		assertEquals("137****2003", text(page, R.id.tv_goodfriends_info_remark));
		assertEquals("未设置", item(R.id.rl_personinfo_sexlay));
	}

	@Test
	public void noNetworkOrAFailedRequestShowsTheRetryView() throws Exception {
		TestServer.setNetwork(ctx, false);
		open("M2001");
		assertEquals(View.VISIBLE, page.findViewById(R.id.in_nonet_layout).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		// Back before any reply hands the list its own remark again
		Person listed = new Person();
		listed.setMemberCode("M2001");
		listed.setRemarkName("洋哥");
		GoodFriendsInfoActivity offline = Robolectric.buildActivity(GoodFriendsInfoActivity.class,
				new Intent(ctx, GoodFriendsInfoActivity.class).putExtra("personEntity", listed)).setup().get();
		offline.onBackPressed();
		assertEquals("洋哥", shadowOf(offline).getResultIntent().getStringExtra("nickname"));

		TestServer.setNetwork(ctx, true);
		// The network is on but the server is stopped, so the retry first hides the offline view
		// and shows it again when the request fails.
		TestServer.stop();
		page.findViewById(R.id.iv_nonet).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.in_nonet_layout).getVisibility());
		TestServer.await(() -> page.findViewById(R.id.in_nonet_layout).getVisibility() == View.VISIBLE);

		TestServer.start();
		// With the server back, the same retry loads the profile and shows its layout.
		page.findViewById(R.id.iv_nonet).performClick();
		TestServer.await(() -> "洋哥".equals(text(page, R.id.tv_goodfriends_info_remark)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_goodfriends_info_layout).getVisibility());
	}
}
