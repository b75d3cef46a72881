/*
 * Robolectric tests for MyAccountActivity: its three money figures and the screens its rows open.
 * One test reaches it through the home tab's first row, then stops the server, so the figures can
 * only come from the intent the home tab built. The other opens it with a bare intent and waits
 * for the figures from the server. setUp starts TestServer and signs in U1 for both tests.
 */
package com.dalsaza.minsns.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.module.firstpage.AccountDetailActivity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.PropertyDetailActivity;
import com.dalsaza.minsns.module.firstpage.RebateDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My account (我的账户), opened from the home tab's header. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each test; figures and opens read from it.
	 */
	private MyAccountActivity screen;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.signIn(app, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	private List<String> figures() {
		// The three figures, in the order the tests compare them.
		return List.of(TestServer.text(screen, R.id.iv_my_account_account_money), TestServer.text(screen, R.id.tv_my_account_rebate_money),
				TestServer.text(screen, R.id.tv_my_account_rebate_already));
	}

	/**
	 * Taps a row that is laid out on screen and returns the class name of the activity it started.
	 */
	private String opens(int row) {
		assertTrue(TestServer.onScreen(screen.findViewById(row)));
		screen.findViewById(row).performClick();
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheHomeTabsFiguresAndItsRowsOpenTheRecords() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = (ListView) main.findViewById(R.id.listview_homepage);
		TestServer.await(() -> home.getAdapter().getCount() == 4);
		// Clicking the first home row builds the intent that carries the home tab's figures.
		home.performItemClick(home.getChildAt(0), 0, home.getItemIdAtPosition(0));
		Intent intent = shadowOf(main).getNextStartedActivity();

		// with the backend gone, what shows is the home tab's data
		TestServer.stop();
		screen = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		// The condition is always true, so this only lets pending work settle before the views are
		// read.
		TestServer.await(() -> true);
		assertEquals(List.of("20.37元", "23.21元", "46.50元"), figures());

		assertEquals(AccountDetailActivity.class.getName(), opens(R.id.rl_my_account_account_detail));
		assertEquals(RebateDetailActivity.class.getName(), opens(R.id.rl_my_account_account_rebate_detail));
		// Each of the three rows opens a different detail screen.
		assertEquals(PropertyDetailActivity.class.getName(), opens(R.id.rl_my_account_account_consume_detail));
	}

	@Test
	public void theFiguresAreRefreshedFromThePersonalCentre() {
		// the personal centre tab opens it before its own data has come: no account yet
		screen = Robolectric.buildActivity(MyAccountActivity.class, new Intent(app, MyAccountActivity.class)).setup().get();
		// The bare intent carries no account, so the test waits until the balance text is no
		// longer empty.
		TestServer.await(() -> TestServer.text(screen, R.id.iv_my_account_account_money).length() > 0);
		assertEquals(List.of("20.37元", "23.21元", "46.50元"), figures());
	}
}
