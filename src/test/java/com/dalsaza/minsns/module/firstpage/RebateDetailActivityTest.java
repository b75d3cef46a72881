/*
 * Tests RebateDetailActivity. It shows rebate records with totals above the list and a rules
 * dialog, reloads when a filter is picked in the title popup, and pages: a first page of 10 rows,
 * then a next page of 2 with the footer at no-more. It also covers pull-to-refresh, the no-net
 * retry, the no-data view and a failed next page. open stores the screen and list in fields that
 * text and filter read, so it must be called first.
 */
package com.dalsaza.minsns.module.firstpage;

import static com.dalsaza.minsns.module.firstpage.ListDriver.column;
import static com.dalsaza.minsns.module.firstpage.ListDriver.rows;
import static com.dalsaza.minsns.TestServer.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.WithdrawRecordNewVersionInfo;
import com.dalsaza.minsns.module.personalcenter.MyAccountActivity;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Rebate records (返利明细), opened from my account. */
@RunWith(RobolectricTestRunner.class)
public class RebateDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RebateDetailActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(app, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * Each test opens the screen once, and the helpers below work on whatever it stores.
	 */
	private void open(Intent intent) {
		screen = Robolectric.buildActivity(RebateDetailActivity.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.slhlv_rebate_detail_listview);
	}

	/** Opens the screen as my account's row does. */
	private void open() {
		open(new Intent(app, RebateDetailActivity.class));
	}

	private String text(int position, int id) {
		return ListDriver.text(list, position, id);
	}

	/**
	 * Clicking the title's center opens a popup window. The latest popup is taken from the
	 * application's shadow, and the option with the given id is clicked.
	 */
	private void filter(int id) {
		screen.findViewById(R.id.ll_common_pop_titlebar_center).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void showsTheRecordsWithTheTotalsAndTheRulesDialog() {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent(app, MyAccountActivity.class)).setup().get();
		account.findViewById(R.id.rl_my_account_account_rebate_detail).performClick();
		open(shadowOf(account).getNextStartedActivity());
		// The first page is 10 rows.
		TestServer.await(() -> rows(list) == 10);

		assertEquals("23.21元", TestServer.text(screen, R.id.tv_rebate_detail_execpt));
		// the title bar and the totals stand above the list
		ListDriver.assertAbove(screen.findViewById(R.id.tv_common_pop_tittlebar_lefttext), list);
		ListDriver.assertAbove(screen.findViewById(R.id.tv_rebate_detail_already), list);
		assertEquals("46.50元", TestServer.text(screen, R.id.tv_rebate_detail_already));
		// Row 0 also carries the header "2015年3月", since it is the first record of its month.
		assertEquals("刘洋", text(0, R.id.tv_rebate_detail_name));
		assertEquals("17.00元", text(0, R.id.tv_rebate_detail_money));
		assertEquals("等待发货", text(0, R.id.tv_rebate_detail_desc));
		assertEquals("03-19 20:10", text(0, R.id.tv_rebate_detail_time));
		assertEquals("2015年3月", text(0, R.id.tv_consume_detail_header_text));
		// The label icon is hidden on row 0 but shown on row 2, so it depends on each record's
		// data.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_rebate_detail_label).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_rebate_detail_label).getVisibility());

		// the rules dialog opens and closes on "got it"
		screen.findViewById(R.id.tv_rebate_detail_wenhao).performClick();
		// The rules dialog is the latest one shown.
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		TextView know = (TextView) rules.findViewById(R.id.tv_rebate_detail_know);
		assertTrue(TestServer.onScreen(know));
		assertEquals("知道了", know.getText().toString());
		know.performClick();
		assertFalse(rules.isShowing());
	}

	@Test
	public void theFilterReloadsWithItsRebateType() {
		open();
		TestServer.await(() -> rows(list) == 10);

		// This filter reloads with only its type: 5 rows, and the title shows the filter's name.
		filter(R.id.tv_popupwindow_rebate_except);
		TestServer.await(() -> rows(list) == 5);
		assertEquals(List.of("17.00元", "2.40元", "2.25元", "0.66元", "0.90元"), column(list, R.id.tv_rebate_detail_money));
		assertEquals(screen.getString(R.string.string_rebate_detail_title_except), TestServer.text(screen, R.id.tv_common_pop_tittlebar_centertext));
	}

	@Test
	public void theNextPageAppendsAndPullToRefreshReloads() {
		open();
		TestServer.await(() -> rows(list) == 10);

		// Reaching the end appends the second page, giving 10 + 2 = 12 rows with R111 at index 10.
		// The footer then reports no more pages.
		scrollToEnd(list);
		TestServer.await(() -> rows(list) == 12);
		assertEquals("R111", ((WithdrawRecordNewVersionInfo) list.getItemAtPosition(10)).getRebateUid());
		assertEquals("10.00元", text(11, R.id.tv_rebate_detail_money));
		assertEquals(RefreshFooterView.STATE_NO_MORE, screen.footerView.getState());

		// Pulling down reloads from the first page, so the count goes back to 10 instead of
		// growing.
		ListDriver.pullDown(screen.findViewById(R.id.drumv_rebate_detail_pulltorefresh), list);
		TestServer.await(() -> rows(list) == 10);
	}

	@Test
	public void withoutNetworkTheNoNetLayoutShowsAndATapRetries() {
		// With no network at open, the no-net layout and its toast show. A tap after the network
		// returns loads the first page and hides the layout.
		TestServer.setNetwork(app, false);
		open();
		View noNet = screen.findViewById(R.id.in_nonet_layout);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(screen.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(app, true);
		noNet.performClick();
		TestServer.await(() -> rows(list) == 10);
		assertEquals(View.GONE, noNet.getVisibility());
	}

	@Test
	public void anEmptyFirstPageShowsTheNoRecordView() {
		// Signing in U3 replaces U1 from setUp, and this user's first load leads to the no-data
		// layout with the no-record text.
		TestServer.signIn(app, TestServer.U3);
		open();
		View noData = screen.findViewById(R.id.in_nodata_layout);
		TestServer.await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.string_common_norecord),
				((TextView) noData.findViewById(R.id.tv_nodata_text)).getText().toString());
	}

	@Test
	public void aFailedNextPageShowsTheFootersRetry() throws Exception {
		open();
		TestServer.await(() -> rows(list) == 10);

		// The server is stopped only after the first page loads. The next page then fails, the
		// footer goes to STATE_FAILED, and the rows stay at 10.
		TestServer.stop();
		scrollToEnd(list);
		TestServer.await(() -> screen.footerView.getState() == RefreshFooterView.STATE_FAILED);
		assertEquals(10, rows(list));

		// Once the server is restarted, tapping the footer retries the page, giving 12 rows.
		TestServer.start();
		screen.footerView.performClick();
		TestServer.await(() -> rows(list) == 12);
	}
}
