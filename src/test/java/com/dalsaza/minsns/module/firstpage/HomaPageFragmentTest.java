/*
 * Robolectric tests of the home tab that MainActivity shows to a signed-in user. Before each test
 * the local test server starts and user U1 is signed in, and after each test the server is
 * stopped. startMain builds the activity and stores the list and balance views in fields, so it
 * must run before loaded or clickRow. loaded waits for the four rows. The tests then check which
 * screen a row click starts, the balance text before and after a restart, and the no-net layout
 * when there is no network or a request fails.
 */
package com.dalsaza.minsns.module.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

/** The home tab, signed in, as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomaPageFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so the withdraw test can step the activity through pause, stop, restart and resume.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView list;
	private TextView money;

	@Before
	public void setUp() throws Exception {
		// Server first, then sign-in, so every test begins signed in against a running server;
		// tests that need a failing server stop it themselves.
		TestServer.start();
		TestServer.signIn(app, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * setup() runs create, start and resume, so the views exist before they are looked up.
	 */
	private void startMain() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		list = (ListView) main.findViewById(R.id.listview_homepage);
		money = (TextView) main.findViewById(R.id.tv_homepage_money);
	}

	/**
	 * The click and balance assertions read the first load's results, so each test waits for the
	 * adapter to hold four rows first.
	 */
	private void loaded() {
		TestServer.await(() -> list.getAdapter().getCount() == 4);
	}

	/**
	 * getChildAt takes an index among the visible children, which matches the adapter position
	 * only while the list sits at its top. getNextStartedActivity consumes the intent, so each
	 * call sees only its own click's screen, or null if it started none.
	 */
	private Intent clickRow(int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aBannerOfJumpTypeZeroOpensItsUrlWithTheMobileWhereAsked() {
		startMain();
		loaded();
		// The expected URLs are built from the test server's base address, read from this system
		// property.
		String base = System.getProperty("minsns.server");

		// Row 1's URL gains extra query parameters, including the signed-in mobile number. Row 2's
		// URL comes through unchanged, and row 3 starts nothing.
		Intent first = clickRow(1);
		assertEquals(SecondWebView.class.getName(), first.getComponent().getClassName());
		assertEquals(base + "/web/activity?id=1&source=jyh&from=betagroup&mobile=13800000000", first.getStringExtra("url"));
		assertEquals(base + "/web/activity?id=2", clickRow(2).getStringExtra("url"));
		assertNull(clickRow(3));
	}

	@Test
	public void theBalanceShowsAndTheWithdrawLinkOpensTheWithdrawPageAndComingBackReloads() {
		startMain();
		loaded();
		assertEquals("20.37元", money.getText().toString());

		main.findViewById(R.id.tv_tittlebar_righttext).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://web.example/cgroup/web/grouppageSecond/withdraw.html", intent.getStringExtra("url"));

		// The text is cleared while the activity is stopped. A balance that shows again after
		// resume must then come from a new load, not from the old text.
		controller.pause().stop();
		money.setText("");
		controller.restart().start().resume();
		TestServer.await(() -> money.getText().length() > 0);
		assertEquals("20.37元", money.getText().toString());
	}

	@Test
	public void withoutNetworkTheNoNetLayoutShowsAndATapRetries() {
		// The network is off before the activity starts, so the very first load sees no network.
		TestServer.setNetwork(app, false);
		startMain();
		View noNet = main.findViewById(R.id.in_nonet_layout);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(main.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		// The network is turned back on, and the layout is checked to be on screen before the tap,
		// as a user would see it.
		TestServer.setNetwork(app, true);
		assertTrue(TestServer.onScreen(noNet));
		noNet.performClick();
		loaded();
		assertEquals(View.GONE, noNet.getVisibility());
		assertEquals("20.37元", money.getText().toString());
	}

	@Test
	public void aFailedRequestShowsTheNoNetLayout() {
		// With the server stopped, the request fails instead of reporting no network. The layout
		// then appears only after the failure, hence the await.
		TestServer.stop();
		startMain();
		View noNet = main.findViewById(R.id.in_nonet_layout);
		TestServer.await(() -> noNet.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
