/*
 * Robolectric tests for ConsumeDetailActivity, the page reached from a first-degree friend's
 * totals. Each test starts TestServer, with member M2001 given one more consumption month, and
 * signs in U1. open() then builds the page with relationLevel "1" and memberCode M2001. The
 * helpers render list rows by calling the adapter's getView directly, so rows can be read without
 * scrolling. tearDown stops the server after every test, so each test gets fresh data.
 */
package com.dalsaza.minsns.module.goodfriends;

import static com.dalsaza.minsns.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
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

/** Consumption detail, opened from a first-degree friend's home page (its total layout). */
@RunWith(RobolectricTestRunner.class)
public class ConsumeDetailActivityTest {

	/**
	 * The application context is shared by sign-in, intent building and string lookups, so
	 * expected texts come from the same resources the page uses.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ConsumeDetailActivity page;

	@Before
	public void setUp() throws Exception {
		// 刘洋 also spent in December 2014, so his months fall under two years
		TestServer.startWith(data -> TestServer.member(data, "M2001").getAsJsonObject("consume").addProperty("201412", "100.00"));
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void open() {
		// memberCode M2001 matches the extra that the home page's totals click is checked to send
		// in PersonalHomePageActivityTest.
		Intent intent = new Intent(ctx, ConsumeDetailActivity.class).putExtra("relationLevel", "1").putExtra("memberCode", "M2001");
		// setup() runs the activity through create, start and resume, so the network check and
		// first request have begun by the time open() returns.
		page = Robolectric.buildActivity(ConsumeDetailActivity.class, intent).setup().get();
	}

	private ListView list() {
		return (ListView) page.findViewById(R.id.lv_consume_detail_listview);
	}

	/** Row i of the data (after the list's top header), with its year header if it starts a year. */
	private View row(int i) {
		ListAdapter adapter = list().getAdapter();
		// The adapter's positions include the list's header views, so data row i sits at header
		// count plus i; with one header, row(0) is adapter position 1. A null convertView makes
		// every call build a fresh view.
		return adapter.getView(list().getHeaderViewsCount() + i, null, list());
	}

	private String year(int i) {
		TextView header = (TextView) row(i).findViewById(R.id.tv_consume_detail_header_text);
		// Returns null when the row has no year header view, which is how a row that continues a
		// year is detected.
		return header == null ? null : header.getText().toString();
	}

	@Test
	public void totalsAndMonthsGroupedByYear() {
		open();
		TestServer.await(() -> list().getAdapter() != null && list().getAdapter().getCount() > 1);

		// 910.00 is the 810.00 total that the home page shows for M2001, plus the 100.00 added in
		// setUp.
		assertEquals("910.00元", text(page.getWindow().getDecorView(), R.id.tv_consume_detail_total_consume));
		assertEquals("37.40元", text(page.getWindow().getDecorView(), R.id.tv_consume_detail_total_rebate));
		// Three months remain after the headers: 2015-03, 2015-01 and the added 2014-12, with the
		// newest first.
		assertEquals(3, list().getAdapter().getCount() - list().getHeaderViewsCount());

		assertEquals("2015年", year(0));
		assertEquals("03", text(row(0), R.id.tv_consume_detail_month));
		// In this month row, 460.00 is Ta's 340.00 plus 120.00 from Ta's first-degree friends, as
		// the next assertions show.
		assertEquals("460.00元", text(row(0), R.id.tv_consumme_detail_totalconsume));
		assertEquals("19.40元", text(row(0), R.id.tv_consumme_detail_totalrebate));
		assertEquals("Ta", text(row(0), R.id.tv_consume_detail_ta));
		assertEquals("340.00元", text(row(0), R.id.tv_consumme_detail_taconsume));
		assertEquals("120.00元", text(row(0), R.id.tv_consumme_detail_taoneconsume));
		// Only the first month of each year carries a header, so the second 2015 row has none.
		assertNull(year(1));
		assertEquals("01", text(row(1), R.id.tv_consume_detail_month));
		assertEquals("2014年", year(2));
		assertEquals("12", text(row(2), R.id.tv_consume_detail_month));
		assertEquals("100.00元", text(row(2), R.id.tv_consumme_detail_totalconsume));
	}

	@Test
	public void noNetworkOrAFailedRequestShowsTheRetryViewAndATapLoads() throws Exception {
		// The network is off before open(), so the page shows the retry view during creation.
		TestServer.setNetwork(ctx, false);
		open();
		View noNet = page.findViewById(R.id.in_nonet_layout);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		// online, but the server does not answer
		TestServer.setNetwork(ctx, true);
		// With the network on but no server, a tap sends a request that can only fail.
		TestServer.stop();
		noNet.performClick();
		// A tap hides the retry view at once, before the request finishes.
		assertEquals(View.GONE, noNet.getVisibility());
		// The failed request brings the retry view back.
		TestServer.await(() -> noNet.getVisibility() == View.VISIBLE);

		// start() with no data changes serves the default data, so this retry succeeds and the
		// list replaces the retry view.
		TestServer.start();
		noNet.performClick();
		TestServer.await(() -> list().getAdapter() != null && list().getAdapter().getCount() > 1);
		assertEquals(View.GONE, noNet.getVisibility());
		assertEquals(View.VISIBLE, list().getVisibility());
	}
}
