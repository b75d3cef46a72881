/*
 * Robolectric tests for GoodFriendsFragment, hosted in a plain FragmentActivity as the main screen
 * hosts its tabs. show() commits the fragment into a container with the main content id and idles
 * the main looper, so the view exists on return. Tests reach the level pages through
 * friendsFragments: index 0 is first-degree, 1 second-degree and 2 recommend. Each page's
 * FriendsListAdapter is read by unwrapping the HeaderViewListAdapter around it. The tests cover
 * tab counts and titles, the title menu switching to the active friends and back, paging by offset
 * with a failed page and its retry, an empty level, and the no-network view.
 */
package com.dalsaza.minsns.module.goodfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.AccountFridensInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The friends pager hosted the way MainActivity hosts its tabs (switchFragment into fl_main_maincontent). */
@RunWith(RobolectricTestRunner.class)
public class GoodFriendsFragmentTest {

	/**
	 * The application context is used for sign-in, network switching and resource strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private GoodFriendsFragment fragment;

	@Before
	public void setUp() throws Exception {
		// Every test starts on the default data as U1. Tests that need other data or another user
		// stop the server and restart it, or sign in again.
		TestServer.start();
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Adds the fragment to the host the way BaseFragmentActivity.switchFragment does. */
	static GoodFriendsFragment show(ActivityController<FragmentActivity> host) {
		FrameLayout content = new FrameLayout(host.get());
		// The container needs this id, because the replace transaction below looks it up in the
		// host's content.
		content.setId(R.id.fl_main_maincontent);
		host.get().setContentView(content);
		GoodFriendsFragment fragment = new GoodFriendsFragment();
		// The tag is the class name and the back stack entry is the class's toString, as the
		// host's switchFragment is described to use.
		host.get().getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_main_maincontent, fragment, fragment.getClass().getName())
				.addToBackStack(fragment.getClass().toString()).commit();
		// commit() is asynchronous. Idling the main looper runs the transaction and the fragment's
		// view creation, so getView() is non-null for callers.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragment;
	}

	static ListView list(GoodFriendsBaseFragment page) {
		// The lookup stays inside one page's view because every level page uses the same list id.
		return (ListView) page.getView().findViewById(R.id.listview_goodfriends_list);
	}

	static FriendsListAdapter rows(GoodFriendsBaseFragment page) {
		// Null until the page has a view and its list has an adapter, so the tests can poll this
		// inside TestServer.await.
		ListView lv = page.getView() == null ? null : list(page);
		// The cast relies on the list wrapping its adapter in a HeaderViewListAdapter, which
		// happens because the list carries a title header and a loading footer.
		return lv == null || lv.getAdapter() == null ? null
				: (FriendsListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static List<String> names(GoodFriendsBaseFragment page) {
		List<String> out = new ArrayList<String>();
		// Names come back in the adapter's list order, so equality checks also check order.
		for (AccountFridensInfo info : rows(page).getList()) {
			out.add(info.getNickName());
		}
		return out;
	}

	/** The title over the list (the pagination list's header text). */
	private static String title(GoodFriendsBaseFragment page) {
		// Position 0 of the wrapped adapter is the first header, the pagination title. Its first
		// child is the title's TextView.
		View header = ((android.widget.HeaderViewListAdapter) list(page).getAdapter()).getView(0, null, list(page));
		return ((TextView) ((android.view.ViewGroup) header).getChildAt(0)).getText().toString();
	}

	@Test
	public void friendsByLevelFillTheThreePagesAndTheTabCounts() {
		fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup());
		View root = fragment.getView();
		GoodFriendsBaseFragment one = fragment.friendsFragments.get(0), two = fragment.friendsFragments.get(1);
		GoodFriendsBaseFragment recommend = fragment.friendsFragments.get(2);
		// Only the first two pages are awaited here. The recommend page is awaited after its tab
		// is clicked.
		TestServer.await(() -> rows(one) != null && rows(two) != null);

		// Seven first-degree friends, and the same count appears in the page title and in the tab
		// label.
		assertEquals(List.of("陈晨", "刘洋", "张敏", "周杰", "吴静", "郑强", "孙丽"), names(one));
		assertEquals("共7位一度好友", title(one));
		assertEquals(6, names(two).size());
		assertEquals("共6位二度好友", title(two));
		assertEquals("我的一度(7)", ((Button) root.findViewById(R.id.rb_goodfriends_one)).getText().toString());
		assertEquals("我的二度(6)", ((Button) root.findViewById(R.id.rb_goodfriends_two)).getText().toString());

		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager_goodfriends);
		// The recommend tab moves the pager to item 2 and marks the tab selected.
		root.findViewById(R.id.rb_goodfriends_recommend).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(root.findViewById(R.id.rb_goodfriends_recommend).isSelected());
		TestServer.await(() -> rows(recommend) != null);
		assertEquals(List.of("李娜", "赵总"), names(recommend));

		// the title menu switches to the active friends
		root.findViewById(R.id.ll_common_pop_titlebar_center).performClick();
		// The menu is the latest popup window recorded by the shadow application.
		android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// Choosing the active entry dismisses the menu, shows the active pager, hides the friends
		// pager and changes the title text.
		menu.getContentView().findViewById(R.id.tv_popupwindow_active).performClick();
		assertFalse(menu.isShowing());
		ViewPager activePager = (ViewPager) root.findViewById(R.id.viewpager_goodfriends_active);
		// The active page belongs to the active pager's adapter, not to friendsFragments, so it is
		// fetched from item 0 of that adapter.
		GoodFriendsBaseFragment active = (GoodFriendsBaseFragment) ((FriendsPagerAdapter) activePager.getAdapter()).getItem(0);
		TestServer.await(() -> rows(active) != null);
		assertEquals(List.of("陈晨", "刘洋", "张敏", "吴静"), names(active));
		assertEquals("共4位活跃人数", title(active));
		assertEquals(View.GONE, root.findViewById(R.id.viewpager_goodfriends).getVisibility());
		assertEquals(ctx.getString(R.string.string_tittle_active),
				((TextView) root.findViewById(R.id.tv_common_pop_tittlebar_centertext)).getText().toString());

		// and back to the friends, on the page left
		root.findViewById(R.id.ll_common_pop_titlebar_center).performClick();
		// Choosing friends shows the friends pager again, still on item 2 where it was left.
		menu.getContentView().findViewById(R.id.tv_popupwindow_goodfriends).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(ctx.getString(R.string.string_tittle_friend),
				((TextView) root.findViewById(R.id.tv_common_pop_tittlebar_centertext)).getText().toString());
	}

	@Test
	public void morePagesLoadByOffsetAndAFailedPageCanBeRetried() throws Exception {
		TestServer.stop();
		// The restart adds 25 first-degree friends to the seven already there, so the first-degree
		// total is 32.
		TestServer.startWith(GoodFriendsListActivityTest::addFriends);
		fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup());
		GoodFriendsBaseFragment one = fragment.friendsFragments.get(0);
		TestServer.await(() -> rows(one) != null);
		// Only the first 20 of the 32 come in the first page.
		assertEquals(20, rows(one).getCount());
		assertEquals("共32位一度好友", title(one));

		// a next page that fails leaves the rows and shows the retry footer
		ListView lv = list(one);
		// The server is stopped before scrolling, so the request for the next page fails.
		TestServer.stop();
		// Selecting the second-to-last adapter position, counting headers and footer, brings the
		// list to its end and asks for more.
		lv.setSelection(lv.getCount() - 2);
		TestServer.await(() -> footerText(lv).equals(ctx.getString(R.string.footer_loading_failed)));
		// The failure keeps the 20 rows already shown.
		assertEquals(20, rows(one).getCount());

		// a tap on it reloads from offset 0; scrolled to the end, the next 12 come from offset 20
		TestServer.startWith(GoodFriendsListActivityTest::addFriends);
		// The retry footer reloads from offset 0, so the count goes back to 20 before the next
		// page is asked for.
		footerView(lv).performClick();
		TestServer.await(() -> !footerText(lv).equals(ctx.getString(R.string.footer_loading_failed)));
		// This waits for the reload to finish before scrolling, so the next request starts from
		// offset 20.
		TestServer.await(() -> rows(one).getCount() == 20);
		lv.setSelection(lv.getCount() - 2);
		// The second page adds the 12 remaining rows: 20 + 12 = 32.
		TestServer.await(() -> rows(one).getCount() == 32);
		// Index 31 holds the last added friend (i = 24). The first two rows are the original
		// friends, so the reload did not duplicate rows.
		assertEquals("新朋友24", names(one).get(31));
		assertEquals(List.of("陈晨", "刘洋"), names(one).subList(0, 2));
	}

	private static View footerView(ListView lv) {
		// The footer is the adapter's last position, after every header and data row.
		return ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	private static String footerText(ListView lv) {
		return ((TextView) footerView(lv).findViewById(R.id.pull_to_load_text)).getText().toString();
	}

	@Test
	public void anEmptyLevelSaysNoFriends() {
		// Signing in again replaces U1 from setUp. U3 has no second-degree friends, as the tab's
		// count of 0 shows.
		TestServer.signIn(ctx, TestServer.U3);
		fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup());
		View root = fragment.getView();
		GoodFriendsBaseFragment two = fragment.friendsFragments.get(1);
		// The wait checks both that the second page's view exists and that its no-friends view is
		// shown.
		TestServer.await(() -> two.getView() != null
				&& two.getView().findViewById(R.id.in_nogoodfriends_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无好友", ((TextView) two.getView().findViewById(R.id.tv_nodata_text)).getText().toString());
		assertEquals(View.GONE, list(two).getVisibility());
		assertEquals("我的二度(0)", ((Button) root.findViewById(R.id.rb_goodfriends_two)).getText().toString());
	}

	@Test
	public void withNoNetworkTheNoNetworkViewShowsAndATapReloads() {
		// The network is off before the fragment is shown, so the first page finds no connection
		// when it is created.
		TestServer.setNetwork(ctx, false);
		fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup());
		GoodFriendsBaseFragment one = fragment.friendsFragments.get(0);
		View noNet = one.getView().findViewById(R.id.in_nonet_layout);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(View.GONE, list(one).getVisibility());
		assertEquals(ctx.getString(R.string.string_netconnect_nonet), TestServer.latestToast());

		TestServer.setNetwork(ctx, true);
		// A tap on the no-network view reloads the first page, which then shows the seven
		// first-degree friends.
		noNet.performClick();
		TestServer.await(() -> rows(one) != null);
		assertEquals(View.GONE, noNet.getVisibility());
		assertEquals(7, rows(one).getCount());
	}
}
