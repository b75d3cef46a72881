package com.dalsaza.minsns.module.firstpage;

import static com.dalsaza.minsns.module.firstpage.ListDriver.column;
import static com.dalsaza.minsns.module.firstpage.ListDriver.rows;
import static com.dalsaza.minsns.TestServer.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.personalcenter.MyAccountActivity;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Account records (账户明细), opened from my account. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open; a test must call open before using text, filter or list.
	 */
	private AccountDetailActivity screen;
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

	private void open(Intent intent) {
		screen = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.slhlv_account_detail_listview);
	}

	/** Opens the screen as my account's row does. */
	private void open() {
		open(new Intent(app, AccountDetailActivity.class));
	}

	private String text(int position, int id) {
		return ListDriver.text(list, position, id);
	}

	/**
	 * Taps the title bar's centre to show the popup, then taps the option with this id in the
	 * latest popup window, which reloads the screen from the first page.
	 */
	private void filter(int id) {
		screen.findViewById(R.id.ll_common_pop_titlebar_center).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void showsTheRecordsByMonthWithBalanceAndTotalRebate() {
		// The screen is reached as a user reaches it: a tap on my account's row starts an
		// activity, and that intent is opened here.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent(app, MyAccountActivity.class)).setup().get();
		account.findViewById(R.id.rl_my_account_account_detail).performClick();
		open(shadowOf(account).getNextStartedActivity());
		assertEquals(AccountDetailActivity.class, screen.getClass());
		// The first page holds 10 rows, and the checks below read the screen only after all of
		// them have arrived.
		TestServer.await(() -> rows(list) == 10);

		assertEquals("20.37元", ((TextView) screen.findViewById(R.id.tv_account_detail_balance)).getText().toString());
		// the title bar and the totals stand above the list
		ListDriver.assertAbove(screen.findViewById(R.id.tv_common_pop_tittlebar_lefttext), list);
		ListDriver.assertAbove(screen.findViewById(R.id.tv_account_detail_toatl_rebate), list);
		assertEquals("91.11元", ((TextView) screen.findViewById(R.id.tv_account_detail_toatl_rebate)).getText().toString());
		assertEquals("刘洋", text(0, R.id.tv_account_detail_name));
		assertEquals("+17.00元", text(0, R.id.tv_account_detail_money));
		assertEquals("订单返利", text(0, R.id.tv_account_detail_desc));
		assertEquals("03-19 20:15", text(0, R.id.tv_account_detail_time));
		assertEquals("-30.00元", text(1, R.id.tv_account_detail_money));
		// a month header over the first row of a month only
		assertEquals("2015年3月", text(0, R.id.tv_consume_detail_header_text));
		// Row 1 falls in the same month as row 0, so it carries no header text.
		assertNull(text(1, R.id.tv_consume_detail_header_text));
		// only the failed withdrawal carries the label
		assertEquals(View.VISIBLE, list.getAdapter().getView(7, null, list).findViewById(R.id.iv_account_detail_label).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(6, null, list).findViewById(R.id.iv_account_detail_label).getVisibility());
	}

	@Test
	public void theNextPageAtTheListEndAppendsRowsElevenToTwentyAndPullToRefreshReloads() {
		open();
		TestServer.await(() -> rows(list) == 10);

		// scrollToEnd selects the last row and reports an idle scroll, which asks for the next
		// page; rows 11 to 20 are appended after the first 10.
		scrollToEnd(list);
		TestServer.await(() -> rows(list) == 20);
		assertEquals("+0.90元", text(10, R.id.tv_account_detail_money));
		assertEquals("+10.00元", text(19, R.id.tv_account_detail_money));
		// Row 12 is the first February record, so it gets a new month header.
		assertEquals("2015年2月", text(12, R.id.tv_consume_detail_header_text));
		// With 20 of 25 loaded, the footer is still in its loading state.
		assertEquals(RefreshFooterView.STATE_LOADING, screen.footerView.getState());

		scrollToEnd(list);
		// The third page brings only the last 5 of 25, after which the footer shows no more.
		TestServer.await(() -> rows(list) == 25);
		assertEquals("-1.50元", text(24, R.id.tv_account_detail_money));
		assertEquals(RefreshFooterView.STATE_NO_MORE, screen.footerView.getState());

		// pull to refresh reloads the first page
		ListDriver.pullDown(screen.findViewById(R.id.drumv_use_coupon_content), list);
		TestServer.await(() -> rows(list) == 10);
		assertEquals("+17.00元", text(0, R.id.tv_account_detail_money));
	}

	@Test
	public void theFilterReloadsWithItsRecordType() {
		open();
		TestServer.await(() -> rows(list) == 10);

		filter(R.id.tv_popupwindow_account_withdrawals);
		// The withdrawals filter leaves 5 records, and the title bar's centre text changes to the
		// filter's name.
		TestServer.await(() -> rows(list) == 5);
		assertEquals(List.of("-30.00元", "-100.00元", "-20.00元", "-10.00元", "-5.00元"), column(list, R.id.tv_account_detail_money));
		assertEquals(screen.getString(R.string.string_account_detail_withdrawals),
				((TextView) screen.findViewById(R.id.tv_common_pop_tittlebar_centertext)).getText().toString());

		// Choosing all again reloads the unfiltered first page.
		filter(R.id.tv_popupwindow_account_all);
		TestServer.await(() -> rows(list) == 10);
		assertEquals("+17.00元", text(0, R.id.tv_account_detail_money));
	}

	@Test
	public void withoutNetworkTheNoNetLayoutShowsAndATapRetries() {
		// The network is off before the screen opens, so the no-net layout is visible at once,
		// with no wait, and a toast is shown.
		TestServer.setNetwork(app, false);
		open();
		View noNet = screen.findViewById(R.id.in_nonet_layout);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(screen.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(app, true);
		// Once the network is back, a tap on the no-net layout retries, then hides it and shows
		// the list.
		noNet.performClick();
		TestServer.await(() -> rows(list) == 10);
		assertEquals(View.GONE, noNet.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void anEmptyFirstPageShowsTheNoRecordView() {
		// U3 has no records in the backend data, so the first page is empty and the no-record view
		// takes the list's place.
		TestServer.signIn(app, TestServer.U3);
		open();
		View noData = screen.findViewById(R.id.in_nodata_layout);
		TestServer.await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.string_common_norecord),
				((TextView) noData.findViewById(R.id.tv_nodata_text)).getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aFailedNextPageShowsTheFootersRetry() throws Exception {
		open();
		TestServer.await(() -> rows(list) == 10);

		// Stopping the backend after the first page makes only the next-page request fail: the 10
		// rows stay and the footer shows failed.
		TestServer.stop();
		scrollToEnd(list);
		TestServer.await(() -> screen.footerView.getState() == RefreshFooterView.STATE_FAILED);
		assertEquals(10, rows(list));

		// start brings up a new backend and points the app at it, so tapping the footer retries
		// and appends rows 11 to 20.
		TestServer.start();
		screen.footerView.performClick();
		TestServer.await(() -> rows(list) == 20);
		assertEquals("+0.90元", text(10, R.id.tv_account_detail_money));
	}

	@Test
	public void aFailedFirstPageShowsTheNoNetLayout() {
		// A first page that fails because no backend answers also shows the no-net layout and
		// hides the list.
		TestServer.stop();
		open();
		View noNet = screen.findViewById(R.id.in_nonet_layout);
		TestServer.await(() -> noNet.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
