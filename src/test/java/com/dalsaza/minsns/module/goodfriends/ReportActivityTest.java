/*
 * Tests the report screen, which loads report reasons from the test server into a list below one
 * header row and submits the ticked ones from the title bar's right button. Each test starts the
 * server and signs in as U1, then opens the screen with memberCode "M2001". The tests cover
 * several cases: a submit that succeeds and closes the screen, a reused row keeping each reason's
 * own tick, a submit with nothing ticked, an empty reason list, and no network. Row positions are
 * offset by one for the header, which the tap and reasons helpers account for.
 */
package com.dalsaza.minsns.module.goodfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

/** Reporting a user, opened from the home page's menu (ll_pop_jubao puts the memberCode). */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set only by open(), so every test calls open() before touching the screen.
	 */
	private ReportActivity page;

	@Before
	public void setUp() throws Exception {
		// The server must be running before signIn, which talks to it.
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so the reason request is
		// already sent when this returns.
		page = Robolectric.buildActivity(ReportActivity.class, new Intent(ctx, ReportActivity.class).putExtra("memberCode", "M2001"))
				.setup().get();
	}

	private ListView list() {
		return (ListView) page.findViewById(R.id.lv_report_selections);
	}

	/** Taps reason i (the list's row i + 1, after the header). */
	private void tap(int i) {
		// The adapter's positions count the header row, so reason i sits at position i + 1 for the
		// row view, the click and the item id alike.
		ListAdapter adapter = list().getAdapter();
		View row = adapter.getView(i + 1, null, list());
		list().performItemClick(row, i + 1, adapter.getItemId(i + 1));
	}

	private int reasons() {
		// The list's adapter counts header rows too, so they are subtracted: 6 rows with 1 header
		// gives 5 reasons.
		return list().getAdapter().getCount() - list().getHeaderViewsCount();
	}

	@Test
	public void theTickedReasonsAreSentAndSuccessClosesTheScreen() {
		open();
		// Reasons arrive asynchronously, so the test waits for all five before reading or tapping
		// rows.
		TestServer.await(() -> reasons() == 5);
		// Position 1 is the first reason, just under the header.
		assertEquals("广告骚扰", ((TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.tv_item_report_content))
				.getText().toString());

		tap(0);
		tap(2);
		tap(4);
		// A second tap on reason 4 unticks it, so only reasons 0 and 2 stay ticked; their ids come
		// back comma-joined as "1,3".
		tap(4);
		assertEquals("1,3", page.getSelectedReasonIds());

		// The title bar's right view is the submit button.
		page.getTitleRightView().performClick();
		// A successful report finishes the activity, and the test waits for that before checking
		// the success toast.
		TestServer.await(() -> page.isFinishing());
		assertEquals("举报成功!", TestServer.latestToast());
	}

	@Test
	public void aRecycledRowKeepsEachReasonsOwnTick() {
		open();
		TestServer.await(() -> reasons() == 5);
		ListAdapter adapter = list().getAdapter();
		// Row for reason 0 (position 1), built fresh and then ticked by hand.
		View row = adapter.getView(1, null, list());
		((CheckBox) row.findViewById(R.id.cb_item_report_choose)).setChecked(true);
		// the row scrolls out and is reused for the last reason, which is not ticked
		adapter.getView(5, row, list());
		// Rebinding the same row to position 5 must show that reason's own state, so the box is
		// unticked, while reason 0 stays recorded as "1".
		assertFalse(((CheckBox) row.findViewById(R.id.cb_item_report_choose)).isChecked());
		assertEquals("1", page.getSelectedReasonIds());
	}

	@Test
	public void nothingTickedSendsNothing() {
		open();
		TestServer.await(() -> reasons() == 5);
		// Clears earlier toasts so that a null latest toast proves the click showed none.
		ShadowToast.reset();
		page.getTitleRightView().performClick();
		TestServer.await(() -> true);
		assertNull(TestServer.latestToast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void anEmptyReasonListShowsNoRowsAndSendsNothing() throws Exception {
		TestServer.stop();
		// Restarts the server with "reportReasons" replaced by an empty JSON array, so the answer
		// holds no reasons.
		TestServer.startWith(data -> data.add("reportReasons", new com.google.gson.JsonArray()));
		open();
		// Waits for the adapter to be set rather than for a count, since the expected count is
		// zero.
		TestServer.await(() -> list().getAdapter() != null);
		assertEquals(0, reasons());
		page.getTitleRightView().performClick();
		// With nothing to pick, submitting must not close the screen.
		assertFalse(page.isFinishing());
	}

	@Test
	public void withNoNetworkNeitherTheReasonsNorTheReportGoOut() {
		// Network turned off before open, so the screen warns at once and never asks for reasons.
		TestServer.setNetwork(ctx, false);
		open();
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());
		// No reasons were loaded, so the list never got an adapter.
		assertNull(list().getAdapter());
		page.getTitleRightView().performClick();
		// Submitting offline shows its own failure toast and leaves the screen open.
		assertEquals("提交失败，请检查网络设置", TestServer.latestToast());
		assertFalse(page.isFinishing());
	}
}
